/*
 * Backs JNDI with one static Hashtable. The static bind and unbind methods and the Context proxy
 * returned by getInitialContext all read and write that same map, so every InitialContext in the
 * JVM sees the same names. The proxy picks its behaviour by method name alone and answers only
 * lookup, bind, rebind, unbind, getEnvironment, close and toString. It takes the first argument's
 * string form as the name, whatever its type.
 */
package com.telbemex.base.securitytest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * The host's part of JNDI outside an application server: a flat in-memory naming context shared
 * by the JVM. Set java.naming.factory.initial to this class and bind objects with {@link #bind}.
 */
public class MemoryInitialContextFactory implements InitialContextFactory {

    /**
     * Hashtable rejects null keys and values, so binding null throws NullPointerException.
     */
    private static final Hashtable BINDINGS = new Hashtable();

    public static void bind(String name, Object value) {
        BINDINGS.put(name, value);
    }

    public static void unbind(String name) {
        BINDINGS.remove(name);
    }

    public Context getInitialContext(final Hashtable environment) {
        InvocationHandler handler = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                String op = method.getName();
                String name = args == null || args.length == 0 ? null : String.valueOf(args[0]);
                if (op.equals("lookup")) {
                    // An empty name returns the context itself; any other name is matched as an
                    // exact string, with no parsing into components.
                    if (name.length() == 0) {
                        return proxy;
                    }
                    if (!BINDINGS.containsKey(name)) {
                        throw new NameNotFoundException(name);
                    }
                    return BINDINGS.get(name);
                } else if (op.equals("bind") || op.equals("rebind")) {
                    // bind and rebind both overwrite, so binding a name that is already taken
                    // replaces the old object without an error.
                    BINDINGS.put(name, args[1]);
                    return null;
                } else if (op.equals("unbind")) {
                    BINDINGS.remove(name);
                    return null;
                } else if (op.equals("getEnvironment")) {
                    return environment;
                } else if (op.equals("close")) {
                    return null;
                } else if (op.equals("toString")) {
                    return "MemoryContext" + BINDINGS.keySet();
                }
                // Any other Context method, such as list or createSubcontext, fails with
                // OperationNotSupportedException.
                throw new OperationNotSupportedException(op);
            }
        };
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(),
                new Class[] { Context.class }, handler);
    }
}
