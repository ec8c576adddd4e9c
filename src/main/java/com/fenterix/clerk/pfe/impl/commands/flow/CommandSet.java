package com.fenterix.clerk.pfe.impl.commands.flow;

import com.fenterix.clerk.pfe.api.Command;
import com.fenterix.clerk.pfe.api.PageflowContext;

import java.util.List;

/**
 * Defines a ordered command list.The execution of the commands stops when the execution of one of this commands is not
 * completed, starting from the same point in the next execution. In order to allow this, commands should not store the
 * execution state.
 */
public class CommandSet extends Multicommand {

   private int _marker = 0;
   private boolean _finishedOnLastExecution = true;
   
   private static final long serialVersionUID = 9009267456198936511L;

   public CommandSet(Command[] pCommands) {
      checkNonNull(pCommands);
      for (Command c : pCommands) {
         addCommand(checkNonNull(c));
      }
   }

   @Override
   public boolean execute(PageflowContext pPfContext) throws Exception {
      if (isEmpty()) return true;
      List<Command> commands = getCommands();
      int commandCount = commands.size();
      boolean result = true;
      // Resumes at _marker, so commands that already completed are not run again after a previous
      // false.
      for (; _marker < commandCount; _marker++) {
         result = commands.get(_marker).execute(pPfContext);
         if (!result) {
            _finishedOnLastExecution = false;
            break;
         }
      }
      // Only full completion rewinds to the first command.
      if (result) {
         _marker = 0;
         _finishedOnLastExecution = true;
      }
      return result;
   }
   
   public boolean finishedOnLastExecution(){
      return _finishedOnLastExecution;
   }
}
