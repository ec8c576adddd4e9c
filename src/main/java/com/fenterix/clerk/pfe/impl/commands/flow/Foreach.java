/*
 * Runs its child commands once for each element of a collection variable, optionally sorted, and
 * writes each element into the captureInto variable before that element's pass. It can suspend.
 * When a child returns false, execute returns false and keeps the list snapshot, the element
 * position, the child position and the capture flag. The next call then resumes at the same child
 * for the same element without capturing again. A condition evaluating to State.A ends the loop
 * early and clears all state.
 */
package com.fenterix.clerk.pfe.impl.commands.flow;

import com.fenterix.clerk.pfe.api.Command;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.condition.Condition;
import com.fenterix.clerk.pfe.api.condition.ConditionException;
import com.fenterix.clerk.pfe.api.condition.State;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.SerializableComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loops on the commands list.
 */
public class Foreach extends Multicommand {
   
   public static final String SOURCE = "source";
   public static final String CAPTURE_INTO = "captureInto";
   public static final String SORT_BY = "sortBy";

   private List _iterateOn; // the extracted aux list for easier navigation.
   /**
    * Index of the next element to capture. It is already advanced past the element whose pass is
    * in progress.
    */
   private int _sourceMarker = 0;
   /**
    * Index of the next child command to run within the current element's pass.
    */
   private int _marker = 0;
   /**
    * False while an element's pass is unfinished. This keeps the while loop entered on resume even
    * after the last element has been captured.
    */
   private boolean _capture = true;
   private static final long serialVersionUID = 1228936589825378704L;

   @Override
   public void setMapping(String pParam, Object pValue) {
      // Types are checked here so the casts in execute cannot fail on these three mappings.
      if (SOURCE.equals(pParam) && !(pValue instanceof CollectionVar)) {
         throw new IllegalArgumentException(String.format("Invalid source mapping %s: a collection variable was expected", pValue));
      } 
      else if (CAPTURE_INTO.equals(pParam) && !(pValue instanceof Variable)) {
         throw new IllegalArgumentException(String.format("Invalid captureInto mapping %s: a variable was expected", pValue));
      } 
      else if (SORT_BY.equals(pParam) && !(pValue instanceof SerializableComparator)) {
         throw new IllegalArgumentException("Not valid as sortBy: " + pValue);
      } else {
         super.setMapping(pParam, pValue);
      }
   }

   @Override
   public boolean execute(final PageflowContext pPfContext) throws Exception {
      // A null list marks a fresh run. The source is copied and sorted once, and later resumed
      // calls reuse that snapshot. An empty source returns true without creating any state.
      if (_iterateOn == null) {
         CollectionVar source = (CollectionVar) getMapping(SOURCE, true);
         if (source.isEmpty()) return true;
         _iterateOn = new ArrayList(source); //sort method expects a List
         SerializableComparator sortBy = (SerializableComparator) getMapping(SORT_BY, false);
         if (sortBy != null) {
            Collections.sort(_iterateOn, sortBy);
         }
         _sourceMarker = 0;
      }
      List<Command> commands = getCommands();
      int commandCount = commands.size();
      boolean resetMarker = true;

      Variable captureInto = (Variable) getMapping(CAPTURE_INTO, false);

      // Trace: with source [a,b] and the second child failing on b, b is captured, _sourceMarker
      // becomes 2, _capture becomes false, and the call returns false. The next call enters
      // because _capture is false, skips capture and restarts at child 1.
      while (_sourceMarker < _iterateOn.size() || !_capture) {
         // The condition is tested before each element and again on every resume, so it can stop a
         // suspended pass.
         if (!conditionVerified()) {
            if (_capture) {
               if (captureInto != null) {
                  captureInto.setValue(_iterateOn.get(_sourceMarker));
               }
               _sourceMarker++;
               _capture = false;
            }
            while (_marker < commandCount) {
               if (commands.get(_marker).execute(pPfContext)) {
                  _marker++;
               } else {
                  resetMarker = false;
                  break;
               }
            }
            
            if (resetMarker) {
               _marker = 0;
               _capture = true;
            } else {
               break;
            }
         } else {
            // At this point no child has failed during this call, so the command returns true
            // after clearing its state.
            reset();
            break;
         }
      }
      // Normal completion: every element was processed and the last pass finished, so the next
      // execute starts a new run.
      if (_iterateOn != null && _sourceMarker == _iterateOn.size() && resetMarker) {
         reset();
      }
      return resetMarker;
   }

   private void reset() {
      _iterateOn = null;
      _sourceMarker = 0;
      _marker = 0;
      _capture = true;
   }

   protected boolean conditionVerified() throws ConditionException {
      Condition condition = (Condition) getMapping(CONDITION, false);
      // With no condition mapping, the loop never stops early.
      return (condition == null) ? false : condition.toJava() == State.A;
   }

   @Override
   protected String getSpecificCmdDescr() {
      return "";
   }

}
