/*
 * Empty class in the server package, declaring no constants or other members.
 */
package com.fenterix.clerk.ws.server;

public class WsServerConstants {

}
