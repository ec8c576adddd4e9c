/*
 * Cancels other pageflow instances in the session: all of them, or only those whose definition id
 * is in the given collection. An empty collection, as made by the no-argument constructor, means
 * no filter. Only instances that are instantiated, running, on a subflow or on the UI are set to
 * CANCELLED. The instance running this command is skipped by identity.
 */
package com.fenterix.clerk.pfe.impl.commands.flow;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.impl.PageflowManagerImpl;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CancelPfInstance extends AbstractCommand {
   
   private static final Logger LOG = LoggerFactory.getLogger(CancelPfInstance.class);
   private Collection _definitionIds;
   private static final long serialVersionUID = 1377978251599059869L;
   
   public CancelPfInstance(){
      this(Collections.<String>emptySet());
   }
   
   public CancelPfInstance(Collection<String> pDefinitionIds){
      _definitionIds = checkNonNull(pDefinitionIds);
   }

   @Override
   public boolean execute(PageflowContext pPfContext) throws Exception {
      final Pageflow thisPf = pPfContext.getPageflow();
      // The loop runs over a copy, so changes to the session collection while states are set do
      // not disturb it.
      for (Pageflow pf : new ArrayList<Pageflow>(PageflowManagerImpl.fetchPfInstancesFromSession())){
         if (thisPf==pf) continue;
         if (_definitionIds.isEmpty() || _definitionIds.contains(pf.getDefinition().getId())){
            switch (pf.getState()){
               case INSTANTIATED:
               case RUNNING:
               case ON_SUBFLOW:
               case ON_UI:
                  try {
                     pf.setState(State.CANCELLED);
                  }catch (Exception ex){
                     LOG.error(ex.getMessage(), ex);
                  }
                  break;
               default:
                  break;
            }
         }
      }
      return true;
   }
   
}
