/*
 * Holds property key names and default values for web service client settings and declared hosts.
 */
package com.fenterix.clerk.conf.api;

import com.fenterix.clerk.ws.WsBindingType;

import java.util.concurrent.TimeUnit;

public class WsConfProperties {
  // WS CLIENT
  public static final String WS_CLIENT = "client";
  /**
   * Each client setting key begins with "client.", the value of WS_CLIENT.
   */
  public static final String WS_CLIENT_TIMEOUT = "client.timeout";
  public static final String WS_CLIENT_TIMEOUT_UNIT = "client.timeout_unit";
  public static final String WS_CLIENT_PROVIDER = "client.provider";
  public static final String WS_CLIENT_DEFAULT_BINDING = "client.default_binding";

  // WS DECLARED HOSTS
  public static final String WS_DECLARED_HOSTS = "hosts";
  public static final String WS_DECLARED_HOST_IDS = "host_ids";
  public static final String WS_DECLARED_HOST_ID = "Id";
  public static final String WS_DECLARED_HOST_NAME = "Name";
  public static final String WS_DECLARED_HOST_DESCRIPTION = "Description";
  /**
   * A host's value is stored under the key "Address", not "Value".
   */
  public static final String WS_DECLARED_HOST_VALUE = "Address";

  // Default values
  public static final long WS_CLIENT_TIMEOUT_DEFAULT = 1000L * 60L * 5L;
  /**
   * The unit defaults to milliseconds, so the default timeout of 1000 × 60 × 5 = 300000 means five
   * minutes.
   */
  public static final TimeUnit WS_CLIENT_TIMEOUT_UNIT_DEFAULT = TimeUnit.MILLISECONDS;
  public static final WsBindingType WS_CLIENT_DEFAULT_BINDING_DEFAULT_VALUE = WsBindingType.SOAP11;
  /**
   * The default provider is a fully qualified class name held as a string.
   */
  public static final String WS_CLIENT_PROVIDER_DEFAULT_VALUE = "com.fenterix.wsrt.client.provider.can.CANWsProvider";
}
