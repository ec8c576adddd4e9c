package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.AbstractVariable;
import com.fenterix.clerk.pfe.api.var.VarType;

/**
 * Condition, to know if the context points to an active transaction or not.
 * Access to a non-null '__TX' variable is enough to conclude that a tx is
 * active.
 */
public class ActiveTxCondition extends AbstractVariable<State>
implements Condition {
  private static final long serialVersionUID = -6877169210326737394L;
  private PageflowContext _ctx;
  
  public ActiveTxCondition() {
    super();
  }
  
  public ActiveTxCondition(final PageflowContext pCtx) {
    super();
    // A condition without a context would fail on every getValue(), so null is rejected here
    // rather than later.
    _ctx = checkNonNull(pCtx);
  }

  public State getValue() {
    // Computed on every read and never cached, so it follows the context without any listener
    // attached.
    return _ctx.get("__TX") != null ? State.TRUE : State.FALSE;
  }

  public boolean isVerified() {
    return getValue() == State.TRUE;
  }

  public VarType getType() {
    return VarType.SIMPLE;
  }

  public boolean isReadOnly() {
    return true;
  }

  public boolean isStandalone() {
    return true;
  }
  
  /**
   * Returns its argument so a field can be checked and assigned in one expression.
   */
  protected static <T> T checkNonNull(final T t) {
    if (t == null) {
      throw new IllegalArgumentException("Null not allowed");
    }
    
    return t;
  }
}
