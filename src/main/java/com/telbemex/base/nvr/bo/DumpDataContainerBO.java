/*
 * Writes each key and value of the data container reached through an ApiData built from the given
 * app data, either to the info log only or also into a returned string. Both methods build the
 * same factory chain before reading anything: createFactory, then initializeFactory with the app
 * data, then getFactory with a fresh ApiData, and only then the container's keys.
 */
package com.telbemex.base.nvr.bo;

import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.data.implementation.AppDataContainer;
import com.telbemex.base.kana.data.implementation.AppDataFactory;
import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.processdefinition.to.ProcessTrailTO;

import java.util.Enumeration;

import org.apache.log4j.Logger;

public class DumpDataContainerBO {
    /**
     * Static, yet assigned by each constructor call, so it is usable only once an instance has
     * been created.
     */
    private static Logger log;

    public DumpDataContainerBO() {

            log = Logger.getLogger(this.getClass().getName());
    }

    /**
     * Logs one info line per entry, in the order the container's enumeration yields its keys. Each
     * key is cast to String, so a key of another type throws ClassCastException.
     */
    public void dump(AppDataInterface appData) {
        AppDataFactory adf = new AppDataFactory();
        adf.createFactory();
        adf.initializeFactory(appData);
        ApiData apiData = (ApiData) adf.getFactory(new ApiData());
        // get the data container
        AppDataContainer container = apiData.getDataContainer();
        String stringValue = null;
        String key = null;
        Object obj = null;
        Enumeration keys = null;

        keys = container.keys();

        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            obj = container.get(key);
            if (obj instanceof String) {
                stringValue = (String) obj;
                log.info("Key " + key + " Value " + stringValue);
            } else {
                // Any value that is not a String is rendered through its own toString.
                log.info("Key " + key + " Value " + obj.toString());
            }
        }
    }

    /**
     * Builds the same lines as dump, each ended with a newline, and logs them as well. An empty
     * container gives an empty string. For example, String entries a=1 and b=x give "Key a Value
     * 1\nKey b Value x\n", in enumeration order.
     */
    public String dumpToString(AppDataInterface appData) {
        AppDataFactory adf = new AppDataFactory();
        adf.createFactory();
        adf.initializeFactory(appData);
        ApiData apiData = (ApiData) adf.getFactory(new ApiData());
        // get the data container
        AppDataContainer container = apiData.getDataContainer();
        String stringValue = null;
        String key = null;
        Object obj = null;
        Enumeration keys = null;
        keys = container.keys();
        StringBuffer sb = new StringBuffer();

        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            obj = container.get(key);
            if (obj instanceof String) {
                stringValue = (String) obj;
                sb.append("Key " + key + " Value " + stringValue + "\n");
                log.info("Key " + key + " Value " + stringValue);
            } else {
                if (obj instanceof ProcessTrailTO) {
                    sb.append("Key " + key + " Value " + obj.toString() + "\n");
                    log.info("Key " + key + " Value " + obj.toString());
                } else {
                    sb.append("Key " + key + " Value " + obj.toString() + "\n");
                    log.info("Key " + key + " Value " + obj.toString());
                }
            }
        }
        return sb.toString();
    }
}
