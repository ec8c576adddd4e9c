/*
 * Mutable JAXB-bindable bean holding one declared JMS endpoint. It stores an id, display name and
 * description, the JNDI names of a topic and a queue connection factory, the queue and topic
 * names, the JMS server, and a Camel route id for each of queue and topic. Every accessor only
 * reads or writes its field, with no validation or defaults, so any value left unset stays null.
 * The root element name matches the one on the interface.
 */
package com.fenterix.clerk.conf;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB needs the public no-argument constructor below. With no XmlAccessorType set, JAXB's default
 * binds public getter/setter pairs.
 */
@XmlRootElement(name = "DeclaredJmsObjectImpl")
public class DeclaredJmsObjectImpl implements DeclaredJmsObject {

    // ------------------------------------------------------------------ properties

    private String _id;
    private String _name;
    private String _description;
    private String _topicConnectionFactory;
    private String _queueConnectionFactory;
    private String _queue;
    private String _topic;
    private String _jmsServer;

    /**
     * Route ids are stored apart from the queue and topic names; nothing here ties them together
     * or checks them against each other.
     */
    private String _queueCamelRouteId;
    private String _topicCamelRouteId;

    // ---------------------------------------------------------------- constructors

    public DeclaredJmsObjectImpl () {
    }

    /**
     * Sets only id and name; every other field stays null until its setter runs.
     */
    public DeclaredJmsObjectImpl (String pId, String pName) {
        _id = pId;
        _name = pName;
    }

    // -------------------------------------------------------------- interfaces - DeclaredObject

    public String getId () {
        return _id;
    }

    public void setId (String id) {
        _id = id;
    }

    public String getName () {
        return _name;
    }

    public void setName (String name) {
        _name = name;
    }

    public String getDescription () {
        return _description;
    }

    public void setDescription (String description) {
        _description = description;
    }

    // -------------------------------------------------------------- interfaces

    public void setTopicConnectionFactory(String pTopicConnectionFactory) {
        _topicConnectionFactory = pTopicConnectionFactory;
    }

    public String getTopicConnectionFactory() {
        return _topicConnectionFactory;
    }

    public void setQueueConnectionFactory(String pQueueConnectionFactory) {
        _queueConnectionFactory = pQueueConnectionFactory;
    }

    public String getQueueConnectionFactory() {
        return _queueConnectionFactory;
    }

    public String getQueue () {
        return _queue;
    }

    public String getTopic () {
        return _topic;
    }

    public void setQueue (String pQueue) {
        _queue = pQueue;
    }

    public void setTopic (String pTopic) {
        _topic = pTopic;
    }

    public String getJmsServer () {
        return _jmsServer;
    }

    /** {@inheritDoc} */
    @Override
    public String getQueueCamelRouteId () {
        return _queueCamelRouteId;
    }

    /** {@inheritDoc} */
    @Override
    public void setQueueCamelRouteId (String pQueueCamelRouteId) {
        _queueCamelRouteId = pQueueCamelRouteId;
    }

    /** {@inheritDoc} */
    @Override
    public String getTopicCamelRouteId () {
        return _topicCamelRouteId;
    }

    /** {@inheritDoc} */
    @Override
    public void setTopicCamelRouteId (String pTopicCamelRouteId) {
        _topicCamelRouteId = pTopicCamelRouteId;
    }

    public void setJmsServer(String pServerName) {
        _jmsServer = pServerName;
    }

}
