/*
 * This class is itself the SAX content handler: parseXML hands this instance to the configured
 * reader, and the callbacks build the result list while the reader runs. startDocument clears the
 * list, startElement opens a new entity or enters a RuleDefinition and resets the text buffer,
 * characters fills that buffer, and endElement stores the buffered text or finishes the entity.
 * The entity, depth counter, buffer and list are instance state that changes during a parse, so
 * one instance must not run two parses at the same time.
 */
package com.telbemex.base.businessrule.xml;

import com.telbemex.base.businessrule.to.BusinessRuleEntityTO;
import com.telbemex.base.kana.configuration.Configurator;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Parses rule definition XML into a list of BusinessRuleEntityTO objects,
 * one per viewitem element. The name, version and revision are read from
 * elements nested inside a RuleDefinition element.
 */

public class BusinessRuleDefinitionView extends DefaultHandler {
    
    /**
     * The entity being filled; a fresh object is created at each viewitem start, so entities
     * already in the list are not overwritten.
     */
    private BusinessRuleEntityTO entity;
    List resultList = new ArrayList();
    /**
     * Count of RuleDefinition elements currently open; name, version and revision are only read
     * while it is above zero, so the same tags outside a RuleDefinition are ignored.
     */
    private int inItem = 0;

    static final String recBegin = "viewitem";
    static final String dataBegin = "RuleDefinition";

    public BusinessRuleDefinitionView() {
        resultList = new ArrayList();
    }

    
    /**
     * Every Throwable is caught and printed, so the caller gets whatever is in resultList: if the
     * error came during parsing, that is the entities whose viewitem had already closed; if it
     * came before startDocument ran, it is the previous result.
     */
    public List parseXML(String inputXML) {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            Reader reader = new StringReader(inputXML);
            InputSource source = new InputSource(reader);
            XMLReader parser =
            XMLReaderFactory.createXMLReader(Configurator
                    .getString("SAX_PARSER"));
            // Keep external entities out of the parse where the parser supports it
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                log.debug("Could not disable external entities: " + e.getMessage());
            }
            parser.setContentHandler(this);
            parser.parse(source);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return resultList;
    }

    /**
     * Assigns a new list rather than clearing the old one, so a list returned by an earlier parse
     * keeps its contents.
     */
    public void startDocument() {
        log.debug("START_DOCUMENT");
        resultList = new ArrayList();
    }

    public void startElement(String uri, String localName, String qname,
            Attributes attributes) {
        // A viewitem starts a new entity; RuleDefinition marks where its values are read.
        log.debug("START_ELEMENT: " + qname);
        if (qname.equals(recBegin)) {
            entity = new BusinessRuleEntityTO();
        } else if (qname.equals(dataBegin)) {
            inItem ++;
        }

        // Reset at every start tag, so for a leaf element such as <name>Rule A</name> the buffer
        // holds exactly "Rule A" when its end tag arrives.
        text = new StringBuffer();
    }

    public void endElement(String uri, String localName, String qname) {
        log.debug("END_ELEMENT: " + qname);
        // Setting the Values of the RuleDefinition entity object
        if (qname.equals(recBegin)) {
            // The entity is added even if no name, version or revision was seen; those fields are
            // then simply never set by this handler.
            resultList.add(entity);
        } else if (qname.equals(dataBegin)) {
            inItem --;
        } else if (inItem > 0) {
            // Values go onto the entity of the most recently opened viewitem.
            if (qname.equals("name")) {
                entity.setName(text.toString());
            } else if (qname.equals("version")) {
                entity.setVersion(text.toString());
            } else if (qname.equals("revision")) {
                entity.setRevision(text.toString());
            }
        }
    }

    public void characters(char[] chars, int start, int length) {
        log.debug("Characters:" + new String(chars, start, length));
        // A reader may deliver one element's text in several chunks, so chunks are appended rather
        // than assigned.
        text.append(chars, start, length);
    }

    private StringBuffer text;

    static Logger log = Logger.getLogger("RuleDefView.class");

}
