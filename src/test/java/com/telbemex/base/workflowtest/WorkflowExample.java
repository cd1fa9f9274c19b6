/*
 * A runnable program plus helpers for the tests. loadCaches fills the process definition, rule,
 * adapter and lexicon caches for the fixed application id, and the log cache when CLASS_LOGGER is
 * "yes". newRun builds the ApiData of a fresh process start. main loads the environment and
 * caches, runs tibktmOrder to its first activity and then to its exit, and evaluates the rule
 * directly. It then prints lexicon entries and node, variable and rule reports, and finally lists
 * the calls recorded by ExampleMessageLogger.
 */
package com.telbemex.base.workflowtest;

import com.telbemex.base.adapters.cache.AdaptersCache;
import com.telbemex.base.businessrule.cache.BusinessRuleCache;
import com.telbemex.base.businessrule.reports.BusinessRuleListBO;
import com.telbemex.base.businessrule.reports.BusinessRuleReport;
import com.telbemex.base.businessrule.reports.VariableInfoBO;
import com.telbemex.base.businessrule.reports.VariableReport;
import com.telbemex.base.businessrule.utilities.BusinessRuleEvaluator;
import com.telbemex.base.datatypes.LabelValueBean;
import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.data.implementation.AppDataFactory;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.logging.CoreLogger;
import com.telbemex.base.kana.logging.cache.LogCache;
import com.telbemex.base.lexicon.bo.DropDownBO;
import com.telbemex.base.lexicon.bo.LabelBO;
import com.telbemex.base.lexicon.bo.MessageBO;
import com.telbemex.base.lexicon.cache.LexiconCache;
import com.telbemex.base.lexicon.cache.LexiconDropDownCache;
import com.telbemex.base.lexicon.cache.LexiconLabelCache;
import com.telbemex.base.lexicon.cache.LexiconMessageCache;
import com.telbemex.base.processdefinition.cache.ProcessDefinitionsCache;
import com.telbemex.base.processdefinition.engine.FlowEngine;
import com.telbemex.base.processdefinition.reports.NodeInfoBO;
import com.telbemex.base.processdefinition.reports.NodeReport;
import com.telbemex.base.processdefinition.to.ProcessTrailTO;
import com.telbemex.base.reports.FlexReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The README example of the workflow packages. Run it with the Kana gateway stand-in listening at the
 * environment's KanaGateway, e.g.
 * <pre>
 * mvn -q exec:java -Dexec.mainClass=kana.standin.KanaGatewayStandIn -Dexec.args="18089 src/test/resources/workflow/gateway"
 * mvn -q exec:java -Dexec.mainClass=com.telbemex.base.workflowtest.WorkflowExample -Dexec.classpathScope=test \
 *     -DHMApplicationConfigFile=src/test/resources/workflow/HMApplicationConfig.xml -DHMEnvironment=local [-Dexec.args=AMOUNT]
 * </pre>
 * (-DHMEnvironment=localfile loads the process and rule definitions from files instead.)
 */
public class WorkflowExample {

    /**
     * The application id every cache is loaded for; the flow, rule and lexicon names used below
     * all start with it.
     */
    public static final String APPLICATION_ID = "tibktm";

    /**
     * Loads the caches of the loaded environment in the order InitializeAPICacheAbs loads them.
     */
    public static void loadCaches() throws ApiException {
        // Environment.load must already have run, because CLASS_LOGGER is read from it below.
        Environment environment = Environment.getInstance();
        ProcessDefinitionsCache.getInstance().load(APPLICATION_ID);
        BusinessRuleCache.getInstance().load(APPLICATION_ID);
        AdaptersCache.getInstance().load(APPLICATION_ID);
        LexiconCache.getInstance().load(APPLICATION_ID);
        LexiconMessageCache.getInstance().load(APPLICATION_ID);
        LexiconLabelCache.getInstance().load(APPLICATION_ID);
        LexiconDropDownCache.getInstance().load(APPLICATION_ID);
        // The log cache is loaded only when CLASS_LOGGER is "yes", in any letter case.
        if (environment.getProperty("CLASS_LOGGER").equalsIgnoreCase("yes")) {
            LogCache.getInstance().load(APPLICATION_ID);
        }
    }

    /**
     * The api data of a new run of a process: start mode, the process trail and one user variable.
     */
    public static ApiData newRun(String name, String version, String revision, String amount) throws ApiException {
        // Same create, get and initialize sequence as in WorkflowAppDataTest; initialize comes
        // before any attribute is set.
        AppDataFactory factory = new AppDataFactory();
        factory.createFactory();
        ApiData apiData = (ApiData) factory.getFactory(new ApiData());
        apiData.initialize();
        // The mode text comes from the bundle key MODE_START rather than a literal.
        apiData.setActivityMode(Configurator.getString("MODE_START"));
        // This ProcessTrailTO takes three values, unlike the four-value form used in the tests.
        apiData.setProcessInfo(new ProcessTrailTO(name, version, revision));
        apiData.setAttribute("amount", amount);
        return apiData;
    }

    public static void main(String[] args) throws Exception {
        // amount defaults to "2500" when no argument is given; WorkflowFlowEngineTest shows that
        // value stopping at the Review activity.
        String amount = args.length > 0 ? args[0] : "2500";

        // Reads the configuration file and environment named by the HMApplicationConfigFile and
        // HMEnvironment system properties, so these must be set before start, as WorkflowFixture
        // does for the tests.
        Environment.getInstance().load();
        loadCaches();
        Environment env = Environment.getInstance();
        System.out.println("Environment " + env.getProperty("ENVIRONMENT_NAME") + ", Kana " + env.getProperty("KANA_VERSION")
                + ", cache " + env.getProperty("CacheType") + ", gateway " + env.getProperty("KanaGateway"));
        // The definitions table is nested: the cache holds an object whose own map is keyed by
        // long names such as "tibktmOrder.1.0".
        System.out.println("Process definitions: " + ProcessDefinitionsCache.getInstance().getProcessDefinitions().getProcessDefinitions().keySet());
        System.out.println("Business rules:      " + BusinessRuleCache.getInstance().getBusinessRuleData().keySet());
        System.out.println("Adapters:            " + AdaptersCache.getInstance().getAdapters().keySet());

        // Run the flow to its first activity node, then complete the activity and run on to the exit
        CoreLogger coreLogger = new CoreLogger();
        ApiData apiData = newRun("tibktmOrder", "1", "0", amount);
        coreLogger.logMessageBegin(apiData);
        FlowEngine engine = new FlowEngine();
        // The first navigation runs from the entry through the automatic nodes, stops at the first
        // activity node and returns the updated api data.
        apiData = (ApiData) engine.navigateProcessDefinition(apiData);
        System.out.println("Stopped at " + apiData.getProcessInfo().getProcessNodeType() + " " + apiData.getProcessInfo().getProcessNodeName()
                + ", completion option " + apiData.getCompletionOption() + ", status=" + apiData.getAttribute("status")
                + ", approvals=" + apiData.getAttribute("approvals"));
        // Passing the offered completion option back as the next transition lets the second
        // navigation continue past the activity to the exit.
        apiData.setNextTransition(apiData.getCompletionOption());
        apiData = (ApiData) engine.navigateProcessDefinition(apiData);
        // Pairs with logMessageBegin above; both calls are recorded by the logger class and
        // printed at the end.
        coreLogger.logMessageEnd(apiData);
        System.out.println("Ended at " + apiData.getProcessInfo().getProcessNodeType() + " " + apiData.getProcessInfo().getProcessNodeName()
                + ", completion option " + apiData.getCompletionOption());
        // The rule is evaluated against the final api data, so its result depends on the amount
        // and status left by the run.
        System.out.println("Rule evaluated directly: " + new BusinessRuleEvaluator().execute("tibktmAmountRule", "1", "0", apiData));

        // Lexicons
        System.out.println("Message ORDER_DONE: " + new MessageBO().getMessage("ORDER_DONE"));
        System.out.println("Label amount: " + new LabelBO().getLabel("amount"));
        // Each option of the STATUS drop-down is a LabelValueBean of display label and value.
        List statuses = new DropDownBO().getDropDown("STATUS");
        for (int i = 0; i < statuses.size(); i++) {
            LabelValueBean option = (LabelValueBean) statuses.get(i);
            System.out.println("Drop-down STATUS: " + option.getLabel() + " = " + option.getValue());
        }

        // Reports
        ArrayList nodes = new NodeReport().getNodeInfo("tibktmOrder.1.0");
        FlexReport report = new FlexReport();
        report.setTitle("Nodes of tibktmOrder.1.0");
        report.setHeaders(new String[] { "Process", "Node", "Type" });
        for (int i = 0; i < nodes.size(); i++) {
            NodeInfoBO node = (NodeInfoBO) nodes.get(i);
            System.out.println("Node report: " + node.toReadableString());
            report.addEntry(i, 0, node.getNodeProcDef());
            report.addEntry(i, 1, node.getNodeName());
            report.addEntry(i, 2, node.getNodeType());
        }
        ArrayList variables = new VariableReport().getVariableInfo("tibktmOrder.1.0");
        for (int i = 0; i < variables.size(); i++) {
            System.out.println("Variable report: " + ((VariableInfoBO) variables.get(i)).toReadableString());
        }
        List rules = new BusinessRuleReport().getRuleList();
        for (int i = 0; i < rules.size(); i++) {
            BusinessRuleListBO rule = (BusinessRuleListBO) rules.get(i);
            System.out.println("Rule report: " + rule.getName() + " " + rule.getVersion() + " " + rule.getRevision());
        }
        // Sorting on column 1 orders the rows by node name before printing.
        report.sortValues(1);
        System.out.println(report.getTitle() + " by node name:");
        String[] headers = report.getColumnHeaders();
        System.out.println("  " + String.join(" | ", headers));
        // Rows run from getMinRow to getMaxRow inclusive, and a separator is appended only when
        // another cell follows.
        for (int row = report.getMinRow(); row <= report.getMaxRow(); row++) {
            StringBuffer line = new StringBuffer("  ");
            for (Iterator i = report.getRow(row); i.hasNext();) {
                line.append(i.next()).append(i.hasNext() ? " | " : "");
            }
            System.out.println(line);
        }

        // The list holds every logger call made in this JVM, including the begin and end calls
        // above.
        System.out.println("Calls of the logger class through MessageProxy:");
        for (int i = 0; i < ExampleMessageLogger.CALLS.size(); i++) {
            System.out.println("  " + ExampleMessageLogger.CALLS.get(i));
        }
    }
}
