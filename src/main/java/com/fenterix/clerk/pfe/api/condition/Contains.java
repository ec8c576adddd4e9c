/*
 * Condition that is TRUE when a collection variable contains a given value, which may itself be a
 * Variable. It listens to both the collection and a Variable value, and passes the
 * always-reevaluate flag on to them. On detach it removes itself from both. Both are serialized
 * after the superclass state.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Condition which unfolds that a value is within a set of elements.
 */
public class Contains extends AbstractCondition {
  private static final long serialVersionUID = 1602993276023250193L;
  private CollectionVar _col;
  private Object _value;
  
  /**
   * Public no-arg constructor required by Externalizable; readExternal restores the collection and
   * the value.
   */
  public Contains() {
    super();
  }
  
  public Contains(final CollectionVar pCol, final Object pValue) {
    super();
    
    _col = checkNonNull(pCol);
    _col.attach(this);
    
    _value = checkNonNull(pValue);
    if (_value instanceof Variable) {
      ((Variable)_value).attach(this);
    }
  }
  
  public CollectionVar getCol() {
    return _col;
  }
  
  public void setCol(final CollectionVar pCol) {
    _col = pCol;
  }
  
  public Object getTarget() {
    return _value;
  }

  public void setTarget(final Object pValue) {
    _value = pValue;
  }
  
  public void setAlwaysReevaluate(final boolean pAlways) {
    super.setAlwaysReevaluate(pAlways);
    _col.setAlwaysReevaluate(pAlways);
    if (_value instanceof Variable) {
      ((Variable)_value).setAlwaysReevaluate(pAlways);
    }

  }

  public void detach() {
    super.detach();
    _col.detach(this);
    if (_value instanceof Variable) {
      ((Variable)_value).detach(this);
    }
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    out.writeObject(_col);
    out.writeObject(_value);
  }

  public void readExternal(ObjectInput in) throws IOException,
  ClassNotFoundException {
    super.readExternal(in);
    _col = (CollectionVar)in.readObject();
    _value = in.readObject();
  }
  
  protected void _reevaluate() {
    // A Variable value is unwrapped with getValue before the lookup. For example, if the value
    // variable holds 2, the result is TRUE when _col.contains(2) is true and FALSE otherwise.
    super.updateValue(_col.contains(_value instanceof Variable ?
      ((Variable)_value).getValue() : _value) ? State.TRUE : State.FALSE);
  }
}
