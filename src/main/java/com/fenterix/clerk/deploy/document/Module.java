package com.fenterix.clerk.deploy.document;

import com.fenterix.sw.elements.URIRef;

/**
 * Un modulo de modules.list (o de sys:module): id y nombre, mas el recurso que lo
 * representa en la base de datos.
 */
public class Module
{
    private String id;
    private String name;
    private URIRef uriRef;
    
    public Module(String id, String name)
    {
        this.id = id;
        this.name = name;
    }
    
    public String getId()
    {
        return id;
    }
    
    public String getName()
    {
        return name;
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
     * Dos modulos son iguales si coinciden id y nombre: un cambio de nombre obliga a
     * actualizar el registro.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof Module))
        {
            return false;
        }
        Module other = (Module)obj;
        // Unlike Document, the id takes part in equality. A null field equals only another null.
        return (id == null ? other.id == null : id.equals(other.id))
            && (name == null ? other.name == null : name.equals(other.name));
    }
    
    @Override
    public int hashCode()
    {
        // Combines id and name, the same fields that equals compares, so equal modules hash alike.
        return 31 * (id == null ? 0 : id.hashCode()) + (name == null ? 0 : name.hashCode());
    }
    
    @Override
    public String toString()
    {
        return "Module [id=" + id + ", name=" + name + ", uriRef=" + uriRef + "]";
    }
}
