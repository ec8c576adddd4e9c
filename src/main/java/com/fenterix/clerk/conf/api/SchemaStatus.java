package com.fenterix.clerk.conf.api;

/**
 * Represents the status of a DB compared to the expected version.
 * 
 */
public enum SchemaStatus {
  /** The DB is up to date. */
  OK,
  /**
   * The DB has a coherent DDL but it is not in the exact expected version,
   * so it needs to be updated.
   */
  NEEDS_UPDATE,
  /**
   * The DDL of the DB is not coherent and it needs to be downgraded before
   * updating it.
   */
  NEEDS_DOWNGRADE,
  /**
   * The DDL of this DB is not coherent and it cannot be automatically
   * updated or downgraded.
   */
  INCOHERENT,
  /** If a DB with this name doesn't exists in the SQL server. */
  NON_EXISTENT
}
