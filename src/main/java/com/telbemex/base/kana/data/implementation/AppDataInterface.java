package com.telbemex.base.kana.data.implementation;

import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.processdefinition.to.ProcessTrailTO;

import java.util.Enumeration;
import java.util.Stack;

/**
 *
 * This interface will act as the custom data object for the frame work
 * it functions as a factory for document data. 
 * 
 */
public interface AppDataInterface
{
	/**
	 * Initializes the document data from data supplied by the Container implementation.
	 */
	public void initialize() throws ApiException;
	
	/**
	 * Clears the document data of everything
	 */
	public void clear();
	
	/**
	 * Returns the Type of document data object implemented.
	 * 
	 *@return the type name
	 *
	 */
	public String getType();
	
	/**
	 * Sets the data container for this document data implementation.
	 * 
	 */
	public void setDataContainer(AppDataContainer dataContainer);
	
	/**
	 * Returns the organization of data that the document data
	 * object fills
	 * 
	 * @return the data container
	 * 
	 */
	public AppDataContainer getDataContainer();
    
    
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
    public Object getAttribute(final String attributeName) throws ApiException;
    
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
    public void setAttribute(String attributeName, Object object) throws ApiException;
    
    /**
     * Removes the entry under attributeName; an absent key leaves the container unchanged.
     */
    public void removeAttribute(String attributeName);
	
    /**
     * Enumerates the keys of the underlying container in no defined order.
     */
    public Enumeration keys();
    
    /**
     * Returns the stack of process names kept as an attribute, creating and storing it when absent
     * so later calls see the same instance.
     */
    public Stack getProcessNames() throws ApiException;
    
    /**
     * Pushes the process long name only when the process name is non-empty, then returns the
     * stack.
     */
    public Stack pushProcessName(ProcessTrailTO processTrailInfo) throws ApiException;
    
    /**
     * Pops the top name; callers must pair it with a push that actually happened, since an unnamed
     * process pushes nothing.
     */
    public Stack popProcessName() throws ApiException;
}
