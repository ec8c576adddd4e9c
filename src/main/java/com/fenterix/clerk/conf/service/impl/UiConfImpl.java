/*
 * Exposes the UI sub-configuration of a project. Reads go straight to the UI handler taken from
 * the ConfigurationHandler. A write asks the handler for the new configuration text, stores it
 * through the inherited updateSubConfiguration under "UI_CONFIG", and drops the matching cache
 * entry only when that call reports a change.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.UiConf;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;
import com.fenterix.clerk.conf.handler.UiConfigHandler;

import java.util.Set;

/**
 * 
 * Implementation of UiConf interface.
 * 
 */
public class UiConfImpl extends GeneralConfImpl implements UiConf
{
   private UiConfigHandler _handler;
      

   public UiConfImpl(String project,
                     EntityManagerWrapper pEntityManagerWrapper,
                     ConfigurationHandler confHandler)
   {
      super(project, pEntityManagerWrapper, confHandler);      
      _handler = confHandler.getUiHandler(); 
   }  
   
   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.UiConf#getDecimalNumberFormat()
    */
   @Override
   public String getDecimalNumberFormat()
   {
      return _handler.getDecimalNumberFormat();
   }

   /**
    * {@inheritDoc}
    * @see com.fenterix.clerk.conf.UiConf#setDecimalNumberFormat(java.lang.String)
    */
   @Override
   public void setDecimalNumberFormat(String pDecimalNumberFormat)
   {
      // The handler returns the whole new UI configuration text rather than storing it; nothing is
      // saved until updateSubConfiguration runs, and its boolean decides whether the cache is
      // touched.
      String newConfig = _handler.setDecimalNumberFormat(pDecimalNumberFormat);
      
      boolean hasChanged = updateSubConfiguration("UI_CONFIG", newConfig);
      
      if (hasChanged)
      {
         //If there are changes we invalidate the corresponding cache
         Set<String> cacheKey = buildKey("UI_CONFIG", "defaultDecimalNumberFormat");
         getConfCache().remove(cacheKey);
      }
   }
}
