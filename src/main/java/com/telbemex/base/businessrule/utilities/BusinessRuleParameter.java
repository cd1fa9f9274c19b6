package com.telbemex.base.businessrule.utilities;

/**
 * <code>BusinessRuleParameter</code> is one input of a business rule call: the name of the
 * variable and its value.
 */
public class BusinessRuleParameter {

	private String name;
	private Object value;

	public BusinessRuleParameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
