/*
 * A Container whose real state lives in the current ZK session under _varName. Getters fetch the
 * stored Container and delegate. clear, setConstraint and setValue change it and set it again
 * under the same name. Listener handling is switched off: attach and detach do nothing,
 * getListeners is always empty, isMute always returns true and setMute is ignored. Only the name
 * is serialized, so after readExternal the wrapper again resolves its state from whatever session
 * is current.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.InvalidValueException;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.Model;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.List;

import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

public class SessionContainerWrapper extends Container {
  private String _varName;

  /**
   * Leaves _varName null until readExternal sets it; any session access before that looks up a
   * null name.
   */
  public SessionContainerWrapper() {
    super();
  }

  public SessionContainerWrapper(String name) {
    // The name goes both to Container and to _varName, which every session lookup here uses.
    super(name);
    _varName = name;
  }

  public void attach(VarListener pVarListener) {
  }

  public void clear() {
    Container container = fetchFromSession();
    container.clear();
    setAsSessionAttr((Variable) container);
  }

  public Variable clone() {
    // The clone copies only the name, so the clone and the original read and write one shared
    // session attribute.
    return new SessionContainerWrapper(_varName);
  }

  public void detach() {
  }

  public void detach(VarListener pVarListener) {
  }

  public Constraint getConstraint() {
    return fetchFromSession().getConstraint();
  }

  public List<VarListener> getListeners() {
    return Collections.emptyList();
  }

  public String getName() {
    return _varName;
  }

  public Model getValue() {
    return fetchFromSession().getValue();
  }

  public boolean isMute() {
    return true;
  }

  public void rejectListeners() {
  }

  public void setAlwaysReevaluate(boolean pAlways) {
  }

  public void setConstraint(Constraint pConstraint) {
    Container container = fetchFromSession();
    container.setConstraint(pConstraint);
    setAsSessionAttr((Variable) container);
  }

  public void setMute(boolean pOn) {
  }

  public boolean setValue(Model model) throws InvalidValueException {
    Container container = fetchFromSession();
    final boolean result = container.setValue(model);
    setAsSessionAttr((Variable) container);
    return result;
  }

  public Object toJava() {
    return fetchFromSession().toJava();
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeObject(_varName);
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    _varName = (String)in.readObject();
  }

  private Session session() {
    return Sessions.getCurrent();
  }

  private Container fetchFromSession() {
    // Yields null when no attribute exists under the name; an attribute of another type throws
    // ClassCastException.
    return (Container)session().getAttribute(_varName);
  }

  private void setAsSessionAttr(Variable pVariable) {
    session().setAttribute(_varName, pVariable);
  }
}
