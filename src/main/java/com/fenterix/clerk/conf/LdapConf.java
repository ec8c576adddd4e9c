/*
 * Declares operations on LdapInspectorConf entries keyed by id. They cover listing, lookup by id
 * or by connection, creation, update, deletion and the choice of a default entry.
 */
package com.fenterix.clerk.conf;

import com.fenterix.clerk.jndi.LdapInspectorConf;

import java.util.List;

public interface LdapConf {

  /**
   * Lists all defined LDAPs.
   */
  public List<? extends LdapInspectorConf> list();

  public LdapInspectorConf get(String pId);

  /**
   * Looks an entry up by connection, the value set through setConnection, rather than by the id
   * that get takes.
   */
  public LdapInspectorConf getFromConnection(String pName);

  public LdapInspectorConf add(String pName, String pDescription);

  public void add(LdapInspectorConf pLdapConf);

  public String getDefaulLdapConfigId();

  public void update(LdapInspectorConf pLdapConf);

  public boolean has(String pId);

  /**
   * Deletes an LDAP configuration.
   * 
   * @param pId
   *            LDAP id.
   */
  public void delete(String pId);

  public List<String> listIds();

  public void setDescription(String pId, String pDescription);

  public void setConnection(String pId, String pConnection);

  public void setDefaultLdapConfigId(String pId);


}
