/*
 * Manages the declared XML/RDF processing entries of a project, each looked up by id, plus default
 * pre and post values. get caches each entry under a key built from "XML_RDF_PROC_CONFIG" and the
 * id, and list caches the whole list under a key built from the name alone. contains and the
 * default getters go straight to the handler. Entry changes follow one path: the handler returns
 * new configuration text, updateSubConfiguration stores it, and the entry's key is removed only
 * when a change is reported. The named setters fetch the entry through get, change one field and
 * pass it to update.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.XmlRdfProcessingConf;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;
import com.fenterix.clerk.conf.handler.XmlRdfProcessingConfigHandler;
import com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject;
import com.fenterix.clerk.rdfxml.XmlRdfProcessor;

import java.util.List;
import java.util.Set;

import net.sf.ehcache.Element;

/**
 * 
 * Implementation of XmlRdfProcessingConf interface.
 * 
 */
public class XmlRdfProcessingConfImpl extends GeneralConfImpl implements XmlRdfProcessingConf
{   
  
   /**
    * Handler taken from the ConfigurationHandler in the constructor; it supplies entries on cache
    * misses and produces the new configuration text for each change.
    */
   private XmlRdfProcessingConfigHandler _handler;      
   

   
   public XmlRdfProcessingConfImpl(String project,
                                   EntityManagerWrapper entityManagerWrapper,
                                   ConfigurationHandler confHandler)
   {
      super(project, entityManagerWrapper, confHandler);      
      _handler = confHandler.getXmlRdfProcessingConfigHandler();
   }

   
   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#getDescription(java.lang.String)
    */
   public String getDescription(String pId)
   {
      // Goes through get, so a null id is rejected there with IllegalArgumentException before any
      // lookup.
      return get(pId).getDescription();
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#getName(java.lang.String)
    */
   public String getName(String pId)
   {
      return get(pId).getName();
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#getDefaultPost()
    */
   public String getDefaultPost()
   {
      // Defaults are read from the handler on every call, not from the cache.
      return _handler.getDefaultPost();
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#getDefaultPre()
    */
   public String getDefaultPre()
   {
      return _handler.getDefaultPre();
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#setDefaultPre(java.lang.String)
    */
   public void setDefaultPre(String defaultPre)
   {
      // The change flag from updateSubConfiguration is ignored, and no cache entry is removed
      // after setting a default.
      updateSubConfiguration("XML_RDF_PROC_CONFIG", _handler.setDefaultPre(defaultPre));
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#setDefaultPost(java.lang.String)
    */
   public void setDefaultPost(String defaultPost)
   {
      updateSubConfiguration("XML_RDF_PROC_CONFIG", _handler.setDefaultPost(defaultPost));
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#getProcessor(java.lang.String)
    */
   public XmlRdfProcessor getProcessor(String id)
   {
      try
      {         
         // Loads the class named by the entry's processor field and creates a new instance with
         // its no-argument constructor on every call. Any failure, such as an unknown class, no
         // accessible no-argument constructor, or a class that is not an XmlRdfProcessor, is
         // rethrown wrapped in RuntimeException.
         return (XmlRdfProcessor)Class.forName(get(id).getProcessor()).newInstance();
      }
      catch (Exception e)
      {         
         throw new RuntimeException(e);
      }
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#setProcessor(java.lang.String, java.lang.String)
    */
   public void setProcessor(String id, String processorClass)
   {
      
      // The entry comes from get, possibly from the cache; update then stores the change and
      // removes the key for that id when a change is reported.
      DeclaredXmlRdfProcessingObject declaredBean = get(id);
      declaredBean.setProcessor(processorClass);
      update(declaredBean);      
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#setDescription(java.lang.String, java.lang.String)
    */
   public void setDescription(String id, String description)
   {
      DeclaredXmlRdfProcessingObject declaredBean = get(id);
      declaredBean.setDescription(description);
      update(declaredBean);         
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#setName(java.lang.String, java.lang.String)
    */
   public void setName(String id, String name)
   {
      DeclaredXmlRdfProcessingObject declaredBean = get(id);
      declaredBean.setName(name);
      update(declaredBean);         
   }

   
   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#get(java.lang.String)
    */
   @Override
   public DeclaredXmlRdfProcessingObject get(String pId)
   {
      checkNonNull(pId, "configuration id");
      // Key built from the sub-configuration name and the id; add, update and delete call
      // removeCache with the same two parts.
      Set<String> key = buildKey("XML_RDF_PROC_CONFIG", pId);
      Element element = getConfCache().get(key);
      if (element != null)
      {
         return (DeclaredXmlRdfProcessingObject)element.getObjectValue();
      }
      else
      {
         // A null result from the handler is cached too, so later calls for that id return null
         // from the cache until the key is removed.
         DeclaredXmlRdfProcessingObject aux = _handler.get(pId);
         element = new Element(key, aux);
         getConfCache().put(element);
         return aux;
      }
   }
   
   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#add(DeclaredXmlRdfProcessingObject)
    */
   @Override
   public void add(DeclaredXmlRdfProcessingObject newConf)
   {      
      // checkNonNull returns its argument, so a null entry fails before the handler is called.
      String newConfig = _handler.add(checkNonNull(newConf, "new conf"));      
      
      boolean hasChanged = updateSubConfiguration("XML_RDF_PROC_CONFIG", newConfig);
      
      if (hasChanged)
      {
         //If there are changes we invalidate the corresponding cache
         removeCache("XML_RDF_PROC_CONFIG", newConf.getId());          
      }   
   }

   
   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#list()
    */
   public List<DeclaredXmlRdfProcessingObject> list()
   {
      // Whole-list key, built from the sub-configuration name alone.
      Set<String> key = buildKey("XML_RDF_PROC_CONFIG");

      List<DeclaredXmlRdfProcessingObject> confs;
      Element element = getConfCache().get(key);
      if (element != null)
      {
         confs = (List<DeclaredXmlRdfProcessingObject>) element.getObjectValue();
      }
      else
      {
         confs = _handler.list();         
         
         element = new Element(key, confs);
         getConfCache().put(element);
      }
      return confs;
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#delete(java.lang.String)
    */
   public void delete(String id)
   {
      // Looks the entry up first so deletion works from the full object. A null id fails in get,
      // and a null entry fails in the overload's checkNonNull.
      this.delete(get(id));      
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#contains(java.lang.String)
    */
   @Override
   public boolean contains(String id)
   {      
      return _handler.contains(id);      
   }
   
   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#delete(DeclaredXmlRdfProcessingObject)
    */
   public void delete(DeclaredXmlRdfProcessingObject pBean)
   {      
      String newConfig = _handler.delete(checkNonNull(pBean, "bean"));      
      
      boolean hasChanged = updateSubConfiguration("XML_RDF_PROC_CONFIG", newConfig);
      
      if (hasChanged)
      {
         //If there are changes we invalidate the corresponding cache
         removeCache("XML_RDF_PROC_CONFIG", pBean.getId());         
      }
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.XmlRdfProcessingConf#update(DeclaredXmlRdfProcessingObject)
    */
   @Override
   public void update(DeclaredXmlRdfProcessingObject declaredBean)
   {      
      // Unlike add and delete, the entry is handed to the handler without checkNonNull.
      String newConfig = _handler.update(declaredBean);      
      
      boolean hasChanged = updateSubConfiguration("XML_RDF_PROC_CONFIG", newConfig);
      
      if (hasChanged)
      {
         //If there are changes we invalidate the corresponding cache
         removeCache("XML_RDF_PROC_CONFIG", declaredBean.getId());         
      }
   }
   
   /**
    * Returns its argument so calls can be nested, as in add and delete; a null raises
    * IllegalArgumentException whose message includes pParamName.
    */
   protected static <T> T checkNonNull(T t, String pParamName)
   {
      if (t == null)
      {
         throw new IllegalArgumentException("Null " + pParamName + "not allowed");
      }
      return t;
   }
   
  
}
