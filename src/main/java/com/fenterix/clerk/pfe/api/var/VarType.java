package com.fenterix.clerk.pfe.api.var;

/**
 * Specifies the type of a {@link Variable} as returned by {@link Variable#getType()}.
 *
 */
public enum VarType {

   /** A variable that holds one single value. */
   SIMPLE,

   /** A variable that holds a collection of values. */
   COLLECTION,

   /** A variable that holds a map of values. */
   MAP,

   /** A variable that holds a model. */
   MODEL,

   /** A special read-only variable provided by the system, such as the current date or the user name. */
   SYSTEM,

   /** A variable the type of which cannot be directly mapped onto any of the basic types. */
   JAVA

}
