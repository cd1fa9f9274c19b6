// Stand-in for the Oblix Access Server SDK class com.oblix.access.ObResourceRequest: a resource
// (type, name, operation). Every resource counts as protected.
package com.oblix.access;

public class ObResourceRequest {

	private String resourceType;
	private String resource;
	private String operation;

	public ObResourceRequest(String resourceType, String resource, String operation) throws ObAccessException {
		ObConfig.checkInitialized();
		this.resourceType = resourceType;
		this.resource = resource;
		this.operation = operation;
	}

	public boolean isProtected() {
		return true;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getResource() {
		return resource;
	}
}
