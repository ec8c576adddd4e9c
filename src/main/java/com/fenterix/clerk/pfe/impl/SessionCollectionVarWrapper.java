/*
 * A collection variable that holds no elements itself: each call looks up the CollectionVar stored
 * in the current ZK session under the wrapper's name and delegates to it. Reads such as size,
 * contains and toArray just delegate. add, addAll, clear, remove, removeAll and retainAll change
 * the fetched object and then store it again under the same name with setAsSessionAttr. Nothing is
 * cached between calls, so a current session with that attribute must exist whenever a method
 * runs.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.OrderType;
import com.fenterix.clerk.pfe.api.var.VarType;

import java.util.Collection;
import java.util.Iterator;

/**
 * Collection variable that delegates to the variable stored
 * as session attribute under its name.
 */
public class SessionCollectionVarWrapper
    extends SessionVariableWrapper<Collection>
    implements CollectionVar
{
  public SessionCollectionVarWrapper(String pVarName) {
    super(pVarName);
  }

  public VarType getType() {
    // Reports COLLECTION instead of the base wrapper's SIMPLE, without consulting the session.
    return VarType.COLLECTION;
  }

  public boolean add(final Object e) {
    final CollectionVar collectionVar = fetchFromSession();
    final boolean result = collectionVar.add(e);
    // The changed object is set again as the session attribute, and only then is the result of add
    // returned.
    setAsSessionAttr((Variable) collectionVar);
    return result;
  }

  public boolean addAll(final Collection c) {
    final CollectionVar collectionVar = fetchFromSession();
    final boolean result = collectionVar.addAll(c);
    setAsSessionAttr((Variable) collectionVar);
    return result;
  }

  public void clear() {
    final CollectionVar collectionVar = fetchFromSession();
    collectionVar.clear();
    setAsSessionAttr((Variable) collectionVar);
  }

  public boolean contains(final Object o) {
    return fetchFromSession().contains(o);
  }

  public boolean containsAll(final Collection c) {
    return fetchFromSession().containsAll(c);
  }

  /**
   * Equality and hash come from the stored collection at call time, so a wrapper's hash changes
   * whenever that collection changes; keep this in mind before putting wrappers in hash-based
   * sets.
   */
  public boolean equals(final Object o) {
    return fetchFromSession().equals(o);
  }

  public int hashCode() {
    return fetchFromSession().hashCode();
  }

  public boolean isEmpty() {
    return fetchFromSession().isEmpty();
  }

  /**
   * Returns the stored collection's own iterator; unlike the mutators above, no write-back to the
   * session follows.
   */
  public Iterator iterator() {
    return fetchFromSession().iterator();
  }

  public boolean remove(final Object o) {
    final CollectionVar collectionVar = fetchFromSession();
    final boolean result = collectionVar.remove(o);
    setAsSessionAttr((Variable) collectionVar);
    return result;
  }

  public boolean removeAll(final Collection c) {
    final CollectionVar collectionVar = fetchFromSession();
    final boolean result = collectionVar.removeAll(c);
    setAsSessionAttr((Variable) collectionVar);
    return result;
  }

  public boolean retainAll(final Collection c) {
    final CollectionVar collectionVar = fetchFromSession();
    final boolean result = collectionVar.retainAll(c);
    setAsSessionAttr((Variable) collectionVar);
    return result;
  }

  public int size() {
    return fetchFromSession().size();
  }

  public Object[] toArray() {
    return fetchFromSession().toArray();
  }

  public Object[] toArray(final Object[] a) {
    return fetchFromSession().toArray(a);
  }

  public OrderType getOrderType() {
    return fetchFromSession().getOrderType();
  }

  @Override
  protected CollectionVar fetchFromSession() {
    // A stored attribute that is not a CollectionVar fails here with ClassCastException; a missing
    // one yields null, and the calling method then throws NullPointerException.
    return (CollectionVar) (Object) super.fetchFromSession();
  }

  protected static <T> T checkNonNull(T t, String pParamName) {
    if (t == null) {
      throw new IllegalArgumentException("Null "+pParamName+"not allowed");
    } else return t;
  }
}
