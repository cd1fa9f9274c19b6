/*
 * Checks the datatypes both through their testers' printed output and by direct calls, including
 * the exceptions thrown for bad input. The state code check works on a shared instance and clears
 * it first, so its results do not depend on earlier use.
 */
package com.telbemex.base.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.TesterOutput;
import com.telbemex.base.datatypes.InvalidPhoneNumber;
import com.telbemex.base.datatypes.InvalidZipCode;
import com.telbemex.base.datatypes.LabelValueBean;
import com.telbemex.base.datatypes.Money;
import com.telbemex.base.datatypes.PersonName;
import com.telbemex.base.datatypes.PhoneNumber;
import com.telbemex.base.datatypes.ZipCode;
import com.telbemex.base.tester.UnitTestCodeValueSet;
import com.telbemex.base.tester.UnitTestPersonName;
import com.telbemex.base.tester.UnitTestPhoneNumber;
import com.telbemex.base.tester.UnitTestSimpleMatchingCriteria;
import com.telbemex.base.tester.UnitTestStateCodes;
import com.telbemex.base.tester.UnitTestWorkPlace;
import com.telbemex.base.tester.UnitTestZipCode;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;

/**
 * The datatypes, through their testers.
 */
class DatatypesTest {

    @Test
    void phoneNumbersParseAndFormat() throws Exception {
        String out = TesterOutput.run(UnitTestPhoneNumber.class);
        assertTrue(out.contains("input=717/555-1212\n7175551212\n(717)555-1212\n717-555-1212\n717.555.1212"), out);
        assertTrue(out.contains("input=53212\nInvalid phone number"), out);
        // Bad input is rejected by the setter itself; for example, eight digits throws
        // InvalidPhoneNumber.
        assertThrows(InvalidPhoneNumber.class, () -> new PhoneNumber().setPhoneNumber("12345678"));
    }

    @Test
    void zipCodesValidateAndFormat() throws Exception {
        String out = TesterOutput.run(UnitTestZipCode.class);
        // Nine digits split into base 01234 and extension 4321, and the leading zero survives in
        // every form.
        assertTrue(out.contains("setting zipCode 012344321\nBASE  - 01234\nEXT   - 4321\nCODE  - 012344321\nCODEF - 01234-4321"), out);
        assertTrue(out.contains("setting zipCode 01X34-4321\nFailure: Base Zip Code not valid"), out);
        // Four digits is too short for a base code, so the setter throws.
        assertThrows(InvalidZipCode.class, () -> new ZipCode().setZipCode("0123"));
    }

    @Test
    void moneyParsesAddsSubtractsAndFormats() throws Exception {
        Money m = new Money();
        // Dollar signs and commas are accepted in every input. 5000.00 minus 5025.24 gives -25.24,
        // and adding 100 then gives 74.76.
        m.setAmount("$5,000.00");
        m.subtractAmount("5,025.24");
        assertEquals("-$25.24", m.toString());
        m.addAmount("$100");
        assertEquals("$74.76", m.toString());
        // A third decimal place rounds to cents, so 5.247 becomes 5.25.
        m.setAmount("$5.247");
        assertEquals("$5.25", m.toString());
        // a half cent given as a double rounds up, as it does given as text
        assertEquals("$1.01", Money.valueOf(1.005).toString());
    }

    @Test
    void personNamesParseAndFormat() throws Exception {
        String out = TesterOutput.run(UnitTestPersonName.class);
        assertTrue(out.contains("Phil J McKrackin Jr.\nPhil J McKrackin\nPhil J McKrackin\nMcKrackin, Phil\nMcKrackin, Phil J."), out);
        // a missing last name is left out, not written as "null"
        PersonName firstOnly = new PersonName("Ann", null);
        // Both the full and the short form must drop the null last name rather than print it.
        assertEquals("Ann", firstOnly.getFullName());
        assertEquals("Ann", firstOnly.getShortFullName());
    }

    @Test
    void workPlaceHoldsItsAddress() throws Exception {
        String out = TesterOutput.run(UnitTestWorkPlace.class);
        assertTrue(out.contains("building[Sample Road]: Sample Road"), out);
        assertTrue(out.contains("line1[100 Sample Road]: 100 Sample Road"), out);
    }

    @Test
    void codeValueSetsAndDropDownBeans() throws Exception {
        String out = TesterOutput.run(UnitTestCodeValueSet.class);
        assertTrue(out.contains("[1]  CODE: nj DESCRIPTION: New Jersey"), out);
        UnitTestStateCodes states = UnitTestStateCodes.getInstance();
        // The instance is shared, so it is cleared first; after that, pa sits at index 0 and nj at
        // index 1.
        states.clear();
        states.addCode("pa", "Pennsylvania");
        states.addCode("nj", "New Jersey");
        // The lookup by NJ finds the code stored as nj, so lookups ignore case.
        assertEquals("New Jersey", states.getDescription("NJ"));
        // A description with no code gives unknown rather than null.
        assertEquals("unknown", states.getCode("Ohio"));
        // Beans follow insertion order, with the label taken from the description and the value
        // from the code.
        ArrayList beans = states.getValueBeans();
        LabelValueBean second = (LabelValueBean) beans.get(1);
        assertEquals("New Jersey", second.getLabel());
        assertEquals("nj", second.getValue());
    }

    @Test
    void matchingCriteriaBuildWhereFragments() throws Exception {
        String out = TesterOutput.run(UnitTestSimpleMatchingCriteria.class);
        // Case 3 of the tester must print both the lower case and the upper case LIKE fragments.
        assertTrue(out.contains(" ----- 3 -------\n  ( table.column LIKE '%lower%' ) \n  ( TABLE.COLUMN LIKE '%LOWER%' )"), out);
        // The word Exception must appear nowhere, so the tester must print no exception or stack
        // trace.
        assertFalse(out.contains("Exception"), out);
    }
}
