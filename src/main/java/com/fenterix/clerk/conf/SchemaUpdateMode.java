package com.fenterix.clerk.conf;

/**
 * Defines the way the project's database schema update should be made.
 */
public enum SchemaUpdateMode {
    /**
     * AUTO_JPA The persistence schema is automatically updated with JPA specification.<br>
     * CAUTION use this option with care on production database.
     */
    AUTO_JPA,
    /**
     * AUTO_DDL The persistence schema is automatically updated by executing DDL commands.
     */
    AUTO_DDL,
    /**
     * MANUAL The persistence schema is updated under user request.
     */
    MANUAL
}
