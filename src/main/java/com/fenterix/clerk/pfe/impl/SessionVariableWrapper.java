/*
 * The base for variables kept in the current ZK session: the wrapper stores only a name, and each
 * call fetches the Variable set as a session attribute under that name. Getters delegate.
 * setValue, setConstraint, setMute and setAlwaysReevaluate change the fetched variable and then
 * call setAsSessionAttr to store it again. Subclasses narrow fetchFromSession and reuse
 * setAsSessionAttr for their own mutators. Listener methods do nothing, and getListeners is always
 * empty.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

import java.util.Collections;
import java.util.List;

import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

public class SessionVariableWrapper<T> implements Variable<T> {

	protected String _varName;

	protected Variable<T> fetchFromSession() {
		// The cast is unchecked; a missing attribute gives null, and the delegating caller then
		// throws NullPointerException.
		return (Variable<T>)session().getAttribute(_varName);
	}

	public SessionVariableWrapper(String pVarName) {
		_varName = pVarName;
	}

	public void attach(VarListener varListener) {
	}

	public Variable clone() {
		try {
			// The copy keeps the same _varName, so it reads and writes the same session attribute
			// as the original; CloneNotSupportedException is rethrown unchecked.
			return (Variable)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public void detach() {
	}

	public void detach(VarListener varListener) {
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

	public VarType getType() {
		// SIMPLE is returned without consulting the stored variable; SessionCollectionVarWrapper
		// overrides it.
		return VarType.SIMPLE;
	}

	public T getValue() {
		return fetchFromSession().getValue();
	}

	public boolean isReadOnly() {
		return fetchFromSession().isReadOnly();
	}

	public boolean isStandalone() {
		return fetchFromSession().isStandalone();
	}

	public void rejectListeners() {
	}

	public void setAlwaysReevaluate(boolean pAlways) {
		Variable variable = fetchFromSession();
		variable.setAlwaysReevaluate(pAlways);
		setAsSessionAttr(variable);
	}

	public void setConstraint(Constraint pConstraint) {
		Variable variable = fetchFromSession();
		variable.setConstraint(pConstraint);
		setAsSessionAttr(variable);
	}

	public boolean setValue(T object) {
		Variable variable = fetchFromSession();
		final boolean result = variable.setValue(object);
		setAsSessionAttr(variable);
		return result;
	}

	public Object toJava() {
		return fetchFromSession().toJava();
	}

	public boolean isMute() {
		return fetchFromSession().isMute();
	}

	public void setMute(boolean pOn) {
		Variable variable = fetchFromSession();
		variable.setMute(pOn);
		setAsSessionAttr(variable);
	}

	protected Session session() {
		return Sessions.getCurrent();
	}

	protected void setAsSessionAttr(Variable pVariable) {
		// Subclasses call this after every in-place change, so the session attribute is set again
		// even when it is the same object.
		session().setAttribute(_varName, pVariable);
	}

  protected static <T> T checkNonNull(T t, String pParamName) {
    if (t == null) {
      throw new IllegalArgumentException("Null "+pParamName+"not allowed");
    } else return t;
  }

}
