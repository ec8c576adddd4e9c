package com.fenterix.clerk.conf.handler;

import com.fenterix.clerk.conf.WsDeclaredHost;
import com.fenterix.clerk.conf.WsConfException;
import com.fenterix.clerk.ws.WsBindingType;

import groovy.util.ConfigObject;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

/**
 * Web service section: declared hosts by name, provider, default binding and request timeout with
 * its unit.
 */
public interface WsConfigHandler {

    /**
     * Get a config as string
     *
     * @return the map with config as strings or empty exception info
     */
    public String getConfig();

    /**
     * Get a declared WS host.
     * @param hostName unique WS host name.
     * @return {@link WsDeclaredHost}
     */
    public WsDeclaredHost getWsDeclaredHost(String hostName);

    /**
     *
     * @param _configObj a configuration object
     */
    public void setConfig(ConfigObject _configObj);

    /**
     *
     * Add new declared WS host.
     * @param host is a {@link WsDeclaredHost}
     * @return map with success or failure information
     */
    public String addWsDeclaredHost(WsDeclaredHost host);

    /**
     * Delete existing declared host from collection.
     * @param hostName is existing WS host unique name.
     * @return map with success or failure information
     */
    public String deleteWsDeclaredHost(String hostName)throws WsConfException;

    /**
     * Get existing collection of WS hosts.
     * @return existing collection of declared WS hosts
     */
    public Collection<WsDeclaredHost> getWsDeclaredHosts();

    /**
     * Get a collection with unique WS host name or empty list.
     * @return collection with unique WS host name or empty list.
     */
    public Collection<String> getWsDeclaredHostsIds();

    /**
     * Get unique server provider name or throw an WsException in not exists or empty.
     * @return string with unique server provider name.
     * @throw {@link WsConfException}
     */
    public String getProvider()throws WsConfException;

    /**
     * Verify if exists a request timeout.
     * @return true if exists.
     */
    public boolean hasRequestTimeout();

    /**
     * Verify if exists a request timeout unit.
     * @return true if exists.
     */
    public boolean hasRequestTimeoutUnit();

    /**
     * Verify if exists a declared hosts collection.
     * @return true if exists.
     */
    public boolean hasDeclaredHost();

    /**
     * Verify if exists a default message binding type.
     * @return true if exists.
     */
    public boolean hasDefaultBinding();

    /**
     * Verify if exists a server provider address.
     * @return true if exists.
     */
    public boolean hasProvider();

    /**
     * Get a server timeout when waiting for a response, or throw an WsException.
     * @return long time of @see{RequestTimeout} config element.
     */
    public Long getRequestTimeout()throws WsConfException;

    /**
     * Set a server time when waiting for a response.
     * @param timeout in milliseconds or another unit time.
     * @return success or failure.
     */
    public String setRequestTimeout(Long timeout);

    /**
     * Get time unit of server timeout when waiting for a response.
     * @return {@link java.util.concurrent.TimeUnit}
     */
    public TimeUnit getRequestTimeoutUnit();

    /**
     * Get default message binding type.
     * @return {@link WsBindingType}
     */
    public WsBindingType getDefaultBinding()throws WsConfException;

    /**Set default message binding type.
     *
     * @param binding is one of values of {@link  WsBindingType}
     * @return map with success or failure information
     */
    public String setDefaultBinding(WsBindingType binding);

    /**
     * Update declared WS host.
     * @param host is a {@link WsDeclaredHost}
     * @return map with success or failure information
     */
    public String updateWsDeclaredHost(WsDeclaredHost host);

    /**
     * Set a server provider address.
     * @param provider provider unique name.
     * @return success or failure.
     */
    public String setProvider(String provider);

    /**
     * Remove a server provider.
     * @return success or failure.
     */
    public String removeProvider();
}
