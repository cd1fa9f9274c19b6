package com.telbemex.base.kana.cache;

import java.util.Hashtable;

/**
 *       Loads and retrieves name/value pairs held in memory.
 * 
 *  @see EnvironmentLoader
 */
public class Environment
{
    /**
     * Only one instance is built; every load or reload replaces the shared table it serves.
     */
    private static volatile Environment     instance = null;
    private static volatile Hashtable variables = null;

    /** This method is private to avoid this class's usage from
     *  other than the <CODE>getInstance()</CODE> method. 
     */
    private Environment( ) {
        initialize( );
    }

    /** This method retrieves the initialized <CODE>Environment</CODE> object
     *  from inside the object via a Singleton design pattern.
     */
    public static Environment getInstance( ) 
    {
        if ( instance == null )
        {
        	// Locking the class object keeps two first callers from each building an instance. The
        	// second null check lets only the first one construct.
        	synchronized (Environment.class) {
				if (instance == null) {
					instance = new Environment();
				}
			}
           
        }
        return instance;
    }

    /** Initializes an empty hashtable.
     *  This method is only called by a <CODE>new</CODE> constructor call.
     */

    private void initialize( )
    {
        try {
            // Initial capacity 100, load factor 10: no rehash until about 1000 entries.
            variables = new Hashtable(100, 10);
        }
        catch (Exception ex)
        {
            ex.printStackTrace( );
        }  
    }

    /** Loads the name/value pairs into memory.
     *  This method calls the loader object <CODE>EnvironmentLoader</CODE>
     *  which retrieves the data from the application configuration.   
     */
    public void load( )
    {
        try
        {
            EnvironmentLoader environmentLoader = null;
            environmentLoader = new EnvironmentLoader( );
            // The whole table is replaced, not merged. If the loader throws, the previous table
            // stays in use.
            variables = environmentLoader.getEnvironVariables( );
        }
        catch (Exception ex)
        {
            ex.printStackTrace( );
        }
    }

    /** Loads the given name/value pairs.
     * @param environmentVariables   the Hashtable of name/value pairs retrieved as 
     *                                  an object parameter
     */
    public void load( Hashtable environmentVariables )
    {
        try
        {
            // Keeps the caller's table itself, so the caller's later changes to it show up here.
            variables = environmentVariables;
        }
        catch (Exception ex)
        {
            ex.printStackTrace( );
        }
    }

    /** Reloads the name/value pairs as a custom method call. 
     * @param environmentVariables   the Hashtable of name/value pairs retrieved as 
     *                                  an object parameter
     */
    public void reload( Hashtable environmentVariables ) {
        load( environmentVariables );
    }
    
    /** Retrieves the hashtable of name/value pairs    */
    synchronized public Hashtable getEnvironment( )
    {
        // Returns the live table, not a copy. Use this for entries that are not Strings.
        return variables;
    }

    /** Returns the value for a given key
     *  @param propName Name of the key - Environmental variable
     * @return value for the given key is returned
     */
    synchronized public String getProperty( String propName )
    {
        String propValue = null;
        // A missing key gives null. A value that is not a String throws ClassCastException.
        propValue = (String) variables.get( propName );
        return propValue;
    }
}
