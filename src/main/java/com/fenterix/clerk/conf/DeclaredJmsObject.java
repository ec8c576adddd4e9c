package com.fenterix.clerk.conf;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * DeclaredJmsObject interface is used to declare connection manufacturer object
 * etc. in order to distinguish some usage of that object.
 * <p/>
 * It holds JMS queues and topics names used for communication with external systems.
 *
 */
@XmlRootElement(name = "DeclaredJmsObjectImpl")
public interface DeclaredJmsObject extends Identifiable {

/**
     * Get id. Do not confuse with other IDs in BRT as this is object name.
     *
     * @return ID - object name
     */
    String getId ();

    /**
     * Set id. Do not confuse with other IDs in BRT as this is object name.
     *
     * @param pId ID - object name
     */
    void setId (String pId);

    /**
     * Get name.
     *
     * @return name of this configuration record
     */    
    String getName ();

    /**
     * Set name of this configuration record.
     *
     * @param pName name of this configuration record
     */
    void setName (String pName);

    /**
     * Get description.
     *
     * @return important description of configuration record
     */
    String getDescription ();

    /**
     * Setter for its description.
     *
     * @param pDescription important description of configuration record
     */
    void setDescription (String pDescription);

    /**
     * Set topic connection factory JNDI name.
     *
     * @param pTopicConnectionFactory topic connection factory JNDI name
     */
    void setTopicConnectionFactory(String pTopicConnectionFactory);

    /**
     * Get Topic connection factory JNDI name.
     * @return connection JNDI name for Topic connection
     */
    String getTopicConnectionFactory();

    /**
     * Set queue connection factory JNDI name.
     *
     * @param pQueueConnectionFactory queue connection factory JNDI name
     */
    void setQueueConnectionFactory(String pQueueConnectionFactory);

    /**
     * Get Queue connection factory JNDI name.
     * @return connection JNDI name for Queue connection
     */
    String getQueueConnectionFactory();

    /**
     * Set queue id in JMS registry (JNDI).
     *
     * @param pQueue queue to set
     */
    void setQueue (String pQueue);

    /**
     * Set topic identifier in JMS registry (JNDI)
     *
     * @param pTopic topic to set
     */
    void setTopic (String pTopic);

    /**
     * Get queue id in JMS registry (JNDI).
     * @return String with queue id
     */
    String getQueue();

    /**
     * Get topic id in JMS registry (JNDI).
     * @return String with topic id
     */
    String getTopic();

    /**
     * Set JMS Server for this connection
     *
     * @param pServerName name of JMS Server
     */
    void setJmsServer (String pServerName);

    /**
     * Get JMS Server name for this connection
     * @return name of JMS Server
     */
    String getJmsServer();

    /**
     * Get route ID if queue is being used in Camel context.
     *
     * @return Camel route ID
     */
    String getQueueCamelRouteId ();

    /**
     * Get route ID if topic is being used in Camel context.
     *
     * @return Camel route ID
     */
    String getTopicCamelRouteId ();

    /**
     * Set route ID if queue is being used in Camel context.
     *
     * @param pRouteId Camel route ID
     */
    void setQueueCamelRouteId (String pRouteId);

    /**
     * Set route ID if topic is being used in Camel context.
     *
     * @param pRouteId Camel route ID
     */
    void setTopicCamelRouteId (String pRouteId);
}
