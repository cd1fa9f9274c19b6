/*
 * Holds one process-wide set of process definitions behind a lazily created singleton. The
 * constructor installs an empty ProcessDefinitionsTO, so load or reload must run before lookups
 * find anything. Both replace the static reference wholesale, and getProcessDefinitions hands that
 * same reference to every caller.
 */
package com.telbemex.base.processdefinition.cache;

import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.processdefinition.to.ProcessDefinitionsTO;
import com.telbemex.base.processdefinition.utilities.DefinitionLoader;

public class ProcessDefinitionsCache
{

   /**
    * Volatile so a thread passing the unlocked check below sees a fully constructed instance.
    */
   private static volatile ProcessDefinitionsCache instance = null;    
   private static volatile ProcessDefinitionsTO processdefinitions = null;
   
   private ProcessDefinitionsCache()
   {
      initialize();      
   }      

   public static ProcessDefinitionsCache getInstance()
   {
      if (instance == null)
      {
         synchronized(ProcessDefinitionsCache.class)
         {
            // Rechecked under the lock so two threads racing past the first check build only one
            // instance.
            if (instance == null)
            {
               instance = new ProcessDefinitionsCache();
            }
         }
      }
      return instance;
   }         

    private void initialize()
    {
        try
        {
          processdefinitions = new ProcessDefinitionsTO();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }        
    }
    
    public void load(String applicationId) throws ApiException
    {
       try
       {
          Environment env = Environment.getInstance();
          DefinitionLoader defLoader = new DefinitionLoader();            
          // The CacheType property is passed to the loader, and the field changes only after the
          // loader returns, so a thrown exception leaves the previous definitions in place.
          processdefinitions = defLoader.getApplicationProcessDefinitions(applicationId, env.getProperty("CacheType"));         
       }  
       catch(Exception ex)
       {
         throw new ApiException(ex);
       }
    }

    public void reload(String applicationId) throws ApiException
    {
       ProcessDefinitionsTO holdProcessDefinitionsTO = ProcessDefinitionsCache.processdefinitions;

       try
       {
           load(applicationId);  
           holdProcessDefinitionsTO = null;  
       }
       catch(Exception ex)
       {   
           // Puts back the definitions captured before the attempt, then rethrows wrapped.
           processdefinitions = holdProcessDefinitionsTO;       
           throw new ApiException(ex);               
       }   
    }
    
    public synchronized ProcessDefinitionsTO getProcessDefinitions()
    { 
      return ProcessDefinitionsCache.processdefinitions;
    }
       
}
