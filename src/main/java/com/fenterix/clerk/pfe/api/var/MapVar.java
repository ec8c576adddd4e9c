/*
 * Variable whose value is a java.util.Map and which also acts as that map, forwarding each Map
 * call to the map returned by getValue. The order type fixes the backing class: HashMap,
 * LinkedHashMap or TreeMap. setValue copies any other map into a new instance of that class. put,
 * putAll and the single-entry path first check optional key and value constraints, then change the
 * map and report the change through fire as addition, replacement, removal, bulk-addition or clear
 * events. Externalization writes the read-only flag and the order type ahead of the superclass's
 * own data.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.ClearEvent;
import com.fenterix.clerk.pfe.api.var.events.EntryAdditionEvent;
import com.fenterix.clerk.pfe.api.var.events.EntryRemovalEvent;
import com.fenterix.clerk.pfe.api.var.events.EntryReplacementEvent;
import com.fenterix.clerk.pfe.api.var.events.MultipleAdditionEvent;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class implement a map-shaped Variable backed by any java.util.Map It
 * implements java.util.Map, so that it can be used in expressions as if it were
 * the internal Map. The object type is defined through Java 1.5 generics.
 */
public class MapVar<K, V> extends AbstractVariable<Map<K, V>> implements Map<K, V> {

    /**
     * Reported by isReadOnly and changed only through setReadOnly.
     */
    private boolean _readOnly = false;
    private OrderType _orderType;
    /**
     * A null constraint means keys, or values for the next field, are accepted without a check.
     */
    private Constraint _keyConstraint;
    private Constraint _valueConstraint;

    /**
     * Leaves the order type null and creates no map; readExternal later restores the order type.
     */
    public MapVar() {
        super();
    }

    /**
     * The order type must be assigned before newValue runs, because newValue switches on it to
     * pick the map class.
     */
    public MapVar(String pName, OrderType pOrderType) {
        super(checkNonNull(pName));
        _orderType = checkNonNull(pOrderType);
        updateValue(newValue());
    }

    public MapVar(String pName) {
        this(pName, OrderType.NONE);
    }

    public Constraint getKeyConstraint() {
        return _keyConstraint;
    }

    public void setKeyConstraint(Constraint pKeyConstraint) {
        this._keyConstraint = pKeyConstraint;
    }

    public Constraint getValueConstraint() {
        return _valueConstraint;
    }

    public void setValueConstraint(Constraint pValueConstraint) {
        this._valueConstraint = pValueConstraint;
    }

    @Override
    public VarType getType() {
        return VarType.MAP;
    }

    public void setReadOnly(boolean pReadOnly) {
        this._readOnly = pReadOnly;
    }

    @Override
    public boolean isReadOnly() {
        return _readOnly;
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    public OrderType getOrderType() {
        return _orderType;
    }

    @Override
    public boolean setValue(final Map<K, V> value) {
        // The class must match exactly, so a subclass of the right map type is also copied. For
        // example, a TreeMap given to a NONE-ordered variable is copied into a new HashMap.
        Map<K, V> actuallySetValue = value;
        // force to a new type, as indicated by the map's type
        if (!getImplementation().equals(value.getClass())) {
            actuallySetValue = newValue();
            actuallySetValue.putAll(value);
        }
        return super.setValue(actuallySetValue);
    }

    public Collection<Variable> getDependencies() {
        return Collections.<Variable> emptySet();
    }

    public boolean isDependentOn(Variable var) {
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////

    @Override
    public int size() {
        return getValue().size();
    }

    @Override
    public boolean isEmpty() {
        return getValue().isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return getValue().containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return getValue().containsValue(value);
    }

    @Override
    public V get(Object key) {
        // A TreeMap with natural ordering throws on a null key, so that lookup answers null
        // instead.
        return (key == null) && (_orderType == OrderType.NATURAL) ? null
                : getValue().get(key);
    }

    @Override
    public V put(K key, V value) {
        // Constraints are checked before any change, so a rejected entry throws
        // InvalidValueException and leaves the map and listeners untouched.
        check(key, value);

        boolean containsKey = getValue().containsKey(key);
        // Sampled before put, since put overwrites the old value. A new key fires an addition
        // event, a changed value fires a replacement event, and putting an equal value fires
        // nothing.
        boolean isReplacement = containsKey
                && !equals(getValue().get(key), value);
        V v = getValue().put(key, value);
        if (!containsKey) {
            fire(new EntryAdditionEvent<K, V>(this, key, value));
        } else if (isReplacement) {
            fire(new EntryReplacementEvent<K, V>(this, key, v, value));
        }

        return v;
    }

    @Override
    public V remove(Object key) {
        // containsKey separates an absent key from a key mapped to null, so a removal event is
        // fired only when an entry really existed.
        boolean isRemoval = getValue().containsKey(key);
        V v = getValue().remove(key);
        if (isRemoval) {
            fire(new EntryRemovalEvent<K, V>(this, (K) key, v));
        }

        return v;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        // Every entry is validated before any is added, so one bad entry rejects the whole map.
        check(m);
        getValue().putAll((Map) m);
        // One bulk event is fired per call, however many entries were added, even for an empty
        // map.
        fire(new MultipleAdditionEvent<K, V>(this));
    }

    @Override
    public void clear() {
        // The clear event fires even when the map was already empty.
        getValue().clear();
        fire(new ClearEvent<K, V>(this));
    }

    /**
     * These views are backed by the map, so changes made through them bypass the checks and events
     * of this class.
     */
    @Override
    public Set<K> keySet() {
        return getValue().keySet();
    }

    @Override
    public Collection<V> values() {
        return getValue().values();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return getValue().entrySet();
    }

    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // readExternal must read the flag and order type back in this same order, before the
        // superclass's data.
        out.writeBoolean(_readOnly);
        out.writeObject(_orderType);

        super.writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        _readOnly = in.readBoolean();
        _orderType = (OrderType) in.readObject();

        super.readExternal(in);
    }

    ////////////////////////////////////////////////////////////////////////////

    private Class< ? extends Map> getImplementation() {
        // Unlike newValue, this returns null for an order type not listed here.
        Class< ? extends Map> implementation = null;
        switch (_orderType) {
        case NONE:
            implementation = HashMap.class;
            break;
        case INSERTION:
            implementation = LinkedHashMap.class;
            break;
        case NATURAL:
            implementation = TreeMap.class;
            break;
        }

        return implementation;
    }

    private Map<K, V> newValue() {
        Map<K, V> value;
        switch (_orderType) {
        case NONE:
            value = new HashMap<K, V>();
            break;
        case INSERTION:
            value = new LinkedHashMap<K, V>();
            break;
        case NATURAL:
            value = new TreeMap<K, V>();
            break;
        default:
            throw new IllegalStateException("Won't happen");
        }

        return value;
    }

    /**
     * Checks the key first, so an entry with a bad key and a bad value reports the key.
     */
    private void check(Object pKey, Object pValue) {
        if ((_keyConstraint != null) && !_keyConstraint.isValid(pKey)) {
            throw new InvalidValueException("Invalid key", pKey);
        }

        if ((_valueConstraint != null) && !_valueConstraint.isValid(pValue)) {
            throw new InvalidValueException("Invalid value", pValue);
        }
    }

    private void check(Map pMap) {
        // Each value is looked up by its key while iterating the key set.
        for (Object oKey : pMap.keySet()) {
            check(oKey, pMap.get(oKey));
        }
    }
}
