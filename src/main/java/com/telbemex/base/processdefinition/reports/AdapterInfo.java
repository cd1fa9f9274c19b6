/*
 * Report information whose three getters always return null; NodeInfoBO.toReadableString appends
 * each as the text null.
 */
package com.telbemex.base.processdefinition.reports;

import com.telbemex.base.processdefinition.implementation.ReportInformationInterface;

public class AdapterInfo implements ReportInformationInterface
{
	public AdapterInfo()
	{
	}

	public String getName() {
		return null;
	}

	public String getVersion() {
		return null;
	}

	public String getRevision() {
		return null;
	}

}
