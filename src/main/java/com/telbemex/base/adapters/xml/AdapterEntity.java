package com.telbemex.base.adapters.xml;

import java.io.Serializable;

/**
 * One adapter as the Adapter view of the Kana server lists it, together with the loaded instance of
 * its Java component.
 */
public class AdapterEntity implements Serializable {

	private String platform;
	private String name;
	private String version;
	private String component;
	private String method;
	private String description;
	private String disabled;
	/**
	 * The instance of the component class, set by DefinitionLoader when the class is found.
	 */
	private Object implementationClass;

	public AdapterEntity() {
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public Object getImplementationClass() {
		return implementationClass;
	}

	public void setImplementationClass(Object implementationClass) {
		this.implementationClass = implementationClass;
	}
}
