/*
 * Loads process definitions, business rule definitions, adapters and lexicon words from a remote
 * service through an HTTPGateway, or from XML files in cache directories, and returns them as
 * Hashtables or transfer objects. Each remote call returns a list whose elements after the first
 * are joined into one XML string and handed to a view class for parsing. Process and rule loaders
 * either read the cache directory (FILE) or query by an application-id prefix and then fetch each
 * definition one at a time, optionally writing it to the cache directory (SAVE). Files written by
 * SAVE are named name.ver.rev.xml, which is exactly the pattern the FILE readers split back into
 * name, version and revision. Raw XML is then turned into transfer objects by the transmute
 * methods.
 */
package com.telbemex.base.processdefinition.utilities;

import com.telbemex.base.adapters.xml.AdapterEntity;
import com.telbemex.base.adapters.xml.AdapterView;
import com.telbemex.base.app.config.HMEnvironment;
import com.telbemex.base.businessrule.to.BusinessRuleEntityTO;
import com.telbemex.base.businessrule.utilities.BusinessRuleDefinitionComparatorByName;
import com.telbemex.base.businessrule.utilities.BusinessRuleTransmuter;
import com.telbemex.base.businessrule.xml.BusinessRuleDefinitionView;
import com.telbemex.base.gateways.HTTPGateway;
import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.kana.utilities.FrameWorkUtils;
import com.telbemex.base.kana.utilities.KanaSelector;
import com.telbemex.base.lexicon.LexiconView;
import com.telbemex.base.lexicon.to.LexiconComparatorByName;
import com.telbemex.base.lexicon.to.LexiconEntityTO;
import com.telbemex.base.processdefinition.to.ProcessDefinitionTO;
import com.telbemex.base.processdefinition.to.ProcessDefinitionsTO;
import com.telbemex.base.processdefinition.xml.ProcessDefinitionComparatorByName;
import com.telbemex.base.processdefinition.xml.ProcessDefinitionEntity;
import com.telbemex.base.processdefinition.xml.ProcessDefinitionView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Utility to gather application business rules processes and lookup tables from kana and cache them.
 */
public class DefinitionLoader {   

    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    Logger log = Logger.getLogger(this.getClass().getName());
	protected HMEnvironment hmEnvironment ;
	/**
	 * Shared gateway for the process and rule loaders and their per-definition fetches; getAdapter
	 * and getLexicon create their own gateway instead.
	 */
	protected HTTPGateway ki = null;
	
	/**
	 * Default constructor
	 */
	 public DefinitionLoader() {
		 // Created once here, so every process and rule load on this instance reuses the same
		 // gateway.
		 ki = new HTTPGateway();
	 }        
	 

	/**
	 * This method writes a fragment, stripped of its selector, to a file.
	 * 
	 * @param fragment the xml fragment.
	 * @param fileName the output file.
	 */
	public void saveFragment(final String fragment, final String fileName) {
		// Errors are logged and swallowed, so a failed write leaves the caller unaware and the
		// cache file missing or partial.
		try {
			//Create the FileWriter for the output file.
			final FileWriter writeFile = new FileWriter(fileName);	
			// FileWriter opened this way replaces any existing file of the same name rather than
			// appending.
			final BufferedWriter out = new BufferedWriter(writeFile);
			out.write(FrameWorkUtils.stripSelector(fragment));
			out.close();
		}catch(Exception ex) {
			ex.printStackTrace(System.err);
			log.error(ex.getLocalizedMessage());
		}	
	}
	

	/**
	 * This method retrieves all deployed Silk Adapters.
	 * 
	 * @param applicationId the application id.
	 * @param cacheType the cache type.
	 */
	public Hashtable getAdapter(final String applicationId, final String cacheType) {
		ArrayList results = new ArrayList();
		StringBuffer sb = new StringBuffer();
        Hashtable table = new Hashtable();
        String name = new String();
        String ver = new String();
        String component = new String();
		try {
			Environment environment = Environment.getInstance();
			HTTPGateway gateway = new HTTPGateway();
			
			results = gateway.executeBusinessService(Configurator.getString("SILKDATAOBJECTS_QUERY_QUERY_INSTANCES", environment.getProperty("KANA_VERSION")), 
					                                 "<entity>Adapter</entity><viewname>every_Adapter</viewname><tokens/>");
            // The first element of the result list is never used as XML; only elements from index
            // 1 on are joined, so a list of size one parses an empty string.
            if(results.size() > 0)
            {
            	List adapterList = null;
            	AdapterView adapterView = new AdapterView();
            	for (int j = 1; j < results.size(); j++) {
	    			sb.append((String) results.get(j));
	    		}
	    		adapterList = adapterView.parseXML(sb.toString()); 
	    		for (int i = 0; i < adapterList.size(); i++) {
	    			name = ((AdapterEntity) adapterList.get(i)).getName();
	    			// Keeps adapters whose names begin with the application id or with the base
	    			// application id from configuration; all others are dropped.
	    			if(name.startsWith(applicationId) || name.startsWith(Configurator.getString("TI_BASE_APPID")))
	    			{
		    			ver = ((AdapterEntity) adapterList.get(i)).getVersion();
		    			component = ((AdapterEntity) adapterList.get(i)).getComponent();
		    			log.info("Adapter name: "+ name + " Adapter version: " + ver);
		    			//Load the Impelemnting class also into the Adapter Entity
		    			try {
	                		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			        	    log.info("Searching for component: "+ component);
		    				// Loads the registered component class through the thread's context
		    				// class loader and creates it with its no-argument constructor.
		    				Class componentClass = classLoader.loadClass(component);	    					    					
		    			    ((AdapterEntity) adapterList.get(i)).setImplementationClass(componentClass.newInstance());
			    			log.debug("Adapter impelementation class: "+ componentClass.getName());
		    			}catch(Exception ex) {
		        			// A missing or uninstantiable class is only reported; the adapter is
		        			// still added to the table below without an implementation object.
		        			System.err.println("Class Is Registered In KANA But No In Your Workspace: " + ((AdapterEntity) adapterList.get(i)).getComponent());
		        		    log.error("Class Is Registered In KANA But No In Your Workspace: " + ((AdapterEntity) adapterList.get(i)).getComponent());
		        		   }
		    			// Keyed as name.version, e.g. "App1Adapter" version "2" gives
		    			// "App1Adapter.2"; a later entry with the same key replaces an earlier
		    			// one.
		    			table.put(name + "." +ver,((AdapterEntity) adapterList.get(i)));
	    			} 
	    		}
            }
		}catch(Exception ex) {
			ex.printStackTrace(System.err);
			log.error(ex.getLocalizedMessage());
		}
		// If anything above throws, the table returned holds whatever adapters were added before
		// the failure.
		return table;
	}

	/**
	 * This method retrieves all process definitions from kana and loads them in an xml format.
	 * 
	 * @param applicationId the application id.
	 * @param cacheType FILE, MEMORY or SAVE.
	 * @throws Exception 
	 */
	public ProcessDefinitionsTO getApplicationProcessDefinitions(final String applicationId, final String cacheType) throws Exception {
		Hashtable table = new Hashtable();
		String name = new String();
		String ver = new String();
		String rev = new String();
		String processDefinition = new String();
		StringBuffer sb = new StringBuffer();
		ArrayList results = new ArrayList(); 
		try {
			Environment environment = Environment.getInstance();
			// FILE skips the remote service entirely and reads the XML files already in the
			// process cache directory.
			if(cacheType.equalsIgnoreCase("FILE")) {
				table = cacheProcessDefinitions();
			}else {
				try {
					// The trailing "%" makes the query match every definition whose name starts
					// with the application id.
					results = ki.executeBusinessService(Configurator.getString("SILKDATAOBJECTS_QUERY_LIST_INSTANCES",environment.getProperty("KANA_VERSION")), 
							                           "<entity>ProcessDefinition</entity><viewname>tibWFByAppid</viewname><tokens><name>"+applicationId+"%"+"</name></tokens>");
				} catch (Exception ex) {
					ex.printStackTrace(System.err);
					log.error(ex.getLocalizedMessage());
					// A failed listing query is rethrown, unlike the rule loader which continues
					// with an empty result.
					throw ex;
				}
				if(results.size() > 0)
				{
					List procDefList = null;
					ProcessDefinitionView pdv = new ProcessDefinitionView();
					for (int j = 1; j < results.size(); j++) {
		    			sb.append((String) results.get(j));
		    		}
		    		procDefList = pdv.parseXML(sb.toString());
		    		log.debug("Process Definitions: "+procDefList.size());
		    		//Sort out the process definitions by name
					Collections.sort(procDefList, new ProcessDefinitionComparatorByName());
		    		for (int i = 0; i < procDefList.size(); i++) {
		    			name = ((ProcessDefinitionEntity) procDefList.get(i)).getProcessDefinitionName();
		    			ver = ((ProcessDefinitionEntity) procDefList.get(i)).getProcessDefinitionVersion();
		    			rev = ((ProcessDefinitionEntity) procDefList.get(i)).getProcessDefinitionRevision();
		    			// One extra remote call per definition, so load time grows with the number
		    			// of definitions.
		    			processDefinition = getIndividualProcessDefinition(ki, name, ver, rev);
		    			//Save it in memory
		    			if(cacheType.equalsIgnoreCase("MEMORY")) {
		    				// Only MEMORY fills the table here; with SAVE the table stays empty
		    				// and the returned object has no definitions, and any other type
		    				// fetches every definition but keeps none.
		    				table.put(FrameWorkUtils.getLongName(name, ver, rev), processDefinition);
		    			}
		    			//Save to file
		    			else if(cacheType.equalsIgnoreCase("SAVE")) {
		    				// The directory property is concatenated directly, so it must end with
		    				// a path separator for the file to land inside it.
		    				saveFragment(processDefinition , environment.getProperty("ProcessCacheDir") + name + "." + ver + "." + rev +".xml");
		    			}
		    			
		    		}
				}
			}
		}catch(Exception e) {
			// Prints the name, version and revision last assigned, which identifies the definition
			// being processed when the failure occurred.
			System.err.println(name + ver + rev);
			e.printStackTrace(System.err);
			throw e;
		}
		log.debug("Done");
	    // Reached only when no exception escaped, whichever cache type was used.
	    return transmuteProcessDefinitions(table); //Transmute from xml to Process Definition Transfer Objects
	}
	
	/**
	 * This method get the Process Definition TO
	 * 
	 * @param processdefinitionsXML Hashtable of xml Process Definitions.
	 */
	public ProcessDefinitionsTO transmuteProcessDefinitions(Hashtable processdefinitionsXML)
	{
		ProcessDefinitionsTO processDefinitionsTO = new ProcessDefinitionsTO();
		ProcessDefinitionTransmuter procDefTransmuter = new ProcessDefinitionTransmuter();
		ProcessDefinitionTO procdef = null;
		String processDefinitionXML = null;
		Enumeration keys = processdefinitionsXML.keys();
		while(keys.hasMoreElements())
		{
			try{
				// Splits each key into its three parts; keys come either from getLongName or from
				// name.ver.rev built by the file reader, so both forms must split the same way.
				String[] longNameParts = FrameWorkUtils.getLongNameParts((String)keys.nextElement());
				procdef = new ProcessDefinitionTO();
				procdef.setName(longNameParts[0]);
				procdef.setVersion(longNameParts[1]);
				procdef.setRevision(longNameParts[2]);
				// The XML is looked up again by the long name the TO rebuilds, so an entry is
				// found only if that rebuilt name equals the key it was split from.
				procDefTransmuter.format(FrameWorkUtils.stripSelector((String)processdefinitionsXML.get(procdef.getProcessLongName())),procdef);
				// Stored under the same long name, replacing any earlier entry with that key.
				processDefinitionsTO.getProcessDefinitions().put(procdef.getProcessLongName(), procdef);
				log.debug(procdef.getProcessLongName());
			}catch(Exception e)
			{
			  // A failure on one definition is logged and the loop moves on, so the result may
			  // hold fewer entries than the input.
			  log.error(e.getLocalizedMessage());	
			}
		}
		return processDefinitionsTO;
	}
	
	/**
	 * This method retrieves the individual process definition in xml format.
	 * 
	 * @param gateway the gateway to kana.
	 * @param scriptName ScriptName.
	 * @param scriptVer ScriptVer.
	 * @param scriptRev ScriptRev.
	 * @throws Exception 
	 */
	public String getIndividualProcessDefinition(final HTTPGateway gateway, final String scriptName, final String scriptVer, final String scriptRev) throws Exception {
		ArrayList results = new ArrayList();
		StringBuffer sb = new StringBuffer();
		try {
			Environment environment = Environment.getInstance();
			// The selector carries name, version and revision to pick exactly one definition.
			results = gateway.executeBusinessService(Configurator.getString("SILKWORKFLOW_LOAD_PROCESS_DEFINITION",environment.getProperty("KANA_VERSION")), 
               new KanaSelector(scriptName, scriptVer, scriptRev).toString()); 
			// Failures are printed and passed on to the caller.
			for(int i = 1; i < results.size(); i ++) {
				sb.append((String) results.get(i));
			}
		}catch(Exception ex) {
			ex.printStackTrace(System.err);
			throw ex;
		}
		return sb.toString();
	}
	
	/**
	 * This method retrieves all rule definitions from kana and loads them in an xml format.
	 * 
	 * @param applicationId the application id.
	 * @param cacheType FILE or SAVE.
	 */
	public Hashtable getApplicaitonBusinessRuleDefinitions(String applicationId, String cacheType) {
		BusinessRuleEntityTO bret = null;
		Hashtable table = new Hashtable();
		String name = new String();
		String ver = new String();
		String rev = new String();
		String brd = new String();
		StringBuffer sb = new StringBuffer();
		ArrayList results = new ArrayList();
		try {
			Environment environment = Environment.getInstance();
			// FILE reads the rule cache directory; any other value queries the remote service.
			if(cacheType.equalsIgnoreCase("FILE")) {
				table = cacheRuleDefinitions();
			}else {
				try {
					results = ki.executeBusinessService(Configurator.getString("SILKDATAOBJECTS_QUERY_QUERY_INSTANCES",environment.getProperty("KANA_VERSION")), 
							                                 "<entity>RuleDefinition</entity><viewname>tibRuleDefinitionsByAppid</viewname><tokens><name>"+applicationId+"%"+"</name></tokens>");
				}catch(Exception ex) {
					// The exception is only printed, so results stays an empty list and no rules
					// load from the service.
					ex.printStackTrace(System.err);
				}
				if(results.size() > 0)
				{
					List ruleDefList = null;
					BusinessRuleDefinitionView rdv = new BusinessRuleDefinitionView();
					for (int j = 1; j < results.size(); j++) {
		    			sb.append((String) results.get(j));
		    		}
		    		ruleDefList = rdv.parseXML(sb.toString());
		    		log.debug("Rule Definitions: "+ruleDefList.size());
		    		//Sort out the rule definitions by name
		    		Collections.sort(ruleDefList, new BusinessRuleDefinitionComparatorByName());
		    		for (int i = 0; i < ruleDefList.size(); i++) {
		    			bret = (BusinessRuleEntityTO) ruleDefList.get(i);
		    			name = bret.getName();
		    			ver = bret.getVersion();
		    			rev = bret.getRevision();
		    			try {
		    				bret.setDefinition(getIndividualBusinessRuleDefinition(ki, name, ver, rev));
		    			} catch (Exception ex) {
		    				// this rule is left out; the other rules still load
		    				log.error("Rule definition " + name + "." + ver + "." + rev + " not loaded: " + ex.getMessage());
		    				continue;
		    			}
		    			// Keyed as name.ver.rev, e.g. rule "Tax" version "1" revision "4" gives
		    			// "Tax.1.4"; unlike the process loader, every non-FILE type fills the
		    			// table.
		    			table.put(name+"."+ver+"."+rev, bret);
		    			// SAVE writes each rule file in addition to keeping it in the table.
		    			if(cacheType.equalsIgnoreCase("SAVE"))
		    			{
		    				saveFragment(bret.getDefinition(), environment.getProperty("RuleCacheDir") + name + "." + ver + "." + rev +".xml");
		    			}
		    		  }
			      }//End if(results.size() > 0
			   }
			}catch (Exception e) {
				System.err.println(name + ver + rev);
				e.printStackTrace(System.err);
			}
		 // Formats the entities in the table in place; this call is outside the try block, so an
		 // exception it throws leaves this method.
		 transmuteBusinessRuleDefinitions(table); //Transmute from xml to Business Rule Transfer Object.
		 log.debug("Done Transmutting the Business Rules");
		// The same table, now holding entities formatted by the transmuter; after an earlier
		// failure it holds only the rules loaded before it.
		return table;
	}
	
	/**
	 * This method gets the transfer object of the rule definitions.
	 * 
	 * @param businessruledefinitions Hashtable of Business Rule Definitions in XML form.
	 */
	public void transmuteBusinessRuleDefinitions(Hashtable businessruledefinitions)
	{
		BusinessRuleEntityTO bruledef = null;
		BusinessRuleTransmuter bruletrans = new BusinessRuleTransmuter();
		Enumeration keys = businessruledefinitions.keys();
		while(keys.hasMoreElements() )
		{
			// The table must hold BusinessRuleEntityTO values, as both rule loaders produce; any
			// other value type fails the cast.
			bruledef = (BusinessRuleEntityTO) businessruledefinitions.get(keys.nextElement());
			
		// No per-entry catch here, so one failing rule stops formatting of the rest and the
		// exception reaches the caller.
		bruletrans.format(bruledef);
			log.debug(bruledef.getBusinessRuleLongName());
		}
	}
	
	/**
	 * This method retrieves the individual rule definition in xml format.
	 * 
	 * @param gateway the gateway to kana.
	 * @param ruleName Rule Name.
	 * @param ruleVer Rule Version.
	 * @param ruleRev Rule Revision.
	 * @throws Exception 
	 */
	public String getIndividualBusinessRuleDefinition(final HTTPGateway gateway, final String ruleName, final String ruleVer, final String ruleRev) throws  Exception{
		ArrayList results =  new ArrayList();
		StringBuffer sb = new StringBuffer();
		try {
			Environment environment = Environment.getInstance();
			results = gateway.executeBusinessService(Configurator.getString("SILKRULE_LOAD_RULE_DEFINITION",environment.getProperty("KANA_VERSION")), 
					                 new KanaSelector(ruleName, ruleVer, ruleRev).toString());
			// As for process definitions, an error is passed on to the caller as an exception.
			for(int i = 1; i < results.size(); i ++) {
				sb.append((String) results.get(i));
			}
		}catch(Exception ex) {
			ex.printStackTrace(System.err);
			throw ex;
		}
		return sb.toString();
	}      
	
	/**
	 * This method will load the rule definitions form cache and return them in memory.
	 * @return Hashtable of business rules.
	 */
	public Hashtable cacheRuleDefinitions() {
		Environment environment = Environment.getInstance();
		Hashtable table = new Hashtable();
		File myFile = new File(environment.getProperty("RuleCacheDir")); 
		// list() returns null when the path is not a readable directory; the loop condition below
		// treats that as no files.
		String[] allFilesDirs = myFile.list();
		BusinessRuleEntityTO bret = null;
		 for (int i = 0; allFilesDirs != null && i < allFilesDirs.length; i++) {
	         try
		        {
	         int dotIndex = 0;
	         String fileName = new String(allFilesDirs[i]);
	         // Expects names of the form name.ver.rev.ext; "Tax.1.4.xml" gives name "Tax", ver
	         // "1", rev "4". A name with fewer than three dots makes indexOf return -1, substring
	         // throws, and the catch skips that file.
	         dotIndex = fileName.indexOf(".");
	         String name = fileName.substring(0, dotIndex);
	         fileName = fileName.substring(dotIndex+1);
	         dotIndex = fileName.indexOf(".");
	         String ver = fileName.substring(0, dotIndex);
	         fileName = fileName.substring(dotIndex+1);
	         dotIndex = fileName.indexOf(".");
	         String rev = fileName.substring(0, dotIndex);
		         // The path is plain concatenation, so the directory property must end with a
		         // separator.
		         InputStream input = new FileInputStream(environment.getProperty("RuleCacheDir") + allFilesDirs[i]);
		         BufferedReader br = new BufferedReader(new InputStreamReader(input));
		         StringBuffer data = new StringBuffer();
		         String line;
		         // readLine drops line terminators, so the stored definition is the file's lines
		         // joined with no newlines.
		         while ((line=br.readLine()) != null){
		           data.append(line);  
		         }
		         br.close();
		         input.close(); 
		         bret = new BusinessRuleEntityTO();
		         bret.setName(name);
		         bret.setVersion(ver);
		         bret.setRevision(rev);
		         bret.setDefinition(data.toString());
		         // Same key form the remote rule loader uses, so FILE and non-FILE loads produce
		         // matching keys.
		         table.put(name+"."+ver+"."+rev, bret);
		         log.debug(name+"."+ver+"."+rev);
		        }catch (Exception ex){
		        	// A file that fails to parse or read is skipped; the remaining files still
		        	// load.
		        	ex.printStackTrace(System.err);
		        	}
		}// End For loop
	  return table;
	}//End method cacheRuleDefinitions
	
	/**
	 * This method will load the process definitions form cache and return them in memory.
	 * @return Hashtable of process definitions.
	 */
	public Hashtable cacheProcessDefinitions() {
		Environment environment = Environment.getInstance();
		Hashtable table = new Hashtable();
		File myFile = new File(environment.getProperty("ProcessCacheDir")); 
		String[] allFilesDirs = myFile.list();
		 // No null check on the listing here, so a missing or unreadable directory throws before
		 // any file is read instead of returning an empty table.
		 for (int i = 0; i < allFilesDirs.length; i++) {
	         try
		        {
	         int dotIndex = 0;
	         String fileName = new String(allFilesDirs[i]);
	         // Same name.ver.rev.ext split as the rule reader; files not matching the pattern
	         // throw and are skipped by the catch.
	         dotIndex = fileName.indexOf(".");
	         String name = fileName.substring(0, dotIndex);
	         fileName = fileName.substring(dotIndex+1);
	         dotIndex = fileName.indexOf(".");
	         String ver = fileName.substring(0, dotIndex);
	         fileName = fileName.substring(dotIndex+1);
	         dotIndex = fileName.indexOf(".");
	         String rev = fileName.substring(0, dotIndex);
		         InputStream input = new FileInputStream(environment.getProperty("ProcessCacheDir") + allFilesDirs[i]);
		         BufferedReader br = new BufferedReader(new InputStreamReader(input));
		         StringBuffer data = new StringBuffer();
		         String line;
		         // Line terminators are dropped, so the XML is stored as one joined line.
		         while ((line=br.readLine()) != null){
		           data.append(line);  
		         }
		         br.close();
		         input.close(); 
		         // Stores raw XML rather than an entity; transmuteProcessDefinitions later splits
		         // these keys back into name, version and revision.
		         table.put(name+"."+ver+"."+rev, data.toString());
		         log.debug(name+"."+ver+"."+rev);
		        }catch (Exception ex){
		        	ex.printStackTrace(System.err);
		        	}
		}// End For loop
	  return table;
	}//End method cacheProcessDefinitions
	
	/**
	 * This method retrieves the words of a lexicon.
	 * 
	 * @param applicationId the application id.
	 * @param lexiconName the lexicon name.
	 * @param cacheType the cache type.
	 */
	public Hashtable getLexicon(String applicationId, String lexiconName, String cacheType) {
		ArrayList results = new ArrayList();
		StringBuffer sb = new StringBuffer();
        Hashtable table = new Hashtable();
        String name = new String();
        try {
			Environment environment = Environment.getInstance();
			HTTPGateway gateway = new HTTPGateway();
			// The query body is built from the lexicon name and the configured version rather than
			// an inline XML string.
			results = gateway.executeBusinessService(Configurator.getString("SILKDATAOBJECTS_QUERY_QUERY_INSTANCES",environment.getProperty("KANA_VERSION")),
						                             FrameWorkUtils.buildGetLexiconBlock(lexiconName,
						                             environment.getProperty("KANA_VERSION")));
            if(results.size() > 0)
            {
            	List lexiconList = null;
            	LexiconView lexiconView = new LexiconView();
            	for (int j = 1; j < results.size(); j++) {
	    			sb.append((String) results.get(j));
	    		}
            	// The parser also receives the configured version, so the same property controls
            	// both the request and how the reply is read.
            	lexiconList = lexiconView.parseXML(sb.toString(),environment.getProperty("KANA_VERSION")); 
            	// Sorting by word name only sets insertion order; when two entries share a name,
            	// the one later in sorted order overwrites the earlier.
            	Collections.sort(lexiconList, new LexiconComparatorByName());
    		    for(int i=0; i < lexiconList.size(); i++) {
    			name = ((LexiconEntityTO)lexiconList.get(i)).getLexiconWordName();
    			String lexWordValue = ((LexiconEntityTO)lexiconList.get(i)).getLexiconWordValue();
    			// Hashtable rejects null values, so a word with no value is stored as an empty
    			// string instead.
    			if( lexWordValue == null) {
    				table.put(name, "");
    			}else
    			table.put(name, ((LexiconEntityTO)lexiconList.get(i)).getLexiconWordValue()); 			
    		}
        }
		}catch(Exception  ex) {
			ex.printStackTrace(System.err);
			log.error(ex.getLocalizedMessage());
		}
		// Logged even after a failure, in which case the count reflects only the words added
		// before it.
		log.info("Lexicon: "+ lexiconName+ " Loaded with: " + table.size()+" records.");
		return table;
	}
}
