/*
 * Loads the "local" environment, reads one rule from BusinessRuleCache and checks the names of the
 * data it binds. It then evaluates that rule with BusinessRuleEvaluator on a new run whose status
 * changes between calls. A second test parses rule output strings with FrameWorkUtils.getResult,
 * covering a result, an error and neither.
 */
package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbemex.base.businessrule.cache.BusinessRuleCache;
import com.telbemex.base.businessrule.to.BusinessRuleEntityTO;
import com.telbemex.base.businessrule.utilities.BusinessRuleEvaluator;
import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.utilities.FrameWorkUtils;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Rule definitions loaded into the cache and evaluated by the gateway. */
@ExtendWith(WorkflowFixture.class)
public class WorkflowBusinessRuleTest {

    @Test
    public void loadAndEvaluate() throws Exception {
        WorkflowFixture.load("local");
        // Cache keys join name, version and revision with dots.
        BusinessRuleEntityTO rule = (BusinessRuleEntityTO) BusinessRuleCache.getInstance().getBusinessRuleData().get("tibktmAmountRule.1.0");
        assertEquals(Arrays.asList("amount", "status"), rule.getBoundData());

        // newRun sets amount to "1000"; status is the only bound value changed between the two
        // evaluations, so the differing results come from it.
        ApiData apiData = WorkflowExample.newRun("tibktmOrder", "1", "0", "1000");
        apiData.setAttribute("status", "NEW");
        BusinessRuleEvaluator evaluator = new BusinessRuleEvaluator();
        // execute takes the rule name, version and revision separately, plus the api data holding
        // the bound values.
        assertEquals("HIGH", evaluator.execute("tibktmAmountRule", "1", "0", apiData));
        apiData.setAttribute("status", "DONE");
        assertEquals("LOW", evaluator.execute("tibktmAmountRule", "1", "0", apiData));
    }

    @Test
    public void ruleOutputWithoutResult() {
        assertEquals("HIGH", FrameWorkUtils.getResult("<RuleOutput><Output><Result>HIGH</Result></Output></RuleOutput>"));
        // With no Result element the Error text is returned; with neither element, the fixed text
        // "Unknown Error".
        assertEquals("Rule missing", FrameWorkUtils.getResult("<RuleOutput><Error>Rule missing</Error></RuleOutput>"));
        assertEquals("Unknown Error", FrameWorkUtils.getResult("<RuleOutput/>"));
    }
}
