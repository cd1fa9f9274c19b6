/*
 * Loads the "local" environment through WorkflowFixture and checks the adapter table AdaptersCache
 * built for the application. It checks the entry count, the implementation object and method name
 * of one adapter, and that a second key is present; both keys carry a ".1" suffix.
 */
package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.adapters.cache.AdaptersCache;
import com.telbemex.base.adapters.xml.AdapterEntity;
import com.telbemex.base.processdefinition.autoactivities.SetVariable;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The adapters of the application and of the base application id, with their components. */
@ExtendWith(WorkflowFixture.class)
public class WorkflowAdaptersCacheTest {

    @Test
    public void adaptersOfTheApplication() throws Exception {
        // The load must come first, because it repoints the configuration properties and refills
        // the caches, so the adapter table read below reflects this environment.
        WorkflowFixture.load("local");
        Hashtable adapters = AdaptersCache.getInstance().getAdapters();
        // Exactly two entries, one for each key checked below, so any further adapter in the
        // sample data breaks this count.
        assertEquals(2, adapters.size());
        AdapterEntity setVariable = (AdapterEntity) adapters.get("tibbaseSetVariable.1");
        assertTrue(setVariable.getImplementationClass() instanceof SetVariable);
        assertEquals("executeAutoActivity", setVariable.getMethod());
        assertTrue(adapters.containsKey("tibktmIncrement.1"));
    }
}
