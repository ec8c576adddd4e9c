/*
 * Keeps open JMS connections and destinations for the declared JMS configurations of the active
 * project, keyed by configuration id, and sends messages through them. Index LOAD events build the
 * table with init, UNLOAD events close and empty it with reset, and restart rebuilds a single
 * entry from the current configuration. send delivers to an entry's queue and publish to its
 * topic. Both go through dispatch, which opens a short-lived session and producer for each message
 * and converts the body with buildMessage.
 */
package com.fenterix.clerk.core.jms;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.DeclaredJmsObject;
import com.fenterix.clerk.conf.JmsConf;
import com.fenterix.clerk.jms.JMSHelper;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JMSHelperImpl implements JMSHelper, IndexListener {

    private static final Logger LOG = LoggerFactory.getLogger(JMSHelperImpl.class);
    private Configuration _conf;
    /**
     * Maps a configuration id to its opened connections and destinations; entries are added only
     * by processJSMO once every lookup has succeeded.
     */
    private Map<String, JMSTarget> _id2conn = new HashMap<String, JMSTarget>(3);

    public JMSHelperImpl(Configuration pConf) throws NamingException {
        _conf = checkNonNull(pConf, "configuration");

    }

    @Override
    public void onEvent(IndexEvent pEvent) {
        // Event types other than LOAD and UNLOAD leave the table as it is.
        switch (pEvent.getType()) {
            case LOAD:
                init();
                break;
            case UNLOAD:
                reset();
                break;
            default:
                break;
        }
    }

    @Override
    public void send(String pId, Object pMessageBody) throws javax.jms.JMSException, NamingException {
        dispatch(pId, pMessageBody, true);
    }

    @Override
    public void publish(String pId, Object pMessageBody) throws javax.jms.JMSException, NamingException {
        dispatch(pId, pMessageBody, false);
    }

    @Override
    public void reset() {
        // Each target's connections are closed before the table is emptied, so later send or
        // publish calls fail with Invalid id until the next init or restart.
        for (JMSTarget jmsTarget : _id2conn.values()) {
            jmsTarget.destroy();
        }
        _id2conn.clear();
    }

    @Override
    public void restart(String pConnectionId) throws Exception {
        // The old entry is closed and dropped first, so if the configuration has since been
        // removed the id stays absent and later sends to it are rejected.
        JMSTarget jmsTarget = _id2conn.get(checkNonNull(pConnectionId, "connection id"));
        if (jmsTarget != null) {
            jmsTarget.destroy();
            _id2conn.remove(pConnectionId);
        }
        DeclaredJmsObject jmso = getJmsConf().get(pConnectionId);
        if (jmso == null) {
            LOG.warn("Attempt to restart jms helper on connection {} failed: it's not to be found in the configuration any longer", pConnectionId);
            return;
        }
        processJSMO(jmso);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        reset();
    }

    
    public void init() {

        // Each configuration is loaded on its own: one that fails is logged and skipped, and the
        // rest are still loaded.
        for (DeclaredJmsObject declaredJmsObject : getJmsConf().list()) {
            try {
                processJSMO(declaredJmsObject);
            } catch (Exception ex) {
                LOG.error(ex.getMessage(), ex);
            }
        }

    }

    private JMSTarget processJSMO(DeclaredJmsObject jmso) throws Exception {

        String id = jmso.getId();
        if (id == null) {
            throw new RuntimeException(String.format("JMSO %s displays no id", jmso));
        }
        // One JNDI context serves all four lookups and is closed in the finally block whether or
        // not they succeed.
        InitialContext ctx = new InitialContext();
        try {
            JMSTarget target = new JMSTarget();

            String aux = jmso.getQueueConnectionFactory();
            // Names that are null, empty or only whitespace are skipped, leaving that field of the
            // target null, and dispatch later rejects a send that needs it. Connections are
            // started right after they are created.
            if (neitherNullNorEmpty(aux)) {
                try {
                    target.setQueueConn(((ConnectionFactory) ctx.lookup(aux)).createConnection());
                    target.getQueueConn().start();
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new RuntimeException(String.format("JMSO %s: could not retrieve queue connection factory %s", id, aux));
                }
            }

            aux = jmso.getTopicConnectionFactory();
            if (neitherNullNorEmpty(aux)) {
                try {
                    target.setTopicConn(((ConnectionFactory) ctx.lookup(aux)).createConnection());
                    target.getTopicConn().start();
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new RuntimeException(String.format("JMSO %s: could not retrieve topic connection factory %s", id, aux));
                }
            }

            aux = jmso.getQueue();
            if (neitherNullNorEmpty(aux)) {
                try {
                    target.setQueue((Destination) ctx.lookup(aux));
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new RuntimeException(String.format("JMSO %s: could not retrieve queue %s", id, aux));
                }
            }

            aux = jmso.getTopic();
            if (neitherNullNorEmpty(aux)) {
                try {
                    target.setTopic((Destination) ctx.lookup(aux));
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new RuntimeException(String.format("JMSO %s: could not retrieve topic %s", id, aux));
                }
            }

            // Reached only when every non-blank name resolved; put replaces any earlier target
            // stored under the same id.
            _id2conn.put(id, target);
            return target;
        } finally {
            close(ctx);
        }
    }

    private void dispatch(String pId, Object pMessageBody, boolean pQueue) throws JMSException, NamingException {
        // Checks run in order: a null body or id, then an unknown id (both
        // IllegalArgumentException), then a missing destination or connection for the chosen side
        // (RuntimeException).
        checkNonNull(pMessageBody, "message body");

        JMSTarget jmsTarget = _id2conn.get(checkNonNull(pId, "id"));

        if (jmsTarget == null) {
            throw new IllegalArgumentException("Invalid id: " + pId);
        }

        // pQueue true picks the queue pair, as send does; false picks the topic pair, as publish
        // does.
        Destination destination = pQueue ? jmsTarget.getQueue() : jmsTarget.getTopic();
        if (destination == null) {
            throw new RuntimeException(String.format("No %s destination available on jms connection configuration %s", (pQueue
                    ? "queue"
                    : "topic"), pId));
        }
        Connection conn = pQueue ? jmsTarget.getQueueConn() : jmsTarget.getTopicConn();
        if (conn == null) {
            throw new RuntimeException(String.format("No %s destination available on jms connection configuration %s", (pQueue
                    ? "queue"
                    : "topic"), pId));
        }

        Session session = null;
        MessageProducer producer = null;
        try {
            // The session is non-transacted with automatic acknowledgement, so no commit is needed
            // after send. The producer is closed before the session that made it, and both are
            // closed even when building or sending fails.
            session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Message msg = buildMessage(session, pMessageBody);
            producer = session.createProducer(destination);
            producer.send(msg);
        } finally {
            close(producer);
            close(session);
        }

    }

    private JmsConf getJmsConf() {
        // Read on each call, so init and restart see the active project's current JMS
        // configuration.
        return _conf.getWebContext().getActiveProject().getJmsConf();
    }

    private Message buildMessage(Session pSession, Object pMessageBody) throws JMSException {
        Message o;
        // Branch order matters: String and common Map implementations such as HashMap are
        // themselves Serializable, so they are tested before the ObjectMessage fallback. Example:
        // "hi" becomes a TextMessage, a map {a=1} a MapMessage with entry a, and an Integer an
        // ObjectMessage.
        if (pMessageBody instanceof String) {
            o = pSession.createTextMessage((String) pMessageBody);
        } else if (pMessageBody instanceof Map) {
            MapMessage mmsg = pSession.createMapMessage();
            Map map = (Map) pMessageBody;
            for (Object o1 : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o1;
                Object key = entry.getKey();
                // MapMessage entries are named by strings, so a single non-String key aborts the
                // whole message before anything is sent.
                if (!(key instanceof String)) {
                    throw new RuntimeException("Invalid map message body " + map);
                }
                mmsg.setObject((String) key, entry.getValue());
            }
            o = mmsg;
        } else if (pMessageBody instanceof Serializable) {
            o = pSession.createObjectMessage((Serializable) pMessageBody);
        } else {
            throw new RuntimeException("Cannot deliver message body " + pMessageBody);
        }
        return o;
    }

    /**
     * The close helpers report failures instead of throwing them, so cleanup in finally blocks or
     * reset cannot hide an earlier exception or stop the remaining resources from being closed.
     */
    private static void close(Connection pConn) {
        try {
            if (pConn != null) {
                pConn.close();
            }
        } catch (JMSException jmsex) {
            LOG.error(jmsex.getMessage(), jmsex);
        }
    }

    private static void close(InitialContext pCtx) {
        try {
            if (pCtx != null) {
                pCtx.close();
            }
        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
        }
    }

    /**
     * Returns its argument so a check can be written inline, as in the table lookups of restart
     * and dispatch.
     */
    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }

    private static void close(MessageProducer pProducer) {
        try {
            if (pProducer != null) {
                pProducer.close();
            }
        } catch (JMSException e) {
            e.printStackTrace();
        }
    }

    private static void close(Session pSession) {
        try {
            if (pSession != null) {
                pSession.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static boolean neitherNullNorEmpty(String pCf) {
        // Example: null, "" and "  " give false; " q " gives true.
        return pCf != null && !pCf.trim().isEmpty();
    }

    /**
     * Holds the resources of one configuration id: up to two connections and two destinations, any
     * of which may be null.
     */
    private static class JMSTarget {

        private Connection _queueConn;
        private Connection _topicConn;
        private Destination _queue;
        private Destination _topic;

        public Destination getQueue() {
            return _queue;
        }

        public void setQueue(Destination pQueue) {
            _queue = pQueue;
        }

        public Connection getQueueConn() {
            return _queueConn;
        }

        public void setQueueConn(Connection pQueueConn) {
            _queueConn = pQueueConn;
        }

        public Destination getTopic() {
            return _topic;
        }

        public void setTopic(Destination pTopic) {
            _topic = pTopic;
        }

        public Connection getTopicConn() {
            return _topicConn;
        }

        public void setTopicConn(Connection pTopicConn) {
            _topicConn = pTopicConn;
        }

        /**
         * Only the connections are closed; JMS destinations have no close method.
         */
        public void destroy() {
            close(_queueConn);
            close(_topicConn);
        }
    }
}
