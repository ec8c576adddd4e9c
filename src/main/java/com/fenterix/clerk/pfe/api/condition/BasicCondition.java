/*
 * Binds a condition to one target object, which may be a plain value or a Variable. When the
 * target is a Variable, the condition registers as its listener and passes the always-reevaluate
 * flag on to it. Subclasses read the target through getValue, which converts it with toJava. The
 * target is serialized after the superclass state.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.Variable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The base class for conditions which are bound a target object.
 *
 */
public abstract class BasicCondition extends AbstractCondition {
  private static final long serialVersionUID = -39563428081175030L;
  private Object _target;
  
  protected BasicCondition() {
    super();
  }
  
  protected BasicCondition(final Object pTarget) {
    super();
    
    setTarget(pTarget);
  }
  
  public void setAlwaysReevaluate(final boolean pAlways) {
    super.setAlwaysReevaluate(pAlways);
    if (_target instanceof Variable) {
      ((Variable)_target).setAlwaysReevaluate(pAlways);
    }
  }
  
  protected void setTarget(final Object pTarget) {
    _target = checkNonNull(pTarget);
    // Only Variable targets accept listeners; a plain object target is stored as is.
    if (_target instanceof Variable) {
      ((Variable)_target).attach(this);
    }
  }
  
  public Object getTarget() {
    return _target;
  }
  
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    out.writeObject(_target);
  }

  /**
   * Must mirror writeExternal: superclass state first, then the target.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    _target = in.readObject();
  }

  protected Object getValue(final Object pObject) {
    final Object result;
    
    if (pObject instanceof Variable) {
      result = ((Variable)pObject).toJava();
    } else {
      result = pObject;
    }

    return result;
  }


}
