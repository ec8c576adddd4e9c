/*
 * Holds the id, name, type and content of a post deploy unit, all fixed at construction and
 * exposed through read-only getters. The constructor refuses null for each of the four, so every
 * getter returns a non-null value. toString shows id, name and type but leaves the content out.
 */
package com.fenterix.clerk.psm;

import com.fenterix.clerk.psm.api.PostDeployUnit;
import com.fenterix.clerk.psm.api.PsmUnitContent;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link PostDeployUnit} implementation
 */
public class PostDeployUnitImpl implements PostDeployUnit
{
/*   |------------------------------------------------------------------------------------------|
 *   |                                                                                          |
 *   |  Attributes                                                                              |
 *   |                                                                                          |
 *   |------------------------------------------------------------------------------------------|
 */
   
    /**
     * the post deploy unit id
     */
    private String _id;

    /**
     * the post deploy unit name
     */
    private String _name;

    /**
     * the post deploy unit type
     */
    private String _type;

    /**
     * the post deploy unit content
     */
    private PsmUnitContent _content;

/*   |------------------------------------------------------------------------------------------|
 *   |                                                                                          |
 *   |  Constructors                                                                            |
 *   |                                                                                          |
 *   |------------------------------------------------------------------------------------------|
 */    
    
    /**
     * Constructor
     * @param pId       The id
     * @param pName     The name
     * @param pType     The type
     * @param pContent  The content
     */
    public PostDeployUnitImpl(String pId,String pName,String pType,PsmUnitContent pContent) 
    {
        super();
        // Each argument passes through checkNonNull, which returns it unchanged or throws
        // IllegalArgumentException, so a unit is never built half-filled.
        _id = checkNonNull(pId);
        _name = checkNonNull(pName);
        _type = checkNonNull(pType);
        _content = checkNonNull(pContent);
    }

    /*   |------------------------------------------------------------------------------------------|
     *   |                                                                                          |
     *   |  Public methods                                                                          |
     *   |                                                                                          |
     *   |------------------------------------------------------------------------------------------|
     */    
    @Override
    public String getId() 
    {
        return _id;
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public String getType() {
        return _type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PsmUnitContent getContent() {
        // Returns the content reference as it was passed to the constructor.
        return _content;
    }
    
    @Override
    public String toString()
    {
        // A HashMap backs the printed form, so the order of id, name and type in the output is not
        // fixed.
        Map<String,String> aux = new HashMap<>();
        aux.put("id", _id);
        aux.put("name", _name);
        aux.put("type", _type);   
    
        return aux.toString();
    }

    /**
     * Check for non-null property
     * @param pParam    property to check
     * @param <T>       property's type
     * @return          the same property
     */
    protected static<T> T checkNonNull(T pParam)
    {
        // Returns the checked value so the constructor can assign it in one step.
        if (pParam == null) 
        {
            throw new IllegalArgumentException("Null not allowed");
        }
        return pParam;
    }
}
