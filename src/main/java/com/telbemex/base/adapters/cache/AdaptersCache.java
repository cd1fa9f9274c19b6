/*
 * Keeps one process-wide table of adapter definitions, created empty when the instance is first
 * built and later replaced as a whole by `load` or `reload`. Both methods ask
 * `DefinitionLoader.getAdapter` for the table of an application id, passing the "CacheType"
 * property read from `Environment`. `getInstance` must run before either method, and `getAdapters`
 * returns the empty table until `load` or `reload` succeeds.
 */
package com.telbemex.base.adapters.cache;

import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.processdefinition.utilities.DefinitionLoader;

import java.util.Hashtable;

public class AdaptersCache {
    
    /**
     * Lazily created singleton; volatile so the double-checked creation in `getInstance` publishes
     * a fully built object.
     */
    private static volatile AdaptersCache instance;
    
    /**
     * Static, so every caller reads the same table; each load swaps the reference rather than
     * editing the contents.
     */
    private static volatile Hashtable adapters;
    
    
    private AdaptersCache() {
        super();
    
        initialize();
    }
    
    
    public static AdaptersCache getInstance() {
        if (instance == null) {
            // Locks on the class object. The second null check inside the lock lets only one
            // thread build the instance when two pass the first check.
            synchronized(AdaptersCache.class) {
                if (instance == null) {
                    instance = new AdaptersCache();
                }
            }
        }
         return instance;
    }
    
    private void initialize() {
        
       
        // create hashtable to hold the adapters
        try {
        // Initial capacity 100 with load factor 10, so the table grows only past 100 × 10 = 1000
        // entries.
        adapters = new Hashtable(100, 10);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }

    public void load(String applicationId) throws ApiException {

        try {
           Environment environment = Environment.getInstance();
            DefinitionLoader definitionLoader = new DefinitionLoader();
           // On failure the exception is wrapped in `ApiException`, and `adapters` keeps its
           // previous table.
           adapters = definitionLoader.getAdapter(applicationId, environment.getProperty("CacheType"));
        
        } catch (Exception ex) {
            throw new ApiException(ex);
        }
    }

    public void reload(String applicationId) throws ApiException {

        Hashtable holdAdaptersHash;
        // Saves the current table so a failed reload can put it back instead of leaving it
        // replaced or partly set.
        holdAdaptersHash = adapters;
        System.out.print("Inside Reload");

        try {
          Environment environment = Environment.getInstance();
          DefinitionLoader definitionLoader = new DefinitionLoader();
          adapters = definitionLoader.getAdapter(applicationId, environment.getProperty("CacheType"));
          holdAdaptersHash = null;

        } catch (Exception ex) {
            // restore the previous adapters if the reload failed
            adapters = holdAdaptersHash;
            throw new ApiException(ex);
        }
    }
    
    /**
     * Returns the live shared table, not a copy, so a later load does not change a reference
     * already handed out.
     */
    public synchronized Hashtable getAdapters() {
				
        return adapters;
    }
    
    
}
