package com.telbemex.base.businessrule.xml;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler over one rule definition. It collects, in document order, the names of the rule's
 * input variables: the name of each Operand of the Input block inside the ruleBody, e.g.
 * &lt;ruleBody&gt;&lt;Input&gt;&lt;Operand&gt;&lt;name&gt;amount&lt;/name&gt;&lt;/Operand&gt;...
 */
public class BusinessRuleDefinitionSAXParser extends DefaultHandler {

    static final String dataBegin = "ruleBody";
    static final String inputBegin = "Input";
    static final String operandBegin = "Operand";
    static final String operandName = "name";

    private ArrayList results = new ArrayList();
    private StringBuffer text = new StringBuffer();
    private int inBody = 0;
    private int inInput = 0;
    private int inOperand = 0;

    static Logger log = Logger.getLogger("BusinessRuleDefinitionSAXParser.class");

    public void startDocument() {
        results = new ArrayList();
    }

    public void startElement(String uri, String localName, String qname, Attributes attributes) {
        if (qname.equals(dataBegin)) {
            inBody++;
        } else if (qname.equals(inputBegin) && inBody > 0) {
            inInput++;
        } else if (qname.equals(operandBegin) && inInput > 0) {
            inOperand++;
        }
        text = new StringBuffer();
    }

    public void endElement(String uri, String localName, String qname) {
        if (qname.equals(dataBegin)) {
            inBody--;
        } else if (qname.equals(inputBegin) && inBody > 0) {
            inInput--;
        } else if (qname.equals(operandBegin) && inInput > 0) {
            inOperand--;
        } else if (qname.equals(operandName) && inOperand > 0) {
            log.debug("Rule input: " + text.toString().trim());
            results.add(text.toString().trim());
        }
    }

    public void characters(char[] chars, int start, int length) {
        text.append(chars, start, length);
    }

    /**
     * @return the input variable names of the rule, in the order the definition lists them
     */
    public ArrayList getResults() {
        return results;
    }
}
