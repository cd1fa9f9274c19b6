/*
 * Tests the JNDI service locator and its remote variant against an in-memory naming context, with
 * a JAAS login configured from a file on the class path. The BeforeAll step points the initial
 * context factory and the PortableRemoteObject delegate at local test classes, installs the JAAS
 * configuration and binds the entries the tests look up; AfterAll puts the earlier configuration
 * back. ServiceLocator keeps its instance in a static field, so each test first clears it by
 * reflection, and a getInstance with credentials then logs in anew.
 */
package com.telbemex.base.securitytest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.servicelocator.RemoteServiceLocator;
import com.telbemex.base.servicelocator.ServiceLocator;
import com.telbemex.base.servicelocator.ServiceLocatorException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;
import javax.ejb.EJBHome;
import javax.jms.Queue;
import javax.jms.Topic;
import java.security.URIParameter;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The JNDI service locator with a JAAS login through the WSLogin entry of
 * securitytest/jaas.config, against the in-memory naming context.
 */
class ServiceLocatorTest {

    static final String REALM = "defaultRealm";

    /**
     * The JVM-wide JAAS configuration in force before this class; it is put back after all tests.
     */
    static Configuration oldConfiguration;

    @BeforeAll
    static void naming() throws Exception {
        System.setProperty("java.naming.factory.initial", MemoryInitialContextFactory.class.getName());
        System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass", LocalRemoteObjectDelegate.class.getName());
        URI jaas = ServiceLocatorTest.class.getResource("/securitytest/jaas.config").toURI();
        oldConfiguration = Configuration.getConfiguration();
        // JavaLoginConfig reads the standard JAAS file format from the given URI, and
        // setConfiguration makes it JVM-wide, so the login inside getInstance finds its entry
        // there.
        Configuration.setConfiguration(Configuration.getInstance("JavaLoginConfig", new URIParameter(jaas)));
        MemoryInitialContextFactory.bind("url/partner", new URL("http://localhost:8080/partner"));
        MemoryInitialContextFactory.bind("string/region", "EAST");
        // Queue and Topic can be bound as lambdas because getQueueName and getTopicName are their
        // only abstract methods.
        MemoryInitialContextFactory.bind("jms/OrderQueue", (Queue) () -> "ORDER.Q");
        MemoryInitialContextFactory.bind("jms/PriceTopic", (Topic) () -> "PRICE.T");
        MemoryInitialContextFactory.bind("obj/limits", new int[] { 1, 2 });
    }

    @AfterAll
    static void restore() throws Exception {
        resetLocator();
        Configuration.setConfiguration(oldConfiguration);
    }

    /** The locator is one per JVM; each test starts without it, whatever ran before. */
    @BeforeEach
    void freshLocator() throws Exception {
        resetLocator();
    }

    static void resetLocator() throws Exception {
        Field locator = ServiceLocator.class.getDeclaredField("locator");
        locator.setAccessible(true);
        // Sets the static field to null. The field must keep the name locator, or getDeclaredField
        // throws.
        locator.set(null, null);
    }

    @Test
    void realmLoginAndCachedLookups() throws Exception {
        ServiceLocator sl = ServiceLocator.getInstance(REALM, "appadmin", "adminPass");
        // After the login, getInstance without arguments returns the same object.
        assertSame(sl, ServiceLocator.getInstance());
        assertEquals(new URL("http://localhost:8080/partner"), sl.getUrl("url/partner"));
        assertEquals("ORDER.Q", sl.getQueue("jms/OrderQueue").getQueueName());
        assertEquals("PRICE.T", sl.getTopic("jms/PriceTopic").getTopicName());
        assertEquals("EAST", sl.getString("string/region"));
        Object limits = sl.getObject("obj/limits");

        // Unbinding after the first lookups shows which getters cache: getObject still returns the
        // earlier object, while getString looks the name up again and fails.
        MemoryInitialContextFactory.unbind("obj/limits");
        MemoryInitialContextFactory.unbind("string/region");
        try {
            assertSame(limits, sl.getObject("obj/limits"));
            assertThrows(ServiceLocatorException.class, () -> sl.getString("string/region"));
        } finally {
            // The bindings are restored in finally because the naming context is static and shared
            // by every test in the JVM.
            MemoryInitialContextFactory.bind("obj/limits", limits);
            MemoryInitialContextFactory.bind("string/region", "EAST");
        }
        // The name is bound to a Queue, not to a connection factory, so the typed getter throws.
        assertThrows(ServiceLocatorException.class, () -> sl.getQueueConnectionFactory("jms/OrderQueue"));
        // No EJB container here: a home bound in the naming context goes through lookup and narrow.
        EJBHome home = (EJBHome) Proxy.newProxyInstance(EJBHome.class.getClassLoader(),
                new Class[] { EJBHome.class }, (proxy, method, args) -> null);
        MemoryInitialContextFactory.bind("ejb/AccountHome", home);
        // getRemoteHome returns the bound proxy itself, and a name bound to a URL fails the narrow
        // to EJBHome with ServiceLocatorException.
        assertSame(home, sl.getRemoteHome("ejb/AccountHome", EJBHome.class));
        assertThrows(ServiceLocatorException.class, () -> sl.getRemoteHome("url/partner", EJBHome.class));
    }

    @Test
    void wrongPasswordFailsTheLogin() {
        ServiceLocatorException e = assertThrows(ServiceLocatorException.class,
                () -> ServiceLocator.getInstance(REALM, "appadmin", "wrong"));
        // The failed JAAS login arrives wrapped, with the LoginException as the cause.
        assertTrue(e.getCause() instanceof LoginException, String.valueOf(e.getCause()));
    }

    @Test
    void remoteLocatorCachesUnderServerUrl() throws Exception {
        String server = "iiop://localhost:2809/";
        RemoteServiceLocator rsl = new RemoteServiceLocator(server, MemoryInitialContextFactory.class.getName());
        Object limits = rsl.getObject("obj/limits");
        // The remote locator stores what it finds in the single ServiceLocator cache, under a key
        // made from the server URL and the name. The next line shows the server prefix plus the
        // JNDI name reaching the same object.
        assertTrue(ServiceLocator.getInstance().existInCache(RemoteServiceLocator.getObjectKey(server, "obj/limits")));
        assertSame(limits, ServiceLocator.getInstance().getObject(server + "obj/limits"));

        // login without credentials throws; after setCredentials with the realm's user it
        // succeeds.
        assertThrows(ServiceLocatorException.class, rsl::login);
        rsl.setCredentials(REALM, "appadmin", "adminPass");
        rsl.login();
    }
}
