package com.fenterix.clerk.pfe.impl.commands.flow;

import com.fenterix.clerk.pfe.api.Command;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.condition.Condition;
import com.fenterix.clerk.pfe.api.condition.State;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines an ordered command list. Each of the commands is executed when {@code execute()} is called. If a command
 * return false, the other commands are not executed but the command return false as well for the execution invocation.
 * In the next execution invocation, the remaining commands (again, from the next command that should to be executed)
 * will be tried.
 * This execution is finished when no more commands are pending to be executed.
 */
public abstract class ITEMulticommand extends AbstractCommand {

   private static final long serialVersionUID = 6121209928736496014L;
   public static final String CONDITION = "condition"; // the name of the parameter holding the conditional

   private List<Command> _icommands = new ArrayList<Command>(4);
   private List<Command> _ecommands = new ArrayList<Command>(4);

   private int _marker = 0;

   protected ITEMulticommand() {}

   @Override
   public boolean execute(PageflowContext pPfContext) throws Exception {
      boolean finished;
      // The branch is re-chosen from the condition on every call, so a paused branch can be
      // resumed in the other list if the condition changes meanwhile.
      List<Command> commands = (getCondition().toJava() == getPositiveState()) ?  getIfCommands() : getElseCommands();
      // An empty branch counts as finished.
      finished = commands.isEmpty(); // true if no commands
      // Resumes from the command that returned false last time; finished commands advance _marker.
      for (int i = _marker; i < commands.size(); i++) {
         finished = commands.get(i).execute(pPfContext);
         if (finished) {
            _marker++;
         } else {
            break;
         }
      }
      if (finished) {
         _marker = 0;
      }
      return finished;
   }
   
   public Condition getCondition(){
      return (Condition) getMapping(CONDITION, true);
   }
   
   public void addIfCommand(Command pCommand) {
      _icommands.add(checkNonNull(pCommand));
   }

   public void addElseCommand(Command pCommand) {
      _ecommands.add(checkNonNull(pCommand));
   }
   
   public List<Command> getIfCommands() {
      return _icommands;
   }

   public List<Command> getElseCommands() {
      return _ecommands;
   }

   @Override
   protected String getSpecificCmdDescr() {
      return "";
   }

   protected abstract State getPositiveState();

}
