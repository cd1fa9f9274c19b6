package com.telbemex.base.cache;

/**
 * Factory to  make sure there is only one cache available in a particular environment.
 * 
 */
public class CacheManagerFactory {

    private static ICacheManager cacheManager;

    private CacheManagerFactory() {
        super();
    }

    public static ICacheManager create() {
        return getInstance();
    }

    public static synchronized ICacheManager getInstance() {
        // The cache is built on first use, and every later call returns that same instance,
        // including calls through create().
        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }

        return cacheManager;
    }
}
