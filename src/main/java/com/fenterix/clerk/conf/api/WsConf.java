/*
 * Declares web service client configuration. It holds declared hosts keyed by id, each with a
 * name, description and value, plus a request timeout and its unit, a default binding and a
 * provider. Many per-host and client getters and setters declare WsConfException, and the matching
 * has- methods report whether a value is present.
 */
package com.fenterix.clerk.conf.api;

import com.fenterix.clerk.conf.api.exception.WsConfException;
import com.fenterix.clerk.ws.WsBindingType;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

public interface WsConf extends BrtConfigurationGroup {
    /**
     * The first form builds a host from an id and name and returns it; the second adds a host that
     * was already built.
     */
    WsDeclaredHost addDeclaredHost(String wsId, String wsName);

    void addDeclaredHost(WsDeclaredHost host);

    void deleteDeclaredHost(String wsId) throws WsConfException;

    void setWsDeclaredHostName(String wsId, String wsRefName) throws WsConfException;

    void setWsDeclaredHostDescription(String wsId, String wsRefDescription) throws WsConfException;

    void setWsDeclaredHostValue(String wsId, String wsRefValue) throws WsConfException;

    WsDeclaredHost getDeclaredHost(String wsId) throws WsConfException;

    Collection<String> getAllDeclaredHostIds();

    Collection<WsDeclaredHost> getAllDeclaredHost();

    boolean hasWsDeclaredHost(String wsId);

    boolean hasDeclaredHost();

    /**
     * The timeout amount and its unit are stored apart; the amount comes back as a boxed Long.
     */
    Long getRequestTimeout() throws WsConfException;

    void setRequestTimeout(Long requestTimeoutAmount) throws WsConfException;

    TimeUnit getRequestTimeoutUnit();

    boolean hasRequestTimeout();

    boolean hasRequestTimeoutUnit();

    boolean hasDefaultBinding();

    WsBindingType getDefaultBinding() throws WsConfException;

    void setDefaultBinding(WsBindingType defaultBinding) throws WsConfException;

    boolean hasProvider();

    String getProvider() throws WsConfException;

    void setWsProvider(String provider);
}
