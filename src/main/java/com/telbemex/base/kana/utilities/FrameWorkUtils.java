package com.telbemex.base.kana.utilities;

import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Random;
import java.util.Stack;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;

/**
 * This class will be used to hold KanaFramework utilities
 * 
 *
 */
public class FrameWorkUtils {
	
	public static String PROCESS_NAMES_MDC_KEY = "processDefinitionNames";

	private static final Logger log = Logger.getLogger(FrameWorkUtils.class);
	
	/**
	 * This method will be used to take XML output results from kana rule and parse the xml to find the results.  Rules always output in the same format "<RuleOutput><Output><Result>value or result</Result></Output></RuleOutput>.
	 * @param p_ResultInput
	 */
	public static String getResult(String p_ResultInput){

		log.debug("resultInput: "+p_ResultInput);
		String results = new String();
		int start = 0;
		int end = 0;
		start = p_ResultInput.indexOf(resultStartXml);

		//check for a proper result
		if (start < 0){
			//check for a error status
			start = p_ResultInput.indexOf(resultStartErrorXml);
			if (start < 0){				
				results = "Unknown Error";
			}else{
				start += resultStartErrorXml.length();
				results = p_ResultInput.substring(start, p_ResultInput.indexOf(resultEndErrorXml, start));
			}
		}else{
			start += resultStartXml.length();
			results = p_ResultInput.substring(start, p_ResultInput.indexOf(resultEndXml, start));
		}

		return results;
	}
	/**
	 * Convert the variable name to method name convention
	 * @param name
	 */
	public static String nameToMethod(String name){
		StringBuffer sb = new StringBuffer(name);
		String firstCharName = sb.substring(0,1);
		sb.replace(0, 1, firstCharName.toUpperCase());
		sb.insert(0, "get");
		return sb.toString();
	}

	/**
	 * Convert the variable name to method name convention with the given method type prepended
	 * @param name
	 * @param methodType
	 */
	public static String nameToMethod(String name, String methodType){
		StringBuffer sb = new StringBuffer(name);
		String firstCharName = sb.substring(0,1);
		sb.replace(0, 1, firstCharName.toUpperCase());
		sb.insert(0, methodType);
		return sb.toString();
	}
	/**
	 * This metod will be used to get the value of a variable from the passed class object
	 * @param varClass
	 * @param variableName
	 */
	public static String getVariableValue(Object varClass, String variableName) {
		Object retobj = null;
		String className = null;

		try{
			Class cls = varClass.getClass();
			//Strings are returned as they are
			if (cls.getName().endsWith("String")){
				retobj = varClass;
			}else{
				Method meth = cls.getMethod(nameToMethod(variableName), null);
				retobj = meth.invoke(varClass, null);
			}
		}catch (Throwable e){
			System.err.println(e);
			retobj = new String("");
		}
		return retobj == null ? null : retobj.toString();
	}
	/**
	 * This method will be used to create a String version of a Kana name, version and revision
	 */
	public static String getLongName(String inName, String inVersion, String inRevision) {
		StringBuffer sb = new StringBuffer(inName);
		sb.append(".");
		sb.append(inVersion);
		sb.append(".");
		sb.append(inRevision);
		return sb.toString();
	}
	/**
	 * This method will be used to remove the selector values from a string in one to many pairs "<SelectorEnd=true">frag "
	 * @param strFrag
	 */
	public static String stripSelector(String strFrag){
		int st = strFrag.indexOf(Configurator.getString("SELECTOR_END"));
		StringBuffer sb = new StringBuffer(strFrag);
		if (st > 0) {
			  sb.delete(0, st+Configurator.getString("SELECTOR_END").length());	
		}
		return sb.toString();
	}
	/**
	 * This method will be used to dump out the contents of a hash table
	 * @param appData
	 */
	public static void dumpHash(AppDataInterface appData) {
		Enumeration en = null;
		try {
			 en = appData.getDataContainer().keys();
			 while (en.hasMoreElements())
			 {
			  Object obj = en.nextElement();
			  Object obj2 = appData.getAttribute(obj.toString());
			  System.out.println("["+obj.toString()+"="+obj2.toString()+"] "+obj2.getClass());
			 }
		} catch (ApiException e) {
			StringBuffer sb = new StringBuffer();
			System.out.println(e.getClass().getName() + " occurred attempting to dump appData");
			e.printStackTrace();
		}
	}
	/**
	 * This method will be used to dump out the contents of a hash table
	 * @param appData
	 */
	public static void dumpHash(AppDataInterface appData, PrintWriter out) {
		Enumeration en = null;
		try {
			 en = appData.getDataContainer().keys();
			 while (en.hasMoreElements())
			 {
			  Object obj = en.nextElement();
			  Object obj2 = appData.getAttribute(obj.toString());
			  out.println("Element: <b>"+obj.toString()+"</b> Type: "+obj2.getClass()+"<BR>");
			  out.println("["+obj2.toString()+"]<BR><BR>");
			 }
		} catch (ApiException e) {
			StringBuffer sb = new StringBuffer();
			System.out.println(e.getClass().getName() + " occurred attempting to dump appData");
			e.printStackTrace();
		}
	}
	/**
	 * Pass the long name of a rule name.version.revision split it into parts and return an array.  Each part can be accessed directly by pos, name, version, revision
	 * @param longName
	 * @return Array with long name parts
	 */
	public static String[] getLongNameParts(String longName) throws Exception {
		String[] parts = {"","",""};
		int indx = 0;
		indx = longName.indexOf(".");
		if (indx < 0) throw new Exception ("Error invalid long name");
		parts[0] = longName.substring(0,indx);
		int oldIndx = indx+1;
		indx = longName.indexOf(".",indx+1);
		if (indx < 0) throw new Exception ("Error invalid long name");
		parts[1] = longName.substring(oldIndx, indx);
		parts[2] = longName.substring(indx+1);
		return parts;
	}
	/**
	 * This method will dynamically invoke the executeAutoActivity method of the passed java object with the given arguments
	 * @param invokableClass
	 * @param arguements
	 * @return Returned Object
	 * @throws ApiException
	 */
	public static Object invokeMethod(Object invokableClass, Object[] arguements) throws ApiException {
		Class cls = invokableClass.getClass();
		Method[] methods = cls.getMethods();
		Class[] parameterTypes = null;
		Method meth = null;
		Object retobj = null;
		//get the parameter types
		for (int i=0; i < methods.length; i++){
			if (methods[i].getName().equalsIgnoreCase("executeAutoActivity"))
				parameterTypes = methods[i].getParameterTypes();
		}
		
		
		try {
			meth = cls.getMethod("executeAutoActivity", parameterTypes);
			retobj = meth.invoke(invokableClass, arguements);
		}catch (IllegalAccessException e) {
		  throw new ApiException("Illegal Access Error", e);
		  
		} catch (InvocationTargetException e) {
		  throw new ApiException("Invocation Target Error", e);
		  
		} catch (NoSuchMethodException e) {
		  throw new ApiException("No such method Error", e);
		}
		return retobj;
	}

  /**
   * Check for the Kana version and build the appropriate lexicon block for either 8 or 7.
   * @param p_LexiconName
   * @param p_KanaVersion
   */
  public static String buildGetLexiconBlock(String p_LexiconName, String p_KanaVersion){
    
    StringBuffer sb = new StringBuffer();
    if (p_KanaVersion.startsWith("8")){
	    sb.append("<entity>Lexicon</entity>").
	    append("<viewname>tibLexiconByAppId</viewname>")
	    .append("<tokens>")
	    .append("<name>")
	    .append(p_LexiconName)
	    .append("</name></tokens>");
    }else if (p_KanaVersion.startsWith("7")){
	    sb.append("<viewdef id=\"TempView\" entity=\"Lexicon\">")
		    .append("<propertyset id=\"TempPropSet\" entity=\"Lexicon\">")
		    .append("<label locale=\"ENUS\">racLex</label>")
		    .append("<description>racLex</description>")
		    .append("<property id=\"name\" />")
		    .append("<property id=\"type\" />")
		    .append("<property id=\"valueMode\" />")
		    .append("<property id=\"storedLanguage\" />")
		    .append("<property id=\"translatable\" />")    
		     .append("<property id=\"sortOrder\" />")
		     .append("<property id=\"usage\" />")
		     .append("<property id=\"valueType\" />")
		     .append("<property id=\"description\" />")
		     .append("<property id=\"wordsOf\" entity=\"LexWord\">")
		      .append("<property id=\"value\" />")
		      .append("<property id=\"name\" />")
		      .append("<property id=\"description\" />")
		     .append("</property>")  
		    .append("</propertyset>")
		    .append("<filter id=\"TempFilter\" entity=\"Lexicon\">")
		    .append("<conditions required=\"ALL\">")
		    .append("<property id=\"name\" operator=\"EQ\" value=\"")
		    .append(p_LexiconName)
		    .append("\" logicop=\"and\" />")
		    .append("</conditions>")
		    .append("</filter>")
	    .append("</viewdef>");		
    }
    
    return sb.toString();
  }
  /**
   * This method will be used to create the lexicon snippet needed to get a lexicon
   * @param p_lexiconName
   */
  public static String buildGetLexiconBlock(String p_lexiconName){
    StringBuffer sb = new StringBuffer();
    sb.append("<viewdef id=\"TempView\" entity=\"Lexicon\">")
    	.append("<propertyset id=\"TempPropSet\" entity=\"Lexicon\">")
    	.append("<label locale=\"ENUS\">racLex</label>")
    	.append("<description>racLex</description>")
    	.append("<property id=\"name\" />")
    	.append("<property id=\"type\" />")
    	.append("<property id=\"valueMode\" />")
    	.append("<property id=\"storedLanguage\" />")
    	.append("<property id=\"translatable\" />")    
    	 .append("<property id=\"sortOrder\" />")
    	 .append("<property id=\"usage\" />")
    	 .append("<property id=\"valueType\" />")
    	 .append("<property id=\"description\" />")
    	 .append("<property id=\"wordsOf\" entity=\"LexWord\">")
    	  .append("<property id=\"value\" />")
    	  .append("<property id=\"name\" />")
    	  .append("<property id=\"description\" />")
    	 .append("</property>")  
    	.append("</propertyset>")
    	.append("<filter id=\"TempFilter\" entity=\"Lexicon\">")
    	.append("<conditions required=\"ALL\">")
    	.append("<property id=\"name\" operator=\"EQ\" value=\"")
    	.append(p_lexiconName)
    	.append("\" logicop=\"and\" />")
    	.append("</conditions>")
    	.append("</filter>")
    .append("</viewdef>");
    
    return sb.toString();
  }
    static final String resultStartXml = "<RuleOutput><Output><Result>";
	static final String resultEndXml = "</Result>";
	static final String resultStartErrorXml = "<Error>";
	static final String resultEndErrorXml = "</Error>";

	public static String randomYN(){
		  String[] letrs={"Y","N"};
		  Random rand = new Random();
		  int max=1;
		  return  letrs[rand.nextInt(max+1)];

	}
	
	/**
	 * This method takes a boolean and converts it to a string with the first letter capitalized
	 * @param b
	 * @return String with appropriate capitalization
	 */
	public static String getKanaBooleanString(Boolean b){
		String booleanString = b.toString();
		StringBuffer sb = new StringBuffer();
		sb.append(booleanString.substring(0,1).toUpperCase());
		sb.append(booleanString.substring(1));
		
		return sb.toString();
	}
	
	/**
	 * Puts process names MDC tag for logging
	 * @param processNamesStack
	 */
	public static void putProcessNamesMDC(Stack processNamesStack){
		if(processNamesStack.size()>0){
			StringBuffer s = new StringBuffer();
			Iterator i = processNamesStack.iterator();
			while (i.hasNext()){
				String processName = (String) i.next();
				if(s.length()>0){
					s.append("/");
				}
				s.append(processName);
			}
			MDC.put(PROCESS_NAMES_MDC_KEY, s.toString());
		} else {
			removeProcessNamesMDC();
		}
	}
	
	/**
	 * Removes the process definitions names MDC tag from logging
	 */
	public static void removeProcessNamesMDC(){
		MDC.remove(PROCESS_NAMES_MDC_KEY);
	}
  
    /**
     * Returns a boolean indicating whether debug logging is enabled.
     * @param p_log
     */
    public static boolean isDebugEnabled(Logger p_log){
        return p_log != null && p_log.isDebugEnabled() ? true : false;
    }
    
    /**
     * builds and returns a message for trace logging exceptions
     * @param pException
     */
    public static String getTraceLoggingExceptionMessage(Exception pException){
        StringBuffer lStringBuffer = new StringBuffer();
        lStringBuffer.append("Exception occurred attempting to log workflow trace data, exception: ")
        	.append(pException.getLocalizedMessage())
			.append(ExceptionUtils.getStackTrace(pException));
        return lStringBuffer.toString();
    }
}
