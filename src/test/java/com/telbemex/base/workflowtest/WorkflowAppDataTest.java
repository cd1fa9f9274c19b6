/*
 * Checks that ApiData and AppData obtained from one AppDataFactory see the same attribute map. It
 * also checks that an attribute holding a LazyLoaderInterface object is read and written through
 * its getter and setter, and that the process trail in ApiData acts as a stack of process names.
 * The factory is created, each data object is passed through getFactory, and initialize runs
 * before attributes are used.
 */
package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.data.AppData;
import com.telbemex.base.kana.data.implementation.AppDataFactory;
import com.telbemex.base.kana.data.implementation.LazyLoaderInterface;
import com.telbemex.base.processdefinition.to.ProcessTrailTO;

import org.junit.jupiter.api.Test;

/** The application data container shared by the api data and the user data. */
public class WorkflowAppDataTest {

    /** A lazy loader: the container calls its getter and setter named after the attribute. */
    public static class Customer implements LazyLoaderInterface {
        /**
         * This initial value is what the first getAttribute("customer") returns, so the assertion
         * on "loaded" depends on it.
         */
        private String value = "loaded";

        public String getCustomer() {
            return value;
        }

        public void setCustomer(String value) {
            this.value = value;
        }
    }

    @Test
    public void sharedContainer() throws Exception {
        AppDataFactory factory = new AppDataFactory();
        // createFactory runs before getFactory, and both data objects come from this one factory,
        // which is what the shared-container assertions below rely on.
        factory.createFactory();
        ApiData apiData = (ApiData) factory.getFactory(new ApiData());
        AppData userData = (AppData) factory.getFactory(new AppData());
        // After initialize, COMPLETION_OPTION reads as an empty string, as asserted below.
        apiData.initialize();
        userData.setAttribute("amount", "10");
        // A value set through userData is read back through apiData, showing the two share one
        // container.
        assertEquals("10", apiData.getAttribute("amount"));
        assertEquals("", apiData.getAttribute(ApiData.COMPLETION_OPTION));

        Customer customer = new Customer();
        userData.setAttribute("customer", customer);
        assertEquals("loaded", apiData.getAttribute("customer"));
        // Setting a loader-backed attribute goes through setCustomer rather than replacing the
        // entry, so the stored object stays the same instance, as the == check below confirms.
        apiData.setAttribute("customer", "changed");
        assertEquals("changed", customer.getCustomer());
        assertTrue(userData.getDataContainer().get("customer") == customer);

        // ProcessTrailTO takes name, version, revision and a fourth value. The stack entries read
        // "name.version.revision", e.g. "main.1.0", without the fourth.
        apiData.setProcessInfo(new ProcessTrailTO("main", "1", "0", "9"));
        apiData.pushProcessName(new ProcessTrailTO("sub", "2", "0", "8"));
        assertEquals("sub.2.0", apiData.getProcessNames().peek());
        // popProcessName removes "sub" and returns the stack, whose top is then the outer process
        // again.
        assertEquals("main.1.0", apiData.popProcessName().peek());
    }
}
