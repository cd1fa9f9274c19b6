/*
 * A Hashtable used as a cache where each object is stored under itself as key, so a lookup needs
 * an equal object.
 */
package com.telbemex.base.cache;

import java.util.Hashtable;

public class CacheManager extends Hashtable implements ICacheManager {

    public Object get(Object key) {
        return super.get(key);
    }
    public Object put(Object entity) {
        return super.put(entity, entity);
    }
}
