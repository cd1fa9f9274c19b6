package com.telbemex.base.kana.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * designed to instantiate the localBean Proxy and set the interface that will
 * be exposed by the Proxy
 *
 */
public class ProxyImplementation {

	/**
	 * Equivalent to java.lang.reflect.Proxy.newProxyInstance, except with a
	 * Class argument instead of an ClassLoader
	 */
	public static ProxyInterface newProxyInstance(Class theBeanClass) throws Exception {
		// The proxy is defined in the bean class's loader, so ProxyInterface must be visible from
		// that loader.
		return (ProxyInterface) java.lang.reflect.Proxy.newProxyInstance(theBeanClass.getClassLoader(), new Class[] { ProxyInterface.class }, new ProxyInvocationHandler(theBeanClass));
	}

	/**
	 * Ease of use variant of newProxyInstance that creates an instance of the
	 * proxy for the given object.
	 */
	public static ProxyInterface newProxyInstance(Object theBean) throws Exception {
		// The bean is attached after the proxy exists; calls on the proxy go to the Proxy wrapper
		// built for the bean class.
		ProxyInterface proxy = newProxyInstance(theBean.getClass());
		proxy.setBean(theBean);
		return proxy;
	}

	/**
	 * Invocation handler bound to the proxy
	 */
	protected static class ProxyInvocationHandler implements InvocationHandler {
		/**
		 * the local bean proxy that provided by invocation handler
		 */
		private Proxy beanProxy;

		public ProxyInvocationHandler(Class theBeanClass) throws Exception {
			this.beanProxy = new Proxy(theBeanClass);
		}

		public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
			// Every interface call is forwarded unchanged to that Proxy. A thrown exception
			// arrives wrapped in InvocationTargetException.
			return method.invoke(beanProxy, args);
		}
	}

}
