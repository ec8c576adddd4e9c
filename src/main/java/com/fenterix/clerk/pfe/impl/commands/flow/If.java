/*
 * Makes ITEMulticommand run its if commands when the condition is State.A, and its else commands
 * otherwise.
 */
package com.fenterix.clerk.pfe.impl.commands.flow;

import com.fenterix.clerk.pfe.api.condition.State;

public class If extends ITEMulticommand {

   private static final long serialVersionUID = 7605135453292842096L;

   @Override
   protected State getPositiveState() {
      return State.A;
   }
}
