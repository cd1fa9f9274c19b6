/*
 * Builds the node report for tibktmOrder.1.0 and copies each node's name and type into a
 * two-column FlexReport, keeping each node's readable string in a sorted set. It then checks the
 * variable and business rule reports, and FlexReport's sorting on either column and its header
 * order. A second test swaps the implementation of adapter "tibbaseSetVariable.1" for
 * ReportingSetVariable, so that the variable report also lists the variable that adapter reports.
 */
package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbemex.base.adapters.cache.AdaptersCache;
import com.telbemex.base.adapters.xml.AdapterEntity;
import com.telbemex.base.businessrule.reports.BusinessRuleListBO;
import com.telbemex.base.businessrule.reports.BusinessRuleReport;
import com.telbemex.base.businessrule.reports.VariableInfoBO;
import com.telbemex.base.businessrule.reports.VariableReport;
import com.telbemex.base.processdefinition.autoactivities.SetVariable;
import com.telbemex.base.processdefinition.nodes.AutoActivityNode;
import com.telbemex.base.processdefinition.reports.NodeInfoBO;
import com.telbemex.base.processdefinition.reports.NodeReport;
import com.telbemex.base.reports.FlexReport;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Node, variable and rule reports, shown through a FlexReport. */
@ExtendWith(WorkflowFixture.class)
public class WorkflowReportsTest {

    /** An adapter implementation that reports the variable it sets. */
    public static class ReportingSetVariable extends SetVariable {
        /**
         * Reports the single variable "status" for any node, which is why the variable report in
         * adapterVariables grows from the two entries seen in reports to three.
         */
        public static String[] getVariables(AutoActivityNode autoActivityNode) {
            return new String[] { "status" };
        }
    }

    @Test
    public void reports() throws Exception {
        WorkflowFixture.load("local");
        ArrayList nodes = new NodeReport().getNodeInfo("tibktmOrder.1.0");
        // the six nodes of the process and the three of its subprocess
        assertEquals(9, nodes.size());
        // A TreeSet lets the contains checks below pass whatever order the report returns the
        // nodes in.
        TreeSet readable = new TreeSet();
        FlexReport report = new FlexReport();
        // Row i of the report holds node i, with its name in column 0 and its type in column 1.
        report.setHeaders(new String[] { "Node", "Type" });
        for (int i = 0; i < nodes.size(); i++) {
            NodeInfoBO node = (NodeInfoBO) nodes.get(i);
            readable.add(node.toReadableString());
            report.addEntry(i, 0, node.getNodeName());
            report.addEntry(i, 1, node.getNodeType());
        }
        assertEquals(true, readable.contains("[tibktmOrder.1.0][CheckAmount][DecisionNode][tibktmAmountRule][1][0]"));
        assertEquals(true, readable.contains("[tibktmOrder.1.0][Approval][SubprocessNode][tibktmApproval][1][0]"));

        ArrayList variables = new VariableReport().getVariableInfo("tibktmOrder.1.0");
        assertEquals("[amount][tibktmAmountRule][1][0]", ((VariableInfoBO) variables.get(0)).toReadableString());
        assertEquals(2, variables.size());
        List rules = new BusinessRuleReport().getRuleList();
        assertEquals("tibktmAmountRule", ((BusinessRuleListBO) rules.get(0)).getName());

        // After sorting on column 0, names ascend: "Approval" comes first and "Start" is in row 8,
        // the last of the nine rows.
        report.sortValues(0);
        assertEquals("Approval", report.getRowElement(0, 0));
        assertEquals("SubprocessNode", report.getRowElement(0, 1));
        assertEquals("Start", report.getRowElement(8, 0));
        assertEquals(2, report.getColumnHeaders().length);
        // headers come back in column order, also past column 9
        FlexReport wide = new FlexReport();
        // With eleven headers, ordering them as text would put "c10" right after "c1" and push
        // "c2" to index 3; the assertion needs numeric column order.
        wide.setHeaders(new String[] { "c0", "c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9", "c10" });
        assertEquals("c2", wide.getColumnHeaders()[2]);

        // sorting on a column with equal values keeps every row, equal types in name order
        report.sortValues(1);
        // getMaxRow is the last row index, not a count: nine rows give 8, which is why the loop
        // below runs up to and including it.
        assertEquals(8, report.getMaxRow());
        StringBuffer names = new StringBuffer();
        for (int row = 0; row <= report.getMaxRow(); row++) {
            names.append(report.getRowElement(row, 0)).append(' ');
        }
        // Every name is followed by one space, including the last, so the expected string ends in
        // a space.
        assertEquals("Review CountApproval SetStatus CheckAmount ApprovalStart Start ApprovalEnd End Approval ", names.toString());
    }

    /** A variable reported by an adapter names the adapter, which has no revision. */
    @Test
    public void adapterVariables() throws Exception {
        WorkflowFixture.load("local");
        ((AdapterEntity) AdaptersCache.getInstance().getAdapters().get("tibbaseSetVariable.1")).setImplementationClass(new ReportingSetVariable());
        ArrayList variables = new VariableReport().getVariableInfo("tibktmOrder.1.0");
        // The reload comes after the report, and the assertions below only check the list already
        // returned.
        WorkflowFixture.load("local");
        assertEquals(3, variables.size());
        TreeSet readable = new TreeSet();
        for (int i = 0; i < variables.size(); i++) {
            readable.add(((VariableInfoBO) variables.get(i)).toReadableString());
        }
        assertEquals(true, readable.contains("[status][tibbaseSetVariable][1][null]"));
    }
}
