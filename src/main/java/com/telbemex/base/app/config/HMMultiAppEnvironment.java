package com.telbemex.base.app.config;

import org.apache.log4j.Logger;

/**
 * HMMultiAppEnvironment is a class wrapper around two HMEnvironment objects, one from
 * the HMApplicationConfig object of an application and the other from the 
 * HMApplicationConfig of an associated subapplication. Both the parent 
 * application and subapplication properties are exposed from here, with the
 * subapplication properties overriding those of the parent application.
 */
public class HMMultiAppEnvironment
{
	private Logger logger = Logger.getLogger(HMMultiAppEnvironment.class);

	//! The parent application's environment.
	private HMEnvironment appEnvironment = null;
	
	//! The parent application's associated subapplication environment.
	private HMEnvironment appSubAppEnvironment = null;
	
	public HMMultiAppEnvironment(HMEnvironment appEnvironment, 
			                     HMEnvironment appSubAppEnvironment)
	{
		// One null side is allowed. Every getter below checks its side before using it.
		if (appEnvironment == null && appSubAppEnvironment == null)
		{
			throw new IllegalArgumentException("At least one of the two arguments to this constructor must not be null");
		}
		this.appEnvironment = appEnvironment;
		this.appSubAppEnvironment = appSubAppEnvironment;
	}
	
	/**
	 * Return the Application Description associated with the application.
	 * @return String - Application Description associated with the application.
	 */
	public String getAppDescription()
	{
		return (appEnvironment != null) ? appEnvironment.getDescription() : null;
	}
	
	/**
	 * Return the Application Name associated with the application.
	 * @return String - Application Name associated with the application.
	 */
	public String getAppName()
	{
		return (appEnvironment != null) ? appEnvironment.getName() : null;
	}
	
	/**
	 * Return the SubApplication Description associated with the application.
	 * @return String - SubApplication Description associated with the application.
	 */
	public String getAppSubAppDescription()
	{
		return (appSubAppEnvironment != null) ? appSubAppEnvironment.getDescription() : null;
	}
	
	/**
	 * Return the SubApplication Name associated with the application.
	 * @return String - SubApplication Name associated with the application.
	 */
	public String getAppSubAppName()
	{
		return (appSubAppEnvironment != null) ? appSubAppEnvironment.getName() : null;
	}
	
	/**
	 * Returns a property looked up by name or returns null.
	 * @param name - The unique property name to retrieve from the environment.
	 * @return String - The property value that matches the name.
	 */
	public String getProperty(String name)
	{
		String property = null;
		
		if (appSubAppEnvironment != null)
		{
			// The subapplication is consulted first, so its value shadows the parent's under the
			// same name. A miss here logs a warning even when the parent supplies the value.
			property = appSubAppEnvironment.getProperty(name);
		}

		//fall back to the parent environment if the sub environment has no value
		if (property == null && appEnvironment != null)
		{
			property = appEnvironment.getProperty(name);
		}
		
		// Null only when neither environment has the name, either as given or server-prefixed.
		return property;
	}

    /**
     * Return the the property as a string array.
     * @param name - The property name for the property.
     * @return String[] - Associated Telbemex application property value as a string array.
     */	
	public String[] getPropertyAsArray(String name)
	{
		String[] property = null;
		
		if (appSubAppEnvironment != null)
		{
			property = appSubAppEnvironment.getPropertyAsArray(name);
		}

		//fall back to the parent environment if the sub environment has no value
		if ((property == null || property.length == 0) && appEnvironment != null)
		{
			property = appEnvironment.getPropertyAsArray(name);
		}
		
		return property;
	}

}
