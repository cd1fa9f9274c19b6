package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.kana.data.ApiData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Configuration bundles and the environment loaded from the HMApplicationConfig file. */
@ExtendWith(WorkflowFixture.class)
public class WorkflowEnvironmentTest {

    @Test
    public void environmentAndBundlesMeet() throws Exception {
        WorkflowFixture.load("local");
        Environment env = Environment.getInstance();
        assertEquals("local", env.getProperty("ENVIRONMENT_NAME"));
        assertEquals("8", env.getProperty("KANA_VERSION"));
        assertEquals("MEMORY", env.getProperty("CacheType"));
        // nvr reads what EnvironmentLoader stored through the bundle of the Kana version
        assertEquals("jms/nvrLogQCF", env.getProperty(Configurator.getString("JMS_LOG_QCF", env.getProperty("KANA_VERSION"))));
        assertEquals("~", env.getProperty("separator"));
        // FlowEngine reads ApiData's state through the bundle keys
        assertEquals(ApiData.ACTIVITY_MODE, Configurator.getString("ACTIVITY_MODE"));
        assertEquals(ApiData.COMPLETION_OPTION, Configurator.getString("COMPLETION_OPTION"));
        assertEquals("!NO_SUCH_KEY!", Configurator.getString("NO_SUCH_KEY"));
        assertEquals("!No Resource Bundle for version", Configurator.getString("SAX_PARSER", "9"));
    }
}
