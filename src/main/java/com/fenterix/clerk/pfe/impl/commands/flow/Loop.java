/*
 * Base for condition-driven loops over the child commands. Subclasses decide whether the condition
 * is tested before each pass, whether meeting it means stop or continue, and what runs before a
 * fresh pass. A pass that stops at a failing child keeps _marker, so the next execute resumes at
 * that child and this call returns false. Each pass stores a running counter in the context
 * parameter __CLC.
 */
package com.fenterix.clerk.pfe.impl.commands.flow;

import com.fenterix.clerk.pfe.api.Command;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.condition.Condition;
import com.fenterix.clerk.pfe.api.condition.ConditionException;
import com.fenterix.clerk.pfe.api.condition.State;
import com.fenterix.clerk.pfe.api.var.InvalidValueException;

import java.util.List;

public abstract class Loop extends Multicommand {
   
   private int _loopCounter = 0;
   private int _marker = 0;

   private static final long serialVersionUID = 4493952632917897437L;
   
   protected Loop(){}

   @Override
   public boolean execute(PageflowContext pPfContext) throws Exception{
      List<Command> commands = getCommands();
      boolean finished = false;
      boolean resetMarker = true;
      if (checkFirst()){
         do{
            // cv true means leave the loop. With exitCondition true, it exits when the condition
            // holds; with false, it exits once the condition stops holding. On resume this check
            // comes first, so an exit drops the half-done pass.
            boolean cv = exitCondition() ? conditionVerified() : !conditionVerified();
            if (cv) {
               _marker = 0;
               break;
            }
            boolean[] flags = loopBody(pPfContext, commands);
            finished = flags[0];
            // finished becomes true only when a child fails, so the loop ends either through the
            // condition or through a suspension.
            resetMarker = flags[1];
         } while (!finished);
      } else{
         do{
            boolean[] flags = loopBody(pPfContext, commands);
            finished = flags[0];
            resetMarker = flags[1];
         } while (!finished && (exitCondition() ? !conditionVerified() : conditionVerified()));
      }
      return resetMarker;
   }
   
   /*
    * @return an array of 2 booleans: first, finished, and second, resetMarker.
    */
   protected boolean[] loopBody(PageflowContext pPfContext, List<Command> commands) throws Exception{
      int commandCount = commands.size();
      boolean[] result = new boolean[]{false, true};
      // The counter increases on every pass, both fresh and resumed.
      asImpl(pPfContext).setParam("__CLC", _loopCounter++);
      // Setup runs only when a pass starts from its first child, not when a suspended pass
      // resumes.
      if (_marker==0) beforeIteration();
      while (_marker < commandCount) {
         boolean ok = commands.get(_marker).execute(pPfContext);
         if (!ok) {
            result[1] = false;
            break;
         }
         _marker++;
      }
      if (result[1])
         _marker = 0;
      else
         result[0] = true; // stop the loop 
      return result;
   }
   
   protected abstract boolean checkFirst();
   
   protected abstract boolean exitCondition();
   
   protected abstract void beforeIteration() throws PfException, InvalidValueException;
   
   protected boolean conditionVerified() throws ConditionException{
      Condition condition = getCondition();
      // A null condition yields !exitCondition(), which makes cv false in both branches. In that
      // case only a failing child ends the loop.
      return (condition==null) ? !exitCondition() : condition.toJava()==State.A;
   }
   
   @Override
   protected String getSpecificCmdDescr(){
      return String.format("");
   }
 
}
