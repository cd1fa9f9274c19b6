/*
 * Reads an XML configuration file with the Xerces DOM parser and turns every HMApplicationConfig
 * element into an HMApplicationConfig object. parseXMLFile parses the file, finds the elements
 * anywhere in the document and hands each one to parseAppConfig. parseAppConfig walks that
 * element's direct HMEnvironment children, then each environment's direct property children, then
 * each property's value children, and stores the values as a string array under the property name.
 * The server name given at construction is copied onto every config and environment built. Parse,
 * file and runtime failures are logged and rethrown as HMApplicationConfigException, so a caller
 * gets either a complete array or an exception.
 */
package com.telbemex.base.app.config;

import java.io.FileNotFoundException;
import java.io.IOException;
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

public class HMApplicationConfigParser 
{
	/**
	 * Static, so one logger is shared by all instances.
	 */
	private static Logger logger = 
		Logger.getLogger(com.telbemex.base.app.config.HMApplicationConfigParser.class.getName());
	
	/**
	 * Name of the server whose configuration settings are used.
	 */
	private String serverName = "DEFAULT";
	
	/**
	 * HMApplicationConfigParser Constructor
	 */
	public HMApplicationConfigParser()
	{
	}
	
	/**
	 * HMApplicationConfigParser Constructor
	 * @param server - The name of the server whose configuration settings
	 * should be used from the Telbemex xml properties file.
	 */
	public HMApplicationConfigParser(String server)
	{
		// No check is made on the value; it is copied as given onto each HMApplicationConfig and
		// HMEnvironment this parser builds.
		this.serverName = server;
	}

	/**
	 * Open the specified XML file and parse the file into its
	 * specific application properties.
	 * @param file - The Telbemex application xml config file to parse.
	 * @return HMApplicationConfig[] - List of parsed Application objects.
	 */
	public HMApplicationConfig[] parseXMLFile(String file) throws HMApplicationConfigException
	{
		logger.debug(" ");
		logger.debug("Starting to parse XML file [" + file + "].");
		
		// app is reused on each loop pass, and appVector keeps the results in document order until
		// they are copied into the typed array.
		HMApplicationConfig app = null;
		HMApplicationConfig[] apps = null;  
        Vector appVector = new Vector();

        // A new parser is made on each call, so no parser state carries over between files.
        DOMParser parser = new DOMParser();
        
		try
		{
			// Do not resolve external entities referenced by the file
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Both features must be set before parse() to take effect; a parser that rejects a
			// feature throws a SAXException subclass, which the SAXException handler below
			// reports.
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			// *******************
			// Parse the XML file.
			// *******************
			
			parser.parse(file);
	        
	        Node AppNode = null;
	        Node EnvNode = null;
	        Node PropNode = null; 
	        Node ValueNode = null; 
	        
	        // The DOM tree of the parse just completed.
	        Document doc = parser.getDocument();
	        
	        // ************************************** 
	        // Get a list of all the application tags
	        // **************************************
	        
	        logger.debug("   Getting nodes by Element tag HMApplicationConfig.");
	        
	        // getElementsByTagName matches at any depth in document order, so nested elements of
	        // this name also yield configs. If none exist, the returned array has length 0 rather
	        // than being null.
	        NodeList AppNodes = 
	            doc.getElementsByTagName("HMApplicationConfig");
	        
	        // For each application element create an instance of HMApplicationConfig
	        for (int i = 0; i < AppNodes.getLength(); i++)
	        {
	            AppNode = AppNodes.item(i);
	            
	            // An exception from any one element ends the whole parse; no partial array is
	            // returned.
	            app = parseAppConfig(AppNode);
	            
	            appVector.add(app);
	        }
	        
	        // The array is sized from the vector, e.g. three matching elements give a length-3
	        // array in the same order.
	        apps = new HMApplicationConfig[appVector.size()];
	        for (int i = 0; i < appVector.size(); i++)
	        {
	        	apps[i] = (HMApplicationConfig) appVector.get(i);
	        }
		}
		catch (SAXParseException e)
		{
			// SAXParseException must be caught before SAXException because it is a subclass; the
			// reverse order would not compile.
			logger.error(" SAX Parsing Exception for file[" + file + "]. ");
        	logger.error(" Message: " + e.getMessage() + " -- SystemId: " +
		    e.getSystemId() + e.getPublicId(), e);
        	
			// The thrown exception carries only the file name; the parser's message and location
			// go to the log.
			throw new HMApplicationConfigException("SAX Parsing Exception for file[" + file + "]. ");
		}
        catch (SAXException e) 
        {
        	logger.error(" SAX Exception for for file[" + file + "]. ");
        	logger.error(" Message: " + e.getMessage(), e);
        	
			throw new HMApplicationConfigException("SAX Exception for for file[" + file + "]. ");
        }
        catch (FileNotFoundException e)
        {
        	// FileNotFoundException is a subclass of IOException, so it has to precede the
        	// IOException handler for a missing file to get its own message.
        	logger.error(" File " + file + " not FOUND. ");
        	
			throw new HMApplicationConfigException(" File " + file + " not FOUND. ");
        }
		catch (IOException e)
		{
        	logger.error(" IOException: " + e.getMessage(), e);
        	
			// The stack trace is also written to standard error, in addition to the log entry.
			e.printStackTrace();
			throw new HMApplicationConfigException(" IOException: " + e.getMessage());
		}
		catch (Exception e)
		{
        	// Catches runtime failures, such as a ClassCastException, and rethrows them with the
        	// message only.
        	logger.error(" Exception: " + e.getMessage(), e);
        	
			e.printStackTrace();
			throw new HMApplicationConfigException(" Exception: " + e.getMessage());
		}
		
		logger.debug("Ending parsing of XML file [" + file + "].");
		logger.debug(" ");
        
		// On success this is never null.
		return apps;
	}
	
	/**
	 * Construct a HMApplicationConfig object with the information contained
	 * within the AppNode.
	 * @param AppNode - The application node to process for Telbemex configuration information.
	 * @return created HMApplicationConfig object.
	 */
	private HMApplicationConfig parseAppConfig(Node AppNode) throws HMApplicationConfigException
	{
		HMApplicationConfig app = null;  
		
		try
		{
	        Node EnvNode = null;
	        Node PropNode = null; 
	        Node ValueNode = null; 
	            
            // Create the HMApplicationConfig object for this application element
			app = new HMApplicationConfig();
			// The server name is set before any attributes are read, so every config carries it
			// even when its element has no attributes.
			app.setServerName(this.serverName);
			
            logger.debug("     Node is: " + AppNode.getNodeName());

            NamedNodeMap AppAttrs = 
                AppNode.getAttributes();

            // Process the Attributes for the HMApplicationConfig element
            for (int i = 0; i < AppAttrs.getLength(); i++)
            {
                // Attribute names are matched case-insensitively, so "ID" and "id" both set the
                // id; if both appear, whichever the map lists last wins.
                Attr attr = (Attr) AppAttrs.item(i);
                if (attr.getName().equalsIgnoreCase("id"))
                {
                    app.setId(attr.getValue());
                }
                else if (attr.getName().equalsIgnoreCase("name"))
                {
                    app.setName(attr.getValue());
                }
                else
                {
                    // Unknown attributes are logged but do not stop parsing.
                    logger.warn(" HMApplicationConfig Element: unable to parse attribute [" + attr.getName() + "]. ");
                }

                logger.debug("     Attr: " + attr.getName() + 
                    " = " + attr.getValue());
            }

            // ***************************************
            // Get a list of environment tags under the application
            // ***************************************

            logger.debug("     Getting nodes by Element tag HMEnvironment.");

            // getChildNodes returns only direct children, including whitespace text nodes; the
            // name test below skips those, and HMEnvironment elements nested any deeper are not
            // read.
            NodeList AppEnvNodes = 
                AppNode.getChildNodes();

            // For each environment element create an instance of HMEnvironment
            for (int j = 0; j < AppEnvNodes.getLength(); j++)
            {
                EnvNode = AppEnvNodes.item(j);
                
                // Element names are compared case-sensitively here, unlike attribute names.
                if (EnvNode.getNodeName().equals("HMEnvironment"))
                {
	                logger.debug("       Node is: " + 
	                    EnvNode.getNodeName());
	                
	                HMEnvironment env = new HMEnvironment();
                    // Each environment gets the same server name, which HMEnvironment uses to
                    // build the server-prefixed key for its fallback lookups.
                    env.setServerName(this.serverName);
	                
	                NamedNodeMap EnvAttrs = 
	                    EnvNode.getAttributes();
	
	                // Process the Attributes for the environment element
	                for (int y = 0; y < EnvAttrs.getLength(); y++)
	                {
	                    Attr attr = (Attr) EnvAttrs.item(y);
	                    
	                    if (attr.getName().equalsIgnoreCase("description"))
	                    {
	                        env.setDescription(attr.getValue());
	                    }
	                    else if (attr.getName().equalsIgnoreCase("name"))
	                    {
	                        env.setName(attr.getValue());
	                    }
	                    else
	                    {
	                        logger.warn(" HMEnvironment Element: unable to parse attribute [" + attr.getName() + "]. ");
	                    }
	
	                    logger.debug("       Attr: " + attr.getName() + 
	                        " = " + attr.getValue());
	                }
	
	                // ***************************************************************
	                // Get a list of resource properties tags under the environment
	                // ***************************************************************
	
	                logger.debug("       Getting nodes by Element tag Property.");
	
	                // Only direct children of the environment element are examined for properties.
	                NodeList AppEnvPropNodes = 
	                    EnvNode.getChildNodes();
	
	                // For each property element process the name and value pairs
	                for (int z = 0; z < AppEnvPropNodes.getLength(); z++)
	                {
	                    PropNode = AppEnvPropNodes.item(z);
	                    
	                    // Only the lowercase tag "property" is accepted.
	                    if (PropNode.getNodeName().equals("property"))
	                    {
		                    logger.debug("         Node is: " + 
		                        PropNode.getNodeName());
		                    
		                    //**********************************
		                    // Retrieve the value from the object
		                    //**********************************
	
	                        String[] propValues = null;
	                        // Stays null unless a name attribute is found; a nameless property is
	                        // dropped below.
	                        String propName = null;
	                        
		                    NamedNodeMap PropAttrs = 
		                        PropNode.getAttributes();
		                    
		                    // Process the Attributes for the property element
		                    for (int a = 0; a < PropAttrs.getLength(); a++)
		                    {
		                        Attr attr = (Attr) PropAttrs.item(a);
		                        
		                        if (attr.getName().equalsIgnoreCase("name"))
		                        {
		                            propName = attr.getValue();
		                        }
		                        else
		                        {
		                            logger.warn(" Property Element: unable to parse attribute [" + attr.getName() + "]. ");
		                        }
	
		                        logger.debug("         Attr: " + attr.getName() + 
		                            " = " + attr.getValue());
		                     }
		                        
		                     //********************************************
		                     // Process the values that were found in the tag
		                     //********************************************
		                        
		                     logger.debug("         Getting values for attribute.");
	
	                         NodeList AppEnvPropValueNodes =
	                             PropNode.getChildNodes();
	
	                         // A fresh vector per property keeps values in document order and
	                         // stops values leaking between properties.
	                         Vector propValuesVector = new Vector();
	                         
	                         for (int b = 0; b < AppEnvPropValueNodes.getLength(); b++)
	                         {
	                             ValueNode = AppEnvPropValueNodes.item(b);
	                                                         
	                             // Unlike "property", the "value" tag matches in any case.
	                             if (ValueNode.getNodeName().equalsIgnoreCase("value"))
	                             {
	                                 logger.debug("           Node is: " + 
	                                     ValueNode.getNodeName());

	                                 // Only the first child node is read, e.g. <value>abc</value>
	                                 // gives "abc"; surrounding whitespace is kept as-is.
	                                 Node valueChildNode = ValueNode.getFirstChild();
	                                 
	                                 // An empty <value/> element has no child node, so it is
	                                 // stored as a zero-length string instead.
	                                 if (valueChildNode != null)
	                                 {
		                                 propValuesVector.addElement(valueChildNode.getNodeValue());	                                 
	
		                                 logger.debug("           Property [" + propName + "] = " + valueChildNode.getNodeValue());
	                                 }
	                                 else
	                                 {
	                                	 // A "null" value was found in the tag so we are
	                                	 // going to set the property value to the empty string
		                                 logger.warn("           Property [" + propName + "] = is null..");
		                                 logger.warn("           **** The property will be set to a zero length string. ****");
	                                     propValuesVector.addElement("");
	                                 }
	                             }
	                             else if (!ValueNode.getNodeName().equalsIgnoreCase("#text"))
	                             {
	                                 logger.warn(" Value Element : unable to parse element [" + ValueNode.getNodeName() + "] + [" + ValueNode.getNodeValue() + "] ");
	                             }   
	                         }
	                         
		                     // Set the property value to the array of values found
		                     if (propName != null && propValuesVector.size() != 0)
		                     {
		                         propValues = new String[propValuesVector.size()];
		                         
		                         for (int d = 0; d < propValuesVector.size(); d++)
		                         {
		                             propValues[d] = (String)propValuesVector.get(d);
		                         }
		                         
		                         // HMEnvironment.setProperty puts into a Hashtable, so a property
		                         // name repeated within one environment keeps only the last one's
		                         // values.
		                         env.setProperty(propName, propValues);
		                     }
		                     else
		                     {
		                         logger.warn(" *** XML <property> tag or <value> tag is null ");
		                     }
		                 }
	                }

	                // Add the environment object to the application
	                logger.debug("     Adding Environment [" + 
	                    env.getName() + "] object to Application [" + 
	                    app.getId() + "].");

	                // Called only after all of the environment's properties are stored, so the
	                // environment is complete when it is handed over, keyed by its name attribute.
	                app.setHMEnvironment(env.getName(), env);
                }
            }
		}
		catch (Exception e)
		{
        	// Any failure while walking this element is logged and rethrown with its message only,
        	// which also ends the parseXMLFile call.
        	logger.error(" Exception: " + e.getMessage(), e);
        	
			e.printStackTrace();
			throw new HMApplicationConfigException(" Exception: " + e.getMessage());
		}

		logger.debug("Ending parsing of Node: [" + AppNode.getNodeName() + "].");
		logger.debug(" ");
        
		return app;
	}
}
