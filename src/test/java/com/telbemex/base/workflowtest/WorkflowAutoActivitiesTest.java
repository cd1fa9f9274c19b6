/*
 * Drives SetVariable, IncrementVariable, ComputeDate, InsertAppData and UpdateAppData through
 * FrameWorkUtils.invokeMethod with the (nodes, node name, api data) arguments. Each call either
 * checks the attribute the adapter writes or expects ApiException for an empty or conflicting
 * parameter. The helper run builds a one-node table for every call and makes that node current on
 * the shared apiData field. Each test must therefore set apiData and its process info before
 * calling run.
 */
package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.data.implementation.AppDataFactory;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.utilities.FrameWorkUtils;
import com.telbemex.base.processdefinition.autoactivities.ComputeDate;
import com.telbemex.base.processdefinition.autoactivities.IncrementVariable;
import com.telbemex.base.processdefinition.autoactivities.InsertAppData;
import com.telbemex.base.processdefinition.autoactivities.SetVariable;
import com.telbemex.base.processdefinition.autoactivities.UpdateAppData;
import com.telbemex.base.processdefinition.nodes.AutoActivityNode;
import com.telbemex.base.processdefinition.to.ProcessTrailTO;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** The built-in auto activities, called the way FlowEngineUtil calls an adapter. */
public class WorkflowAutoActivitiesTest {

    /**
     * Set by each test before run is called; run reads its process info, so without setProcessInfo
     * the call fails there.
     */
    private ApiData apiData;

    /** Runs the adapter on a node "N" with the given parameters (name, value, name, value...). */
    private ApiData run(Object adapter, String... params) throws Exception {
        // Parameters are taken two at a time as name and value, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last name. Hashtable also rejects null names or
        // values.
        Hashtable parameters = new Hashtable();
        for (int i = 0; i < params.length; i += 2) {
            parameters.put(params[i], params[i + 1]);
        }
        // The same name "N" serves as the node's name, its key in nodes and the second argument
        // passed to the adapter.
        AutoActivityNode node = new AutoActivityNode("N", "AutoActivityNode", "", parameters);
        Hashtable nodes = new Hashtable();
        nodes.put("N", node);
        apiData.getProcessInfo().setProcessCurrentNode(node);
        // Returns the api data the adapter gives back; callers read the written attribute from
        // that result.
        return (ApiData) FrameWorkUtils.invokeMethod(adapter, new Object[] { nodes, "N", apiData });
    }

    @Test
    public void builtInAutoActivities() throws Exception {
        AppDataFactory factory = new AppDataFactory();
        factory.createFactory();
        apiData = (ApiData) factory.getFactory(new ApiData());
        apiData.initialize();
        // The process info must be in place before run, which sets the current node on it.
        apiData.setProcessInfo(new ProcessTrailTO("p", "1", "0", "1"));
        apiData.setAttribute("start", "2024-01-31");
        // "count" starts as the text "4", so incrementing it by 2 below gives the text "6".
        apiData.setAttribute("count", "4");

        // equalLiteral stores the literal "A", while equalVariable on the next line copies the
        // value of the named attribute, so y gets start's value.
        assertEquals("A", run(new SetVariable(), "variable", "x", "equalLiteral", "A").getAttribute("x"));
        assertEquals("2024-01-31", run(new SetVariable(), "variable", "y", "equalVariable", "start").getAttribute("y"));
        // An existing string value stays a string after incrementing, while a variable with no
        // value and no "by" becomes the Integer 1. The result type therefore depends on whether
        // the variable existed.
        assertEquals("6", run(new IncrementVariable(), "variable", "count", "by", "2").getAttribute("count"));
        assertEquals(Integer.valueOf(1), run(new IncrementVariable(), "variable", "fresh").getAttribute("fresh"));
        // One month is added to the last day of January, and the expected result is the last day
        // of February of that leap year. The day is clamped to the month's length rather than
        // rolling into March.
        assertEquals("2024-02-29", run(new ComputeDate(), "startDateVariable", "start", "timeUnit", "Months",
                "numberOfUnits", "1", "computedDateVariableName", "due").getAttribute("due"));
        // Every parameter pair becomes an attribute, so "k" ends up holding "v".
        assertEquals("v", run(new InsertAppData(), "k", "v").getAttribute("k"));
        // "variable=count" copies count's current value into copy. The increment above left that
        // value at "6", so the order of calls in this method matters.
        assertEquals("6", run(new UpdateAppData(), "variableName", "copy", "variableValue", "variable=count").getAttribute("copy"));
    }

    @Test
    public void emptyArgumentsAreRejected() throws Exception {
        AppDataFactory factory = new AppDataFactory();
        factory.createFactory();
        apiData = (ApiData) factory.getFactory(new ApiData());
        apiData.initialize();
        apiData.setProcessInfo(new ProcessTrailTO("p", "1", "0", "1"));
        apiData.setAttribute("start", "2024-01-31");
        // an empty text that is not the "" literal
        String empty = new String("");
        // The empty name is a distinct String object, so the rejection must look at the content
        // rather than at identity with the literal. An empty variable name is rejected even though
        // a value is given.
        assertThrows(ApiException.class, () -> run(new SetVariable(), "variable", empty, "equalLiteral", "A"));
        // Giving both equalLiteral and equalVariable is rejected.
        assertThrows(ApiException.class, () -> run(new SetVariable(), "variable", "x", "equalLiteral", "A", "equalVariable", "y"));
        assertThrows(ApiException.class, () -> run(new IncrementVariable(), "variable", empty));
        // Even with a valid start date and unit, an empty target name makes ComputeDate throw.
        assertThrows(ApiException.class, () -> run(new ComputeDate(), "startDateVariable", "start", "timeUnit", "Days",
                "numberOfUnits", "1", "computedDateVariableName", empty));
    }
}
