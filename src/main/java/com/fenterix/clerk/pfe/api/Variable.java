package com.fenterix.clerk.pfe.api;

import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

import java.io.Serializable;
import java.util.List;

/**
 * Generic PFE variable, typically indexed in a pageflow context.
 * 
 */
public interface Variable<T> extends Serializable, Cloneable, Muteable {
  /**
   * @return value associated to the variable
   */
  T getValue();

  /**
   * Used to set the value associated to the current variable. Generally
   * speaking, the value type is expected to have attached to it a given type.
   * {@link #setAlwaysReevaluate(boolean)}
   * @param pValue the value to set
   * @return true, if the value has been set and affected the variable's value
   */
  boolean setValue(T pValue);

  /**
   * @param pAlways flag indicating if the value should be set to the variable,
   * even if equal to the previous one.
   */
  void setAlwaysReevaluate(boolean pAlways);

  /**
   * @return type to identify the variable
   */
  VarType getType();

  /**
   * @return a Java equivalent to the PFE data-type attached to this value.
   */
  Object toJava();

  /**
   * @return true, if the adapter cannot set the value
   */
  boolean isReadOnly();

  /**
   * @return a flag indicating the variable can be directly edited by a PFE user
   * through an UI interface.
   */
  boolean isStandalone();

  /**
   * @return the full, independent name of the stored variable
   */
  String getName();

  /**
   * Can be used by invokers to listen to significant events from the variable.
   * @param pListener observer.
   */
  void attach(VarListener pListener);

  /**
   * Can be used by listeners to deregister.
   * @param pListener observer to remove.
   */
  void detach(VarListener pListener);

  /**
   * @return the list of observers listening on the variable.
   */
  List<VarListener> getListeners();
  
  /**
   * @return the notion of the value restrictions associated to the current variable
   */
  Constraint getConstraint();
  
  /**
   * Set constraints to the current variable
   * @param pConstraint constraint to set, or null.
   */
  void setConstraint(final Constraint pConstraint);
  
  /**
   * Narrows Object.clone() to Variable, so callers can copy a variable without a cast or a checked
   * exception.
   */
  Variable clone();

  /**
   * Remove all listeners from the current variable
   */
  void detach();

  /**
   * When detaching from the context, detach all observers.
   */
  void rejectListeners();
}
