package com.telbemex.base.app.config;

import org.apache.log4j.Logger;

/**
 * Pairs an application config with an optional subapplication config. Either may be null, and the
 * other getters handle that.
 */
public class HMMultiAppConfig
{
	private Logger logger = Logger.getLogger(HMMultiAppConfig.class);
	
	private HMApplicationConfig appConfig = null;
	private HMApplicationConfig appSubAppConfig = null;
	
	public HMMultiAppConfig(HMApplicationConfig appConfig, 
			               HMApplicationConfig appSubAppConfig)
	{
		this.appConfig = appConfig;
		this.appSubAppConfig = appSubAppConfig;
	}
	
	/**
	 * Returns the XML file name that was used to load this application.
	 * @return String - Name of the XML file that this configuration was loaded from.
	 */
	public String getConfigFileName()
	{
		// Unlike the other getters, this one has no null check, so it requires appConfig to be
		// non-null.
		return appConfig.getConfigFileName(); 
	}

	/**
	 * Return the Application ID associated with the application.
	 * @return String - Application ID associated with the application.
	 */
	public String getAppId()
	{
		return (appConfig != null) ? appConfig.getId() : null;
	}
	
	/**
	 * Return the Application Name associated with the application.
	 * @return String - Application Name associated with the application.
	 */
	public String getAppName()
	{
		return (appConfig != null) ? appConfig.getName() : null;
	}
	
	/**
	 * Return the SubApplication ID associated with the application.
	 * @return String - SubApplication ID associated with the application.
	 */
	public String getAppSubAppId()
	{
		return (appSubAppConfig != null) ? appSubAppConfig.getId() : null;
	}
	
	/**
	 * Return the SubApplication Name associated with the application.
	 * @return String - SubApplication Name associated with the application.
	 */
	public String getAppSubAppName()
	{
		return (appSubAppConfig != null) ? appSubAppConfig.getName() : null;
	}
	
	/**
	 * Gets the default Telbemex Environment of the application and of the
	 * subapplication.
	 * @return HMMultiAppEnvironment
	 * @throws HMApplicationConfigException
	 */
	public HMMultiAppEnvironment getHMEnvironment()
		throws HMApplicationConfigException
	{
		HMEnvironment appEnvironment = null;
		HMEnvironment appSubAppEnvironment = null;
		
		if (appConfig != null)
		{
			appEnvironment = appConfig.getHMEnvironment();
		}
		
		if (appSubAppConfig != null)
		{
			appSubAppEnvironment = appSubAppConfig.getHMEnvironment();
		}

		// If both configs are null, or neither yields an environment, the constructor throws
		// IllegalArgumentException.
		return new HMMultiAppEnvironment(appEnvironment, appSubAppEnvironment);
	}

	/**
	 * Gets the environment with the specified name from the application and
	 * the subapplication.
	 * @param name - Unique name of the environment configuration.
	 * @return HMMultiAppEnvironment - Environments defined in the HMApplicationConfig
	 * objects with the specified name.
	 * @throws HMApplicationConfigException
	 */
	public HMMultiAppEnvironment getHMEnvironment(String name)
		throws HMApplicationConfigException
	{
		HMEnvironment appEnvironment = null;
		HMEnvironment appSubAppEnvironment = null;
		
		if (appConfig != null)
		{
			appEnvironment = appConfig.getHMEnvironment(name);
		}
		
		if (appSubAppConfig != null)
		{
			appSubAppEnvironment = appSubAppConfig.getHMEnvironment(name);
		}
		
		return new HMMultiAppEnvironment(appEnvironment, appSubAppEnvironment);
	}

}
