/*
 * Checks that a message, a label, a drop-down list and a drop-down text come back from the
 * lexicons loaded for "local". It then sets KANA_VERSION to 7 in the shared environment table,
 * empties the label cache's lexicons and reloads them, and checks that the same label still
 * resolves.
 */
package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbemex.base.datatypes.LabelValueBean;
import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.lexicon.bo.DropDownBO;
import com.telbemex.base.lexicon.bo.LabelBO;
import com.telbemex.base.lexicon.bo.MessageBO;
import com.telbemex.base.lexicon.cache.LexiconLabelCache;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Messages, labels and drop-downs from the lexicons, in the Kana 8 and Kana 7 layouts. */
@ExtendWith(WorkflowFixture.class)
public class WorkflowLexiconTest {

    @Test
    public void messagesLabelsAndDropDowns() throws Exception {
        WorkflowFixture.load("local");
        assertEquals("The order is complete.", new MessageBO().getMessage("ORDER_DONE"));
        assertEquals("Order amount", new LabelBO().getLabel("amount"));
        List statuses = new DropDownBO().getDropDown("status");
        assertEquals(2, statuses.size());
        LabelValueBean first = (LabelValueBean) statuses.get(0);
        // The test does not fix the order of the two entries, so the expected value is chosen from
        // the first entry's label: label "NEW" must carry "New", and any other label must carry
        // "Done".
        assertEquals(first.getLabel().equals("NEW") ? "New" : "Done", first.getValue());
        assertEquals("East", new DropDownBO().getDropDownText("REGION", "e"));

        // The environment table is shared and changed in place, so the reload below reads it with
        // version 7 in effect.
        Environment.getInstance().getEnvironment().put("KANA_VERSION", "7");
        // The lexicon map is emptied before the reload, so the label assertion after it runs only
        // after the cache was rebuilt under version 7.
        LexiconLabelCache.getInstance().getLexicons().clear();
        LexiconLabelCache.getInstance().reload(WorkflowExample.APPLICATION_ID);
        assertEquals("Order amount", new LabelBO().getLabel("amount"));
    }
}
