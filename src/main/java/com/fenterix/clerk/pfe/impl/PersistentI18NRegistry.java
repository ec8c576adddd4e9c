package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.persistence.api.i18n.I18NPersistenceManager;
import com.fenterix.clerk.pfe.api.I18N;
import com.fenterix.clerk.pfe.api.I18NRegistry;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;

/**
 * The i18n registry implementation relying on the i18n persistence manager to fetch values.
 */
public class PersistentI18NRegistry implements I18NRegistry, Externalizable {

    /** The i18n persistence manager. */
    private transient I18NPersistenceManager _pm;

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -2079737724466021740L;

    /**
     * Instantiates a new persistent i18n registry.
     *
     * @param pPm the i18n persistence manager
     */
    public PersistentI18NRegistry(I18NPersistenceManager pPm) {
        // The manager is transient, so readExternal looks it up again from the container.
        _pm = checkNonNull(pPm, "i18n persistence manager");
    }

    public PersistentI18NRegistry() {
        /*noop*/
    }

    @Override
    public String fetch(String pDocId, String pLabelId, String pDeviceId) {
        // The default uses the current I18N locale when the call is made.
        return fetch(pDocId, pLabelId, pDeviceId, I18N.getLocale());
    }

    /**
     * Fetches an atom for the specified parameters.
     *
     * @param pDocId the ID of the document
     * @param pLabelId the ID of the atom
     * @param pDeviceId the ID of the device
     * @param pLocale the locale the atom needs to be displayed
     * @return the atom corresponding to the specified parameters
     */
    public String fetch(String pDocId, String pLabelId, String pDeviceId, Locale pLocale) {
        return _pm.getValue(pDocId, pLabelId, pLocale, pDeviceId);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        _pm = Util.getPico().getComponent(I18NPersistenceManager.class);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // noop - _pm is looked up again when reading
    }

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            // The message has no space before "not".
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }
}
