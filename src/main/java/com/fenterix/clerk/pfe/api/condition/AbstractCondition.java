/*
 * Base for conditions stored as muteable variables whose value is a State. Subclasses compute that
 * value; this class fixes them as simple, read-only, non-standalone variables that count as
 * verified only when the value is TRUE.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.var.MuteableVariable;
import com.fenterix.clerk.pfe.api.var.VarType;

import java.io.Externalizable;

/**
 * Generic class in which the specific nature of a condition has been collapsed.
 */
public abstract class AbstractCondition extends MuteableVariable<State>
implements Condition, Externalizable {
  private static final long serialVersionUID = 3373331813385523651L;

  protected AbstractCondition() {
    super("");
  }
  
  protected AbstractCondition(final String pName) {
    super(pName);
  }
  
  public VarType getType() {
    return VarType.SIMPLE;
  }

  public boolean isReadOnly() {
    return true;
  }

  public boolean isStandalone() {
    return false;
  }
        
  /**
   * Identity check against TRUE, so a null value and FALSE both count as not verified.
   */
  public boolean isVerified() {
    return getValue() == State.TRUE;
  }

}
