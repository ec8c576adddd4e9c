/*
 * Reads and edits the web-service client sub-configuration of a project: declared hosts, request
 * timeout and its unit, default binding and provider class. Each getter first looks in the
 * inherited Ehcache-backed conf cache and, on a miss, asks the WS handler and puts the answer in
 * the cache, so later calls return the cached value until that entry is removed. Each change asks
 * the handler for the new configuration text and passes it to updateSubConfiguration under
 * "WS_CONFIG". Affected cache entries are removed only when that call reports a change. Host data
 * is cached under keys built with buildKey, while timeout, timeout unit, binding and provider use
 * plain string keys.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.WsConf;
import com.fenterix.clerk.conf.WsConfException;
import com.fenterix.clerk.conf.WsDeclaredHost;
import com.fenterix.clerk.conf.WsDeclaredHostImpl;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;
import com.fenterix.clerk.conf.handler.WsConfigHandler;
import com.fenterix.clerk.ws.WsBindingType;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.sf.ehcache.Element;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WsConfImpl extends GeneralConfImpl implements WsConf
{

   private static final Logger LOG = LoggerFactory.getLogger(WsConfImpl.class);

   /**
    * Handler obtained once in the constructor; every cache miss and every change in this class
    * goes through it.
    */
   private WsConfigHandler wsHandler;

   public WsConfImpl(String project, EntityManagerWrapper entityManagerWrapper, ConfigurationHandler confHandler)
   {
      super(project, entityManagerWrapper, confHandler);
      wsHandler = confHandler.getWsHandler();
   }

   /**
    * Returns its argument so it can be used inline; a null argument raises
    * IllegalArgumentException before any handler or cache call is made.
    */
   protected static <T> T checkNonNull(T t)
   {
      if (t == null)
      {
         throw new IllegalArgumentException("Null not allowed");
      }
      return t;
   }

   public boolean hasRequestTimeout()
   {
      // Any cached entry under "client.timeout" counts as a yes without asking the handler.
      // getRequestTimeout caches whatever the handler returned, null included, so once it has run
      // this returns true.
      Element element = getConfCache().get("client.timeout");
      return element != null ? true : wsHandler.hasRequestTimeout();
   }

   public boolean hasRequestTimeoutUnit()
   {
      // Unlike the other has-checks here, this one never consults the cache.
      return wsHandler.hasRequestTimeoutUnit();
   }

   public boolean hasDeclaredHost()
   {
      Element element = getConfCache().get("hosts");
      return element != null ? true : wsHandler.hasDeclaredHost();
   }

   public boolean hasWsDeclaredHost(String id)
   {
      // Linear scan over the cached id list. For example, with ids [a, b] and id "b", the second
      // pass returns true; a null id gives false, since equals with null is false.
      for (String hostid : getAllDeclaredHostIds())
         if (hostid.equals(id)) return true;
      return false;
   }

   public boolean hasDefaultBinding()
   {
      Element element = getConfCache().get("client.default_binding");
      return element != null ? true : wsHandler.hasDefaultBinding();
   }

   public Collection<WsDeclaredHost> getAllDeclaredHost()
   {
      Collection<WsDeclaredHost> hosts = null;

      // Key built from the sub-configuration name and the entry name; addDeclaredHost and
      // deleteDeclaredHost remove this same key after a stored change.
      Set<String> key = buildKey("WS_CONFIG", "hosts");

      Element element = getConfCache().get(key);
      if (element != null)
         hosts = (Collection<WsDeclaredHost>) element.getObjectValue();
      else
      {
         // On a miss the handler result is put in the cache, so later calls skip the handler until
         // the key is removed.
         hosts = wsHandler.getWsDeclaredHosts();

         element = new Element(key, hosts);
         getConfCache().put(element);
      }
      return hosts;
   }

   public Collection<String> getAllDeclaredHostIds()
   {
      Collection<String> hosts = null;
      // This "host_ids" key is removed by addDeclaredHost and deleteDeclaredHost when the
      // hosts change.
      Set<String> key = buildKey("WS_CONFIG", "host_ids");

      Element element = getConfCache().get(key);
      if (element != null) hosts = (Collection<String>) element.getObjectValue();
      else
      {
         hosts = wsHandler.getWsDeclaredHostsIds();

         element = new Element(key, hosts);
         getConfCache().put(element);
      }
      return hosts;
   }

   public WsDeclaredHost getDeclaredHost(String id) throws WsConfException
   {
      // A null id is rejected up front; an unknown id throws WsConfException instead of returning
      // null.
      checkNonNull(id);

      // Searches the cached host collection by id equality; if ids repeat, the first match wins.
      for (WsDeclaredHost host : getAllDeclaredHost())
         if (host.getId().equals(id)) return host;
      throw new WsConfException("No Ws Declared Host with id: " + id);
   }

   public Long getRequestTimeout() throws WsConfException
   {
      Element element = getConfCache().get("client.timeout");
      if (element != null)
         return (Long) element.getObjectValue();
      else
      {
         // A null timeout from the handler is cached too, so the handler is asked only once until
         // the entry is removed.
         Long timeout = wsHandler.getRequestTimeout();
         element = new Element("client.timeout", timeout);
         getConfCache().put(element);
         return timeout;
      }
   }

   public TimeUnit getRequestTimeoutUnit()
   {
      Element element = getConfCache().get("client.timeout_unit");
      if (element != null)
         return (TimeUnit) element.getObjectValue();
      else
      {
         TimeUnit tu = wsHandler.getRequestTimeoutUnit();
         element = new Element("client.timeout_unit", tu);
         getConfCache().put(element);
         return tu;
      }
   }

   public WsBindingType getDefaultBinding() throws WsConfException
   {
      Element element = getConfCache().get("client.default_binding");
      if (element != null)
         return (WsBindingType) element.getObjectValue();
      else
      {
         WsBindingType bt = wsHandler.getDefaultBinding();
         element = new Element("client.default_binding", bt);
         getConfCache().put(element);
         return bt;
      }
   }

   public WsDeclaredHost addDeclaredHost(String id, String name)
   {
      checkNonNull(id);
      checkNonNull(name);

      // Builds the host from id and name only and delegates to addDeclaredHost(WsDeclaredHost);
      // the same object is returned to the caller.
      WsDeclaredHost result = new WsDeclaredHostImpl(id, name);
      addDeclaredHost(result);

      return result;
   }

   public void addDeclaredHost(WsDeclaredHost host)
   {
      checkNonNull(host);

      // The handler returns the full new WS configuration text with the host added.
      String newConfig = wsHandler.addWsDeclaredHost(host);
      boolean hasChanged = updateSubConfiguration("WS_CONFIG", newConfig);
      if (hasChanged)
      {
         // Both host lists and the ("hosts", "Id") key are dropped, so the next getAllDeclaredHost
         // and getAllDeclaredHostIds calls reload from the handler.
         Set<String> cacheKey = buildKey("WS_CONFIG", "hosts");
         Set<String> cacheKey2 = buildKey("WS_CONFIG", "hosts", "Id");

         getConfCache().remove(cacheKey);
         getConfCache().remove(cacheKey2);
         getConfCache().remove(buildKey("WS_CONFIG", "host_ids"));
      }
   }

   public void deleteDeclaredHost(String id) throws WsConfException
   {
      checkNonNull(id);
      String newConfig = wsHandler.deleteWsDeclaredHost(id);
      boolean hasChanged = updateSubConfiguration("WS_CONFIG", newConfig);
      if (hasChanged)
      {
         Set<String> cacheKey = buildKey("WS_CONFIG", "hosts");
         Set<String> cacheKey2 = buildKey("WS_CONFIG", "hosts", "Id");
         // Deletion also drops the per-host key built from the deleted id, the same key
         // updateWsDeclaredHost removes.
         Set<String> cacheKey3 = buildKey("WS_CONFIG", "hosts", id);
         
         getConfCache().remove(cacheKey);
         getConfCache().remove(cacheKey2);
         getConfCache().remove(cacheKey3);
         getConfCache().remove(buildKey("WS_CONFIG", "host_ids"));
      }
   }

   public void setWsDeclaredHostDescription(String wsHostId, String description) throws WsConfException
   {
      checkNonNull(wsHostId);
      checkNonNull(description);
      // The host is looked up through getAllDeclaredHost, then changed and written back through
      // updateWsDeclaredHost.
      WsDeclaredHost dh = getDeclaredHost(wsHostId);
      if (dh != null)
      {
         dh.setDescription(description);
         updateWsDeclaredHost(dh);
      }
      else throw new WsConfException("Ws Declared host with id " + wsHostId + " does not exist.");
   }

   public void setWsDeclaredHostName(String wsHostId, String name) throws WsConfException
   {
      checkNonNull(wsHostId);
      checkNonNull(name);
      WsDeclaredHost dh = getDeclaredHost(wsHostId);
      if (dh != null)
      {
         dh.setName(name);
         updateWsDeclaredHost(dh);
      }
      else throw new WsConfException("Ws Declared host with id " + wsHostId + " does not exist.");
   }

   public void setWsDeclaredHostValue(String wsHostId, String value) throws WsConfException
   {
      checkNonNull(wsHostId);
      checkNonNull(value);
      WsDeclaredHost dh = getDeclaredHost(wsHostId);
      if (dh != null)
      {
         dh.setValue(value);
         updateWsDeclaredHost(dh);
      }
      else throw new WsConfException("Ws Declared host with id " + wsHostId + " does not exist.");
   }

   /**
    * Stores the changed host and drops only its per-host key. Unlike add and delete, it ignores
    * whether updateSubConfiguration reported a change and leaves both hosts lists cached.
    */
   private void updateWsDeclaredHost(WsDeclaredHost host)
   {
      String newConfig = wsHandler.updateWsDeclaredHost(host);
      updateSubConfiguration("WS_CONFIG", newConfig);
      Set<String> cacheKey = buildKey("WS_CONFIG", "hosts", host.getId());
      getConfCache().remove(cacheKey);
   }

   public void setRequestTimeout(Long timeout) throws WsConfException
   {
      // The cached timeout is removed through removeCache only when the stored configuration
      // actually changed.
      String newConfig = wsHandler.setRequestTimeout(timeout);
      boolean hasChanged = updateSubConfiguration("WS_CONFIG", newConfig);
      if (hasChanged)
         removeCache("WS_CONFIG", "client.timeout");
   }

   public void setDefaultBinding(WsBindingType type) throws WsConfException
   {
      String newConfig = wsHandler.setDefaultBinding(type);
      boolean hasChanged = updateSubConfiguration("WS_CONFIG", newConfig);
      if (hasChanged)
         removeCache("WS_CONFIG", "client.default_binding");

   }

   public boolean hasProvider()
   {
      // The provider class name is cached under the plain "client.provider" key by getProvider.
      Element element = getConfCache().get("client.provider");
      return element != null ? true : wsHandler.hasProvider();
   }

   public String getProvider() throws WsConfException
   {
      Element element = getConfCache().get("client.provider");
      if (element != null)
      {
         // If the cached value is not a String, the cast fails and that failure is wrapped in
         // WsConfException.
         try
         {
            return (String) element.getObjectValue();
         }
         catch (Exception e)
         {
            throw new WsConfException(e);
         }
      }
      else
      {
         String providerClass = wsHandler.getProvider();
         element = new Element("client.provider", providerClass);
         getConfCache().put(element);
         return providerClass;
      }
   }

   public void setWsProvider(String providerClass)
   {
      // setWsProvider and removeWsProvider invalidate the same provider entry after a change, so
      // getProvider then reloads from the handler.
      String newConfig = wsHandler.setProvider(providerClass);
      boolean hasChanged = updateSubConfiguration("WS_CONFIG", newConfig);
      if (hasChanged)
         removeCache("WS_CONFIG", "client.provider");
   }

   public void removeWsProvider()
   {
      String newConfig = wsHandler.removeProvider();
      boolean hasChanged = updateSubConfiguration("WS_CONFIG", newConfig);
      if (hasChanged)
         removeCache("WS_CONFIG", "client.provider");
   }
}
