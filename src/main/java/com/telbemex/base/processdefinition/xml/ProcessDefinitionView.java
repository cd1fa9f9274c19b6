package com.telbemex.base.processdefinition.xml;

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
 * SAX handler that builds one ProcessDefinitionEntity per viewitem element, filled from its pid,
 * name, version and revision children.
 */
public class ProcessDefinitionView extends DefaultHandler {

        protected ProcessDefinitionEntity entity;
        protected StringBuffer text;
        List resultList = new ArrayList();
        /**
         * Counts open ProcessDefinition elements; field tags are read only while it is above zero.
         */
        protected int inItem = 0;
        static final String recBegin = "viewitem";
        static final String dataBegin = "ProcessDefinition";
        static Logger log = Logger.getLogger("ProcDefView.class");
        
    public ProcessDefinitionView() {
        resultList = new ArrayList();
    }
    
    /** Parses an XML string and returns the list of process definition entities found in it. */
    public List parseXML(String inputXML) {
        
        SAXParserFactory.newInstance();
        
        try {
            Reader reader = new StringReader(inputXML);
            InputSource inputsource = new InputSource(reader);
            // The parser class comes from the SAX_PARSER configuration key; external entities are
            // disabled where supported.
            XMLReader parser = XMLReaderFactory.createXMLReader(Configurator.getString("SAX_PARSER"));
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // parser does not support disabling external entities
            }
            parser.setContentHandler(this);
            // Failures are printed and swallowed; the caller gets the list as collected up to that
            // point.
            parser.parse(inputsource);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return resultList;
    }
    
    /** Marks the beginning of parsing, create a resultList. */
    public void startDocument() {
        log.debug("START_DOCUMENT");
        resultList = new ArrayList();
    }
    
    /**If name of item is viewitem, lets create a new entity,
     * otherwise, count entering a ProcessDefinition element.
     */
    public void startElement(String uri, String localName, String qname, Attributes attributes) {
        log.debug("START_ELEMENT: "+qname);
        
        // Each viewitem starts a new entity, and the following field tags fill it.
        if (qname.equals(recBegin)) {
            entity = new ProcessDefinitionEntity();
        } else if( qname.equals(dataBegin)) {
            inItem++;
        }
        
        //clear contents for next element...
        text = new StringBuffer();
    }
    
    //mark end of a single item by: adding it to the list or decrementing, marking the end of the list from the view.
    public void endElement(String uri, String localName, String qname) {
        log.debug("END_ELEMENT: "+qname);
        //mark end of item, add to list.
        if (qname.equals(recBegin)) {
            // The entity is added when its viewitem closes, even if no field was set.
            resultList.add(entity);
            //end of list, decrement counter
        } else if( qname.equals(dataBegin)) {
            inItem--;
        } else if (inItem>0) {
            
            if( qname.equals("pid")) {
                entity.setProcessDefinitionPid(text.toString());
            } else if( qname.equals("name")) {
                entity.setProcessDefinitionName(text.toString());
            } else if( qname.equals("version")) {
                entity.setProcessDefinitionVersion(text.toString());
            } else if( qname.equals("revision")) {
                entity.setProcessDefinitionRevision(text.toString());
            }
        }
    }
    
    //accumulate the text of the current element
    public void characters(char[] chars, int start, int length) {
        log.debug("Characters:"+new String(chars, start, length));
        text.append(chars, start, length);
    }
}
