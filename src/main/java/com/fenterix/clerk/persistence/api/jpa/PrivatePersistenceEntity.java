/*
 * Entity that also carries an internal organization string, with a getter and setter.
 */
package com.fenterix.clerk.persistence.api.jpa;

public interface PrivatePersistenceEntity extends PersistenceEntity {

  public void setInternal_org(String internal_org);

  public String getInternal_org();

}
