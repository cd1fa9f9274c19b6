/*
 * Loads the "local" environment once for the class and drives FlowEngine over tibktmOrder.1.0. A
 * run with amount "2500" stops at the Review activity with status and approval count set; the
 * offered completion option then takes it to End with the process name stack empty. A second test
 * removes the decision's rule from the cache and expects ApiException. It puts the rule back
 * afterwards, since BusinessRuleCache.getInstance gives the same cache to every later test.
 */
package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.businessrule.cache.BusinessRuleCache;
import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.processdefinition.engine.FlowEngine;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** A flow through entry, auto activity, decision, subprocess and activity, then on to the exit. */
@ExtendWith(WorkflowFixture.class)
public class WorkflowFlowEngineTest {

    /**
     * Runs once before all tests; the caches it fills are singletons, so a test that changes them
     * must restore them.
     */
    @BeforeAll
    public static void load() throws Exception {
        WorkflowFixture.load("local");
    }

    @Test
    public void runsToTheActivityThenToTheExit() throws Exception {
        FlowEngine engine = new FlowEngine();
        ApiData apiData = (ApiData) engine.navigateProcessDefinition(WorkflowExample.newRun("tibktmOrder", "1", "0", "2500"));
        assertEquals("Review", apiData.getProcessInfo().getProcessNodeName());
        assertEquals("reviewed", apiData.getCompletionOption());
        assertEquals("NEW", apiData.getAttribute("status"));
        // approvals is compared as the Integer 1, not the text "1".
        assertEquals(Integer.valueOf(1), apiData.getAttribute("approvals"));
        assertEquals("tibktmOrder.1.0", apiData.getProcessInfo().getProcessLongName());
        assertTrue(apiData.getProcessInfo().isFirstActivityNode());

        // Passing back the offered option "reviewed" as the next transition makes the second call
        // resume from Review.
        apiData.setNextTransition(apiData.getCompletionOption());
        apiData = (ApiData) engine.navigateProcessDefinition(apiData);
        assertEquals("End", apiData.getProcessInfo().getProcessNodeName());
        assertEquals("FINISHED", apiData.getCompletionOption());
        // The finished run leaves the stack of process names empty, including any names pushed for
        // the subprocess.
        assertTrue(apiData.getProcessNames().isEmpty());
    }

    @Test
    public void decisionWithoutItsRuleFails() throws Exception {
        // remove returns the stored rule so the finally block can put it back; otherwise later
        // tests would find the decision's rule missing.
        Object rule = BusinessRuleCache.getInstance().getBusinessRuleData().remove("tibktmAmountRule.1.0");
        try {
            ApiException e = assertThrows(ApiException.class,
                    () -> new FlowEngine().navigateProcessDefinition(WorkflowExample.newRun("tibktmOrder", "1", "0", "10")));
            assertTrue(e.getMessage().contains("not found in BusinessRuleCache"));
        } finally {
            BusinessRuleCache.getInstance().getBusinessRuleData().put("tibktmAmountRule.1.0", rule);
        }
    }
}
