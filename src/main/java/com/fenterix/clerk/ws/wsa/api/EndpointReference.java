/*
 * Type for WS-Addressing endpoint references, declaring no methods.
 */
package com.fenterix.clerk.ws.wsa.api;

public interface EndpointReference {

}
