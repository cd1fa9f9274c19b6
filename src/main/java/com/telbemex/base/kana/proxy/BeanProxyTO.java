/*
 * Pairs an object with the class whose public methods, including inherited ones, BeanProxy scans
 * in order to call it. getBeanMethods returns null until a class is set.
 */
package com.telbemex.base.kana.proxy;

import java.io.Serializable;
import java.lang.reflect.Method;

public class BeanProxyTO implements Serializable {
	private Class beanClass;
	private Object beanObject;

	public Class getBeanClass() {
		return this.beanClass;
	}

	public Method[] getBeanMethods() {
		if (beanClass != null)
			return beanClass.getMethods();
		else
			return null;
	}

	public void setBeanClass(Class beanClass) {
		this.beanClass = beanClass;
	}

	public Object getBeanObject() {
		return beanObject;
	}

	public void setBeanObject(Object beanObject) {
		this.beanObject = beanObject;
	}
}
