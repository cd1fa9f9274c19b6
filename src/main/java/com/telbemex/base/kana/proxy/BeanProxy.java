/*
 * Reaches a remote EJB through JNDI and calls its methods by name. getRemoteClass looks up the
 * home object, narrows it to EJBHome, calls its create method through invoke, and returns a
 * BeanProxyTO. That TO holds the created remote object and its remote interface class, and it can
 * be passed back to invoke for further calls.
 */
package com.telbemex.base.kana.proxy;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class BeanProxy {

	public Object invoke(BeanProxyTO beanProxyTO, String methodName, Object[] args) {
		Method[] methods = beanProxyTO.getBeanMethods();
		String name = null;
		Object o = null;
		try {
			for (int i = 0; i < methods.length; i++) {
				name = methods[i].getName();
				// Matching is by prefix, so every public method whose name starts with methodName
				// is called in turn, and only the last result is returned. For example, "create"
				// also matches a method named createFrom. An exception is printed, and the value
				// reached so far is returned, which is null if no call finished.
				if (name.startsWith(methodName)) {
					o = methods[i].invoke(beanProxyTO.getBeanObject(), args);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return o;
	}

	public BeanProxyTO getRemoteClass(String jndiName) {
		return getRemoteClass(jndiName, null);
	}

	public BeanProxyTO getRemoteClass(String jndiName, String providerURL) {
		Context ctx = null;
		BeanProxyTO beanProxyTO = new BeanProxyTO();
		BeanProxyTO returnBeanProxyTO = new BeanProxyTO();
		try {
			// Without a provider URL the default InitialContext environment is used. With one, the
			// WebSphere naming factory is set explicitly.
			if (providerURL == null) {
				ctx = new InitialContext();
			} else {
				Properties props = new Properties();
				props.put("java.naming.provider.url", providerURL);
				props.put("java.naming.factory.initial", "com.ibm.websphere.naming.WsnInitialContextFactory");
				ctx = new InitialContext(props);
			}

			Object home = ctx.lookup(jndiName);
			beanProxyTO.setBeanObject((EJBHome) PortableRemoteObject.narrow(home, EJBHome.class));

			// Get the meta data from the home interface
			EJBMetaData md = ((EJBHome) beanProxyTO.getBeanObject()).getEJBMetaData();
			beanProxyTO.setBeanClass(md.getHomeInterfaceClass());

			// Get the reflection object
			returnBeanProxyTO.setBeanObject((EJBObject) invoke(beanProxyTO, "create", null));
			returnBeanProxyTO.setBeanClass(md.getRemoteInterfaceClass());
		} catch (RemoteException re) {
			re.printStackTrace();
		} catch (NamingException ne) {
			ne.printStackTrace();
		} finally {
			if (ctx != null) {
				try {
					ctx.close();
				} catch (NamingException e) {
					e.printStackTrace();
				}
			}
		}
		return returnBeanProxyTO;
	}
}
