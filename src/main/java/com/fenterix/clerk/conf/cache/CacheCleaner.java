/*
 * Listens for database events and, once a database has closed (POST_CLOSE), empties the BrtConf
 * cache held by the shared cache manager, ignoring every other event type. The static clear method
 * can also be called directly, without any event.
 */
package com.fenterix.clerk.conf.cache;

import com.fenterix.clerk.cache.ClerkCacheManagerImpl;
import com.fenterix.clerk.persistence.api.database.DatabaseEvent;
import com.fenterix.clerk.persistence.api.database.DatabaseListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clear cache on close database
 */
public class CacheCleaner implements DatabaseListener {

    private static Logger LOG = LoggerFactory.getLogger(CacheCleaner.class);

    public void onEvent(DatabaseEvent pEvent) {
        switch (pEvent.getType()) {
            case POST_CLOSE:
                LOG.debug("DatabaseEvent POST_CLOSE received");
                clearBrtConfCache();
                break;
            default:
                break;
        }
    }

    /**
     * Remove all from BrtConf cache
     */
    public static void clearBrtConfCache() {
        ClerkCacheManagerImpl.getCacheManager().getBrtConfCache().removeAll();
        LOG.debug("BrtConf cache cleared");
    }

}
