/*
 * Wraps a Model as a writable, standalone MODEL variable with no dependencies, and re-publishes
 * the model's triple and element change notifications as events from this variable. setValue keeps
 * the listener registration in step with the held value, so notifications are forwarded only from
 * the model currently held.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.ECChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeEvent;
import com.fenterix.sw.Model;
import com.fenterix.sw.ModelListener;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePattern;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Variable holding a model and forwarding its changes as events.
 */
public class Container extends AbstractVariable<Model> implements ModelListener {
  private static final long serialVersionUID = -4691070657992547935L;

  public Container() {
  }

  public Container( String name ) {
    super( name );
  }

  @Override
  public void modelChanged( Collection<? extends Triple> addedTriples, Collection<? extends Triple> removedTriples ) {
    fire( new TripleChangeEvent( this, addedTriples, removedTriples ) );
  }

  @Override
  public void elementAddition( ElementContainer ctn, Map<Integer,Element> addedElements ) {
    fire( new ECChangeEvent( this, ctn, addedElements, Collections.<Integer, Element>emptyMap() ) );
  }

  @Override
  public void elementRemoval( ElementContainer ctn, Map<Integer,Element> removedElements ) {
    fire( new ECChangeEvent( this, ctn, Collections.<Integer, Element>emptyMap(), removedElements ) );
  }

  @Override
  public boolean setValue( Model model ) {
    check( model );

    Model oldModel = getValue();
    // When the new model equals the current one, nothing is detached, stored or fired, and the
    // method returns false.
    boolean valueChanged = ! equals( oldModel, model );
    if ( valueChanged ) {
      // The old registration is removed first so that no further events from the replaced model
      // reach this variable. Both null checks allow setting a model from or to null.
      if ( oldModel != null ) {
        oldModel.removeModelListener( this );
      }
      if ( model != null ) {
        model.addModelListener( this );
      }

      _value = model;
      fire( buildEvent( oldModel, model ) );
    }
    return valueChanged;
  }

  @Override
  public boolean isStandalone() {
    return true;
  }

  public Collection<Variable> getDependencies() {
    return Collections.emptySet();
  }

  public boolean isDependentOn( Variable var ) {
    return false;
  }

  @Override
  public VarType getType() {
    return VarType.MODEL;
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  /**
   * Removes every triple from the held model rather than replacing the model, and does nothing
   * when no model is held.
   */
  public void clear() {
    Model model = getValue();
    if ( model != null ) {
      model.remove( TriplePattern.ALL );
    }
  }

  @Override
  public Object toJava() {
    return getValue();
  }
}
