/*
 * Declares read and write access to authentication settings: a method string, an LDAP connection
 * and search filter, a Kerberos principal, keytab and krb5 configuration file, and a JAAS debug
 * flag. It also declares a free key-value property set that can be filled one key at a time or in
 * bulk, and cleared.
 */
package com.fenterix.clerk.conf;

import java.util.Map;

public interface AuthConf {

    String getMethod ();

    void setMethod (String pMethod);

    String getLdapConnection ();

    void setLdapConnection (String pLdapConnection);

    String getLdapSearchFilter ();

    void setLdapSearchFilter (String pSearchFilter);

    String getKerberosPrincipal ();

    void setKerberosPrincipal (String pKerberosPrincipal);

    String getKerberosKeyTabFile ();

    void setKerberosKeyTabFile (String pKerberosKeyTabFile);

    String getKerberosKrb5ConfFile ();

    void setKerberosKrb5ConfFile (String pKerberosKrb5ConfFile);

    boolean isSunJaasDebug ();

    void setSunJaasDebug (boolean pSunJaasDebug);

    void removeProperties ();

    void setProperty (String pKey, String pValue);

    void setProperties (Map <String, String> pProperties);

    String getProperty (String pName);
}
