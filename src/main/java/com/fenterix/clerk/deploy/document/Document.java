package com.fenterix.clerk.deploy.document;

import com.fenterix.sw.elements.URIRef;

/**
 * Un documento de docs.list (o de sys:document): id, nombre, carpeta padre y tipo,
 * mas el recurso que lo representa en la base de datos.
 */
public class Document
{
    private String id;
    private String name;
    private URIRef parent;
    private String type;
    private URIRef uriRef;
    
    public Document(String id, String name, URIRef parent, String type)
    {
        this.id = id;
        this.name = name;
        this.parent = parent;
        this.type = type;
    }
    
    public String getId()
    {
        return id;
    }
    
    public String getName()
    {
        return name;
    }
    
    public URIRef getParent()
    {
        return parent;
    }
    
    public String getType()
    {
        return type;
    }
    
    public URIRef getUriRef()
    {
        return uriRef;
    }
    
    public void setUriRef(URIRef uriRef)
    {
        this.uriRef = uriRef;
    }
    
    /**
     * Dos documentos son iguales si coinciden nombre, padre y tipo: solo un cambio en
     * alguno de ellos obliga a actualizar el registro.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof Document))
        {
            return false;
        }
        Document other = (Document)obj;
        // The id is not part of equality. Two documents with different ids but the same name,
        // parent and type are equal.
        return same(name, other.name) && same(parent, other.parent) 
            && same(type, other.type);
    }
    
    @Override
    public int hashCode()
    {
        // Hashes the same three fields that equals compares, so equal documents get equal hashes.
        int result = name == null ? 0 : name.hashCode();
        result = 31 * result + (parent == null ? 0 : parent.hashCode());
        return 31 * result + (type == null ? 0 : type.hashCode());
    }
    
    @Override
    public String toString()
    {
        return "Document [id=" + id + ", name=" + name + ", parent=" + parent 
            + ", type=" + type + ", uriRef=" + uriRef + "]";
    }
    
    /**
     * Null-safe comparison: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean same(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
