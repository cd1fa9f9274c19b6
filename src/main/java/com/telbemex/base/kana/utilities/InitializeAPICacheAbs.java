/*
 * Servlet base class that fills the application's caches at startup and lets an operator reload or
 * save them over HTTP. On init it loads the environment settings first, then the
 * process-definition, business-rule, adapter and lexicon caches, and optionally the log cache, all
 * keyed by the "applicationId" init parameter. The environment has to come first: its properties
 * decide which optional lexicon caches and whether the log cache get loaded. A GET request writes
 * an HTML page and, depending on the "reload" and "cache" parameters, reloads every cache or saves
 * definitions, printing one status line per step. A POST only echoes a request attribute.
 */
package com.telbemex.base.kana.utilities;

import com.telbemex.base.adapters.cache.AdaptersCache;
import com.telbemex.base.businessrule.cache.BusinessRuleCache;
import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.logging.cache.LogCache;
import com.telbemex.base.lexicon.cache.LexiconCache;
import com.telbemex.base.lexicon.cache.LexiconDropDownCache;
import com.telbemex.base.lexicon.cache.LexiconLabelCache;
import com.telbemex.base.lexicon.cache.LexiconMessageCache;
import com.telbemex.base.processdefinition.cache.ProcessDefinitionsCache;
import com.telbemex.base.processdefinition.utilities.DefinitionLoader;

import org.apache.log4j.Logger;

/**
 * This class will be used as an initialization servlet for the environment and the API caches
 * <BR/>
 */
public abstract class InitializeAPICacheAbs extends javax.servlet.http.HttpServlet {
/**
 * Static, so every instance shares it; init assigns it from the runtime class name, so log lines
 * carry the concrete subclass name, and it stays null until init runs.
 */
static Logger log;
public void init(){
  
  // The logger must be set before the two loaders below, because both of them log through it.
  log = Logger.getLogger(this.getClass().getName());
  log.info("Environment Loading....");
  
  // If ENVIRONMENT_NAME is missing, loadHMEnvironment throws IllegalStateException, which leaves
  // init before any cache is loaded.
  loadHMEnvironment();
  log.info("Environment Loaded.....");
  
  // Each cache load catches its own ApiException, so one cache failing does not stop the later
  // caches from loading.
  loadCaches();

}

//-----------------------------------------------------------------------------------------
// Process the HTTP Get request
public void doGet(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse resp) throws javax.servlet.ServletException, java.io.IOException {

	// GET and POST share one handler, and the call-type tag selects the branch inside it.
	doService(req, resp, "Get");
}

// Process the HTTP Post request
public void doPost(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse resp) throws javax.servlet.ServletException, java.io.IOException {

	doService(req, resp, "Post");
}
/**
 * Both branches end by flushing and closing the response writer; a call type other than "get" or
 * "post" (any case) would write nothing.
 */
private void doService(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse resp, String callType) throws javax.servlet.ServletException, java.io.IOException {
	//Declare the print writer to create the output GUI page
	java.io.PrintWriter out = resp.getWriter();

	String reloadCache = new String();
  String strCacheType = new String();
  
  
  // The String copy constructor throws NullPointerException when the init parameter is absent, so
  // every request fails without an "applicationId" setting.
  String applicationId = new String(getInitParameter("applicationId"));
  
	if (callType.equalsIgnoreCase("get")){	
		out.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
		out.println("<HTML>");
		out.println("<HEAD>");
		out.println("<META http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">");
		out.println("<META name=\"GENERATOR\" content=\"IBM WebSphere Studio\">");
		out.println("<TITLE>InitializeAPICache</TITLE>");
		out.println("</HEAD>");
		out.println("<BODY bgcolor=\"#319cef\" text=\"white\">");

    // A missing "reload" parameter becomes "", so the equalsIgnoreCase checks below need no null
    // guard.
    reloadCache = req.getParameter("reload");
    reloadCache = ((reloadCache != null) ? reloadCache : "");
    
    // The same defaulting is applied to "cache"; a request with neither parameter only renders an
    // empty page.
    strCacheType =  req.getParameter("cache");
    strCacheType = ((strCacheType != null) ? strCacheType : "");

  // With reload=Y (any case), every cache is reloaded in its own try block, so one failure prints
  // its message and the remaining reloads still run.
  if (reloadCache.equalsIgnoreCase("Y")) {

		ProcessDefinitionsCache pdc = ProcessDefinitionsCache.getInstance();
   	try {
      pdc.reload(applicationId);
      out.println("Process Definitions Reloaded...<BR>");
    }
    catch (Exception e) {
	out.println("Process Definitions failed to Reload"); 
	out.println("Previous cached values maintained, see logs for more information");
    }
		AdaptersCache  adc = AdaptersCache.getInstance();
		try {
      adc.reload(applicationId);
      out.println("Adapters Reloaded...<BR>");
    }
    catch (ApiException e) {
	out.println("Adapters failed to Reload"); 
	out.println("Previous cached values maintained, see logs for more information");
    }
		BusinessRuleCache  brc = BusinessRuleCache.getInstance();
		try {
      brc.reload(applicationId);
      out.println("Business Rules Reloaded...<BR>");
    }
    catch (ApiException e) {
	out.println("Business Rules failed to Reload"); 
	out.println("Previous cached values maintained, see logs for more information");
    }
		LexiconCache  lc = LexiconCache.getInstance();
		try{
		  lc.reload(applicationId);
		  out.println("Lexicons Reloaded");
	  }catch (ApiException e){
	  out.println("Lexicons failed to Reload"); 
	out.println("Previous cached values maintained, see logs for more information");
		}
		Environment environment = Environment.getInstance();
		// The message, label and drop-down lexicon caches are reloaded only when their environment
		// property is non-empty, the same gating loadCaches applies at startup.
		if (!environment.getProperty("MessageLexicon").equals("")){
		  try{
		    LexiconMessageCache.getInstance().reload(applicationId);
		    out.println("LexiconMessage Reloaded");
		  }catch (ApiException e){
		  out.println("LexiconMessage failed to Reload"); 
	out.println("Previous cached values maintained, see logs for more information");
		  }
		}
		if (!environment.getProperty("LabelLexicon").equals("")){
		  try{
		    LexiconLabelCache.getInstance().reload(applicationId);
		    out.println("LexiconLabel Reloaded");
		  }catch (ApiException e){
		  out.println("LexiconLabel failed to Reload"); 
	out.println("Previous cached values maintained, see logs for more information");
		  }
		}
		if (!environment.getProperty("DropDownLexicon").equals("")){
		  try{
		    LexiconDropDownCache.getInstance().reload(applicationId);
		    out.println("LexiconDropDown Reloaded");
		  }catch (ApiException e){
		  out.println("LexiconDropDown failed to Reload"); 
	out.println("Previous cached values maintained, see logs for more information");
		  }
		}
		LogCache logCache = LogCache.getInstance();
		try {
		  // The log cache is reloaded with the fixed key "tibnvr" and without a CLASS_LOGGER
		  // check, whereas loadCaches loads it with "tibktm" and only when CLASS_LOGGER is "yes".
		  logCache.reload("tibnvr");
		  out.println("Log Reloaded");
		} catch (ApiException e) {
		  out.println("Log failed to Reload"); 
	out.println("Previous cached values maintained, see logs for more information");
		}
  }
 // The save step is independent of reload, so one request can do both, with the reloads running
 // first.
 if (strCacheType.equalsIgnoreCase("save")){ 
 	 DefinitionLoader dl = new DefinitionLoader();
		// Only the process-definition save below sits in a try block; an exception from this
		// business-rule call leaves the request before the closing HTML is written.
		dl.getApplicaitonBusinessRuleDefinitions(applicationId, "save");
  try {								
    dl.getApplicationProcessDefinitions(applicationId, "save");
  }catch (Exception e) {
    e.printStackTrace();
    out.println("Process Definitions failed to Save<BR>");
    log.error("Process Definitions failed to Save: " + e.getMessage());
  }
 }

		out.println("</BODY>");
		out.println("</HTML>");
	}else if(callType.equalsIgnoreCase("post")){
	// println(Object) prints "null" when the "subButton" attribute is not set.
	out.println(req.getAttribute("subButton"));	
	}
	out.flush();
	out.close();
}
/*-----------------------------------------------------------------------------------*/
//
//this method is for initializing the environment
private void loadHMEnvironment() {  	 
  
  // A load failure is only logged here; the ENVIRONMENT_NAME check below is what decides whether
  // startup stops.
  try {
    Environment environment = Environment.getInstance();
    environment.load();
  }
  catch (Exception e) {
    e.printStackTrace(System.err);
    log.error("Application should be halted.  Unable to find environment settings!\n" + e.getMessage());
  }
 

  Environment environmentLoaded = Environment.getInstance();
  // ENVIRONMENT_NAME is used as the sign that the environment really loaded; without it, an
  // IllegalStateException is thrown out of init.
  if (environmentLoaded.getProperty("ENVIRONMENT_NAME") == null) {
    log.error("Application should be halted.  Unable to find environment settings!");
    throw new IllegalStateException("Unable to find environment settings");
  }
  // Debug
  log.info("Environment: ");
  // These values are logged so that the environment actually picked up can be checked at startup.
  log.info("   Current Environment: " + environmentLoaded.getProperty("ENVIRONMENT_NAME"));
	log.info("   Kana Version:        " + environmentLoaded.getProperty("KANA_VERSION"));
	log.info("   Current GateWay:     " + environmentLoaded.getProperty("KanaGateway"));	

}
/*-----------------------------------------------------------------------------------*/
//
//this method is for initializing the caches
private void loadCaches() {  	 
  Environment environment = Environment.getInstance();
  // This is the same init parameter doService reads, so startup loads and later reloads target the
  // same application.
  String applicationId = new String(getInitParameter("applicationId"));
  log.info("Processdefinition Loading.....");
  // Load order: process definitions, business rules, adapters, lexicons, then the optional lexicon
  // caches and the log cache.
  ProcessDefinitionsCache pds = ProcessDefinitionsCache.getInstance();
  try {
    pds.load(applicationId);
    log.info("ProcessDefinition loaded...");
  }
  catch (ApiException e1) {
	  log.error("ProcessDefinition failed to load...");
	  log.error(e1.getMessage());
      e1.printStackTrace();
  }
  log.info("Business Rule Definition Transmuting.....");
  BusinessRuleCache rbdc = BusinessRuleCache.getInstance();
  try {
    rbdc.load(applicationId);
    log.info("BusinessRule loaded...");
  }
  catch (ApiException e2) {
    log.error("BusinessRule failed to load...");
	log.error(e2.getMessage());
    e2.printStackTrace();
  }
  log.info("Business Rule Definition Transmuted......");
  
  log.info("Adapters Loading.....");
  AdaptersCache ad = AdaptersCache.getInstance();
  try {
    ad.load(applicationId);
    log.info("Adapters loaded...");
  }
  catch (ApiException e3) {
	log.error("Adapters failed to load...");
	log.error(e3.getMessage());	
    e3.printStackTrace();
  }
  log.info("Lexicons Loading.....");
  LexiconCache lc = LexiconCache.getInstance();
  try {
    lc.load(applicationId);
    log.info("Lexicons loaded...");
  }
  catch (ApiException e4) {
	log.error("Lexicons failed to load...");
	log.error(e4.getMessage());	
    e4.printStackTrace();
  }
  // An empty MessageLexicon, LabelLexicon or DropDownLexicon property skips loading that lexicon
  // cache entirely.
  if (!environment.getProperty("MessageLexicon").equals("")){
	log.info("Loading Message Lexicons ....");
	LexiconMessageCache lmsg = LexiconMessageCache.getInstance();
	try{
	  lmsg.load(applicationId);		
	  log.info("LexiconMessage loaded...");
	}catch (ApiException e5){
		log.error("LexiconMessage failed to load...");
		log.error(e5.getMessage());	
		e5.printStackTrace();		
	}
  }
  if(!environment.getProperty("LabelLexicon").equals("")){
	log.info("Loading Label Lexicons ....");
	LexiconLabelCache llab = LexiconLabelCache.getInstance();
	try{
	  llab.load(applicationId);
	  log.info("LexiconLabel loaded...");
	}catch (ApiException e6){
		log.error("LexiconLabel failed to load...");
		log.error(e6.getMessage());	
		e6.printStackTrace();		
	}
  }
  if(!environment.getProperty("DropDownLexicon").equals("")){
	log.info("Loading Drop Down Lexicons ....");
	LexiconDropDownCache ldwn = LexiconDropDownCache.getInstance();
	 try{
	   ldwn.load(applicationId);
	   log.info("LexiconDropDown loaded...");
	 }catch (ApiException e7){
		 log.error("LexiconDropDown failed to load...");
		 log.error(e7.getMessage());	
		 e7.printStackTrace();		 
	 }
  }
  //Load logging classes
  if(environment.getProperty("CLASS_LOGGER").equalsIgnoreCase("yes")){
    log.info("User Log Classes Loading.....");
    // This is reached only when CLASS_LOGGER equals "yes" in any case; the cache is loaded with
    // the key "tibktm".
    LogCache logCache = LogCache.getInstance();
    try {
      logCache.load("tibktm");
      log.info("Log loaded...");
    } catch (ApiException e8) {
      log.error("Log failed to load...");
      log.error(e8.getMessage()); 
      e8.printStackTrace();
    }
  }

}

}
