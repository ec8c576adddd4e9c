package com.fenterix.clerk.conf.api;

/**
 * The Interface BrtVars.
 */
public interface BrtVars {

    /**
     * Adds the variable.
     *
     * @param name
     *            the name
     * @param defaultValue
     *            the default value
     */
    public void addVariable(String name, String defaultValue);

    /**
     * Gets the variable.
     *
     * @param name
     *            the name
     * @return the variable
     */
    public String getVariable(String name);

}
