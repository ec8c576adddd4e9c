package com.fenterix.clerk.pfe.api.var;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

/**
 * Skeletal implementation of <tt>CollectionVar</tt> containing those methods that are
 * not likely to be redefined by implementing classes.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractCollectionVar extends AbstractVariable<Collection>
        implements CollectionVar {

    private static final long serialVersionUID = -1647083806737858403L;


    protected OrderType _orderType;


    protected AbstractCollectionVar() {
    }

    /**
     * Constructs an AbstractCollectionVar using the specified name
     *
     * @param pName Name of the variable
     * @throws IllegalArgumentException if the specified name is null
     */
    protected AbstractCollectionVar(String pName) {
        super(pName);
    }

    public OrderType getOrderType() {
        return _orderType;
    }

    public VarType getType() {
        return VarType.COLLECTION;
    }

    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean setValue(Collection pValue) {
        // Every element is validated before anything is stored; a null collection fails here with
        // a NullPointerException.
        checkAll(pValue);
        Collection actuallySetValue = pValue;
        Class<? extends Collection> impl = getImplementation();
        // Only an exact class match is kept as is; a subclass or another collection type is copied
        // into a new ArrayList or TreeSet, so a NATURAL var always stores a sorted set.
        if (!impl.equals(pValue.getClass())) {
            actuallySetValue = newValue();
            actuallySetValue.addAll(pValue);
        }
        return super.setValue(actuallySetValue);
    }

    @Override
    public void writeExternal(ObjectOutput pOutput) throws IOException {
        super.writeExternal(pOutput);
        // Written after the superclass fields, so readExternal must read them in the same order.
        pOutput.writeObject(_orderType);
    }

    @Override
    public void readExternal(ObjectInput pInput) throws IOException, ClassNotFoundException {
        super.readExternal(pInput);
        _orderType = (OrderType) pInput.readObject();
    }

    @Override
    public Collection getValue() {
        // Hand out a copy rather than the stored collection itself.
        Collection value = super.getValue();
        if (value != null) {
            // Callers get a fresh copy, so changing the returned collection never changes the
            // stored value or fires events.
            Collection aux = newValue();
            aux.addAll(value);
            value = aux;
        }
        return value;
    }

    /**
     * Depending on  the  {@link  OrderType},  this method  calls  the
     * constructor of the particular {@link java.util.Collection}.
     *
     * @return the newly constructed {@link java.util.Collection}.
     */
    protected Collection newValue() {
        Collection newValue = null;
        // _orderType must be set before this is called; a null value makes the switch throw
        // NullPointerException.
        switch (_orderType) {
            case NONE:
            case INSERTION:
                newValue = new ArrayList();
                break;
            case NATURAL:
                // TreeSet requires mutually comparable elements and drops duplicates.
                newValue = new TreeSet();
                break;
        }
        return newValue;
    }

    /**
     * Finds out the class of the underlying collection according to the collection type.
     *
     * @return the class of the collection.
     * @see ArrayList
     * @see TreeSet
     */
    protected Class<? extends Collection> getImplementation() {
        Class<? extends Collection> implementation = null;
        switch (_orderType) {
            case NONE:
            case INSERTION:
                implementation = ArrayList.class;
                break;
            case NATURAL:
                implementation = TreeSet.class;
                break;
        }
        return implementation;
    }

    protected void checkAll(Collection pCollection) {
        for (Object obj : pCollection) {
            checkElement(obj);
        }
    }

    protected void checkElement(Object pObject) {
        if ((_constraint != null) && !_constraint.isValid(pObject)) {
            throw new InvalidValueException(pObject);
        }
    }

    /**
     * Left empty because the constraint applies to each element through checkAll, not to the
     * collection as a whole.
     */
    @Override
    protected void check(Object pValue) {
    }

    /**
     * Returns the stored collection itself, not a copy, unlike getValue.
     */
    protected Collection getActualValue() {
        return _value;
    }
}
