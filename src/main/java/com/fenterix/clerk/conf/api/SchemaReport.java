package com.fenterix.clerk.conf.api;

/**
 * Represents a detailed report about the status of a DB.
 * 
 */
public interface SchemaReport {
  /**
   * Returns the DB status.
   * 
   * @return the DB status.
   */
  public SchemaStatus getStatus();

  /**
   * Returns a description of the status of this DB.
   * 
   * @return the DB status description.
   */
  public String getDescription();

  /**
   * Returns more detailed information about the status of this DB
   * 
   * @return deatils about the DB status
   */
  public String getDetail();

  /**
   * Returns the DDL to migrate this DB.
   * 
   * @return the DDL to migrate this DB.
   */
  public String getDDL();

  /**
   * 
   * @return the current DB version or <code>null</code> if not available.
   */
  public String getDbVersion();
}
