package com.telbemex.base.nvrtest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.data.implementation.AppDataFactory;
import com.telbemex.base.nvr.data.UserData;
import com.telbemex.base.nvr.utilities.WorkFlowActions;
import com.telbemex.base.workflowtest.WorkflowFixture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Run and restart a flow of the workflow example through WorkFlowActions. */
@ExtendWith(WorkflowFixture.class)
class NvrWorkFlowActionsTest {

    @Test
    void executeRunsTheUsersWorkflowAndRestartRunsItAgainFromItsTrail() throws Exception {
        WorkflowFixture.load("local");
        AppDataFactory adf = new AppDataFactory();
        adf.createFactory();
        UserData user = (UserData) adf.getFactory(new UserData());
        user.setWorkflowName("tibktmOrder");
        user.setWorkflowVersion("1");
        user.setWorkflowRevision("0");
        user.setAttribute("amount", "2500");

        new WorkFlowActions().execute(user);
        ApiData apiData = (ApiData) adf.getFactory(new ApiData());
        assertEquals("Review", apiData.getProcessInfo().getProcessNodeName());
        assertEquals("NEW", apiData.getAttribute("status"));
        assertEquals(Integer.valueOf(1), apiData.getAttribute("approvals"));

        // back to the first node of the process in the trail, then through the decision and the
        // approval subprocess again to the activity
        new WorkFlowActions().restart(user);
        apiData = (ApiData) adf.getFactory(new ApiData());
        assertEquals("Review", apiData.getProcessInfo().getProcessNodeName());
        assertEquals("reviewed", apiData.getCompletionOption());
        assertEquals(Integer.valueOf(2), apiData.getAttribute("approvals"));
    }
}
