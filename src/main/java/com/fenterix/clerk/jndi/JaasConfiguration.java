/*
 * Keeps JAAS login entries in memory, keyed by application name, so a Configuration can be filled
 * from code instead of a file. add builds one AppConfigurationEntry from a login module class
 * name, a control flag string and options, and appends it to the array kept for that name.
 * getAppConfigurationEntry returns that array, or a shared empty array for an unknown name. The
 * backing map is a plain HashMap with no synchronization.
 */
package com.fenterix.clerk.jndi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * Implementation of JAAS {@link Configuration} construction
 * delegate, allowing to programmatically create {@link AppConfigurationEntry}s
 * for authorization and authentication purposes.
 */
public class JaasConfiguration extends Configuration {

    // Fields ----------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Fields">

    public static final AppConfigurationEntry[] NO_ENTRIES = new AppConfigurationEntry[0];

    // </editor-fold>

    // Internal state --------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Internal state">

    private Map<String, AppConfigurationEntry[]> _entries;

    // </editor-fold>

    // Constructors ----------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Constructors">

    public JaasConfiguration() {
        // Sized for a few application names; the map grows as needed.
        _entries = new HashMap<String, AppConfigurationEntry[]>(3);
    }

    // </editor-fold>

    // Public ----------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Public">

    public void add(String pName, String pLoginModule, String pControlFlag, Map pOptions) {
        // The flag text is upper-cased before the ControlFlag lookup, so "required" is looked up
        // as "REQUIRED".
        AppConfigurationEntry.LoginModuleControlFlag controlFlag = ControlFlag
                .valueOf(checkNonNull(pControlFlag, "control flag").toUpperCase()).get();
        // The JDK constructor rejects a null options map and an empty module name with
        // IllegalArgumentException.
        AppConfigurationEntry appConfigurationEntry = new AppConfigurationEntry(
                checkNonNull(pLoginModule, "login module"),
                controlFlag,
                pOptions);

        // Entries for one name accumulate in call order, which is the order JAAS runs the login
        // modules; for example two adds for "ldap" give a two-element array with the first add's
        // module first.
        AppConfigurationEntry[] appConfigurationEntries = _entries.get(checkNonNull(pName, "entry name"));
        if (appConfigurationEntries == null) {
            _entries.put(pName, new AppConfigurationEntry[]{appConfigurationEntry});
        } else {
            // A new array replaces the old one instead of being changed in place, so arrays
            // already returned to callers keep their earlier contents.
            List<AppConfigurationEntry> aux = new ArrayList<AppConfigurationEntry>(
                    appConfigurationEntries.length + 1);
            Collections.addAll(aux, appConfigurationEntries);
            aux.add(appConfigurationEntry);
            appConfigurationEntries = new AppConfigurationEntry[aux.size()];
            _entries.put(pName, aux.toArray(appConfigurationEntries));
        }
    }

    // Overrides -------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Overrides">

    @Override
    public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
        AppConfigurationEntry[] appConfigurationEntries = _entries.get(name);
        // Every unknown name gets the same empty array instance.
        return appConfigurationEntries == null ? NO_ENTRIES : appConfigurationEntries;
    }

    // </editor-fold>

    // Static helpers --------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Static helpers">

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }

    // </editor-fold>
}
