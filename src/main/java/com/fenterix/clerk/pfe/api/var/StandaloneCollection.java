/*
 * Keeps a collection value directly in the inherited _value field, with no dependencies on other
 * variables. Each mutator changes _value in place and then fires an event. Additions and removals
 * fire CChangeAR, with true for added and false for removed, plus the affected elements. retainAll
 * fires a ValueChangeEvent holding a copy of the old contents, and clear fires CChangeClear. Read
 * methods treat a null _value as an empty collection instead of failing. add, addAll and retainAll
 * first replace a null _value with a fresh empty one through ensureNonNullValue.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.CChangeAR;
import com.fenterix.clerk.pfe.api.var.events.CChangeClear;
import com.fenterix.clerk.pfe.api.var.events.ValueChangeEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * A simple collection variable
 * that behaves as an independent value.
 *
 */
public class StandaloneCollection
extends AbstractCollectionVar {


   //==================================================================================================================
   // Constants
   //==================================================================================================================

   private static final long serialVersionUID = -7394283599801571675L;


   //==================================================================================================================
   // Constructors
   //==================================================================================================================


   /** Only for serialisation purposes */
   public StandaloneCollection() { }


   /**
    * Create a new instance of the class.
    * @param pName variable's name.
    * @param pOrderType order type (mandatory).
    */
   public StandaloneCollection(String pName, OrderType pOrderType) {

      super(pName);

      // The order type is mandatory, and it is checked and stored before the initial empty value
      // is created on the next line.
      _orderType = checkNonNull(pOrderType, "order type");
      // A new instance starts with an empty collection rather than null.
      updateValue(newValue());
   }


   /**
    * Create a new instance of the class.
    * @param pName variable's name.
    * @param pOrderType order type (mandatory).
    * @param pConstraint simple constraint definition.
    */
   public StandaloneCollection(String pName, OrderType pOrderType, Constraint pConstraint) {

      this(pName, pOrderType);
      // The constraint is applied only after the initial empty value is in place.
      setConstraint(pConstraint);
   }


   //==================================================================================================================
   // Variable Methods
   //==================================================================================================================


   public boolean isStandalone() {
      // A standalone variable has no inputs, so its dependency set is empty and isDependentOn is
      // false for every variable.
      return true;
   }


   public Collection<Variable> getDependencies() { return Collections.emptySet(); }


   public boolean isDependentOn(Variable var) { return false; }


   //==================================================================================================================
   // CollectionVar Methods
   //==================================================================================================================


   @Override
   public boolean setValue(Collection pCollection) {
      // A null collection is refused with false, and the current value stays as it was, because
      // the && stops before super.setValue runs.
      return pCollection != null //
         && super.setValue(pCollection);
   }


   //==================================================================================================================
   // Collection Methods
   //==================================================================================================================


   public int size() { return _value == null ? 0 : _value.size(); }


   /**
    * A null value counts as empty, so size() is 0 and isEmpty() is true until something is stored.
    */
   public boolean isEmpty() { return _value == null || _value.isEmpty(); }


   public boolean contains(Object o) { return _value != null && _value.contains(o); }


   /**
    * With no value, an iterator over an empty set is returned, so loops over a fresh or
    * cleared-to-null variable simply do nothing.
    */
   public Iterator iterator() { return _value == null ? Collections.emptySet().iterator() : _value.iterator(); }


   public Object[] toArray() { return _value == null ? new Object[0] : _value.toArray(); }


   /**
    * With no value, the caller's array is returned untouched and nothing is written into it.
    */
   @SuppressWarnings("SuspiciousToArrayCall")
   public Object[] toArray(Object[] a) { return _value == null ? a : _value.toArray(a); }


   /**
    * The return of _value.add is not consulted. The method returns true and fires an add event for
    * o even when the collection did not change, for example a set that already held o.
    */
   public boolean add(Object o) {

      // The element is checked before a null value is replaced, so a rejected element does not
      // create an empty collection.
      checkElement(o);
      ensureNonNullValue();
      _value.add(o);
      fire(new CChangeAR(this,true, Collections.singletonList(o)));
      return true;
   }


   public boolean remove(Object o) {

      // An event fires only when an element was actually removed, and a null value gives false
      // with no event.
      boolean ret = _value != null && _value.remove(o);
      if (ret) fire(new CChangeAR(this,false, Collections.singletonList(o)));
      return ret;
   }


   public boolean addAll(Collection c) {

      // checkAll sees the whole of c before anything is added.
      checkAll(c);
      ensureNonNullValue();
      _value.addAll(c);
      // The event carries c itself, including any elements the collection already held.
      fire(new CChangeAR(this, true, c));
      return true;
   }


   public boolean containsAll(Collection c) { return _value != null && _value.containsAll(c); }


   public boolean removeAll(Collection c) {

      boolean changed = false;
      if (_value != null) {
         // The event fires if at least one element went, but it lists all of c rather than only
         // the elements removed.
         changed = _value.removeAll(c);
         if (changed) fire(new CChangeAR(this, false, c));
      }
      return changed;
   }


   public boolean retainAll(Collection c) {

      // The old contents are copied into a fresh collection first, because _value is then changed
      // in place and the event needs both states. For example, [a, b, c] retaining [b] reports old
      // [a, b, c] and new [b].
      Collection oldValue = newValue();
      // As a side effect, a null value becomes an empty collection here even when no event fires.
      ensureNonNullValue();
      oldValue.addAll(_value);
      boolean changed = _value.retainAll(c);
      if (changed) fire(new ValueChangeEvent(this, oldValue, _value));
      return changed;
   }


   public void clear() {

      // Clearing a null value does nothing, but clearing an empty non-null collection still fires
      // CChangeClear.
      if (_value != null) {
         _value.clear();
         fire(new CChangeClear(this));
      }
   }


   /** Set the value to a new empty collection, if it is so far <code>null</code>. */
   protected void ensureNonNullValue() {

      // Called by add, addAll and retainAll, so these never operate on a null _value.
      if (_value == null) _value = newValue();
   }

}
