package com.fenterix.clerk.conf.api;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * This interface represents a declared JMS object.
 */
@XmlRootElement(name = "DeclaredJmsObjectImpl")
public interface DeclaredJmsObject extends Identifiable {

    /**
     * Gets the id.
     *
     * @return the id of the declared JMS object.
     */
    @Override
    String getId();

    /**
     * Sets the id of the declared JMS object.
     *
     * @param id
     *            the id of the declared JMS object. Must be unique
     */
    void setId(String id);

    /**
     * Gets the name.
     *
     * @return the name of the declared JMS object.
     */
    String getName();

    /**
     * Sets the name of the declared JMS object.
     *
     * @param name
     *            the name of the declared JMS object.
     */
    void setName(String name);

    /**
     * Gets the description.
     *
     * @return the description of the declared JMS object.
     */
    String getDescription();

    /**
     * Sets the description of the declared JMS object.
     *
     * @param description
     *            the description of the declared JMS object.
     */
    void setDescription(String description);

    /**
     * Gets the topic connection factory JNDI.
     *
     * @return the topic connection factory JNDI.
     */
    String getTopicConnectionFactory();

    /**
     * Sets the topic connection factory JNDI.
     *
     * @param jndi
     *            the topic connection factory JNDI.
     */
    void setTopicConnectionFactory(String jndi);

    /**
     * Gets the queue connection factory JNDI.
     *
     * @return the queue connection factory JNDI.
     */
    String getQueueConnectionFactory();

    /**
     * Sets the queue connection factory JNDI.
     *
     * @param jndi
     *            the queue connection factory JNDI.
     */
    void setQueueConnectionFactory(String jndi);

    /**
     * Gets the JMS topic JNDI.
     *
     * @return the JMS topic JNDI.
     */
    String getTopic();

    /**
     * Sets the JMS topic JNDI.
     *
     * @param jndi
     *            the JMS topic JNDI.
     */
    void setTopic(String jndi);

    /**
     * Gets the JMS queue JNDI.
     *
     * @return the JMS queue JNDI.
     */
    String getQueue();

    /**
     * Sets the JMS queue JNDI.
     *
     * @param jndi
     *            the JMS queue JNDI.
     */
    void setQueue(String jndi);

    /**
     * Gets the camelRouteId.
     *
     * @return the queue camelRouteId
     */
    String getQueueCamelRouteId();

    /**
     * Gets the topic camelRouteId.
     *
     * @return the topic camelRouteId
     */
    String getTopicCamelRouteId();

    /**
     * Sets the Queue camelRouteId.
     *
     * @param camelRouteId
     *            the new Queue camelRouteId
     */
    void setQueueCamelRouteId(String camelRouteId);

    /**
     * Sets the Topic camelRouteId.
     *
     * @param camelRouteId
     *            the new Topic camelRouteId
     */
    void setTopicCamelRouteId(String camelRouteId);

    /**
     * Gets the JMS server.
     *
     * @return the JMS server id.
     */
    String getJmsServer();

    /**
     * Sets the JMS server.
     *
     * @param id
     *            the JMS server id.
     */
    void setJmsServer(String id);
}
