/*
 * Condition whose value comes from calling a Groovy closure with a fixed array of variables. Each
 * variable gets this condition attached as a listener. On reevaluation the closure result becomes
 * TRUE only when it is Boolean.TRUE.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.Variable;

import groovy.lang.Closure;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Condition verified by the execution of the special expression which qualifies it.
 */
public class ClosureCondition extends AbstractCondition {
  private static Logger LOG = LoggerFactory.getLogger(ClosureCondition.class);
  private static final long serialVersionUID = -1643769830392864793L;
  private Closure _closure;
  private Variable[] _args;
  
  /**
   * Public no-arg constructor needed by Externalizable deserialization; readExternal then restores
   * the closure and the arguments.
   */
  public ClosureCondition() {
    super();
  }
  
  public ClosureCondition(final Closure pClosure, final Variable ... pParams)
  throws ScriptException {
    super();
    
    _closure = checkNonNull(pClosure);
    _args = checkNonNull(pParams);
    for (final Variable var : _args) {
      var.attach(this);
    }
  }
  
  public void setAlwaysReevaluate(final boolean pAlways) {
    super.setAlwaysReevaluate(pAlways);
    for (final Variable arg : _args) {
      arg.setAlwaysReevaluate(pAlways);
    }
  }
  
  protected void _reevaluate() {
    // The Variable objects themselves, not their values, are copied into the array passed to the
    // closure.
    final Object[] values = new Object[_args.length];
    System.arraycopy(_args, 0, values, 0, values.length);
    
    Object value = null;
    try {
      value = _closure.call(values);
    } catch (Exception ex) {
      LOG.warn(ex.getMessage(), ex);
    }
    // Only Boolean.TRUE counts; null, FALSE or a non-Boolean result such as 1 or "yes" gives
    // FALSE.
    updateValue(Boolean.TRUE.equals(value) ? State.TRUE : State.FALSE);
  }
  
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    out.writeObject(_closure);
    out.writeObject(_args);
  }

  public void readExternal(ObjectInput in) throws IOException,
  ClassNotFoundException {
    super.readExternal(in);
    _closure = (Closure)in.readObject();
    _args = (Variable[])in.readObject();
  }
}
