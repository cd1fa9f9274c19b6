/*
 * Parses a process definition XML string with SAX and flattens it into a list of NodeDataTO
 * records, each holding the enclosing definition element, a field label and the element's text.
 * parseXML builds a reader from the configured parser class, registers this object as the content
 * handler, and returns resultList as the callbacks filled it. startElement tracks the open
 * definition in inType and the open grouping element in inSubType and resets text, characters
 * appends to text, and endElement uses both states to decide whether to record the text. All parse
 * state lives in instance fields, so one instance must not parse two documents at once.
 */
package com.telbemex.base.processdefinition.xml;

import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.processdefinition.to.NodeDataTO;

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

public class ProcessDefView extends DefaultHandler {
    
        /**
         * Replaced at each start tag, so at an end tag it holds the text read since the most
         * recent start tag, which for a leaf element is its own content.
         */
        protected StringBuffer text;
        /**
         * The list handed back to the caller is the one created by startDocument for that parse.
         */
        List resultList = new ArrayList();
        protected int inItem = 0;
        /**
         * Name of the definition element currently open, or "" once one closes; a definition
         * nested in another overwrites it, and the inner end tag sets it to "" without restoring
         * the outer type.
         */
        private String inType = new String();
        /**
         * Grouping element currently open (completionOptions, mapping or AutoActivityParameter),
         * or "" after it closes; it decides which option, output, completionOption, name and value
         * elements are recorded.
         */
        private String inSubType = new String();
        static final String recBegin = "ProcessDefinition";
        static final String dataBegin = "ProcessDefinition";
        static Logger log = Logger.getLogger("ProcDefView.class");
        
        public ProcessDefView() {
            resultList = new ArrayList();
        }
        
        /** Parses an XML string and returns the node data collected from its elements. */
        public List parseXML(String inputXML) {

            SAXParserFactory.newInstance();
            
            try {
                Reader reader = new StringReader(inputXML);
                InputSource inputsource = new InputSource(reader);
                // The reader implementation is chosen by class name from the SAX_PARSER
                // configuration entry, not through the JAXP factory.
                XMLReader parser = XMLReaderFactory.createXMLReader(Configurator.getString("SAX_PARSER"));
                try {
                    // With both external-entity features off, the parser does not load entity
                    // content from outside the input string; if the first call throws, the second
                    // is skipped and parsing goes ahead with the parser's defaults.
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException e) {
                    // parser does not support disabling external entities
                }
                // Registering this object routes every callback to the methods below, which fill
                // resultList as a side effect of parse.
                parser.setContentHandler(this);
                // Any failure, including malformed XML or an unknown parser class, is logged and
                // rethrown unchecked, so the caller never receives a partial list as a result.
                parser.parse(inputsource);
            } catch (Throwable t) {
                log.error("Failed to parse process definition XML", t);
                throw new RuntimeException(t);
            }

            // Records appear in the order their end tags were read.
            return resultList;
        }
       
        /**
         * A fresh list per document means a list returned by an earlier parseXML call is not
         * appended to later; inType and inSubType are not reset here.
         */
        public void startDocument() {
            resultList = new ArrayList();
        }

        /**
         * Matching uses the qualified name only, so a prefixed name such as "x:pid" matches none
         * of the tests.
         */
        public void startElement(String uri, String localName, String qname, Attributes attributes) {
	    if( qname.equals("EntryDefinition") ||
                qname.equals("ExitDefinition") ||
                qname.equals("ActivityDefinition") ||
                qname.equals("AutoActivityDefinition") ||
                qname.equals("DecisionDefinition") ||
                qname.equals("SubprocessDefinition") ||
                qname.equals("ProcessDefinition") ||
                qname.equals("TransitionDefinition")) {
                //remember the definition type we are in
                inType=qname;
            } 

            //now to other tags
            if( qname.equals("completionOptions") ||
                qname.equals("mapping") ||
                qname.equals("AutoActivityParameter")) {
                // Only these three names set inSubType; other child elements leave it unchanged
                // until the group's end tag.
                inSubType=qname;             

            }
            
            //clear contents for next element...
            text = new StringBuffer();
        }
        
        //record the collected text for recognised elements, and reset the type state at the end of a definition.
        public void endElement(String uri, String localName, String qname) {
            // These two tests sit outside the else-if chain below and only fire while inType is
            // ProcessDefinition; e.g. <pid>42</pid> there yields
            // NodeDataTO("ProcessDefinition","pid","42").
            if (qname.equals("defaultEntry") && inType.equals("ProcessDefinition")) {
                resultList.add(new NodeDataTO(inType,"defaultEntry",text.toString()));
            }

            if (qname.equals("pid") && inType.equals("ProcessDefinition")) {
                resultList.add(new NodeDataTO(inType,"pid",text.toString()));
            }

            // A name is labelled "Name" for the six node definitions outside an
            // AutoActivityParameter; a name under ProcessDefinition or TransitionDefinition is not
            // recorded.
            if (qname.equals("name")) {
                if( (inType.equals("EntryDefinition") || 
                    inType.equals("ExitDefinition") ||
                    inType.equals("ActivityDefinition") ||
                    inType.equals("AutoActivityDefinition") || 
                    inType.equals("DecisionDefinition") || 
                    inType.equals("SubprocessDefinition")) && !inSubType.equals("AutoActivityParameter")) {
                    resultList.add(new NodeDataTO(inType,"Name",text.toString()));
                }
                // E.g. <AutoActivityDefinition><AutoActivityParameter><name>timeout</name> yields
                // NodeDataTO("AutoActivityDefinition","ParameterName","timeout").
                if (inType.equals("AutoActivityDefinition") && inSubType.equals("AutoActivityParameter")) {
                    resultList.add(new NodeDataTO(inType,"ParameterName",text.toString()));
                }
            }

            else if (qname.equals("nodeSubclass")) {
                // Same six node types as for Name, with no sub-type condition.
                if (inType.equals("EntryDefinition") ||
                    inType.equals("ExitDefinition") ||
                    inType.equals("ActivityDefinition") ||
                    inType.equals("AutoActivityDefinition") ||
                    inType.equals("DecisionDefinition") ||
                    inType.equals("SubprocessDefinition")) {
                    resultList.add(new NodeDataTO(inType,"NodeSubClass",text.toString()));
                }
            }

            else if (qname.equals("option")) {
                // Recorded only inside completionOptions; EntryDefinition and ProcessDefinition
                // options are skipped.
                if ((inType.equals("ExitDefinition") ||
                     inType.equals("DecisionDefinition") ||
                     inType.equals("ActivityDefinition") ||
                     inType.equals("AutoActivityDefinition") ||
                     inType.equals("SubprocessDefinition") ||
                     inType.equals("TransitionDefinition")) &&
                    inSubType.equals("completionOptions")) {
                    resultList.add(new NodeDataTO(inType, "option",text.toString()));
                }
            }

            else if (qname.equals("ruleName")) {
                // The rule fields are stored under lower-cased labels that differ from the element
                // names.
                if (inType.equals("DecisionDefinition")) {
                    resultList.add(new NodeDataTO(inType,"rulename",text.toString()));
                }
            }

            else if (qname.equals("ruleVersion")) {
                if (inType.equals("DecisionDefinition")) {
                    resultList.add(new NodeDataTO(inType,"ruleversion",text.toString()));
                }
            }

            else if (qname.equals("ruleRevision")) {
                if (inType.equals("DecisionDefinition")) {
                    resultList.add(new NodeDataTO(inType,"rulerevision",text.toString()));
                }
            }

            else if (qname.equals("output")) {
                // Recorded only inside a mapping group under a DecisionDefinition or
                // SubprocessDefinition.
                if ((inType.equals("DecisionDefinition") || inType.equals("SubprocessDefinition")) &&  inSubType.equals("mapping")) {
                    resultList.add(new NodeDataTO(inType,"output",text.toString()));
                }
            }

            else if (qname.equals("completionOption")) {
                if ((inType.equals("DecisionDefinition") || inType.equals("SubprocessDefinition")) &&  inSubType.equals("mapping")){
                    resultList.add(new NodeDataTO(inType,"completionOption",text.toString()));
                }
            }

            else if (qname.equals("distributionOption")) {
                // Recorded only for ActivityDefinition.
                if (inType.equals("ActivityDefinition")) {
                    resultList.add(new NodeDataTO(inType,"distributionOption",text.toString()));
                }
            }

            else if (qname.equals("adapterName")) {
                // The adapter fields are stored under lower-cased labels.
                if (inType.equals("AutoActivityDefinition")) {
                    resultList.add(new NodeDataTO(inType,"adaptername",text.toString()));
                }
            }
            
            else if (qname.equals("adapterVersion")) {
                if (inType.equals("AutoActivityDefinition")) {
                    resultList.add(new NodeDataTO(inType,"adapterversion",text.toString()));
                }
            }

            else if (qname.equals("value")) {
                // Parameter values pair with the ParameterName records above, in document order.
                if (inType.equals("AutoActivityDefinition") &&  inSubType.equals("AutoActivityParameter")) {
                    resultList.add(new NodeDataTO(inType,"value",text.toString()));
                }
            }

            else if (qname.equals("processName")) {
                // The five subprocess fields are recorded only while inType is
                // SubprocessDefinition.
                if (inType.equals("SubprocessDefinition")) {
                    resultList.add(new NodeDataTO(inType,"processname",text.toString()));
                }
            }
            
            else if (qname.equals("processVersion")) {
                if (inType.equals("SubprocessDefinition")) {
                    resultList.add(new NodeDataTO(inType,"processversion",text.toString()));
                }
            }

            else if (qname.equals("processRevision")) {
                if (inType.equals("SubprocessDefinition")) {
                    resultList.add(new NodeDataTO(inType,"processrevision",text.toString()));
                }
            }
            
            else if (qname.equals("processType")) {
                if (inType.equals("SubprocessDefinition")) {
                    resultList.add(new NodeDataTO(inType,"processtype",text.toString()));
                }
            }
            
            else if (qname.equals("processEntryNode")) {
                if (inType.equals("SubprocessDefinition")) {
                    resultList.add(new NodeDataTO(inType,"processentrynode",text.toString()));
                }
            }

            else if (qname.equals("fromNode")) {
                // Transition endpoints are recorded as "fromnode" and "tonode" records.
                if (inType.equals("TransitionDefinition")) {
                    resultList.add(new NodeDataTO(inType,"fromnode",text.toString()));
                }
            }

            else if (qname.equals("toNode")) {
                if (inType.equals("TransitionDefinition")) {
                    resultList.add(new NodeDataTO(inType,"tonode",text.toString()));
                }
            }

            else if (qname.equals("EntryDefinition") ||
                     qname.equals("ExitDefinition") ||
                     qname.equals("ActivityDefinition") ||
                     qname.equals("AutoActivityDefinition") ||
                     qname.equals("DecisionDefinition") ||
                     qname.equals("SubprocessDefinition") ||
                     qname.equals("ProcessDefinition") ||
                     qname.equals("TransitionDefinition")) {
                // Set back to initial state
                  inType = "";
              }

            // This test is outside the else-if chain, so a closing group resets inSubType whatever
            // else matched on the same tag.
            if( qname.equals("completionOptions") ||
                qname.equals("mapping") ||
                qname.equals("AutoActivityParameter")) {
                inSubType="";             }
        }
        
        //accumulate the text of the current element
        public void characters(char[] chars, int start, int length) {
            // SAX may deliver one text node over several calls, so the pieces are appended;
            // whitespace between child elements is gathered too, until the next start tag replaces
            // the buffer.
            text.append(chars, start, length);
        }
}
