/*
 * Reads runtime settings from Activiti management tables, scanning only the first 100 rows of
 * each. getRestClientUrl returns VALUE from the IBAP_BRTVARS row whose NAME equals the key built
 * by getRestClientUrlKey, with both calls under one reentrant lock. getLdapConnectionTimeout
 * checks an Ehcache region first, then parses Groovy config text stored in IBAP_BRTCONF.
 */
package com.fenterix.clerk.core.rest.client;

import com.fenterix.clerk.cache.ClerkCacheManagerImpl;

import groovy.util.ConfigObject;
import groovy.util.ConfigSlurper;

import java.sql.Clob;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.activiti.engine.impl.context.Context;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestClientUtil {
    private static final Object LOCK = new Object[0];
    private static Logger LOG = LoggerFactory.getLogger(RestClientUtil.class);

    public static String getRestClientUrl() {
        synchronized (LOCK) {
            List<Map<String, Object>> conf = Context.getProcessEngineConfiguration().getManagementService()
                    .createTablePageQuery().tableName("IBAP_BRTVARS").listPage(0, 100).getRows();
            String urlVar = getRestClientUrlKey();
            Object url = null;
            for (Map<String, Object> row : conf) {
                // The first exact NAME match wins. With no match the method returns null, and
                // getCoreService(String) turns that into a null service.
                if (row.get("NAME").equals(urlVar)) {
                    url = row.get("VALUE");
                    break;
                }
            }
            LOG.debug(urlVar + ": " + url);
            return (String) url;
        }
    }

    public static long getLdapConnectionTimeout(String projectId, String ldapConn) {
        Cache confCache = ClerkCacheManagerImpl.getCacheManager().getCache("brt_conf");
        Set<String> searchKey = new HashSet<String>();
        searchKey.add("LDAP_CONFIG");
        searchKey.add(ldapConn);
        searchKey.add("rest_connection_timeout");

        // The key is a set of three strings, so the lookup ignores their order. A cached value
        // must be a Long.
        Element element = confCache.get(searchKey);
        if (element != null) {
            return (Long) element.getObjectValue();
        }

        List<Map<String, Object>> conf = Context.getProcessEngineConfiguration().getManagementService()
                .createTablePageQuery().tableName("IBAP_BRTCONF").listPage(0, 100).getRows();
        Object ldapConfigClob = null;
        for (Map<String, Object> row : conf) {
            // Project rows are named projectId plus "Config", so project p1 matches NAME p1Config.
            // When no row matches, the method returns 60000.
            if (row.get("NAME").equals(projectId + "Config")) {
                ldapConfigClob = row.get("LDAPCONFIGURATION");
                break;
            }
        }
        if (ldapConfigClob != null) {
            try {
                String clob;
                if (ldapConfigClob instanceof Clob) {
                    // Clob positions start at 1, so getSubString(1, length) reads the whole text.
                    int size = (int) ((Clob) ldapConfigClob).length();
                    clob = ((Clob) ldapConfigClob).getSubString(1, size);
                } else {
                    clob = (String) ldapConfigClob;
                }
                // ConfigSlurper parses the text as a Groovy config script. For ldapConn ldap1, the
                // block ldap1 { rest_connection_timeout = 5000 } yields 5000L.
                ConfigObject ldapConfig = new ConfigSlurper().parse(clob);
                ConfigObject ldapConnectionConfig = (ConfigObject) ldapConfig.getProperty(ldapConn);
                Object ct = ldapConnectionConfig.getProperty("rest_connection_timeout");
                // a missing setting comes back as an empty ConfigObject
                return ct instanceof ConfigObject ? 30000L : ((Integer) ct).longValue();
            } catch (SQLException e) {
                LOG.error(e.getMessage(), e);
                return 60000L;
            }
        }
        return 60000L;
    }

    /**
     * Builds "<node>/rest.client.url". Here node is the Location key property of the first MBean
     * name returned, or that name's domain in lower case if Location is absent; Location node1
     * gives "node1/rest.client.url". A failed JNDI lookup yields "rest.client.url", and zero
     * MBeans leave the key null.
     */
    public static String getRestClientUrlKey() {
        synchronized (LOCK) {
            String urlVar = null;

            try {
                InitialContext ctx = new InitialContext();

                MBeanServer server = (MBeanServer) ctx.lookup("weblogic.management.server");

                if (server.getMBeanCount().intValue() > 0) {
                    ObjectName objName = server.queryNames(null, null).iterator().next();

                    String nodeName = objName.getKeyProperty("Location");
                    if (nodeName == null) {
                        nodeName = objName.getDomain().toLowerCase();
                    }
                    urlVar = nodeName + "/" + "rest.client.url";
                }
            } catch (NamingException e) {
                LOG.warn(e.getMessage(), e);
                urlVar = "rest.client.url";
            }
            return urlVar;
        }
    }
}
