/*
 * Declares an empty factory class with no fields, constructors or methods.
 */
package com.fenterix.clerk.persistence.core.statement.legacy;

public class LegacyStatementFactory {

}
