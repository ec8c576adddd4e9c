/*
 * Base for commands that hold an ordered list of child commands, added one at a time with non-null
 * checks. It also exposes a required condition mapping that is read when it is needed.
 */
package com.fenterix.clerk.pfe.impl.commands.flow;

import com.fenterix.clerk.pfe.api.Command;
import com.fenterix.clerk.pfe.api.condition.Condition;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import java.util.ArrayList;
import java.util.List;

public abstract class Multicommand extends AbstractCommand {
   private static final long serialVersionUID = 2173944992981997909L;
   public static final String CONDITION = "condition";
   private List<Command> _commands = new ArrayList<Command>(4);

   public void addCommand(Command pCommand) {
      _commands.add(checkNonNull(pCommand));
   }

   public List<Command> getCommands() {
      // Returns the internal list itself, so subclass position markers index directly into it.
      return _commands;
   }
   
   public boolean isEmpty(){
      return _commands.isEmpty();
   }
   
   protected Condition getCondition(){
      // The mapping is required here, unlike the optional lookup Foreach makes with the same name.
      return (Condition) getMapping(CONDITION, true);
   }

}
