/*
 * Supplies the name, version and revision that NodeInfoBO prints for a node.
 */
package com.telbemex.base.processdefinition.implementation;

public interface ReportInformationInterface {

	public String getName();
	public String getVersion();
	public String getRevision();

}
