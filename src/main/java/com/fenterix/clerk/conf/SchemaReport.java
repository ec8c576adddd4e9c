package com.fenterix.clerk.conf;

/**
 * What can go wrong when trying to upgrade a database.
 *
 */
public interface SchemaReport
{
  /**
   * One of OK, NEEDS_UPDATE, NEEDS_DOWNGRADE, INCOHERENT or NON_EXISTENT.
   */
  SchemaStatus getStatus();

  String getDescription();

  String getDetail();

  String getDDL();
  
  String getDbVersion();
}
