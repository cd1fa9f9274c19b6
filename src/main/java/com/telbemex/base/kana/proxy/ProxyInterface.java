package com.telbemex.base.kana.proxy;

/**
 * A Proxyinterface is used for the Proxy class
 *
 */
public interface ProxyInterface {

	/**
	 * @return Object
	 */
	Object getBean();

	/**
	 * @param obj
	 */
	void setBean(Object obj);

	/**
	 * @param fieldName
	 * @return Object
	 * @throws Exception
	 */
	Object get(String fieldName) throws Exception;

	/**
	 * @param fieldName
	 * @param newValue
	 * @return Object
	 * @throws Exception
	 */
	Object set(String fieldName, Object newValue) throws Exception;

	/**
	 * @param methodName
	 * @param parmTypes
	 * @param args
	 * @return Object
	 * @throws Exception
	 */
	Object invoke(String methodName, Class[] parmTypes, Object[] args) throws Exception;
}
