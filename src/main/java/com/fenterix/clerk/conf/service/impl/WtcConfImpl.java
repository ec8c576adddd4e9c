package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.DeclaredWtcObject;
import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.WtcConf;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;
import com.fenterix.clerk.conf.handler.WtcConfigHandler;

import java.util.List;
import java.util.Set;

import net.sf.ehcache.Element;

/**
 * 
 * Implementation of WtcConf interface.
 * 
 */
public class WtcConfImpl extends GeneralConfImpl implements WtcConf
{
   /**
    * The WTC handler is taken once at construction and used for every read and write.
    */
   private WtcConfigHandler _handler;
   

   /**
    * @param project
    *  
    * The id of the project which the configuration belongs to.
    * 
    * @param entityManagerWrapper
    * 
    * The wrapper of the EntityManager used to access the configuration.
    * 
    * @param confHandler
    * 
    * The class that contains the specific handler for a initialized
    * configuration scheme
    * 
    * @see com.fenterix.clerk.conf.EntityManagerWrapper
    * 
    */
   public WtcConfImpl(String project, EntityManagerWrapper entityManagerWrapper,
            ConfigurationHandler confHandler)
   {
      super(project, entityManagerWrapper, confHandler);      
      _handler = confHandler.getWtcHandler();
   }

   
   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.WtcConf#contains(String id)
    */
   @Override
   public boolean contains(String id)
   {
      // Reads go straight to the handler with no cache lookup.
      return _handler.contains(id);      
   }

   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.WtcConf#get(String id)
    */
   @Override
   public DeclaredWtcObject get(String id)
   {
      // The returned object is edited in place by the setters below and then passed to update.
      return _handler.get(id);
   }
   
   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.WtcConf#add(DeclaredWtcObject pBean)
    */
   @Override
   public void add(DeclaredWtcObject pBean)
   {
      updateCache(pBean, _handler.add(pBean));      
   }

   /**
    * @see com.fenterix.clerk.conf.WtcConf#list()
    */
   @SuppressWarnings("unchecked")
   public List<DeclaredWtcObject> list()
   {
      // The whole list is cached under a key built from "WTC_CONFIG" alone; updateCache removes
      // only the entry for the bean id, so this list entry is not removed by add, update or
      // delete.
      Set<String> key = buildKey("WTC_CONFIG");

      List<DeclaredWtcObject> confs;
      Element element = getConfCache().get(key);
      if (element != null)
      {
         confs = (List<DeclaredWtcObject>) element.getObjectValue();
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
    * @see com.fenterix.clerk.conf.WtcConf#delete(java.lang.String)
    */
   public void delete(String id)
   {
      // get result goes straight to delete; an unknown id reaches updateCache, which calls getId
      // on it.
      delete(get(id));      
   }



   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.WtcConf#delete(DeclaredWtcObject)
    */
   public void delete(DeclaredWtcObject pBean)
   {
      updateCache(pBean, _handler.delete(pBean));
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.WtcConf#update(DeclaredWtcObject)
    */
   @Override
   public void update(DeclaredWtcObject pBean)
   {
      updateCache(pBean, _handler.update(pBean));
   }

   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.WtcConf#getWtcConnectionJndiName(String)
    */
   public String getWtcConnectionJndiName(String pDeclaredWtcId)
   {
      return get(pDeclaredWtcId).getWtcConnectionJndiName();
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.WtcConf#setWtcConnectionJndiName(String, String)
    */
   public void setWtcConnectionJndiName(String pDeclaredWtcId,
                                        String pConnectionJndiName)
   {
      DeclaredWtcObject wtc = get(pDeclaredWtcId);
      wtc.setWtcConnectionJndiName(pConnectionJndiName);
      update(wtc);
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.WtcConf#getName(java.lang.String)
    */
   public String getName(String pDeclaredWtcId)
   {
      return get(pDeclaredWtcId).getName();
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.WtcConf#setName(java.lang.String,
    *      java.lang.String)
    */
   public void setName(String pDeclaredWtcId, String pName)
   {
      DeclaredWtcObject wtc = get(pDeclaredWtcId);
      wtc.setName(pName);
      update(wtc);
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.WtcConf#getDescription(java.lang.String)
    */
   public String getDescription(String pId)
   {
      return get(pId).getDescription();
   }


   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.WtcConf#setDescription(java.lang.String,
    *      java.lang.String)
    */
   public void setDescription(String pId, String pDescription)
   {
      DeclaredWtcObject wtc = get(pId);
      wtc.setDescription(pDescription);
      update(wtc);
   }

    

   
   /**
    * Update the cache from a new Configuration
    * 
    * @param pBean
    * @param pNewConfig
    */
   private void updateCache(DeclaredWtcObject pBean, String pNewConfig)
   {
      // The handler result is the full WTC sub-configuration; the cache entry for the bean is
      // removed only when persistence reports a change.
      boolean hasChanged = updateSubConfiguration("WTC_CONFIG", pNewConfig);
      if (hasChanged)
      {
         //If there are changes we invalidate the corresponding cache
         removeCache("WTC_CONFIG", pBean.getId());         
      }    
   }
   
   
}
