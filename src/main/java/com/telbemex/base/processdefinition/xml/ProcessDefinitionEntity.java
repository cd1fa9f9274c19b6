/*
 * Mutable bean holding the four text values that identify a process definition. The empty
 * constructor and the setters let it be filled field by field, and each getter returns exactly
 * what was set, or null.
 */
package com.telbemex.base.processdefinition.xml;

import java.io.Serializable;

/**
 * One process definition as the Kana server lists it: pid, name, version and revision.
 */
public class ProcessDefinitionEntity implements Serializable {

	/**
	 * All four values, revision included, are kept as strings, so comparing or ordering versions
	 * by number is left to the caller.
	 */
	private String processDefinitionPid;
	private String processDefinitionName;
	private String processDefinitionVersion;
	private String processDefinitionRevision;

	public ProcessDefinitionEntity() {
	}

	public String getProcessDefinitionPid() {
		return processDefinitionPid;
	}

	public void setProcessDefinitionPid(String processDefinitionPid) {
		this.processDefinitionPid = processDefinitionPid;
	}

	public String getProcessDefinitionName() {
		return processDefinitionName;
	}

	public void setProcessDefinitionName(String processDefinitionName) {
		this.processDefinitionName = processDefinitionName;
	}

	public String getProcessDefinitionVersion() {
		return processDefinitionVersion;
	}

	public void setProcessDefinitionVersion(String processDefinitionVersion) {
		this.processDefinitionVersion = processDefinitionVersion;
	}

	public String getProcessDefinitionRevision() {
		return processDefinitionRevision;
	}

	public void setProcessDefinitionRevision(String processDefinitionRevision) {
		this.processDefinitionRevision = processDefinitionRevision;
	}
}
