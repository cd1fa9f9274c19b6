package com.telbemex.base.cache;

/**
 * This interface must be implemented by all caches that are managed by
 * the <code>CacheManagerFactory</code>.
 * 
 */
public interface ICacheManager {

	/**
	 * Get an element out of the cache if it exists.
	 * 
	 * @param entity The key to use to determine what object is in the cache.
	 * @return The cache entry equal to <code>entity</code> if it is in the
	 * cache, otherwise <code>null</code>.
	 */
	public Object get(final Object entity);
    
    /**
     * Put an <code>Object</code> into the cache.
     * 
     * @param entity The <code>Object</code> to be cached.
     * @return The result of storing the object in the cache.
     */
    public Object put(final Object entity);
}
