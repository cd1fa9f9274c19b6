package com.telbemex.base.kana.cache;

import com.telbemex.base.app.config.HMApplicationConfig;
import com.telbemex.base.app.config.HMApplicationConfigException;
import com.telbemex.base.app.config.HMApplicationConfigFactory;
import com.telbemex.base.app.config.HMEnvironment;
import com.telbemex.base.kana.configuration.Configurator;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 *       This <CODE>class</CODE> retrieves data from NVR/HMApplicationConfig and loads the Hashtable.
 */

public class EnvironmentLoader
{

    static Logger log = null;
    
    // Constructor for EnvironmentLoader
    public EnvironmentLoader( )
    {
        this.log = Logger.getLogger( getClass( ).getName( ) ) ;
    }

    // Get the list of name/value pairs
    public Hashtable getEnvironVariables( )
    {
        String l_separator = null;
        HMApplicationConfig hmac = null;
        HMApplicationConfig nvrHmac = null;
        HMApplicationConfig chkNvrHmac = null;
        HMEnvironment nvrEnv = null;

        // Assign Hashtable for environment variables
        Hashtable environVariables = new Hashtable( 100, 10 );

        try
        {
            // Go Get a pointer to the Kana TIBCO/KTM HMEnvironment
            hmac = HMApplicationConfigFactory.create( "tibktm" );
            HMEnvironment env = hmac.getHMEnvironment( );
            
	        // Set the Environment name into the hashtable
 			environVariables.put( "ENVIRONMENT_NAME", env.getName( ) ) ;

            // Set Kana version
            String l_kanaVersion = getEditedKanaVersion(env);
            environVariables.put( "KANA_VERSION", l_kanaVersion ) ;
            // Set CacheType
	    	environVariables.put( "CacheType", getEditedCacheType(env) ) ;

			// Set KanaGateway
	    	environVariables.put( "KanaGateway", getEditedKanaGateway(env) ) ;

            // Set Class Logger
		    environVariables.put( "CLASS_LOGGER", getEditedClassLogger(env) ) ;

            // Set Logger Classes
		    environVariables.put( "LOGGER_CLASSES", getEditedLoggerClasses(env) ) ;

            // Set MessageLexicon
            environVariables.put( "MessageLexicon", getEditedMessageLexicon(env) ) ;
            
            //Set DropdownLexicon
            environVariables.put( "DropDownLexicon", getEditedDropDownLexicon(env) ) ;
            
            //Set LabelLexicon
            environVariables.put( "LabelLexicon", getEditedLabelLexicon(env) ) ;
            
            // Set ProcessCacheDir
            environVariables.put( "ProcessCacheDir", getEditedProcessCacheDir(env) ) ;
            
            //Set RuleCacheDir
            environVariables.put( "RuleCacheDir", getEditedRuleCacheDir(env) ) ;
            
            //Set AppId
    	    environVariables.put( "appid", getEditedAppId(env) ) ;
            
            //check for NVR
            chkNvrHmac = HMApplicationConfigFactory.create( "tibnvr" );
            // A null config means no NVR entries are added. The table then holds only the base
            // keys above.
            if( chkNvrHmac != null ) {
	            log.info("Environment NVR Loading......");

        		// Get NVR keys from HMApplicationConfig
        		nvrHmac = HMApplicationConfigFactory.create( "tibnvr" );
        		nvrEnv = nvrHmac.getHMEnvironment( );
 				
                // Set Database Information
    			putIfPresent( environVariables, "DB_SECURITY_FILE", nvrEnv.getProperty(Configurator.getString("DB_SECURITY_FILE", l_kanaVersion) ) ) ;
	    	    putIfPresent( environVariables, "DB_DATASOURCE", nvrEnv.getProperty(Configurator.getString("DB_DATASOURCE", l_kanaVersion))) ;
				
	    	    // Set JMS/TIBCO Message info
		    	putIfPresent( environVariables, "MESSAGE_SEPARATOR", nvrEnv.getProperty(Configurator.getString("MESSAGE_SEPARATOR", l_kanaVersion))) ;
			    putIfPresent( environVariables, "JMS_LOG_QCF", nvrEnv.getProperty(Configurator.getString("JMS_LOG_QCF", l_kanaVersion))) ;
			    putIfPresent( environVariables, "JMS_LOG_Q", nvrEnv.getProperty(Configurator.getString("JMS_LOG_Q", l_kanaVersion))) ;
			    putIfPresent( environVariables, "MESSAGE_BROKER_BEAN", nvrEnv.getProperty(Configurator.getString("MESSAGE_BROKER_BEAN", l_kanaVersion)) ) ;
			    putIfPresent( environVariables, "ACTIVITY_NODE_BEAN", nvrEnv.getProperty(Configurator.getString("ACTIVITY_NODE_BEAN", l_kanaVersion)) ) ;
			    putIfPresent( environVariables, "MESSAGE_SENDER_BEAN", nvrEnv.getProperty(Configurator.getString("MESSAGE_SENDER_BEAN", l_kanaVersion)) ) ;
			    putIfPresent( environVariables, "RESTART_HANDLER_BEAN", nvrEnv.getProperty(Configurator.getString("RESTART_HANDLER_BEAN", l_kanaVersion)) ) ;
			    
			    //Set the NVR Entries
			    putIfPresent( environVariables, "NVR_TEST_PARAMETERS", nvrEnv.getPropertyAsArray(Configurator.getString("NVR_TEST_PARAMETERS", l_kanaVersion)) ) ;
			    putIfPresent( environVariables, "LOG_DATE_FORMAT", nvrEnv.getProperty(Configurator.getString("LOG_DATE_FORMAT", l_kanaVersion)) ) ;
			    putIfPresent( environVariables, "RESTART_FLAG", nvrEnv.getProperty(Configurator.getString("RESTART_FLAG", l_kanaVersion)) ) ;
			    //Env variable separator
			    l_separator = nvrEnv.getProperty( "separator" );
			    if( l_separator == null )
			    {
			    	// A blank default keeps the put below from throwing when no separator is
			    	// configured.
			    	l_separator = "";
			    }
			    environVariables.put( "separator", l_separator ) ;
            }
            
        }
        catch ( HMApplicationConfigException e )
        {
            // Entries stored before the failure are kept. The caller gets a partial table, never
            // null.
            e.printStackTrace( );
        }
        
        return environVariables;
    }

    /** Get the version for this Kana installation    */
    public String getEditedKanaVersion(HMEnvironment p_environment) {

    	// Set Kana version
    	String l_kanaVersion = p_environment.getProperty( "KANA_VERSION" );
        if( l_kanaVersion == null )
        {
        	// Preset KANA_VERSION value
        	l_kanaVersion = "7";
        }
    	return l_kanaVersion;		
	}

    /** Set CacheType to Memory if none is configured    */    
    public String getEditedCacheType(HMEnvironment p_environment) {
        // Set CacheType
        String l_cacheType = p_environment.getProperty( "CacheType" );
        if( l_cacheType == null )
        {
        	// Preset CacheType value
        	l_cacheType = "Memory";
        }
    	return l_cacheType;		
	}

    /** Set LoggerClasses to blank if none is configured    */    
    public String getEditedLoggerClasses(HMEnvironment p_environment) {
        // Set LoggerClasses
        String l_loggerClasses = p_environment.getProperty( "LOGGER_CLASSES" );
        if( l_loggerClasses == null )
        {
        	// Preset LoggerClasses value
        	l_loggerClasses = "";
        }
    	return l_loggerClasses;		
	}

    /** 
     * Get the KanaGateway Type    
     * This "can be blank" so its tracked to avoid NP Exception
	 */    
    public String getEditedKanaGateway(HMEnvironment p_environment) {
        // Set KanaGateway
        String l_gateway = p_environment.getProperty( "KanaGateway" );
        if( l_gateway == null )
        {
        	// Preset KanaGateway value
        	l_gateway = "";
        }
    	return l_gateway;		
	}

    /** 
     * Get the ClassLogger Type    
     * This "can be blank" so its tracked to avoid NP Exception
	 */    
    public String getEditedClassLogger(HMEnvironment p_environment) {
        // Set ClassLogger
        String l_classLogger = p_environment.getProperty( "CLASS_LOGGER" );
        if( l_classLogger == null )
        {
            // Preset Class Logger value
            l_classLogger = "No";
        }
    	return l_classLogger;		
	}

    /** Set MessageLexicon     */    
    public String getEditedMessageLexicon(HMEnvironment p_environment) {
        // Set MessageLexicon
        String l_messageLexicon = p_environment.getProperty( "MessageLexicon" );
        if( l_messageLexicon == null )
        {
            // Preset MessageLexicon value
            l_messageLexicon = "";
        }
    	return l_messageLexicon;		
	}
    
    /** Set DropDownLexicon     */    
    public String getEditedDropDownLexicon(HMEnvironment p_environment) {
        // Set DropDownLexicon
        String l_dropDownLexicon = p_environment.getProperty( "DropDownLexicon" );
        if( l_dropDownLexicon == null )
        {
            // Preset DropDownLexicon value
            l_dropDownLexicon = "";
        }
    	return l_dropDownLexicon;		
	}
    
    /** Set LabelLexicon     */    
    public String getEditedLabelLexicon(HMEnvironment p_environment) {
        // Set LabelLexicon
        String l_labelLexicon = p_environment.getProperty( "LabelLexicon" );
        if( l_labelLexicon == null )
        {
            // Preset LabelLexicon value
            l_labelLexicon = "";
        }
    	return l_labelLexicon;		
	}
    
    /** Set ProcessCacheDir     */    
    public String getEditedProcessCacheDir(HMEnvironment p_environment) {
        // Set ProcessCacheDir
        String l_processCacheDir = p_environment.getProperty( "ProcessCacheDir" );
        if( l_processCacheDir == null )
        {
            // Preset ProcessCacheDir value
            l_processCacheDir = "";
        }
    	return l_processCacheDir;		
	}
    
    /** Set RuleCacheDir     */    
    public String getEditedRuleCacheDir(HMEnvironment p_environment) {
        // Set RuleCacheDir
        String l_ruleCacheDir = p_environment.getProperty( "RuleCacheDir" );
        if( l_ruleCacheDir == null )
        {
            // Preset RuleCacheDir value
            l_ruleCacheDir = "";
        }
    	return l_ruleCacheDir;		
	}
    
    /** Set Application ID     */    
    public String getEditedAppId(HMEnvironment p_environment) {
        // Set Application ID
        String l_appId = p_environment.getProperty( "appid" );
        if( l_appId == null )
        {
            // Preset Application ID
            l_appId = "";
        }
    	return l_appId;		
	}

    /** Store a name/value pair only when the value is configured    */
    private void putIfPresent(Hashtable p_table, String p_key, Object p_value) {
        if( p_value != null )
        {
            p_table.put( p_key, p_value ) ;
        }
    }
    
}
