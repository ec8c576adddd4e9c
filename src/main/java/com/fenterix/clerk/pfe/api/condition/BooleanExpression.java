/*
 * Keeps an ordered list of member conditions for compound expressions. Each added member gets this
 * expression attached as a listener, so a change in a member can trigger reevaluation. The
 * always-reevaluate flag is pushed down to every member.
 */
package com.fenterix.clerk.pfe.api.condition;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for boolean expression
 */
public abstract class BooleanExpression extends AbstractCondition {
  private static final long serialVersionUID = 7123171277850433537L;
  private List<Condition> _members = new ArrayList<Condition>(2);
  
  protected BooleanExpression() {
    super();
  }
  
  /**
   * Returns this so members can be chained, e.g. expr.addMember(a).addMember(b).
   */
  public BooleanExpression addMember(final Condition pMember) {
    _members.add(checkNonNull(pMember));
    pMember.attach(this);
    
    return this;
  }
  
  public void setAlwaysReevaluate(final boolean pAlways) {
    super.setAlwaysReevaluate(pAlways);
    for (final Condition c : _members) {
      c.setAlwaysReevaluate(pAlways);
    }
  }

  public void detach() {
    super.detach();
    _members.clear();
  }
  
  public void writeExternal(ObjectOutput out) throws IOException {
    // Members are written before the superclass state, and readExternal reads in the same order;
    // the two methods must stay aligned.
    out.writeObject(_members);
    super.writeExternal(out);
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    _members = (List<Condition>)in.readObject();
    super.readExternal(in);
  }

  protected List<Condition> getMembers() {
    return _members;
  }
}
