/*
 * Empty abstract base type for messages; XMLMessage extends it.
 */
package com.fenterix.clerk.support;

public abstract class Message {
	
}
