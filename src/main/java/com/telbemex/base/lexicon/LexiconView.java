/*
 * Turns an XML lexicon listing into a list of LexiconEntityTO objects by acting as its own SAX
 * content handler. parseXML stores the version string, runs the Xerces reader over the input with
 * this object as handler, and returns resultList, which startDocument replaces and endElement
 * fills. Text is gathered per element in a shared buffer. Two depth counters tell word fields from
 * lexicon header fields. Lexicon name and description are used only when the version string starts
 * with "8". Parse state lives in fields, so an instance serves one parse at a time.
 */
package com.telbemex.base.lexicon;

import com.telbemex.base.lexicon.to.LexiconEntityTO;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class LexiconView extends DefaultHandler {

    /****************************************************************************/
    /************ Variables  ****************************************************/
    /****************************************************************************/
    static final String PARSER = "org.apache.xerces.parsers.SAXParser";

    private LexiconEntityTO entity;
    private StringBuffer text;
    List resultList = new ArrayList();
    /**
     * Counts open LexWord elements; while it is above zero, closing name, value and descriptio
     * tags fill word fields of the current entity.
     */
    private int inItem = 0;
    /**
     * Counts viewitem elements opened under an "8" version; it drops only when a description
     * closes, not when the viewitem closes.
     */
    private int inLexicon = 0; // for Kana 8.0

    static final String recBegin = "wordsOf";
    static final String dataBegin = "LexWord";

    static final String viewItemBegin = "viewitem";
    static final String viewItemDataBegin = "name";

    private String lexiconName;
    private String lexiconDescription;
    private String kanaVersion;
    static Logger log = Logger.getLogger("LexiconView.class");

    /****************************************************************************/
    /************* Constructor **************************************************/
    /****************************************************************************/
    public LexiconView() {

        resultList = new ArrayList();
    }

    /****************************************************************************/
    /************* Function parse_xml *******************************************/
    /****************************************************************************/
    public List parseXML(String inputXML, String kanaVersionValue) {
        SAXParserFactory.newInstance();
        try {
            // Must be set before parsing, because both handlers call startsWith on it once a
            // viewitem opens or a wordsOf closes.
            kanaVersion = kanaVersionValue;

            Reader reader = new StringReader(inputXML);
            InputSource inputsource = new InputSource(reader);

            XMLReader xmlReader = XMLReaderFactory.createXMLReader(PARSER);
            // Do not resolve external entities or DTDs
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            xmlReader.setContentHandler(this);
            xmlReader.parse(inputsource);
        }  catch (Throwable t) {
            t.printStackTrace ();
        }
        return resultList;
    }


    public void startDocument() {
        log.debug("START_DOCUMENT");
        resultList = new ArrayList();
    }

    public void startElement (String uri, String localName,
                              String qname,
                              Attributes attributes) {
        log.debug("START_ELEMENT: " + qname);

        // Each wordsOf starts one entity, and every LexWord inside it writes to that same entity,
        // so a later LexWord overwrites an earlier one's values.
        if (qname.equals(recBegin)) {
            entity = new LexiconEntityTO();
        } else if (qname.equals(dataBegin)) {
            inItem++;
        } else if (qname.equals(viewItemBegin) && kanaVersion.startsWith("8")) { // for Kana 8.0
            inLexicon++;
        }

        // Reset at every start tag, so a closing tag sees only text since the last opening tag,
        // which for leaf elements such as name is their whole content.
        text = new StringBuffer();
    }

    public void endElement (String uri, String localName, String qname) {
        log.debug("END_ELEMENT: " + qname);
        if (qname.equals(recBegin)) {
            log.debug("Current Lexicon: " + lexiconName + " " + lexiconDescription);
            // Example under "8.0": a viewitem with name "Colors", then a wordsOf whose LexWord has
            // name "RED" and value "1", yields one entity with word name RED, value 1 and lexicon
            // name Colors; with no earlier viewitem, the lexicon fields are null.
            if (kanaVersion.startsWith("8")) {
                entity.setLexiconName(lexiconName);
                entity.setLexiconDescription(lexiconDescription);
            }
            resultList.add(entity);
        } else if (qname.equals(dataBegin)) {
            inItem--;
        } else if (inItem > 0) {
            if ( qname.equals("name")){
                entity.setLexiconWordName(text.toString());
            }
            else if (qname.equals("value")){
            entity.setLexiconWordValue(text.toString());
            }
            else if (qname.equals("descriptio") && kanaVersion.startsWith("8")){
            entity.setLexiconWordDescription(text.toString());
            }
        } else if (inLexicon > 0 && kanaVersion.startsWith("8")) { // To take lexicon name and description for Kana 8.0
            if ( qname.equals("name")){
                lexiconName = text.toString();
            } else if (qname.equals("description")) {
                lexiconDescription = text.toString();
                inLexicon --;
            }
        }
    }

    public void characters (char buf [], int start, int length) {
        log.debug("Characters:" + new String(buf, start, length));
        // SAX may split one element's text over several calls, so chunks are appended.
        text.append(buf, start, length);
    }

}
