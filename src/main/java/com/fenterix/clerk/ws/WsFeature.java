/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package com.fenterix.clerk.ws;

public interface WsFeature
{
}
