package com.telbemex.base.workflowtest;

import com.telbemex.base.app.config.HMApplicationConfigFactory;
import com.telbemex.base.kana.cache.Environment;

import java.io.File;
import java.nio.file.Files;

import kana.standin.KanaGatewayStandIn;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Starts the Kana gateway stand-in once on a free port of this machine over the sample folder, and
 * loads the environment and caches of the README example against it. As an extension of a test class
 * it gives the configuration system properties back when the class is done.
 */
public class WorkflowFixture implements AfterAllCallback {

    private static final String[] PROPERTIES = { "HMApplicationConfigFile", "HMEnvironment" };
    private static String[] saved;

    public static final File GATEWAY_FOLDER = new File("src/test/resources/workflow/gateway");
    private static KanaGatewayStandIn standIn;
    private static File config;

    public static synchronized String gateway() throws Exception {
        if (standIn == null) {
            standIn = new KanaGatewayStandIn(GATEWAY_FOLDER);
            standIn.start(0);
        }
        return "http://localhost:" + standIn.getPort() + "/kana";
    }

    /**
     * Points the system properties at a copy of the sample environment whose KanaGateway is the
     * stand-in.
     */
    public static synchronized void useEnvironment(String hmEnvironment) throws Exception {
        if (config == null) {
            String xml = new String(Files.readAllBytes(new File("src/test/resources/workflow/HMApplicationConfig.xml").toPath()), "UTF-8");
            config = File.createTempFile("HMApplicationConfig", ".xml");
            config.deleteOnExit();
            Files.write(config.toPath(), xml.replace("http://localhost:18089/kana", gateway()).getBytes("UTF-8"));
        }
        if (saved == null) {
            saved = new String[] { System.getProperty(PROPERTIES[0]), System.getProperty(PROPERTIES[1]) };
        }
        System.setProperty("HMApplicationConfigFile", config.getPath());
        System.setProperty("HMEnvironment", hmEnvironment);
        // other tests of this JVM may have parsed another configuration file
        HMApplicationConfigFactory.reset();
    }

    /**
     * Loads the environment of the given HMEnvironment and the caches.
     */
    public static void load(String hmEnvironment) throws Exception {
        useEnvironment(hmEnvironment);
        Environment.getInstance().load();
        WorkflowExample.loadCaches();
    }

    public void afterAll(ExtensionContext context) {
        if (saved != null) {
            for (int i = 0; i < PROPERTIES.length; i++) {
                if (saved[i] == null) {
                    System.clearProperty(PROPERTIES[i]);
                } else {
                    System.setProperty(PROPERTIES[i], saved[i]);
                }
            }
            saved = null;
            HMApplicationConfigFactory.reset();
        }
    }
}
