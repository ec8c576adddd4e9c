package com.fenterix.clerk.conf;

/**
 * DeclaredWtcObject interface is used to declare connection manufacturer object
 * etc. in order to distinguish some usage of that object.
 * <p/>
 * WTC is sending/receiving data to/from external systems. So it is system's name with
 * actions related to its role as a client/server.
 * All WTC definitions and resources must be supplied in WebLogic.
 *
 */
public interface DeclaredWtcObject extends Identifiable {

/**
     * Get id. Do not confuse with other IDs in BRT as this is object name.
     *
     * @return ID - object name
     */
    String getId ();

    /**
     * Set id. Do not confuse with other IDs in BRT as this is object name.
     *
     * @param pId ID - object name
     */
    void setId (String pId);

    /**
     * Get name.
     *
     * @return name of this configuration record
     */    
    String getName ();

    /**
     * Set name of this configuration record.
     *
     * @param pName name of this configuration record
     */
    void setName (String pName);

    /**
     * Get description.
     *
     * @return important description of configuration record
     */
    String getDescription ();

    /**
     * Setter for its description.
     *
     * @param pDescription important description of configuration record
     */
    void setDescription (String pDescription);

    /**
     * Get connection definition (located in WebLogic config.xml).
     * @return String value with name
     */
    String getWtcConnectionJndiName ();

    /**
     * Set connection definition (located in WebLogic config.xml).
     *
     * @param pConnectionJndiName  connection definition name
     */
    void setWtcConnectionJndiName (String pConnectionJndiName);
}
