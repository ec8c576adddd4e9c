/*
 * Declares a store of mail definitions (DeclaredMailObject) keyed by a string id: create, add,
 * update, delete, get and list them or their ids. Each per-field setter takes the definition's id
 * first and the new value second.
 */
package com.fenterix.clerk.conf;

import com.fenterix.clerk.mail.DeclaredMailObject;
import com.fenterix.clerk.mail.MailProtocol;

import java.util.List;

/**
 * Container for mail definitions.
 *
 */
public interface MailConf
{
  DeclaredMailObject add(String t, String id);

  void add(DeclaredMailObject res);

  void update(DeclaredMailObject res);

  void delete(String id);

  void setName(String id, String t);

  void setDescription(String id, String t);

  void setHostname(String id, String t);

  void setPort(String id, int t);

  void setUser(String id, String t);

  void setPassword(String id, String t);

  void setSsl(String id, boolean ssl);

  void setTls(String id, boolean tls);

  void setProtocol(String id, MailProtocol t);

  DeclaredMailObject get(String res);

  List<String> listIds();

  List<DeclaredMailObject> list();
}
