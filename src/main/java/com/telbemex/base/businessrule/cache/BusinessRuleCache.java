/*
 * Holds one process-wide Hashtable of business rule definitions, which its readers look up by rule
 * long name and cast to BusinessRuleEntityTO. getInstance builds the single instance lazily,
 * starting with an empty table, so readers find no rule until load or reload has run. Each of
 * those swaps in a whole new table from DefinitionLoader, chosen by the CacheType environment
 * property. getBusinessRuleData hands out the current table itself, so after a reload new callers
 * see the new table while earlier callers keep the old reference.
 */
package com.telbemex.base.businessrule.cache;

import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.processdefinition.utilities.DefinitionLoader;

import java.util.Hashtable;

public class BusinessRuleCache {

    /************************************************************
     * Member Variables
     ***********************************************************/
    private static volatile BusinessRuleCache instance = null;
    /**
     * Replaced as a whole by load and reload, never updated entry by entry in this class.
     */
    private Hashtable businessRuleData;

    private BusinessRuleCache() {
        this.initialize();
    }

    public static BusinessRuleCache getInstance() {
        if (instance == null) {
            // The lock is this class's Class object. The second null check inside the block means
            // only the first thread through builds the instance.
            synchronized (BusinessRuleCache.class) {
                if (instance == null) {
                    instance = new BusinessRuleCache();
                }
            }
        }
        return instance;
    }

    /************************************************************
     * initialize
     ***********************************************************/
    private void initialize() {
        try {
            // Capacity 150 with load factor 10 means the table rehashes only after it holds more
            // than 1500 entries.
            businessRuleData = new Hashtable(150, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************
     * load
     ***********************************************************/
    public void load(String applicationID) throws ApiException{
        try {
            Environment em = Environment.getInstance();
            DefinitionLoader definitionLoader = new DefinitionLoader();
            // If the loader throws, this assignment never happens, so the previous table stays in
            // place and the caller gets an ApiException.
            businessRuleData = definitionLoader.getApplicaitonBusinessRuleDefinitions(applicationID, em.getProperty("CacheType"));
        } catch (Exception e) {
            throw new ApiException(e);
        }
    }
       /**
     * reload()
     * Reloads all Business Rule definitions.  If loading fails the
     * previously cached definitions are restored.
     *****************************************************************************
     */
      public void reload(String applicationID) throws ApiException{
    	// Keeps the current table so it can be put back if the new load fails.
    	Hashtable holdBusinessRuleDataHash = businessRuleData;

        try {
             Environment em = Environment.getInstance();
             DefinitionLoader definitionLoader = new DefinitionLoader();
             businessRuleData = definitionLoader.getApplicaitonBusinessRuleDefinitions(applicationID, em.getProperty("CacheType"));
             holdBusinessRuleDataHash = null;
        } catch (Exception ex) {
           // Readers keep seeing the table from before this call.
           businessRuleData = holdBusinessRuleDataHash;
           throw new ApiException(ex);
        }
    }


    /**
     * Returns the live table, not a copy, so changes made through it reach every reader.
     */
    public synchronized Hashtable getBusinessRuleData() {
        return businessRuleData;
    }
}
