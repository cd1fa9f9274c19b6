package com.telbemex.base.app.config;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * HMEnvironment class represents the Telbemex environment name,
 * description and name/value properties.
 */
public class HMEnvironment 
{
	private static Logger logger = 
		Logger.getLogger(com.telbemex.base.app.config.HMEnvironment.class.getName());

	/**
	 * The name/id of the server.
	 */
	private String serverName;

	/**
	 * The name/id of the environment.
	 */
	private String name;
	
	/**
	 * The description of this Telbemex environment.
	 */
	private String description;
	
	/**
	 * The environment properites as key/value pairs.
	 */
    private Hashtable properties = new Hashtable();
    
    /**
     * Return the name of the Telbemex environment.
     * @return String - The name of the Telbemex environment.
     */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Set the name of the Telbemex environment.
	 * @param name - The name of the Telbemex environment.
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Return the name of the Hightmark server that this class represents.
	 * @return String - The name of the Hightmark server that this class represents.
	 */
	public String getServerName()
	{
		return serverName;
	}
	
	/**
	 * Set the name of the Hightmark server that this class represents.
	 * @param serverName - The name of the Hightmark server that this class represents.
	 */
	protected void setServerName(String serverName)
	{
		this.serverName = serverName;
	}
	
	/**
	 * Return description of this environment.
	 * @return String - Description of this environment.
	 */
	public String getDescription()
	{
		return description;
	}
	
	/**
	 * Adds the description to this environment.
	 * @param description - The description of this environment.
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	/**
	 * Returns the server specific property name in format <servername>_<name>
	 * @return String - The server specific property name in format <servername>_<name>
	 */
	public String getServerPropertyName(String name)
	{
		// For example, server "PROD" and name "url" give "PROD_url". A server name set through the
		// parser defaults to "DEFAULT".
		StringBuffer sb = new StringBuffer(serverName).append("_").append(name);
		
		return sb.toString();
	}
	
	/**
	 * Get the <em>first</em> property value in an array of string.
	 * @param name - The property name to retrieve.
	 * @return String - The <em>first</em> property value in an array of string.
	 */
	public String getProperty(String name)
	{
		// Look for the actual name first
		String[] values = (String[])properties.get(name);
		
		// The exact name is tried first and the server-prefixed name second. An empty array counts
		// as missing, so it falls through to the prefixed lookup. For example, with server "PROD",
		// "url" is tried before "PROD_url".
		if (values == null || values.length == 0)
		{
			// Try looking the name up as server specific name
			values = (String[])properties.get(getServerPropertyName(name));
			
			// If no value was found log a warning and return null
			if (values == null || values.length == 0)
			{
				// Both names are tried before a warning is logged, so callers that probe for
				// optional properties will produce log noise.
				logger.warn(getPropertyNotFoundMsg(name));
		
				return null;
			}
		}

		// Only the first value is returned; use getPropertyAsArray for the rest.
		return values[0];
	}
	
	/**
	 * Returns array of values for the specified name.
	 * @param name - The property name to retrieve.
	 * @return String[] - Array of values for the specified name.
	 */
	public String[] getPropertyAsArray(String name)
	{
		// Look for the actual name first
		String[] values = (String[])properties.get(name);

		if (values == null || values.length == 0)
		{
			// Try looking the name up as server specific name
			values = (String[])properties.get(getServerPropertyName(name));
			
			// If no value was found log a warning and return null
			if (values == null || values.length == 0)
			{
				logger.warn(getPropertyNotFoundMsg(name));
		
				return null;
			}
		}
		
		// Returns the stored array itself, so changes made by the caller alter the stored
		// property.
		return values;
	}
	
	/**
	 * Sets the property with an array of values to the Application.  If a property
	 * already exists with this name it is replaced.
	 * @param name - The property name.
	 * @param value - An array of values to go with the property.
	 */
	public void setProperty(String name, String[] value)
	{
		// The array is stored as given, without a copy. Hashtable throws NullPointerException for
		// a null name or value.
		properties.put(name, value);
	}

	/**
	 * Returns a string which represents the environment configuration.
	 * @return String - String representation of the environment configuration.
	 */
	public String toString()
	{
		String newline = System.getProperty("line.separator");
		
		StringBuffer buf = new StringBuffer();
		
		buf.append(newline);
		buf.append("    ** Telbemex Environment - " + getName() + " **").append(newline); 
		buf.append("         Description:  " + getDescription()).append(newline); 
		
		// Hashtable key order is unspecified, so properties may appear in a different order on
		// each run.
		Enumeration e = properties.keys();
		
		while(e.hasMoreElements())
		{
			String name = (String)e.nextElement();
			String[] values = (String[])properties.get(name);
			
			boolean firsttime = true; 
			
			buf.append("         ").append(name).append(" = ");

			for (int i = 0; i < values.length; i++)
			{
				if (!firsttime) 
				{ 
					buf.append(", "); 
				}
				
				// Values are trimmed only for display; stored values keep their whitespace.
				buf.append(values[i].trim());
	
				firsttime = false;
			}
			
			buf.append(newline);
		}
		
		return buf.toString();
	}
	
	/**
	 * Returns a formated string for specified property name when an error
	 * occurs.
	 * @param name - The property name that was not found.
	 * @return String - String with formated error message for a lookup on a property that
	 * was not found in the environment.
	 */
	private String getPropertyNotFoundMsg(String name)
	{
		StringBuffer sb = new StringBuffer("No property found for name [");
		
		sb.append(name).append("] or [");
		sb.append(getServerPropertyName(name)).append("].");
		
		return sb.toString();
	}
	
	
}
