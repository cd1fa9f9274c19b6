/*
 * Carries the name, version and revision of a called process for NodeInfoBO, given directly or
 * split out of a long name, and can rebuild that long name.
 */
package com.telbemex.base.processdefinition.reports;

import com.telbemex.base.kana.utilities.FrameWorkUtils;
import com.telbemex.base.processdefinition.implementation.ReportInformationInterface;

public class SubProcessInfo implements ReportInformationInterface {

	private String name = null;
	private String version = null;
	private String revision = null;
	
	public SubProcessInfo(String inName, String inVersion, String inRevision) {
		this.name = inName;
		this.version = inVersion;
		this.revision = inRevision;	
	}

	public SubProcessInfo(String inLongName) {
		int indx = 0;
		try {
			// Any exception from splitting, including a result with fewer than three parts, is
			// printed and swallowed, so fields not yet assigned keep their null initial values.
			String[] parts = FrameWorkUtils.getLongNameParts(inLongName);
			this.name = parts[0];
			this.version = parts[1];
			this.revision = parts[2];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getRevision() {
		return revision;
	}
	
	public String getLongName() {
		// Joins the same three parts through the same call SubprocessNode.getProcessLongName uses,
		// so equal parts give equal long names.
		return FrameWorkUtils.getLongName(this.name, this.version, this.revision);
	}
}
