package com.telbemex.base.kana.data.implementation;

import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.utilities.FrameWorkUtils;
import com.telbemex.base.processdefinition.to.ProcessTrailTO;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Stack;

/**
 * This class will act as the custom data object for the frame work
 * it functions as a factory for document data. This class is abstract and
 * needs to be extended.
 * 
 */

public abstract class AppDataContainerAbstract implements Serializable 
{
	/**
	 * Null until setDataContainer is called; every method here except size() dereferences it and
	 * throws NullPointerException while it is unset.
	 */
	private AppDataContainer dataContainer = null;
	private static final String PROCESS_NAMES_STACK = "processNames";
	
	/**
	 * Returns the organization of data that the document data
	 * object fills
	 * 
	 * @return the data container
	 */
	public AppDataContainer getDataContainer() 
	{
		return dataContainer;
	}
	
	/**
	 * Sets the data container for this document data implementation.
	 *
     * @param dataContainer The hashtable
	 */
	public void setDataContainer(AppDataContainer dataContainer) 
	{
		this.dataContainer = dataContainer;
	}
	
	/**
	 * Initializes the document data from data supplied by the Container implementation.
	 */
	public void initialize() throws ApiException 
	{
	}
	
	/**
	 * Size of the document data
	 * 
	 * @return number
	 */
	public int size() 
	{
		if ( dataContainer == null ) 
		{
			return 0;
		}
		
		return dataContainer.size();
	}
	
	/**
	 * Removes an object
	 * 
	 *@param attributeName
	 *            The key to delete an object from the hashtable.
	 */
	public void removeAttribute(String attributeName) 
	{
		// A null attributeName throws NullPointerException from the Hashtable.
		if ( dataContainer.get(attributeName) != null ) 
		{
			dataContainer.remove(attributeName);
		}
	}
	
	/**
	 * Clears the document data of everything
	 */
	public void clear() 
	{
		
	}
	
	/**
	 * Returns the Type of document data object implemented.
	 * 
	 *@return the type name
	 */
	public String getType() 
	{
		return "Abstract";
	}
	
	/**
	 * Returns the value from API object attribute.
	 * 
	 * @param methodName
	 *            name of the getter to invoke.
	 * @param object
	 *            The object to invoke the getter on.
	 * @throws ApiException
	  *            if any of the reflection methods throw exceptions.
	 *            This is for example NoSuchMethodException,  
	 *            InvocationTargetException, or IllegalAccessException.
	 * @return Object
	 *            the value of the attribute
	 */
	private Object getValueByReflection(final String methodName,
			final Object object) throws ApiException 
	{
		Method method = null;
		Object returnobj = null;
		String className = null;
		Class cls = object.getClass();

		try 
		{
			// A null parameter-type list means only a public no-argument method matches.
			method = cls.getMethod(methodName, null);
			returnobj = method.invoke(object, null);
		} 
		catch (NoSuchMethodException e) 
		{
			throw new ApiException("No such Method", e);
		} 
		catch (IllegalAccessException e) 
		{
			throw new ApiException("Illegal Access", e);
		} 
		catch (InvocationTargetException e) 
		{
			throw new ApiException("Invocation Target", e);
		}

		return returnobj;
	}
	
	/**
	 * Gets the object from attribute.
	 * 
	 * @param attributeName
	 *            The key to retrieve the object.
	 * @throws ApiException
	 *            If a reflection error occurs while trying to retrieve an object.
	 * @return Object
	 *            the value of the attribute if found
	 */
	public Object getAttribute(final String attributeName) throws ApiException 
	{
		// A lazy loader is never returned itself; its getter, named by FrameWorkUtils.nameToMethod
		// from attributeName, is called and that result is returned.
		Object object = dataContainer.get(attributeName);
		if(object == null)
			return null;

		if (isLazyLoader(object)) 
		{
			try 
			{
				object = getValueByReflection(FrameWorkUtils.nameToMethod(attributeName),
						object);
			} 
			catch (ApiException e) 
			{
				// The trace goes to standard error here and the same exception is still rethrown
				// to the caller.
				e.printStackTrace();
				throw e;
			}
		}

		return object;
	}
	
	private boolean isLazyLoader(final Object object) 
	{
		boolean isLazyLoader = false;
		
		if (object != null) 
		{
			object.getClass().getInterfaces();
			// A missing interface class surfaces as NoClassDefFoundError, not as ApiException.
			// Also true when the interface is inherited through a superclass or superinterface.
			if (LazyLoaderInterface.class.isAssignableFrom(object.getClass()))
			{
				isLazyLoader = true;
			}
		}
		
		return isLazyLoader;
	}
	
	/**
	 * Put an object in the hashtable.
	 * 
	 * @param attributeName
	 *            The key value to store in the hashtable
	 * @param object
	 *             The object for the hashtable
	 * @throws ApiException
	 *             If a reflection error occurs while trying to set the
	 *             value on a lazy loader.
	 */
	public void setAttribute(String attributeName, Object object) throws ApiException 
	{
		// A lazy loader value always replaces the entry. A plain value sent to an existing lazy
		// loader goes to its setter and the loader stays in the table. A null value with no loader
		// present throws NullPointerException.
		if (isLazyLoader(object)) 
		{
			dataContainer.put(attributeName, object);
		} 
		else 
		{
			Object currentObject = dataContainer.get(attributeName);
			if (currentObject != null) 
			{
				if (isLazyLoader(currentObject)) 
				{
					Class cls = currentObject.getClass();
					Method[] methods = cls.getMethods();
					Class[] parameterTypes = null;
					Method meth = null;
					Object retobj = null;
					String methodName = FrameWorkUtils.nameToMethod(attributeName, "set");

					// Matching ignores case, but getMethod below needs the exact name. With no
					// match, parameterTypes stays null, so a no-argument method is looked up. With
					// overloads, only the first match's types are used.
					for ( int i = 0; i < methods.length; i++ ) 
					{
						if ( methods[i].getName().equalsIgnoreCase(methodName) ) 
						{
							parameterTypes = methods[i].getParameterTypes();
							break;
						}
					}

					try 
					{
						Object[] arguements = {
								object
						};
						meth = cls.getMethod(methodName, parameterTypes);
						// A wrong argument type raises IllegalArgumentException, which is not
						// caught and so is not wrapped in ApiException.
						retobj = meth.invoke(currentObject, arguements);
					}
					catch (IllegalAccessException e) 
					{
						throw new ApiException("Illegal Access Error", e);
					}
					catch (InvocationTargetException e) 
					{
						throw new ApiException("Invocation Target Error", e);
					}
					catch (NoSuchMethodException e) 
					{
						throw new ApiException("No such method Error", e);
					} 
				}
				else 
				{
					dataContainer.put(attributeName, object);
				}
			}
			else 
			{
				dataContainer.put(attributeName, object);
			}
		}
	}
	
	/**
	 * Returns an <code>Enumeration</code> of objects in the hashtable. 
	 * 
	 * @return keys
	 *            the keys of the hashtable
	 */
	public Enumeration keys() 
	{
		return dataContainer.keys();
	}
	
	/**
	 * Get the process names stack.
	 * 
	 * @return Stack the process names stack.
	 * @throws ApiException
	 */
	public Stack getProcessNames() throws ApiException 
	{
		// Created and stored on first access, so later calls return the same instance. A non-Stack
		// value under this key throws ClassCastException.
		Stack processNames = ( Stack ) getAttribute(PROCESS_NAMES_STACK);
		if ( processNames == null ) 
		{
			processNames = new Stack();
			setAttribute(PROCESS_NAMES_STACK, processNames);
		}
		
		return processNames;
	}
	
	/**
	 * Pushes a process name on the stack list.
	 * The process long name gets added when the process has a name.
	 *
	 * @param processInfo trail info of the process
	 * @return Stack of process names
     *
	 * @throws ApiException if put of an object in DocumentData fails.
	 */
	public Stack pushProcessName(ProcessTrailTO processInfo) throws ApiException 
	{
		Stack processNames = getProcessNames();

		String processName = processInfo.getProcessName();
		// The long name is pushed only when the short name is non-empty, so unnamed processes add
		// nothing to pop later.
		if (processName != null && processName.length() > 0 ){
            processNames.push(processInfo.getProcessLongName());
        }
		return processNames;
	}
	
	/**
	 * Takes the name of a process off of the list 
	 * and returns the list of pocess names.
	 * @return the remaining list of process names after the
	 *         pop.
	 *
	 * @throws ApiException if put of an object in DocumentData fails.
	 */
	public Stack popProcessName() throws ApiException {
		Stack processNames = getProcessNames();
		// Throws EmptyStackException when the stack is empty, for example after a push that was
		// skipped.
		processNames.pop();
		return processNames;
	}
	
}
