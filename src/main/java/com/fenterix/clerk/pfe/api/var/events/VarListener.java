package com.fenterix.clerk.pfe.api.var.events;

/**
 * Interface for variable listeners. This is the callback interface used to communicate
 * value changes and other events. Customization
 * of listeners should be implemented as subclasses of this interface
 */
public interface VarListener
{
  /**
   * This method is called when an associated variable changes value. The argument should include the old and new value
   * of the variable.
   *
   * @param event the event
   */
  void notify(VarEvent event);

  /**
   * A listener will only stay on the variable's notification list as long as <code>isActive()</code> continues to return "true".
   * Usually, apart from possibly exceptional circumstances, we expect a listener to always return "true" here.
   *
   * @return whether this listener should stay on the list of listeners of the variable it listens to
   */
  boolean isActive();
}
