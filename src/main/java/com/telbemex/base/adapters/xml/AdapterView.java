package com.telbemex.base.adapters.xml;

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
 * SAX handler that builds one AdapterEntity per viewitem element. Parse state lives in fields, so
 * one instance must not parse two documents at once.
 */
public class AdapterView extends DefaultHandler {

    List resultList = new ArrayList();
    /**
     * Nesting depth of Adapter elements. Field tags are read only while this is above zero.
     */
    protected int inItem = 0;
    protected StringBuffer text;
    protected AdapterEntity entity;
    static final String recBegin = "viewitem";
    static final String dataBegin = "Adapter";
    static Logger log = Logger.getLogger("AdapterView.class");

    /* Constructor for the AdapterView */
    public AdapterView() {
        super();

        resultList = new ArrayList();

    }
    /* This method parses the XMl string into a List of objects. */
    public List parseXML(String inputXML) {

        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {

            Reader reader = new StringReader(inputXML);
            InputSource inputsource = new InputSource(reader);

            XMLReader parser = XMLReaderFactory.createXMLReader(Configurator.getString("SAX_PARSER"));
            try {
                // Turns off external entity resolution. A parser that lacks these features throws,
                // and parsing goes on with its defaults.
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException unsupported) {
                // the configured parser does not support these features
            }
            parser.setContentHandler(this);
            parser.parse(inputsource);

        } catch (Throwable t) {
            // Any failure, including malformed XML, is printed and passed to the caller as an
            // unchecked exception, so no partial list is returned.
            t.printStackTrace();
            throw new RuntimeException("Failed to parse adapter view XML", t);
        }

        return resultList;
    }

    public void startDocument() {
        log.debug("START_DOCUMENT");
        // Resets the list so a reused instance returns only this document's records.
        resultList = new ArrayList();

    }

    public void startElement(
        String uri,
        String localName,
        String qname,
        Attributes attributes) {

        log.debug("START_ELEMENT: " + qname);

        // Any start tag also clears the text buffer, so it holds only text read since the latest
        // start tag.
        if (qname.equals(recBegin)) {
            // start tag of record
            entity = new AdapterEntity();
        } else if (qname.equals(dataBegin)) {
            // start tag of adapter data
            inItem++;
        }
        // initialize the text buffer for handling characters...
        text = new StringBuffer();
    }

    public void endElement(String uri, String localName, String qname) {

         log.debug("END_ELEMENT: " + qname);

        // A viewitem end adds its entity even if no field tags were seen.
        if (qname.equals(recBegin)) {
            // end tag of record
            // add the entity to the result list
            resultList.add(entity);
        } else if (qname.equals(dataBegin)) {
            // end tag of adapter data
            inItem--;
        } else if (inItem > 0) {
            // A repeated field tag overwrites the earlier value on the current entity.
            if (qname.equals("platform")) {
                entity.setPlatform(text.toString());
            } else if (qname.equals("name")) {
                entity.setName(text.toString());
            } else if (qname.equals("version")) {
                entity.setVersion(text.toString());
            } else if (qname.equals("component")) {
                entity.setComponent(text.toString());
            } else if (qname.equals("method")) {
                entity.setMethod(text.toString());
            } else if (qname.equals("description")) {
                entity.setDescription(text.toString());
            } else if (qname.equals("disabled")) {
                entity.setDisabled(text.toString());
            }
        }
    }

    /**
     * One element's text may arrive in several chunks, so chunks are appended rather than
     * assigned.
     */
    public void characters(char[] chars, int start, int length) {
        log.debug("Characters:" + new String(chars, start, length));
        text.append(chars, start, length);
    }

}
