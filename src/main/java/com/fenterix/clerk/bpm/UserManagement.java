/*
 * Lists sources for user data, mirroring GroupManagement; toString yields the stored lowercase key
 * instead of the constant name.
 */
package com.fenterix.clerk.bpm;

import java.io.Serializable;

public enum UserManagement implements Serializable
{
    INTERNAL_DATABASE("internal_database"),
    EXTERNAL_DATABASE("external_database"),
    LDAP("ldap"),
    ;

    private String _asString;

    private UserManagement(String pAsString)
    {
        _asString = pAsString;
    }

    @Override
    public String toString()
    {
        return _asString;
    }
}
