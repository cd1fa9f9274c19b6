/*
 * Keeps one process-wide label table, created empty on the first getInstance call. load or reload
 * replace it whole with the table DefinitionLoader builds from the "LabelLexicon" and "CacheType"
 * properties. getLexicons hands out the current table, which stays empty until load has run.
 */
package com.telbemex.base.lexicon.cache;

import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.processdefinition.utilities.DefinitionLoader;

import java.util.Hashtable;

public class LexiconLabelCache {			

	private static volatile LexiconLabelCache instance;
	private static Hashtable lexicons;
		
	private LexiconLabelCache() {
			initialize();
	}
		
	public static LexiconLabelCache getInstance() {
			if (instance == null) {
				// Locks on this class's Class object.
				synchronized (LexiconLabelCache.class) {
					// The lock is taken only while no instance exists; the repeated check inside
					// it makes sure one thread alone constructs the cache.
					if (instance == null) {
						instance = new LexiconLabelCache();
					}
				}
			}
   
		return instance;
   
		}

	private void initialize(){
		try{ 	
		 	  	
			// With capacity 100 and load factor 10, rehashing waits until 1000 entries.
			lexicons = new Hashtable(100,10);

	 	 }catch(Exception e) { e.printStackTrace(); }

   	}
   

	public void load(String kanaProcess) throws ApiException {

		try {
		  Environment env = Environment.getInstance();
	
		  DefinitionLoader definitionLoader = new DefinitionLoader();
		  // If anything throws before this assignment finishes, the earlier table stays in place;
		  // any exception, including one from Environment, surfaces as ApiException.
		  lexicons = definitionLoader.getLexicon(kanaProcess, env.getProperty("LabelLexicon"),env.getProperty("CacheType"));
	
		} catch (Exception e) {
			throw new ApiException(e);
		} 
	}
	  
	public void reload(String kanaProcess) throws ApiException {
		Hashtable previousLexicons = lexicons;
		try {

		  Environment env = Environment.getInstance();
	
		  DefinitionLoader definitionLoader = new DefinitionLoader();
		  lexicons = definitionLoader.getLexicon(kanaProcess, env.getProperty("LabelLexicon"),env.getProperty("CacheType"));
		  previousLexicons = null;
		    
		} catch (Exception e) {
		  // Restores the table held before the call so lookups continue with the old entries.
		  lexicons = previousLexicons;
		  throw new ApiException(e);
		} 
	
	}
	  
	public synchronized Hashtable getLexicons() {
		return lexicons;
	} 
}
