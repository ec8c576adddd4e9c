package com.fenterix.clerk.conf.api;

/**
 * The Interface ConfigurationSchemaManagement.
 */
public interface ConfigurationSchemaManagement {

    /**
     * Checks the configuration schema.
     */
    public void check();

    /**
     * Checks if is ok.
     *
     * @return true, if is ok
     */
    public boolean isOk();

    /**
     * Gets the report.
     *
     * @return the report
     */
    public SchemaReport getReport();

    /**
     * Checks for ibap tables.
     *
     * @return true, if successful
     */
    public boolean ibapTablesExist();
}
