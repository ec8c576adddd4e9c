/*
 * Caches byte copies of streams in an Ehcache cache, keyed by a resource URI and a property URI
 * joined with a hyphen. Adding drains the given stream or streams into a CachedBlob and stores it
 * under that key in place of any earlier entry. Reads return fresh streams over the stored bytes,
 * or null when the key is absent.
 */
package com.fenterix.clerk.persistence.core;

import com.fenterix.sw.elements.URIRef;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public class BlobCache implements Serializable
{
  private static final long serialVersionUID = 1L;
  private static final String QUERY_CACHE = "QUERY_CACHE";
  /**
   * Each instance builds its own CacheManager, and the constructor registers the named cache on
   * it, so ehCache is set before any other method runs.
   */
  private  CacheManager  ehManager = new CacheManager();
  private  Cache ehCache;

  public BlobCache()
  {
    ehManager.addCache(QUERY_CACHE);
    ehCache = ehManager.getCache(QUERY_CACHE);
  }
  
  public void addBlob(URIRef resource, URIRef property, InputStream blob) throws Exception
  {
    String key = getKey(resource, property);
    Element ehlement = ehCache.get(key);
    if (ehlement != null)
    {
      ehCache.remove(ehlement);
    }
    // The CachedBlob constructor reads the stream to its end, so the caller's stream is consumed
    // here but left open.
    ehlement = new Element(key, new CachedBlob(blob));
    ehCache.put(ehlement);
  }
  
  public void addBlobs(URIRef resource, URIRef property, Collection<InputStream> blobs) throws Exception
  {
    String key = getKey(resource, property);
    Element ehlement = ehCache.get(key);
    if (ehlement != null)
    {
      ehCache.remove(ehlement);
    }
    ehlement = new Element(key, new CachedBlob(blobs));
    ehCache.put(ehlement);
  }
  
  public void clear()
  {
    ehCache.removeAll();
  }
  
  public InputStream getBlob(URIRef resource, URIRef property)
  {
    String key = getKey(resource, property);
    Element ehlement = ehCache.get(key);
    if (ehlement == null)
    {
      return null;
    }
    else
    {
      // A key stored through addBlobs yields only its first stream here.
      return ((CachedBlob)ehlement.getObjectValue()).getStream();
    }
  }
  
  public Collection<InputStream> getBlobs(URIRef resource, URIRef property)
  {
    String key = getKey(resource, property);
    Element ehlement = ehCache.get(key);
    if (ehlement == null)
    {
      return null;
    }
    else
    {
      return ((CachedBlob)ehlement.getObjectValue()).getStreams();
    }
  }
  
  public void  removeBlob(URIRef resource, URIRef property)
  {
    String key = getKey(resource, property);
    Element ehlement = ehCache.get(key);
    if (ehlement != null)
    {
      ehCache.remove(key);
    }
  }
  
  private String getKey(URIRef resource, URIRef property)
  {
    // For resource URI urn:r and property URI urn:p the key is urn:r-urn:p.
    return resource.getURI()+"-"+property.getURI();
  }
 
}
