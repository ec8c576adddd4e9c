package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.ValueChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basic implementation of {@link Variable}
 *
 * Notice that subclasses must provide an instance constructor
 * with no arguments if externalization is to be supported.
 *
 * @param <T> The type of the variable's value.
 */
public abstract class AbstractVariable<T> implements Variable<T>, Externalizable {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractVariable.class);
    private static final long serialVersionUID = 1011904925077174051L;


    protected transient T _value;

    private String _name;
    protected List<VarListener> _listeners;
    protected boolean _rejectListeners = false;
    protected Constraint _constraint = NoConstraint.INSTANCE;
    private boolean _alwaysReevaluate = false;


    /**
     * No-argument constructor, required for externalization support.
     */
    public AbstractVariable() {
        // The no-argument constructor leaves the name null until readExternal sets it.
        _listeners = new ArrayList<VarListener>(3);
    }

    /**
     * Constructor.
     *
     * @param pName The variable's name. Can't be null.
     */
    protected AbstractVariable(String pName) {
        this();
        _name = checkNonNull(pName, "var name");
    }

    /**
     * Sets this variable to always generate a value change event whenever its value is reevaluated
     * even if the new value is the same as the current one (in the equals sense).
     *
     * @param pAlways whether an event is always generated
     */
    public void setAlwaysReevaluate(boolean pAlways) {
        _alwaysReevaluate = pAlways;
    }

    public void detach() {
        _listeners.clear();
    }

    public boolean isMute() {
        return false;
    }

    public void setMute(boolean pOn) {
    }

    public void rejectListeners() {
        _rejectListeners = true;
        _listeners.clear();
    }

    public Constraint getConstraint() {
        return _constraint;
    }

    public void setConstraint(Constraint pConstraint) {
        _constraint = (pConstraint == null) ? NoConstraint.INSTANCE : pConstraint;
    }

    public String getName() {
        return _name;
    }

    /**
     * Removes a listener from this <code>AbstractVariable</code>.
     *
     * @param pVarListener The <code>VarListener</code> to be removed.
     */
    public void detach(VarListener pVarListener) {
        _listeners.remove(pVarListener);
    }

    /**
     * Adds a <code>VarListener</code> to this <code>AbstractVariable</code>.
     *
     * @param pVarListener The <code>VarListener</code> to be added.
     */
    public void attach(VarListener pVarListener) {
        // Adding the same listener twice has no effect, and after rejectListeners nothing is
        // added.
        if (!_rejectListeners && !_listeners.contains(pVarListener)) {
            _listeners.add(pVarListener);
        }
    }

    /**
     * Returns a list of the VarListeners of this <code>AbstractVariable</code>
     */
    public List<VarListener> getListeners() {
        return _listeners;
    }

    /**
     * Returns the current value of the variable.
     *
     * @return The current value of the variable.
     */
    public T getValue() {
        return _value;
    }

    @Deprecated
    public T evaluate() {
        return getValue();
    }

    public boolean setValue(T pValue) {
        // The constraint is checked before the read-only test, so an invalid value throws even on
        // a read-only variable.
        check(pValue);
        boolean ret = false;
        if (isReadOnly()) {
            LOG.warn("Attempting to write value {} on readonly variable {}", pValue, _name);
        }
        else {
            ret = updateValue(pValue);
        }
        return ret;
    }

    @Override
    public String toString() {
        return String.format("%s[%s]", _name, getValueDescr());
    }

    public Object toJava() {
        return getValue();
    }

    public Variable clone() {
        try {
            AbstractVariable clone = (AbstractVariable) super.clone();
            clone._listeners = new ArrayList<VarListener>(_listeners);
            if (_value instanceof Cloneable) {
                Object value = _value;
                // Objects marked Cloneable are copied through their public clone method by
                // reflection; any failure is rethrown unchecked.
                clone._value = (T) value.getClass().getMethod("clone").invoke(value);
            }
            return clone;
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Serialization support consisting of the variable's name, its constraint, its
     * serializable value, the serializable listeners currently maintained by it and its flags.
     *
     * @param pOutput stream within which serialization is to be recorded.
     * @throws java.io.IOException thrown by the stream subsystems.
     */
    public void writeExternal(ObjectOutput pOutput) throws IOException {
        pOutput.writeObject(_name);
        pOutput.writeObject(_constraint);
        pOutput.writeBoolean(_rejectListeners);
        // A value that is not Serializable is written as null, so it comes back null after
        // reading.
        pOutput.writeObject((_value instanceof Serializable) ? _value : null);
        // Do not save non-serializable listeners
        List<VarListener> serializableListeners = new ArrayList<VarListener>(_listeners);
        Iterator<VarListener> vli = serializableListeners.iterator();
        while (vli.hasNext()) {
            if (!(vli.next() instanceof Serializable)) {
                vli.remove();
            }
        }
        pOutput.writeObject(serializableListeners);
        pOutput.writeBoolean(_alwaysReevaluate);
    }

    /**
     * Deserialization support.
     *
     * @param pInput stream of data.
     * @throws java.io.IOException thrown by the stream subsystem.
     * @throws ClassNotFoundException thrown by the stream subsystem.
     */
    public void readExternal(ObjectInput pInput) throws IOException, ClassNotFoundException {
        // Fields must be read in exactly the order writeExternal wrote them.
        _name = (String) pInput.readObject();
        _constraint = (Constraint) pInput.readObject();
        _rejectListeners = pInput.readBoolean();
        _value = (T) pInput.readObject();
        _listeners = (List<VarListener>) pInput.readObject();
        _alwaysReevaluate = pInput.readBoolean();
    }

    protected boolean updateValue(T pValue) {
        T oldValue = _value;
        // No event is sent when the new value equals the old one, unless always-reevaluate is set.
        boolean ret = _alwaysReevaluate || !equals(oldValue, pValue);
        if (ret) {
            // The value is stored before listeners are notified, so listeners see the new value.
            _value = pValue;
            fire(buildEvent(oldValue, pValue));
        }
        return ret;
    }

    protected VarEvent buildEvent(T pOldValue, T pNewValue) {
        return new ValueChangeEvent<T>(this, pOldValue, pNewValue);
    }

    protected String getValueDescr() {
        return String.valueOf(_value);
    }

    protected static <P> P checkNonNull(P p, String pParamName) {
        if (p == null) {
            throw new IllegalArgumentException((pParamName == null) ? "Null not allowed"
                    : String.format("Null %s not allowed", pParamName));
        }
        return p;
    }

    protected static <P> P checkNonNull(P p) {
        if (p == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return p;
    }

    /**
     * Sends the specified event to each one of the active listeners currently attached to this
     * <code>AbstractVariable</code>
     *
     * @param pEvent The event to be sent
     */
    protected void fire(VarEvent pEvent) {
        for (VarListener target : new ArrayList<VarListener>(_listeners)) {
            // Inactive listeners stay attached but are skipped.
            if (!target.isActive()) {
                continue;
            }
            target.notify(pEvent);
        }
    }

    protected boolean equals(Object pVal1, Object pVal2) {
        // Null-safe equality: two nulls are equal, and null never equals a non-null value.
        return (pVal1 == pVal2) || ((pVal1 != null) && pVal1.equals(pVal2));
    }

    protected void check(Object pValue) {
        // Null values are never checked against the constraint.
        if ((pValue != null) && !_constraint.isValid(pValue)) {
            throw new InvalidValueException(pValue);
        }
    }

    protected boolean isAlwaysReevaluate() {
        return _alwaysReevaluate;
    }

    protected static boolean isDirty(Object pTarget) {
        return (pTarget instanceof MuteableVariable) && ((MuteableVariable) pTarget).isDirty();
    }
}
