/*
 * Holds the property keys and fallback values for web-service client settings. Client keys share
 * the client prefix, so the timeout key is client.timeout and the binding key is
 * client.default_binding.
 */
package com.fenterix.clerk.conf;

import com.fenterix.clerk.ws.WsBindingType;

import java.util.concurrent.TimeUnit;

public class WsConfProperties {

    public static final String WS_CLIENT = "client";
    /**
     * Default timeout for a request. The default unit value is ms (milliseconds).
     */
    public static final String WS_CLIENT_TIMEOUT = WS_CLIENT + ".timeout";

    public static final String WS_CLIENT_TIMEOUT_UNIT = WS_CLIENT + ".timeout_unit";

    public static final String WS_CLIENT_PROVIDER = WS_CLIENT + ".provider";

    /**
     * Default communication protocol between CAN client and server.
     * Possible values are SOAP-1.1 or SOAP-1.2.
     */
    public static final String WS_CLIENT_DEFAULT_BINDING = WS_CLIENT + ".default_binding";

    /**
     * Keys for declared hosts; the last four name the fields of each host, and the host value is
     * stored under Address.
     */
    public static final String WS_DECLARED_HOSTS = "hosts";
    public static final String WS_DECLARED_HOST_IDS = "host_ids";
    public static final String WS_DECLARED_HOST_ID = "Id";
    public static final String WS_DECLARED_HOST_NAME = "Name";
    public static final String WS_DECLARED_HOST_DESCRIPTION = "Description";
    public static final String WS_DECLARED_HOST_VALUE = "Address";

    /**
     * 300000 with the millisecond default unit is 300 seconds, that is five minutes.
     */
    public static final long WS_CLIENT_TIMEOUT_DEFAULT = 300000L;
    public static final TimeUnit WS_CLIENT_TIMEOUT_UNIT_DEFAULT = TimeUnit.MILLISECONDS;
    public static final WsBindingType WS_CLIENT_DEFAULT_BINDING_DEFAULT_VALUE = WsBindingType.SOAP11;
    public static final String WS_CLIENT_PROVIDER_DEFAULT_VALUE = "com.fenterix.wsrt.client.provider.can.CANWsProvider";
}
