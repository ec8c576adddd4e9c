package com.fenterix.clerk.conf;

/**
 * DeclaredConfigObject interface is used to declare BRT system properties.
 */
public interface DeclaredConfigObject {
	
    /**
     * Get declared property name (key).
     * @return name (key) name 
     */
    String getId ();

    /**
     * Set declared property name (key).
     * @param pId property name 
     */
    void setId (String pId);
    
    /**
     * Get declared property label.
     * @return label (name)
     */
    String getName ();

    /**
     * Set declared property label.
     * @param pName  name/label
     */
    void setName (String pName);
    
    /**
     * Get descriptive information about the property.
     * @return important description of property
     */
    String getDescription ();
    
    /**
     * Set descriptive information about the property.
     * @param pDescription important description of property
     */    
    void setDescription (String pDescription);
    
    /**
     * Get property value.
     * @return property value 
     */
    String getValue ();

    /**
     * Set property value.
     * @param pValue property value
     */
    void setValue (String pValue);
    
}
