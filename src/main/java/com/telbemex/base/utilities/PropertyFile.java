package com.telbemex.base.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

import org.apache.log4j.Logger;

/** 
 * Loads variables and values in a property file
 */
public class PropertyFile extends Properties implements Serializable{

	private static final long serialVersionUID = 5038396658929224915L;

	private static Logger logger = Logger.getLogger(PropertyFile.class.getName());
	
	/**
	 * Eager singleton: every caller shares one Properties object. Each load adds to it, and a
	 * later file overrides keys of the same name.
	 */
	private static PropertyFile instance = new PropertyFile();
	
	
	
	private PropertyFile(){

	}
	
	
	public static PropertyFile getInstance(){
		return instance;
	}
	
	
	/**
	 * Loads the properties from a file on the file system.
	 * @param textFileName name and path of the property file
	 * @throws IOException
	 */
	public void loadFromFile(String textFileName) throws IOException{

		File theFile = new File(textFileName);
		
		try {
			// A missing file raises FileNotFoundException, which is rethrown as is. A
			// SecurityException is turned into an IOException so callers handle only one exception
			// type.
			try (FileInputStream in = new FileInputStream(theFile)) { load(in); }
		} catch (IOException e) {
			logger.error("IO Error Reading File [" + e.getMessage() + "] ");
			throw e;
		} catch (SecurityException e) {
			logger.error("Error SecurityException on File [" + e.getMessage() + "] ");
			throw new IOException("Error SecurityException on File [" + e.getMessage() + "] ");
		}

	}


	/**
	 * Loads the properties from a resource found by the class loader of the PropertyFile class,
	 * such as a file inside a jar or similar archive.
	 * @param packageLocation resource path of the property file
	 * @throws IOException
	 */
	public void loadFromClass(String packageLocation) throws IOException{

		// The path is resolved from the class loader root. A missing resource gives a null stream,
		// load then throws NullPointerException, and that becomes an IOException.
		InputStream is =
			getClass().getClassLoader().getResourceAsStream(packageLocation);

		try{
			try (InputStream in = is) { this.load(in); }
		}catch(IOException e){
			logger.error("IO Error Class File [" + e.getMessage() + "] ");
			throw e;
		}catch(NullPointerException e){
			logger.error("Null Pointer Class File [" + e.getMessage() + "] ");
			throw new IOException("Null Pointer Class File [" + e.getMessage() + "] ");
		}

	}
	
	 
}
