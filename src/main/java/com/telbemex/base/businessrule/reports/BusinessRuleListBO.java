package com.telbemex.base.businessrule.reports;

/**
 * <code>BusinessRuleListBO</code> is one line of the business rule report: the name, version and
 * revision of a cached rule.
 */
public class BusinessRuleListBO {

	private String name;
	private String version;
	private String revision;

	public BusinessRuleListBO(String name, String version, String revision) {
		this.name = name;
		this.version = version;
		this.revision = revision;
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
