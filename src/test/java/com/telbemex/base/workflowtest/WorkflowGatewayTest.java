/*
 * Calls business services through HTTPGateway against the gateway server WorkflowFixture starts.
 * The first call is compressed and goes to the environment's gateway; the second is uncompressed
 * with an explicit gateway address. A third call, with an unknown service name, must fail with
 * IOException. A second test checks the XML text KanaSelector and KanaView build, and that
 * repeated calls give the same text.
 */
package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.gateways.HTTPGateway;
import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.kana.utilities.KanaSelector;
import com.telbemex.base.kana.utilities.KanaView;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Business service calls through the HTTP gateway, compressed and not. */
@ExtendWith(WorkflowFixture.class)
public class WorkflowGatewayTest {

    @Test
    public void executeBusinessService() throws Exception {
        WorkflowFixture.load("local");
        HTTPGateway gateway = new HTTPGateway();
        String selector = new KanaSelector("tibktmApproval", "1", "0").toString();
        // compressed, to the KanaGateway of the environment
        ArrayList lines = gateway.executeBusinessService(Configurator.getString("SILKWORKFLOW_LOAD_PROCESS_DEFINITION", "8"), selector);
        // The first line must parse as a long, or NumberFormatException fails the test. The second
        // line echoes the selector and the third carries the definition.
        Long.parseLong((String) lines.get(0));
        assertEquals(selector, lines.get(1));
        assertTrue(((String) lines.get(2)).contains("<ProcessDefinition>"));
        // not compressed, to a given gateway
        KanaView view = new KanaView("RuleDefinition", "tibRuleDefinitionsByAppid");
        view.addTokens("name", "tibktm%");
        // The three "OFF" flags and the explicit gateway address are what distinguish this call
        // from the first.
        lines = gateway.executeBusinessService(Configurator.getString("SILKDATAOBJECTS_QUERY_QUERY_INSTANCES", "8"),
                view.toXML(), "OFF", "OFF", "OFF", WorkflowFixture.gateway());
        assertTrue(((String) lines.get(1)).contains("<name>tibktmAmountRule</name>"));
        // An unknown service surfaces as IOException from the HTTP call, not as an empty list.
        assertThrows(IOException.class, () -> gateway.executeBusinessService("NoSuchService", "", WorkflowFixture.gateway()));
    }

    @Test
    public void selectorsAndViewsKeepTheirOwnText() {
        KanaSelector first = new KanaSelector("a", "1", "0");
        KanaSelector second = new KanaSelector("b", "2", "0");
        assertEquals("<Selector><name>a</name><version>1</version><revision>0</revision></Selector>", first.toString());
        // Calling toString twice on the same selector must give equal text, so building the text
        // must not change the selector.
        assertEquals(second.toString(), second.toString());
        KanaView view = new KanaView("Adapter", "every_Adapter");
        // toXML and getXML return the same text for a view.
        assertEquals(view.toXML(), view.getXML());
        // A view without tokens still writes an empty tokens element.
        assertEquals("<entity>Adapter</entity><viewname>every_Adapter</viewname><tokens/>", view.toXML());
    }
}
