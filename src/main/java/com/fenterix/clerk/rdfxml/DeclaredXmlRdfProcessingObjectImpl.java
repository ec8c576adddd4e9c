/*
 * Mutable bean for a declared XML/RDF processing object, holding the id, name, description and
 * processor as plain strings. The no-argument constructor and the getter/setter pairs let JAXB
 * bind it under its root element name.
 */
package com.fenterix.clerk.rdfxml;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Plain bean of a declared XML/RDF processing object; the processor is a name resolved elsewhere.
 */
@XmlRootElement(name = "DeclaredXmlRdfProcessingObjectImpl")
public class DeclaredXmlRdfProcessingObjectImpl implements DeclaredXmlRdfProcessingObject {

    // ------------------------------------------------------------------ properties

    private String _id;
    private String _name;
    private String _description;
    /**
     * Stored exactly as given. Nothing in this class checks the processor name or resolves it to a
     * processor.
     */
    private String _processor;

    // ---------------------------------------------------------------- constructors

    public DeclaredXmlRdfProcessingObjectImpl () {
    }

    // -------------------------------------------------------------- interfaces

    public String getId () {
        return _id;
    }

    public void setId (String id) {
        _id = id;
    }

    public String getName () {
        return _name;
    }

    public void setName (String name) {
        _name = name;
    }

    public String getDescription () {
        return _description;
    }

    public void setDescription (String description) {
        _description = description;
    }

    public String getProcessor () {
        return _processor;
    }

    public void setProcessor (String processor) {
        _processor = processor;
    }

}
