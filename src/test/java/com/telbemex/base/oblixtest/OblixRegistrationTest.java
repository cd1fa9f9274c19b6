/*
 * Drives new-user registration end to end. Form fields go into HMUserValidation, and its attribute
 * map is wrapped in HMUserAttributes and passed to UserManagerII.registerNewUser. The stored entry
 * is then read back by attribute search, by DN and by password check. Each test builds its own
 * validation object and manager and uses its own userid, so the two registrations do not collide
 * in the shared directory.
 */
package com.telbemex.base.oblixtest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.security.HMUserAttributes;
import com.telbemex.base.security.HMUserValidation;
import com.telbemex.base.security.coreid.services.UserManagerII;
import org.junit.jupiter.api.Test;

/**
 * Registration fields checked by HMUserValidation, then registered with the Oblix
 * stand-in.
 */
class OblixRegistrationTest {

    @Test
    void validFieldsRegisterTheUserAndMissingOnesAreReported() throws Exception {
        HMUserValidation validation = new HMUserValidation();
        // The assertions below expect the padding to be trimmed: the common name comes out as "Ann
        // Lee" and the given name as "Ann".
        validation.setField("firstname", " Ann ");
        validation.setField("lastname", "Lee");
        validation.setField("userid", "newcomeruser");
        validation.setField("password", "Newcomer9-pw");

        // An empty string and null both count as missing for a required field, while ssn is
        // optional and passes when empty; a null return means the value is accepted.
        assertEquals("Required Field", validation.validateField("confirmpassword", ""));
        assertEquals("Required Field", validation.validateField("userid", null));
        assertNull(validation.validateField("ssn", ""));
        assertNull(validation.validateField("firstname", validation.getField("firstname")));

        HMUserAttributes attrs = new HMUserAttributes(validation.getAttributes());
        assertArrayEquals(new String[] {"Ann Lee"}, attrs.getCommonName());
        UserManagerII um = new UserManagerII();
        um.registerNewUser(attrs);
        // Searching dnqualifier for the userid finds exactly one DN, the new entry under the
        // people branch.
        assertArrayEquals(new String[] {"uid=newcomeruser,ou=people,ou=intranet,dc=corp,dc=example"},
                um.searchByAttribute("dnqualifier", "newcomeruser"));
        assertArrayEquals(new String[] {"Ann"}, um.viewByDN("uid=newcomeruser,ou=people,ou=intranet,dc=corp,dc=example").getGivenName());
    }

    @Test
    void registeredUserSignsInWithThePasswordOfTheForm() throws Exception {
        HMUserValidation validation = new HMUserValidation();
        validation.setField("userid", "newcomerpw");
        validation.setField("password", "Newcomer9-form");
        UserManagerII um = new UserManagerII();
        um.registerNewUser(new HMUserAttributes(validation.getAttributes()));

        assertTrue(um.isPasswordAuthentic("newcomerpw", "Newcomer9-form"));
    }
}
