/*
 * Declares a schema check, its pass flag, its report, and an IBAP table test.
 */
package com.fenterix.clerk.conf;

public interface ConfigurationSchemaManagement {

  void check ();

  boolean isOk ();

  SchemaReport getReport ();

  boolean ibapTablesExist ();

}
