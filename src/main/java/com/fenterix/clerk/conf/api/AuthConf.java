package com.fenterix.clerk.conf.api;

import java.util.Map;

/**
 * Extends {@link BrtConfigurationGroup} sets methods to handle authentication
 * mode.
 */
public interface AuthConf extends BrtConfigurationGroup {

    /**
     * Get the application method property on the database.
     * 
     * @return the application method
     */
    public String getMethod();

    /**
     * Set the application method.
     * @param method the application method
     */
    public void setMethod(String method);

    /**
     * Gets the LDAP connection string used.
     *
     * @return the LDAP connection string
     */
    public String getLdapConnection();

    /**
     * Sets the LDAP connection.
     *
     * @param ldapConnection
     *            the LDAP connection string
     */
    public void setLdapConnection(String ldapConnection);

    /**
     * Gets the LDAP search filter string used.
     *
     * @return the LDAP search filter
     */
    public String getLdapSearchFilter();

    /**
     * Sets the LDAP search filter.
     *
     * @param ldapSearchFilter
     *            the new LDAP search filter
     */
    public void setLdapSearchFilter(String ldapSearchFilter);

    /**
     * Gets the kerberos principal
     *
     * @return the kerberos principal
     */
    public String getKerberosPrincipal();

    /**
     * Sets the kerberos principal.
     *
     * @param kerberosPrincipal
     *            the new kerberos principal
     */
    public void setKerberosPrincipal(String kerberosPrincipal);

    /**
     * Gets the kerberos KEYTAB file
     *
     * @return the kerberos KEYTAB file
     */
    public String getKerberosKeyTabFile();

    /**
     * Sets the kerberos key tab file.
     *
     * @param kerberosKeyTabFile
     *            the new kerberos key tab file
     */
    public void setKerberosKeyTabFile(String kerberosKeyTabFile);

    /**
     * Gets the kerberos krb5.conf file
     *
     * @return the kerberos krb5 conf file
     */
    public String getKerberosKrb5ConfFile();

    /**
     * Sets the kerberos krb5 conf file.
     *
     * @param kerberosKrb5ConfFile
     *            the new kerberos krb5 conf file
     */
    public void setKerberosKrb5ConfFile(String kerberosKrb5ConfFile);

    /**
     * Gets the sunJaasDebug.
     *
     * @return the Kerberos sunJaasDebug mode
     */
    public boolean isSunJaasDebug();

    /**
     * Sets the Kerberos SunJaasDebug.
     *
     * @param sunJaasDebug
     *            boolean true || false
     */
    public void setSunJaasDebug(boolean sunJaasDebug);

    /**
     * Remove auth Properties from db
     */
    public void removeProperties();

    /**
     * Set auth Properties to db
     *
     * @param properties
     *            Map<String, String>
     */
    public void setProperties(Map<String, String> properties);

}
