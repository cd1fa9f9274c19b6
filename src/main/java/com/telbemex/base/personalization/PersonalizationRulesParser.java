/*
 * Builds a PersonalizationRules object from an XML rules file. parseXMLFile reads the file with a
 * Xerces DOM parser and takes the auth attribute of the first personalization-rules element. It
 * collects the role texts under application-roles, then creates each personalization-rule's class
 * by reflection. For each property element it passes that element's value list to
 * populateBeanProperty, which calls the matching bean setter with a String array. The parser, the
 * rules map, authMethod and appRoles are instance fields, so a second call on the same instance
 * adds to the same map and keeps earlier auth or role values unless the new file sets them.
 */
package com.telbemex.base.personalization;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class PersonalizationRulesParser {
	
	//logger
	private static Logger logger = Logger.getLogger(PersonalizationRulesParser.class.getName());
	
	/**
	 * Reused by every call of parseXMLFile; the entity features are set again before each parse.
	 */
	private DOMParser parser;
	/**
	 * Maps rule name to its PersonalizationRule; a later rule with the same name replaces the
	 * earlier one because put overwrites.
	 */
	private Map rules;
	/**
	 * Stays null, or keeps the value from an earlier parse, when the root element has no auth
	 * attribute.
	 */
	private String authMethod;
	/**
	 * Replaced only when an application-roles element yields at least one role.
	 */
	private String[] appRoles; 
	
	
	
	/**
	 * Constructor
	 */
	public PersonalizationRulesParser() {
		parser = new DOMParser();
		// The synchronized wrapper makes single get and put calls synchronized, but it does not
		// lock iteration over the map.
		this.rules = Collections.synchronizedMap(new HashMap());
	}
	
	
	
	/**
	 * @param file
	 * @throws PersonalizationException
	 */
	public PersonalizationRules parseXMLFile(String file) throws PersonalizationException {

	    logger.debug(" ");
	    logger.debug("Starting to parse XML file [" + file + "].");
	    try {
	      
	      // do not resolve external entities
	      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	      
	      // open and parse the XML document
	      parser.parse(file);
	      
	      Node pNode3 = null;
	      Node pNode4 = null;
	      Node pNode5 = null;
	      Node pNode6 = null;
	      
	      // access the DOM tree starting with the root
	      Document doc = parser.getDocument();

	      // access the DOM tree starting with the "personalization-rules" absolute root
	      logger.debug("   Getting nodes by Element tag personalization-rules.");
	      // getElementsByTagName searches the whole document in document order. If no element
	      // matches, item(0) is null, and the getNodeName call throws a NullPointerException that
	      // the final catch wraps in a PersonalizationException.
	      NodeList persRulesNodes = doc.getElementsByTagName("personalization-rules");
	      
	      // assume that the <personalization-rules> element is the first child
	      pNode3 = persRulesNodes.item(0);
	      logger.debug("     Node is: " + pNode3.getNodeName());
	      NamedNodeMap persRulesAttrs = pNode3.getAttributes();
	      // The attribute name is matched case-insensitively, so AUTH and auth both set
	      // authMethod. Any other attribute is only logged.
	      for (int jj = 0; jj < persRulesAttrs.getLength(); jj++) {
	        Attr attr1 = (Attr) persRulesAttrs.item(jj);
	        if (attr1.getName().equalsIgnoreCase("auth")) {
	          authMethod = attr1.getValue();
	        } else {
	 	      	logger.warn(" personalization-rules element: unable to parse attribute [" + attr1.getName() + "]. ");
	        }
	        logger.debug("       Attr: " + attr1.getName() + " = " + attr1.getValue());
	      }
	      
	      // now access all the "personalization-rule" elements
	      logger.debug("     Getting nodes by Element tag personalization-rule.");
	      // Only direct children are visited. Whitespace text nodes match neither name test below
	      // and are passed over.
	      NodeList persRules = pNode3.getChildNodes();
	      for (int i = 0; i < persRules.getLength(); i++) {
	        pNode3 = persRules.item(i);
	        
	        
	        // personalization-rules -> application-roles
	        if (pNode3.getNodeName().trim().equals("application-roles")) {
	           logger.debug("         Node is: " + pNode3.getNodeName());
	           
	          // the <application-roles> element
	          String[] appRolesValues = null;
	          
	          logger.debug("         Getting application roles.");
	          NodeList appRolesValueNodes = pNode3.getChildNodes();
	          
	          ArrayList rolesList = new ArrayList();
	          for (int b = 0; b < appRolesValueNodes.getLength(); b++) {
	        	  pNode5 = appRolesValueNodes.item(b);
	        	  if (pNode5.getNodeName().trim().equalsIgnoreCase("role")) {
	        		  logger.debug("           Node is: " + pNode5.getNodeName());
	        		  // The role element's first child must be its text. <role> admin </role> adds
	        		  // "admin", while an empty <role/> has no child and throws, which ends up
	        		  // wrapped as a PersonalizationException.
	        		  rolesList.add(pNode5.getFirstChild().getNodeValue().trim());
	        		  logger.debug("             Value = " + pNode5.getFirstChild().getNodeValue());
	        	  } else if (!pNode5.getNodeName().equalsIgnoreCase("#text")) {
	        		  logger.warn(" Value Element : unable to parse element ["+ pNode5.getNodeName() + "] + [" + pNode5.getNodeValue() + "] ");
	            }
	          }
	          // An empty role list leaves appRoles unchanged, null on a first parse.
	          if (rolesList.size() == 0) {	  		
	        	  logger.warn(" *** XML <roles> tag or <value> tag is null ");
	          } else {
		         appRoles = (String[])rolesList.toArray(new String[0]);
	          }	
	        }
	        
	        
	        // personalization-rules -> personalization-rule
	        if (pNode3.getNodeName().trim().equals("personalization-rule")) {
	           logger.debug("       Node is: " + pNode3.getNodeName());
	           
	          // the <personalization-rule> element
	          String ruleName = null;
	          String className = null;
	          NamedNodeMap ruleAttrs = pNode3.getAttributes();
	          // A missing classname attribute leaves className null, so Class.forName throws a
	          // NullPointerException that the catch below wraps.
	          for (int y = 0; y < ruleAttrs.getLength(); y++) {
	            Attr attr = (Attr) ruleAttrs.item(y);
	            if (attr.getName().trim().equalsIgnoreCase("name")) {
	              ruleName = attr.getValue().trim();
	            } else if (attr.getName().trim().equalsIgnoreCase("classname")) {
	              className = attr.getValue().trim();
	            } else {
	            	logger.warn(" personalization-rule element: unable to parse attribute [" + attr.getName().trim() + "]. ");
	            }
	            logger.debug("       Attr: " + attr.getName() + " = " + attr.getValue());
	          }
	          Object rule = null;
	          PersonalizationRule iRule = null;
	          try{
		          // newInstance needs an accessible no-argument constructor. A class that does not
		          // implement PersonalizationRule fails the cast with a ClassCastException, and
		          // that is wrapped the same way.
		          rule = (PersonalizationRule) Class.forName(className).newInstance();
		      }catch (Exception e) {
		    	  logger.error("Cannot instantiate personalization rule. ClassName=" + className, e);
		    	  throw new PersonalizationException("Cannot instantiate personalization rule. Classname="+className,e);
		      }
	          
	          // get property of current rule
	          logger.debug("       Getting nodes by Element tag Property.");
	          // Properties are applied in document order, so when one name appears twice the
	          // setter runs twice and the last call wins.
	          NodeList rulePropNodes = pNode3.getChildNodes();
	          for (int z = 0; z < rulePropNodes.getLength(); z++) {
	            pNode4 = rulePropNodes.item(z);
	            if (pNode4.getNodeName().trim().equals("property")) {
	               logger.debug("         Node is: " + pNode4.getNodeName());
	               
	              // the <property> element
	              String[] propValues = null;
	              String propName = null;
	              NamedNodeMap propAttrs = pNode4.getAttributes();
	              // Only a name attribute is used. With several attributes named alike in
	              // different case, the last one read sets propName.
	              for (int attrIdx = 0; attrIdx < propAttrs.getLength(); attrIdx++) {
	                Attr attr = (Attr) propAttrs.item(attrIdx);
	                if (attr.getName().trim().equalsIgnoreCase("name")) {
	                  propName = attr.getValue().trim();
	                } else {
	  	            	logger.warn(" Property Element: unable to parse attribute [" + attr.getName() + "]. ");
	                }
	                logger.debug("         Attr: " + attr.getName() + " = " + attr.getValue());
	              }
	              
	              logger.debug("         Getting values for attribute.");
	   	          NodeList rulePropValueNodes = pNode4.getChildNodes();
	   	          Vector propValuesVector = new Vector();
	   	          // Collects each value element's trimmed text in order. For example, <value> a
	   	          // </value><value>b</value> gives {"a", "b"}.
	   	          for (int b = 0; b < rulePropValueNodes.getLength(); b++) {
	   	        	pNode6 = rulePropValueNodes.item(b);
	   	        	if (pNode6.getNodeName().trim().equalsIgnoreCase("value")) {
	   	        		logger.debug("           Node is: " + pNode6.getNodeName());
	   	        		propValuesVector.addElement(pNode6.getFirstChild().getNodeValue().trim());
	   	        		logger.debug("             Value = " + pNode6.getFirstChild().getNodeValue());
	   	        	} else if (!pNode6.getNodeName().equalsIgnoreCase("#text")) {
	   	        		logger.warn(" Value Element : unable to parse element ["+ pNode6.getNodeName() + "] + [" + pNode6.getNodeValue() + "] ");
	   	            }
	   	          }
	              // A property with no name or no values is skipped with a warning, so the rule's
	              // setter is not called for it.
	              if (propName == null || propValuesVector.size() == 0) {
	            	  logger.warn(" *** XML <property> tag or <value> tag is null ");
	              } else {
		              propValues = new String[propValuesVector.size()];
		              for(int d=0; d< propValuesVector.size();d++) {
		            	  propValues[d] = (String)propValuesVector.get(d);
		              }
		              populateBeanProperty(rule, propName, propValues);
	              }
	            }
	          }//property
	          // The rule name is set only after all properties, so a setter cannot see it yet.
	          if (rule != null && rule instanceof PersonalizationRule) {
	            iRule = (PersonalizationRule) rule;
	            iRule.setRuleName(ruleName);
	          }
	          logger.debug("     Adding Rule [" + iRule.getRuleName() + "] object to the set of rules");
	          // A rule without a name attribute is stored under a null key, which a HashMap
	          // accepts.
	          rules.put(ruleName, iRule);
	        }
	      }
	      
	    } catch (SAXParseException e) {
	      logger.error(" SAX Parsing Exception for file["+file+"]. ");
	      logger.error(" Message: " + e.getMessage() + " -- SystemId: " + e.getSystemId() + e.getPublicId());
	      throw new PersonalizationException("SAX Parsing Exception for file["+file+"]. ",e);
	    } catch (SAXException e) {
	      logger.error(" SAX Exception for for file["+file+"]. ");
	      logger.error(" Message: " + e.getMessage());
	      throw new PersonalizationException("SAX Exception for for file["+file+"]. ",e);
	    } catch (FileNotFoundException e) {
	      logger.error(" File "+file+" not FOUND. ");
	      throw new PersonalizationException(" File "+file+" not FOUND. ", e);
	    } catch (IOException e) {
	      logger.error(" IOException: " + e.getMessage());
	      e.printStackTrace();
	      throw new PersonalizationException(" IOException while parsing file["+file+"]. ", e);
	    } catch (Exception e) {
	      logger.error(" Exception: " + e.getMessage());
	      e.printStackTrace();
	      throw new PersonalizationException(" Exception while parsing file["+file+"]. ", e);
	    }
	    logger.debug("Ending parsing of XML file [" + file + "].");
	    // The result is built from the fields gathered so far, so it also holds rules from earlier
	    // calls on this instance.
	    PersonalizationRules pRules = new PersonalizationRules(authMethod, appRoles, rules);
	    return pRules;
	}
	  
	  
	 		
	/**
	 * Sets one JavaBeans property through its setter, which must take a String[]. A null bean,
	 * name or value array returns without doing anything.
	 */
	public static void populateBeanProperty(Object bean, String propName, String[] propValues) throws PersonalizationException {
	    
		if ( bean == null || propName == null || propValues == null ) {
			return;
		}
	     
		PropertyDescriptor descriptor = null;
		try {
			// Introspection looks for a getter and a setter derived from the name. For "threshold"
			// it looks for getThreshold or isThreshold and for setThreshold, and it throws an
			// IntrospectionException when they are absent.
			descriptor = new PropertyDescriptor(propName, bean.getClass());
		}catch(IntrospectionException ie) {
			logger.error("Error while creating PropertyDescriptor. propName=" + propName , ie);
			throw new PersonalizationException("Error while creating PropertyDescriptor. propName=" + propName, ie);
		}
		
		if (descriptor == null) {
			throw new PersonalizationException("Unknown property: " + propName);
		}
		 
		// A read-only property has no write method and is reported as an error rather than
		// ignored.
		Method writeMethod = descriptor.getWriteMethod();
		if (writeMethod == null) {
			throw new PersonalizationException("Property " + propName + " has no setter method");
		}
		 
		// Wrapping the array in an Object[] makes the String[] the setter's single argument
		// instead of spreading its elements as separate arguments.
		Object[] args = new Object[] { propValues };
		try {
			// A setter whose parameter type is not String[] makes invoke throw an
			// IllegalArgumentException. An exception thrown inside the setter arrives as an
			// InvocationTargetException, and both are wrapped below.
			writeMethod.invoke(bean, args);
		} catch (Exception e) {
			throw new PersonalizationException("Error while setting bean value. Prop name: "+ propName + ". Prop Values="+ propValues, e );
		} 
		 
	}
	  
}
