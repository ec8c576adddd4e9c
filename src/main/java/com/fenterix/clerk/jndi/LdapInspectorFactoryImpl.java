/*
 * Hands out LDAP inspectors from one commons-pool GenericObjectPool per connection id, creating
 * each pool on first use from the active project's LDAP configuration. A shared lock guards
 * lookups and creation in the id-to-pool map, while the wait for a free inspector happens outside
 * it. The inner factory builds a plain or a Kerberos inspector according to the configured
 * security, connects it each time it is lent, disconnects it when it is returned or destroyed, and
 * checks its validity on return. reset closes all pools and forgets them, so the next borrow
 * builds fresh pools from the current configuration.
 */
package com.fenterix.clerk.jndi;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LdapInspectorFactoryImpl implements LdapInspectorFactory {

    // Internal state --------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Internal state">

    private final Object $lock;

    private static final Logger LOG = LoggerFactory.getLogger(LdapInspectorFactoryImpl.class);

    private Configuration _globalConf;

    private Map<String, GenericObjectPool> _pool;

    // </editor-fold>

    // Constructor -----------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Constructor">

    public LdapInspectorFactoryImpl(Configuration conf) {
        // An empty array serves only as the monitor for the synchronized blocks.
        $lock = new Object[0];
        _globalConf = checkNonNull(conf, "conf");
        _pool = new HashMap<String, GenericObjectPool>(3);
    }
    
    // </editor-fold>

    public void reset(){
           // A failure to close one pool is logged and the loop goes on, so every pool gets a
           // close attempt before the map is cleared.
           for (GenericObjectPool gop: _pool.values()){
                try {
                    gop.close();
                } catch (Exception ex) {
                    LOG.error(ex.getMessage(), ex);
                }
            }
            _pool.clear();
    }

    // Public ----------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Public">

    @Override
    public LdapInspector borrowInspector(String pConnectionId) {
        GenericObjectPool gop;
        synchronized ($lock) {
            // Lookup and creation happen under the lock so two threads asking for a new id cannot
            // create two pools for it.
            gop = getPool(checkNonNull(pConnectionId, "connection id"));
        }
        try {
            // The pool may wait here when it is exhausted; the lock is not held, so returns
            // can still proceed.
            return (LdapInspector) gop.borrowObject();
        } catch (Exception e) {
            // Checked failures from the pool, including errors while creating or activating an
            // inspector, reach the caller as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void returnInspector(LdapInspector pInspector) {
        synchronized ($lock) {
            checkNonNull(pInspector, "connection id");
            try {
                // The pool is found through the inspector's own connection name so it goes back to
                // the pool it came from; if reset ran since the borrow, getPool creates a new pool
                // for that name.
                getPool(((LdapInspectorImpl) pInspector).getConf().getConnection()).returnObject(pInspector);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    // </editor-fold>

    // Private ---------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Private">

    private Project getActiveProject() {
        return _globalConf.getWebContext().getActiveProject();
    }

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }

    private GenericObjectPool getPool(String pConnectionId) {
        GenericObjectPool gop = null;
        checkNonNull(pConnectionId, "connection id");
        gop = _pool.get(pConnectionId);
        if (gop == null) {
            Project project = getActiveProject();
            // The configuration is read only when the pool is created, so later changes to it take
            // effect after reset.
            LdapInspectorConf inspectorConf = project.getLdapConf().getFromConnection(pConnectionId);
            if (inspectorConf == null) {
                throw new IllegalArgumentException("No such connection id has been registered: " +
                        pConnectionId);
            }
            gop = new GenericObjectPool(new PoolableLdapInspectorFactory(project, inspectorConf));
            int maxActive = inspectorConf.getMaxConnCount();
            // A non-positive limit falls back to 10: a configured 5 allows 5 active inspectors,
            // while 0 allows 10.
            gop.setMaxActive(maxActive > 0 ? maxActive : 10);
            // Each returned inspector is checked with validateObject, and the pool discards one
            // that fails instead of keeping it for reuse.
            gop.setTestOnReturn(true);
            _pool.put(pConnectionId, gop);
        }
        return gop;
    }

    // </editor-fold>

    // Internal class implementation -----------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Internal class implementation">

    private static class PoolableLdapInspectorFactory implements PoolableObjectFactory {

        private LdapInspectorConf _inspectorConf;

        private Project _project;

        public PoolableLdapInspectorFactory(Project pProject,
                                            LdapInspectorConf pInspectorConf) {
            _project = pProject;
            _inspectorConf = pInspectorConf;
        }

        @Override
        public void activateObject(Object obj) throws Exception {
            LdapInspectorImpl inspector = (LdapInspectorImpl) obj;
            // Runs each time an inspector is lent, so a connection dropped by passivateObject on
            // the previous return is restored before use.
            inspector.ensureConnection();
        }

        @Override
        public Object makeObject() throws Exception {
            Security security = _inspectorConf.getSecurity();

            LdapInspector i;
            // SIMPLE and NONE share the plain implementation; a null security value makes the
            // switch throw NullPointerException.
            switch (security) {
                case SIMPLE:
                case NONE:
                    i = new LdapInspectorImpl(_inspectorConf);
                    break;
                case KERBEROS:
                    i = new KerberosLdapInspectorImpl(_inspectorConf);
                    break;
                default:
                    throw new Exception("Unknown security scheme: " + security);
            }
            return i;
        }

        @Override
        public void destroyObject(Object obj) throws Exception {
            ((LdapInspectorImpl) obj).disconnect();
        }

        @Override
        public boolean validateObject(Object obj) {
            // Relies on the inspector's own validity flag.
            return ((LdapInspector) obj).isValid();
        }

        /**
         * Disconnecting on every return means idle inspectors hold no LDAP connection;
         * activateObject reconnects on the next borrow.
         */
        @Override
        public void passivateObject(Object obj) throws Exception {
            ((LdapInspectorImpl) obj).disconnect();
        }
    }

    // </editor-fold>
}
