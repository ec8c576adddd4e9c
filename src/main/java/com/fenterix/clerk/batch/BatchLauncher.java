/*
 * Declares an empty public class with no members of its own.
 */
package com.fenterix.clerk.batch;

public class BatchLauncher {

}
