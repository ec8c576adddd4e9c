/*
 * Declares access to named Ehcache caches, their names, and manager shutdown.
 */
package com.fenterix.clerk.cache;

import net.sf.ehcache.Cache;

public interface ClerkCacheManager {

    public Cache getCache (String pCacheName);

    public Cache getBrtConfCache ();

    String[] getCacheNames ();

    public void shutdown ();
}
