package com.fenterix.clerk.conf.api;

/**
 * This class Is <class>enum</class> used to set the type of schema
 * generation that ClerkLite will execute at the beginning of testing phase
 * On the project scope database
 * 
 * <ul>
 * <li><b>AUTO_JPA</b> : Schema Generation is executed by Hibernate
 * modifier</li>
 * <li><b>AUTO_DDL</b> : Schema Generation is executed exploiting
 * persistence.xml and JPA methods directly by ClerkLite</li>
 * <li><b>MANUAL</b> : Schema Generation is not executed</li>
 * </ul>
 * 
 */
public enum SchemaUpdateMode {
  /** Schema Generation is executed by Hibernate modifier. */
  AUTO_JPA,
  /** Schema Generation is executed exploiting JPA directly by ClerkLite. */
  AUTO_DDL,
  /** Schema Generation is not executed. */
  MANUAL
}
