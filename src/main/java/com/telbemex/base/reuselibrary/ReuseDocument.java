package com.telbemex.base.reuselibrary;

import java.util.AbstractMap;

/**
 * Read-only view of an asset's reuse metadata. JavaReuseDocumentor returns null artifact maps
 * until an artifact is first set, so callers should check for null.
 */
public interface ReuseDocument {
	
	/**
	 * ReuseDocument Artifacts that are URLs.
	 * @return AbstractMap
	 */
	public AbstractMap getUrlArtifacts();
	
	/**
	 * ReuseDocument Artifacts that are implied in the description.
	 * @return AbstractMap
	 */
	public AbstractMap getDescriptionArtifacts();
	
	/**
	 * ReuseDocument classifiers.
	 * @return AbstractMap
	 */
	public AbstractMap getClassifiers();
	
	/**
	 * ReuseDocument description.
	 * @return String
	 */
	public String getAssetDescription();
	
	/**
	 * ReuseDocument name.
	 * @return String
	 */
	public String getAssetName();
	
	/**
	 * ReuseDocument overview.
	 * @return String
	 */
	public String getAssetOverview();
	
	/**
	 * ReuseDocument version.
	 * @return String
	 */
	public String getAssetVersion();
	
	/**
	 * Indicates if automatic capture of ReuseDocument is enabled.
	 * @return boolean
	 */
	public boolean isAutomaticCaptureEnabled();
	
	/**
	 * Email addresses for error notification.
	 * @return String array
	 */
	public String[] getErrorNotificationEmailAddresses();
	
	/**
	 * Name of the ReuseDocument project.
	 * @return String
	 */
	public String getProjectName();
	
}
