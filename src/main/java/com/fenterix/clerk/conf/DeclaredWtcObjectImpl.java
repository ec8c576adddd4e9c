/*
 * Plain mutable bean for one declared WTC connection: its id, name, description and the JNDI name
 * of its connection definition. Each accessor reads or writes one field with no checks. There is
 * only the implicit no-argument constructor, so every field starts null until it is set.
 */
package com.fenterix.clerk.conf;

public class DeclaredWtcObjectImpl implements DeclaredWtcObject {

    // ------------------------------------------------------------------ properties

    private String _id;
    private String _name;
    private String _description;
    private String _connectionJndiName;

    // -------------------------------------------------------------- interfaces

    public String getWtcConnectionJndiName () {
        return _connectionJndiName;
    }

    public void setWtcConnectionJndiName (String pConnectionJndiName) {
        _connectionJndiName = pConnectionJndiName;
    }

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
}
