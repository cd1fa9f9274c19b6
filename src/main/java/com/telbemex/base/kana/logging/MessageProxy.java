/*
 * Calls a named method on whichever logger class LogCache holds, using reflection. The convenience
 * overloads pack their arguments into an Object[], and every path ends in send(String, Object[]).
 * That method looks up the class, takes the parameter types of the method whose name matches,
 * creates an instance with the no-argument constructor, wraps it through ProxyImplementation and
 * calls invoke by name.
 */
package com.telbemex.base.kana.logging;

import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.logging.cache.LogCache;
import com.telbemex.base.kana.proxy.ProxyImplementation;
import com.telbemex.base.kana.proxy.ProxyInterface;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class MessageProxy implements Serializable {

	private static org.apache.log4j.Logger log;
	private String loggerName = null;

	public MessageProxy() {
		log = Logger.getLogger(getClass().getName());
	}

	public void send(String method, AppDataInterface appData) {
		Object[] arguements = new Object[1];
		arguements[0] = appData;
		send(method, arguements);
	}

	public void send(String method, AppDataInterface appData, String name, String message, String completionCode) {
		Object[] arguements = new Object[4];
		arguements[0] = appData;
		arguements[1] = name;
		arguements[2] = message;
		arguements[3] = completionCode;
		send(method, arguements);
	}
	
	public void send(String method, Object[] arguements) {
		log.debug("Setting up logger instances.");
		Class parameterTypes[] = null;
		Method methods[] = null;
		Class beanClass = null;
		try {
			// Get the Class from the cache
			log.debug("Getting Logger Class from cache");
			LogCache logCache = LogCache.getInstance();
			// An empty cache makes the call a silent no-op. The cache is empty before
			// LogCache.load has run, or when the configured class could not be loaded.
			if (logCache.getLoggers().size() != 0) {
				// The cache stores the class name under the fixed key LOGGER_NAME and the Class
				// under that name, so two lookups are needed.
				String loggerName = (String) logCache.getLoggers().get("LOGGER_NAME");
				beanClass = (Class) logCache.getLoggers().get(loggerName);
				// Get methods
				log.debug("Getting Methods for class: " + loggerName);
				methods = beanClass.getMethods();
				// Find the target method
				log.debug("Searching for method: " + method);
				for (int i = 0; i < methods.length; i++) {
					// Matching ignores case and does not stop at the first hit. If the class has
					// several overloads of the name, the parameter types of the last one returned
					// by getMethods are used. With no match, parameterTypes stays null.
					if (methods[i].getName().equalsIgnoreCase(method)) {
						log.debug("Found Method: " + methods[i].getName());
						log.debug("Getting parameter types");
						parameterTypes = methods[i].getParameterTypes();
						for (int j = 0; j < parameterTypes.length; j++) {
							log.debug("Parameter Name: " + parameterTypes[j].getName());
						}
					}
				}
				// Create an instance of the class
				log.debug("Getting an Instance:" + loggerName);
				Object bean = beanClass.newInstance();
				// Create a proxy
				log.debug("Creating a proxy to the bean");
				ProxyInterface beanProxy = ProxyImplementation.newProxyInstance(bean);
				// Invoke method
				// Set parameter values
				log.debug("Setting parameter values");
				log.debug("Invoking method: " + method);
				beanProxy.invoke(method, parameterTypes, arguements);
			}

		} catch (ClassNotFoundException e) {
			log.error("No Class Found!");
			e.printStackTrace();
		} catch (InstantiationException e) {
			log.error("Instantiation Problem!");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			log.error("Illegal Access Problem!");
			e.printStackTrace();
		} catch (Exception e) {
			log.error("Exception!");
			e.printStackTrace();
		}
	}

}
