package com.fenterix.clerk.conf;

/**
 * The different states a database can be.
 *
 */
public enum SchemaStatus
{
  /**
   * NON_EXISTENT covers a database with no schema at all, as distinct from an inconsistent one.
   */
  OK, NEEDS_UPDATE, NEEDS_DOWNGRADE, INCOHERENT, NON_EXISTENT;
}
