/*
 * Declares operations on a set of DeclaredJmsObject entries addressed by a JMS name. They cover
 * creating, updating, deleting and looking up entries by that name or by a display name, and
 * setting the connection factories, topic, queue and server of one entry. One entry can be chosen
 * as the default, and its connection factory and destination can be tested.
 */
package com.fenterix.clerk.conf;

import java.util.List;

public interface JmsConf {

  public DeclaredJmsObject add(String pJmsName, String pDescription);

  public void add(DeclaredJmsObject pDeclaredJmsObject);

  public void update(DeclaredJmsObject pDeclaredJmsObject);

  public void delete(String pJmsName);

  public void setName(String pJmsName, String pName);
  
  public void setDescription(String pJmsName, String pDescription);

  /**
   * get takes the JMS name used as key by the setters, while getFromName takes the value set
   * through setName.
   */
  public DeclaredJmsObject get(String pJmsName);

  public DeclaredJmsObject getFromName(String pName);

  public List<String> listIds();

  public List<DeclaredJmsObject> list();

  public void setTopicConnectionFactory(String pJmsName, String pTopicConnectionFactory);

  public void setQueueConnectionFactory(String pJmsName, String pQueueConnectionFactory);

  public void setTopic(String pJmsName, String pTopic);

  public void setQueue(String pJmsName, String pQueue);

  public void setJmsServer(String pJmsName, String pJmsServer);

  public String getDefaulJmsConfigId();

  public void setDefaultJmsConfigId(String pJmsName);

  public boolean testConnectionFactory(String pId);

  public boolean testDestination(String pId);


}
