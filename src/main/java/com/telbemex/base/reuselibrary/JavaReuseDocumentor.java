package com.telbemex.base.reuselibrary;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.HashMap;

/**
 * Holds the catalogue description of one reusable asset. It has plain fields plus three
 * string-keyed maps. The classifier defaults are set in the constructor, and both artifact maps
 * are created on their first set call.
 */
public class JavaReuseDocumentor implements ReuseDocument, Serializable {
	
	/**
	 * Capture is on by default and stays on until setAutomaticCaptureEnabled(false) is called.
	 */
	private boolean AutomaticCaptureEnabled = true;
	private String[] emailAddress;
	private String ProjectName;
	private String AssetName;
	/**
	 * The version is "1.0" until setAssetVersion replaces it.
	 */
	private String AssetVersion = "1.0";
	private String AssetDescription;
	private String AssetOverview;
    
    /**
     * This map is created with the object and filled by the constructor. getClassifier therefore
     * returns these defaults until a key is overwritten or removed.
     */
    private HashMap classifiers = new HashMap(); 
    /**
     * This stays null until the first setUrlArtifact. Every accessor except getUrlArtifacts checks
     * for that and returns null, false or nothing.
     */
    private HashMap urlArtifacts;
    private HashMap descriptionArtifacts;
      
    public JavaReuseDocumentor() {
    	
    	classifiers.put("asset-type", "Component");
    /*
     * set this to true if this class has a 
     * public void main(String[] args) method
     */
    	classifiers.put("component-executable-indicator", "false"); 
    /*
     * set this flag to true if this Object
     * is to be used by other classes via
     * assignment or export of an object from this class
     */
    	classifiers.put ("component-interface-indicator", "true");  
    	classifiers.put("component-function", "DATA-LOOKUP");
    /*
     * this must be one of the values from the 
     * classifier taxonomy where 
     * asset-type="component"
     */
    	classifiers.put ("component-type","JAVA API");
    	classifiers.put("execution-environment", "APPLICATION SERVER");
    	classifiers.put("owning-cost-center","0000");
    	classifiers.put("reuse-scope","ENTERPRISE USE");
    	classifiers.put("subject-domain","HUMAN RESOURCES");
    /* this needs to be in the following format:
     * a predefined unit and a 2 digit
     * quantity of that units. the units are :
     * 
     *      HOURS, DAYS, WEEKS, MONTHS
     *      format: [unit|quantity]
     *      example:    [HOURS|40]
     *      
     *      Expected in format: HOURS|00, 
     */
    	classifiers.put("creation-level-of-effort","HOURS|00");	
 
    }
     
    /**
     * Creates the map on first use. Putting an existing key replaces its old value.
     */
    public void setUrlArtifact (String key, String value) {
    	if (urlArtifacts == null)
    		urlArtifacts = new HashMap();
    	
    	urlArtifacts.put(key,value);
    }
    
    public void removeUrlArtifact (String key) {
    	if (urlArtifacts == null)
    		return;
    	urlArtifacts.remove(key);
    }
    
    public String getUrlArtifact (String key) {
    	if (urlArtifacts == null)
    		return null;
    	return (String) urlArtifacts.get(key);
    }
    
    /**
     * Returns the held map itself, so changes made by the caller change this document. Returns
     * null if no URL artifact has been set.
     */
    public AbstractMap getUrlArtifacts() {
        return urlArtifacts; 
    }
    
    /**
     * The argument is matched against stored values, not keys. Returns false while no map exists.
     */
    public boolean urlArtifactsContainsValue(String key) {
    	if (urlArtifacts == null)
    		return false;
    	return urlArtifacts.containsValue(key);
    }
    
    public void setDescriptionArtifact (String key, String value) {
    	if (descriptionArtifacts == null)
    		descriptionArtifacts = new HashMap();
    	
    	descriptionArtifacts.put(key,value);
    }
    
    public void removeDescriptionArtifact (String key) {
    	if (descriptionArtifacts == null)
    		return;
    	descriptionArtifacts.remove(key);
    }
    
    public String getDescriptionArtifact (String key) {
    	if (descriptionArtifacts == null)
    		return null;
    	return (String) descriptionArtifacts.get(key);
    }
    
    /**
     * Returns the held map itself, or null before the first setDescriptionArtifact.
     */
    public AbstractMap getDescriptionArtifacts() {
        return descriptionArtifacts;
    }
    
    /**
     * The argument is matched against stored values, not keys.
     */
    public boolean descriptionArtifactsContainsValue(String key) {
    	if (descriptionArtifacts == null)
    		return false;
    	return descriptionArtifacts.containsValue(key);
    }
    
    public void setClassifier (String key, String value) {
    	// classifiers is already non-null after construction, so this check only keeps the same
    	// shape as the artifact setters.
    	if (classifiers == null)
    		classifiers = new HashMap();

		classifiers.put(key,value);
    }
    
    public void removeClassifier (String key) {
    	if (classifiers == null)
    		return;
    	classifiers.remove(key);
    }
    
    public String getClassifier (String key) {
    	if (classifiers == null)
    		return null;
    	return (String) classifiers.get(key);
    }

    public AbstractMap getClassifiers() {
        return classifiers;
    }
    
    /**
     * The argument is matched against classifier values, not keys.
     */
    public boolean ClassifiersContainsValue(String key) {
    	if (classifiers == null)
    		return false;
    	return classifiers.containsValue(key);
    }
    
	public String getAssetDescription() {
		return AssetDescription;
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.reuselibrary.ReuseDocument#getAssetName()
	 */
	public String getAssetName() {
		return AssetName;
	}

	public String getAssetOverview() {
		return AssetOverview;
	}

	public String getAssetVersion() {
		return AssetVersion;
	}

	public boolean isAutomaticCaptureEnabled() {
		return AutomaticCaptureEnabled;
	}


	public void setAssetDescription(String newAssetDescription) {
		AssetDescription = newAssetDescription;
	}

	public void setAssetName(String newAssetName) {
		AssetName = newAssetName;
	}

	public void setAssetOverview(String newAssetOverview) {
		AssetOverview = newAssetOverview;
	}

	public void setAssetVersion(String newAssetVersion) {
		AssetVersion = newAssetVersion;
	}

	public void setAutomaticCaptureEnabled(boolean newAutomaticCaptureEnabled) {
		AutomaticCaptureEnabled = newAutomaticCaptureEnabled;
	}

	/* 
	 * Get Email Address of recipients to notify in case of error
	 * @param
	 * @return String[]
	 */
	public String[] getErrorNotificationEmailAddresses() {
		// Returns the stored array itself, so edits by the caller change the recipients held here.
		return emailAddress;
	}

	/*
	 * Set strings of email addresses to notify if error occurs
	 * @param String[]
	 */
	public void setErrorNotificationEmailAddresses(
		String[] newEmailAddress) {
		emailAddress = newEmailAddress;
	}

	/*
	 * Return the Java Project name
	 * @param
	 * @return String
	 */
	public String getProjectName() {
		return ProjectName;
	}

	/*
	 * @see com.telbemex.base.reuselibrary.ReuseDocument#setProjectName(String)
	 */
	public void setProjectName(String newProjectName) {
		ProjectName = newProjectName;
	}

}
