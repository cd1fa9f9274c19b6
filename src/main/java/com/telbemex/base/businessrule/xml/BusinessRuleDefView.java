/*
 * Parses an XML string with a SAX reader and returns the list collected by a separate
 * BusinessRuleDefinitionSAXParser handler, not by this class's own handler methods. The reader
 * class comes from configuration, and external entity loading is switched off where the reader
 * allows it. Parse and setup errors are printed and swallowed, so callers always get a list back.
 */
package com.telbemex.base.businessrule.xml;

import com.telbemex.base.kana.configuration.Configurator;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class BusinessRuleDefView extends DefaultHandler {
    /**
     * Holds the last successful result: an empty list on a new instance, else the handler's list
     * from the most recent parse that completed.
     */
    List resultList = new ArrayList();
    private int inItem = 0;
    private String inType = new String();
    private String inSubType = new String();

    static final String recBegin = "RuleDefinition";
    static final String dataBegin = "ruleBody";

    public BusinessRuleDefView() {
        resultList = new ArrayList();
    }

    
    /**
     * FactoryConfigurationError, SAXException and IOException are caught here, so a failed parse
     * returns the previous result list instead of throwing; other runtime exceptions still
     * propagate to the caller.
     */
    public List parseXML(String inputXML) {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            Reader reader = new StringReader(inputXML);
            InputSource source = new InputSource(reader);
            // The reader implementation's class name is read from the SAX_PARSER configuration
            // key.
            XMLReader parser = XMLReaderFactory.createXMLReader(Configurator
                    .getString("SAX_PARSER"));
            // Keep external entities out of the parse where the parser supports it
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                log.debug("Could not disable external entities: " + e.getMessage());
            }
            BusinessRuleDefinitionSAXParser rdsaxParser = new BusinessRuleDefinitionSAXParser();
            parser.setContentHandler(rdsaxParser);
            parser.parse(source);
            // Reached only when parse returns normally, so a partial parse never replaces the
            // previous result.
            resultList = rdsaxParser.getResults();
        } catch (FactoryConfigurationError e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultList;
    }
    private StringBuffer text;

    static Logger log = Logger.getLogger("BusinessRuleDefView.class");

}
