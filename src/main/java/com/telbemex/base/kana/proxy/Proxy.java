package com.telbemex.base.kana.proxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Local bean proxy: reads and writes the fields of a bean and calls its methods by reflection. The
 * bean must be an instance of the class the proxy was built for.
 */
public class Proxy implements ProxyInterface {

	private Class beanClass;
	private Object bean;

	public Proxy(Class theBeanClass) throws Exception {
		this.beanClass = theBeanClass;
	}

	public Object getBean() {
		return bean;
	}

	public void setBean(Object obj) {
		this.bean = obj;
	}

	public Object get(String fieldName) throws Exception {
		return findField(fieldName).get(bean);
	}

	/**
	 * @return the value the field held before
	 */
	public Object set(String fieldName, Object newValue) throws Exception {
		Field field = findField(fieldName);
		Object oldValue = field.get(bean);
		field.set(bean, newValue);
		return oldValue;
	}

	public Object invoke(String methodName, Class[] parmTypes, Object[] args) throws Exception {
		Method method = beanClass.getMethod(methodName, parmTypes);
		return method.invoke(bean, args);
	}

	private Field findField(String fieldName) throws NoSuchFieldException {
		for (Class c = beanClass; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(fieldName);
	}
}
