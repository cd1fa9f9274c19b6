/*
 * Carries the name, version and revision of an automated activity for NodeInfoBO, either given
 * directly or split out of a long name.
 */
package com.telbemex.base.processdefinition.reports;

import com.telbemex.base.kana.utilities.FrameWorkUtils;
import com.telbemex.base.processdefinition.implementation.ReportInformationInterface;

public class AutoActivityInfo implements ReportInformationInterface {

	private String name = null;
	private String version = null;
	private String revision = null;
	
	public AutoActivityInfo(String inName, String inVersion, String inRevision) {
		this.name = inName;
		this.version = inVersion;
		this.revision = inRevision;	
	}

	public AutoActivityInfo(String inLongName) {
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

}
