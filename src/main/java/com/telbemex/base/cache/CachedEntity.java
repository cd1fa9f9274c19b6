package com.telbemex.base.cache;

/** 
 * Implement an abstract class to provide a method for objects to
 * be cached.
 *
 * In all implementations that rely on this, the <code>equals()</code> and
 * <code>hashCode()</code> methods must identify the entity, as the entity
 * is used as its own key in the cache.
 * 
 * @see CacheManager
 * @see CacheManagerFactory
 */
public abstract class CachedEntity {

	protected static final boolean DEFAULT_CACHE_MODE = true;

	/**
	 * Returns the canonical instance. The first equal entity stored wins, so callers must keep the
	 * returned object, not their argument. The lookup and the insert are separate cache calls.
	 */
	protected static CachedEntity createEntity(final ICacheManager cache,
			final CachedEntity cachedEntity) {
		CachedEntity returnEntity;

		// is the entity presently in the cache?
		final CachedEntity theEntity = (CachedEntity) cache.get(cachedEntity);

        if (theEntity == null) {

            // no entry found, so cache it
            cache.put(cachedEntity);
            returnEntity = cachedEntity;
		} else {

			// HIT, so use existing entry
			returnEntity = theEntity;
		}

		return returnEntity;
	}
}
