/*
 * Declares runtime edits to a list of JMS declarations: each setter takes an entry's id and one
 * new value, add creates an entry from a name and a description, and one id is kept as the
 * default.
 */
package com.fenterix.clerk.conf.api;

/**
 * {@code JmsConf} represents JMS objects that can be configured at runtime.
 *
 */
public interface JmsConf extends DeclaredObjectsListConf<DeclaredJmsObject> {

    public void setName(String pId, String pNewName);

    public void setDescription(String pId, String pNewDescription);

    public DeclaredJmsObject getFromName(String pName);

    public void setTopicConnectionFactory(String pId, String pNewTopicConnectionFactory);

    public void setQueueConnectionFactory(String pId, String pNewQueueConnectionFactory);

    public void setTopic(String pId, String pTopic);

    public void setQueue(String pId, String pQueue);

    public void setJmsServer(String pId, String pJmsServer);

    public String getDefaulJmsConfigId();

    public void setDefaultJmsConfigId(String pId);

    /**
     * The test methods take only the candidate string and no id, so they check a value apart from
     * any stored entry.
     */
    public boolean testConnectionFactory(String pNewRemoteConnection);

    public boolean testDestination(String pNewRemoteDestination);

	public DeclaredJmsObject add(String pName, String pDescription);

}
