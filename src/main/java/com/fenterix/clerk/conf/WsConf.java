/*
 * Declares the web-service settings kept in the database: declared hosts addressed by id, a client
 * request timeout with its unit, a default binding type and a provider. Each optional setting has
 * a has-method that callers can check before the matching getter, several of which throw
 * WsConfException.
 */
package com.fenterix.clerk.conf;

import com.fenterix.clerk.ws.WsBindingType;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

/**
 * Ws Confs that must be saved to database
 *
 */
public interface WsConf {

    /**
     * This overload builds a host from an id and a name and returns it; the next one adds a host
     * that is already built.
     */
    public WsDeclaredHost addDeclaredHost(String id, String name);

    public void addDeclaredHost(WsDeclaredHost tbd) ;

    public void deleteDeclaredHost(String id) throws WsConfException;

    public void setWsDeclaredHostName(String id, String name) throws WsConfException;

    public void setWsDeclaredHostDescription(String id, String description) throws WsConfException;

    public void setWsDeclaredHostValue(String id, String value) throws WsConfException;

    public WsDeclaredHost getDeclaredHost(String id) throws WsConfException;

    public Collection<String> getAllDeclaredHostIds();

    public Collection<WsDeclaredHost> getAllDeclaredHost();

    public boolean hasWsDeclaredHost(String id);

    public boolean hasDeclaredHost();

    public Long getRequestTimeout() throws WsConfException;

    public void setRequestTimeout(Long timeout) throws WsConfException;

    public TimeUnit getRequestTimeoutUnit();

    public boolean hasRequestTimeout();

    public boolean hasRequestTimeoutUnit();

    public boolean hasDefaultBinding();

    public WsBindingType getDefaultBinding() throws WsConfException;

    public void setDefaultBinding(WsBindingType binding) throws WsConfException;

    public boolean hasProvider();

    public String getProvider() throws WsConfException;

    public void setWsProvider(String provider);

    public void removeWsProvider();
}
