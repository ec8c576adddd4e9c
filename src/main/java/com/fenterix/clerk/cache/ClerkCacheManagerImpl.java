/*
 * Holds one process-wide Ehcache CacheManager built from the ehcache.xml classpath resource and
 * hands out its caches by name. A single instance is created when the class loads and is reached
 * through getCacheManager. Cache and name lookups call ensureCMAlive first, so a manager that was
 * shut down is replaced by a fresh one built from the same resource. shutdown acts only when the
 * manager is not already shut down.
 */
package com.fenterix.clerk.cache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Status;

import org.slf4j.LoggerFactory;

public class ClerkCacheManagerImpl implements ClerkCacheManager {
    // ------------------------------------------------------------------ properties

    private static ClerkCacheManager _singleton = new ClerkCacheManagerImpl ();

    private CacheManager _cacheManager;

    private CacheManager newCM () {
        return new CacheManager (getClass ().getResource ("/com/fenterix/clerk/cache/ehcache.xml"));
    }

    // ---------------------------------------------------------------- constructors

    private ClerkCacheManagerImpl () {
        _cacheManager = newCM ();
    }

    // ------------------------------------------------------------------ interfaces

    public static ClerkCacheManager getCacheManager () {
        return _singleton;
    }

    public Cache getCache (String pCacheName) {
        ensureCMAlive ();
        return _cacheManager.getCache (pCacheName);
    }

    public Cache getBrtConfCache () {
        return getCache ("brt_conf");
    }

    // -------------------------------------------------------------- help methods

    private void ensureCMAlive () {
        // After shutdown() the field still points to the stopped manager, so this check replaces
        // it lazily on the next lookup instead of failing.
        if (_cacheManager.getStatus () == Status.STATUS_SHUTDOWN) {
            LoggerFactory.getLogger (getClass ()).warn ("Cache manager had been shutdown; reinstantiating...");
            _cacheManager = newCM ();
        }
    }

    public String[] getCacheNames () {
        ensureCMAlive ();
        return _cacheManager.getCacheNames ();
    }

    public void shutdown () {
        if (_cacheManager.getStatus () != Status.STATUS_SHUTDOWN) {
            _cacheManager.shutdown ();
            LoggerFactory.getLogger (getClass ()).info ("Cache manager has been shutdown");
        }
    }
}
