/*
 * Builds and caches application configurations from one XML file, named by the
 * "HMApplicationConfigFile" system property and parsed by `HMApplicationConfigParser` for this
 * server. The file is parsed only when the static table is empty, so later calls reuse it until
 * `reset` clears it. The `create` overloads return the "default" entry, one application's entry,
 * or an `HMMultiAppConfig` that pairs an application entry with its sub-application entry. All
 * state is static and shared across the JVM.
 */
package com.telbemex.base.app.config;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class HMApplicationConfigFactory {
	private static Logger logger = Logger.getLogger(HMApplicationConfigFactory.class.getName());
	
	private static Hashtable HMAppConfigs = new Hashtable();
	private static Hashtable hmMultiAppConfigs = new Hashtable();
	private static HMApplicationConfig defaultHMApplicationInstance = null;
	private static String filename;
	private static String serverName;
	public static String HMApplication_Config_File = "HMApplicationConfigFile";

	static {
		// Server name is normalised once at class load, e.g. " srv1 " becomes "SRV1", or "DEFAULT"
		// when unset.
		serverName = HMApplicationProperties.getServerName();
		if (serverName == null)
			serverName = "DEFAULT";
		else
			serverName = serverName.toUpperCase().trim();
	}

	// Do no allow creation of this class
	private HMApplicationConfigFactory() {
	}

	public static HMApplicationConfig create()
		throws HMApplicationConfigException {
		
		//get filename of configuration file
		setFilename(System.getProperty(HMApplication_Config_File));
			
		defaultHMApplicationInstance = createAppCfg("default");

		return defaultHMApplicationInstance;
	}

	/**
	 * Returns null rather than throwing when the file parses but has no entry for this id.
	 */
	public static HMApplicationConfig create(String ApplicationID)
		throws HMApplicationConfigException {
		//get filename of configuration file
		setFilename(System.getProperty(HMApplication_Config_File));

		return createAppCfg(ApplicationID);
	}

	public static HMMultiAppConfig create(String applicationId, String subApplicationId)
		throws HMApplicationConfigException {

		// The two ids are joined without a separator, so ("AB","C") and ("A","BC") share the key
		// "ABC" and the same cached result.
		String appSubAppId = applicationId + subApplicationId;

		HMMultiAppConfig multiConfig = (HMMultiAppConfig)hmMultiAppConfigs.get(appSubAppId);

		if (multiConfig == null) {
			// first find configuration for applicationId
			HMApplicationConfig appConfig = create(applicationId);
           
			// next get configuration for applicationId, subapplicationId
			HMApplicationConfig appSubAppConfig = create(applicationId + subApplicationId);
            
			// Throws only when both lookups miss; if just one exists, the pair is built with null
			// for the other.
			if (appConfig == null && appSubAppConfig == null) {
				logger.debug("No configuration for applicationId: " + applicationId + ", and no configuration for applicationId/subApplicationId: " + applicationId + subApplicationId);
				throw new HMApplicationConfigException("No configuration for applicationId: " + applicationId + ", and no configuration for applicationId/subApplicationId: " + applicationId + subApplicationId);
			}

			multiConfig = new HMMultiAppConfig(appConfig, appSubAppConfig);
			
			// Cached per joined id, so later calls skip both lookups.
			hmMultiAppConfigs.put(appSubAppId, multiConfig);
		}

		return multiConfig;

	}

	private static HMApplicationConfig createAppCfg(String ApplicationID)
		throws HMApplicationConfigException {
		HMApplicationConfig aHMApplicationInstance = null;
		HMApplicationConfig[] allHMApplicationInstances = null;

		try {
			
			// Parsing happens once per empty table, so a changed file name takes effect only after
			// `reset`.
			if (HMAppConfigs.size() == 0) {
				logger.debug("Starting create on HMApplicationConfig. ");
				HMApplicationConfigParser parser = new HMApplicationConfigParser(serverName);
			
				String fn = getFilename();
				if(fn == null) {
					logger.debug(HMApplication_Config_File + " system property was not set on Application Server.");
					logger.debug("  -- This system property should contain the value of the file which contains the Application configuration file. ");
					logger.debug("  -- The value should contain the full path. example /p01/app/penv/ti/classes/tiApplCfg.xml ");
					logger.debug("  -- System property can be set in WSAD on the environment tab of the Test Server Instance, ");
					logger.debug("  -- or on the JVM tab of on the WebSphere Admin Console for the Application Server.  ");
					logger.debug("  -- OR ");
					logger.debug("  -- a invalid file name was specified on the create() method. ");
					throw new HMApplicationConfigException(HMApplication_Config_File + " system property was not set on Application Server. ");
				}
				
				allHMApplicationInstances = parser.parseXMLFile(fn);
			
				// set the default application config
				HMAppConfigs.put("default", allHMApplicationInstances[0]);
				logger.info("Setting [DEFAULT] Config" + allHMApplicationInstances[0].toString());
				logger.info(" ");
				// register each defined application config under its id
				for (int i = 0; i < allHMApplicationInstances.length; i++) {
					allHMApplicationInstances[i].setConfigFileName(fn);
					allHMApplicationInstances[i].setServerName(serverName);
					// Ids are trimmed when stored, so a lookup id with surrounding spaces will not
					// match.
					HMAppConfigs.put(
						allHMApplicationInstances[i].getId().trim(),
						allHMApplicationInstances[i]);
					logger.info("Setting Config for [" + allHMApplicationInstances[i].getId() + "] " + allHMApplicationInstances[i].toString());
					logger.info(" ");
				}
			
				logger.debug("Ending create on HMApplicationConfig. ");
			}

			aHMApplicationInstance = (HMApplicationConfig) HMAppConfigs.get(ApplicationID);

		} catch (Exception e) {
			logger.debug("Exception creating HMApplicationConfig class instance. " + e.getMessage(), e);
			throw new HMApplicationConfigException("Exception creating HMApplicationConfig class instance. " + e.getMessage());
		}
		return aHMApplicationInstance;
	}

	private static String getFilename() {
		return filename;
	}
	private static void setFilename(String aFilename) {
		filename = aFilename;
	}

	/**
	 * Clears only the single-application table, so the next `create` re-parses the file, while
	 * paired configs already cached in `hmMultiAppConfigs` are still returned.
	 */
	public static void reset() {
	 	defaultHMApplicationInstance = null;
	 	HMAppConfigs = new Hashtable();
	}
}
