/*
 * A mutable bean with four text fields, which the constructors fill fully, partly or not at all.
 * Each getter returns its field exactly as set, with no checks or defaults, and toString joins id,
 * name and value into one line.
 */
package com.fenterix.clerk.conf;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Plain bean of a declared configuration property (id, label, description, value); base of
 * {@link WsDeclaredHostImpl}.
 */
@XmlRootElement(name = "DeclaredConfigObjectImpl")
public class DeclaredConfigObjectImpl implements DeclaredConfigObject {

    // ------------------------------------------------------------------ properties

    private String _id;
    /**
     * _name holds the property's label, as the class comment calls it.
     */
    private String _name;
    private String _description;
    private String _value;

    // ---------------------------------------------------------------- constructors

    public DeclaredConfigObjectImpl () {
    }

    /**
     * Leaves the description and value null until their setters are called.
     */
    public DeclaredConfigObjectImpl (String pId, String pName) {
        _id = pId;
        _name = pName;
    }

    public DeclaredConfigObjectImpl (String pId, String pName, String pDescription, String pValue) {
        _id = pId;
        _name = pName;
        _description = pDescription;
        _value = pValue;
    }

    // -------------------------------------------------------------- interfaces

    public String getId () {
        return _id;
    }

    public void setId (String pId) {
        _id = pId;
    }

    public String getName () {
        return _name;
    }

    public void setName (String pName) {
        _name = pName;
    }

    public String getDescription () {
        return _description;
    }

    public void setDescription (String pDescription) {
        _description = pDescription;
    }

    public String getValue () {
        return _value;
    }

    public void setValue (String pValue) {
        _value = pValue;
    }

    @Override
    public String toString () {
        // Null fields print as the word null: id db.url, name Database URL and no value give
        // "db.url (Database URL): null".
        return _id + " (" + _name + "): " + _value;
    }

}
