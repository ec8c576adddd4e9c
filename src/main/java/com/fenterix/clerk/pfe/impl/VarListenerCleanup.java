/*
 * A state listener that collects variables and, on the first state change it receives, detaches
 * each one and drops its set. add rejects null.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.StateListener;
import com.fenterix.clerk.pfe.api.Variable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class VarListenerCleanup implements StateListener, Serializable {

  private Set<Variable> _vars = new HashSet<Variable>();

  private static final long serialVersionUID = 3794245733568901873L;

  public void add(Variable pVar) {
    _vars.add(checkNonNull(pVar));
  }

  public void remove(Variable pVar) {
    _vars.remove(pVar);
  }

  public boolean change(Pageflow pPf, State pOldState, State pNewState) throws Exception {
    for(Variable v : _vars) {
      v.detach();
    }
    _vars.clear();
    // After this the set is null, so a later add, remove or change throws NullPointerException;
    // the listener handles only one notification.
    _vars = null;

    return true;
  }



  protected static <T> T checkNonNull(T t) {
    if (t == null) {
      throw new IllegalArgumentException("Null not allowed");
    } else return t;
  }
}
