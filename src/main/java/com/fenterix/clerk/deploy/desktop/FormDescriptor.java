package com.fenterix.clerk.deploy.desktop;

/**
 * One of the fixed forms a desktop descriptor may supply: the index id and name the form gets,
 * and the actual value (the form's file below ibap/desktop/) the descriptor declares for it.
 */
public class FormDescriptor implements Cloneable {

    private final String _id;

    private final String _name;

    /**
     * This is the only mutable field. Setting it on a clone leaves the original's value unchanged.
     */
    private String _actualValue;

    public FormDescriptor(String pId, String pName) {
        _id = pId;
        _name = pName;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public String getActualValue() {
        return _actualValue;
    }

    public void setActualValue(String pActualValue) {
        _actualValue = pActualValue;
    }

    @Override
    public FormDescriptor clone() {
        try {
            // super.clone cannot fail here because the class implements Cloneable. The catch only
            // satisfies the checked exception.
            return (FormDescriptor) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Forms are told apart by their index id: a set holds at most one form of each kind.
     */
    @Override
    public boolean equals(Object pOther) {
        if (this == pOther) {
            return true;
        }
        if (!(pOther instanceof FormDescriptor)) {
            return false;
        }
        FormDescriptor other = (FormDescriptor) pOther;
        return _id == null ? other._id == null : _id.equals(other._id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: only the id is hashed, and a null id hashes to 0.
        return _id == null ? 0 : _id.hashCode();
    }

    @Override
    public String toString() {
        return String.format("FormDescriptor[id=%s, name=%s, actualValue=%s]", _id, _name, _actualValue);
    }
}
