/*
 * Stores one login session as a JPA entity keyed by session id, holding the principal as
 * Java-serialized bytes alongside its username, last request time and expired flag. Constructors
 * serialize a UserDetails principal and copy the session fields; asSessionInformation reverses
 * this and hands the result to a SessionInformationWrapper that reads and writes expiry through a
 * provider's entity manager. Every public accessor goes through a static pcGet/pcSet helper that
 * touches the field directly when no StateManager is attached, and otherwise reports the read or
 * change to that StateManager. The remaining PersistenceCapable methods let OpenJPA create
 * instances, move fields in and out by index, and derive a StringId identity from sessionId.
 */
package com.fenterix.clerk.aa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.openjpa.enhance.PersistenceCapable;
import org.springframework.security.core.session.SessionInformation;
import org.springframework.security.core.userdetails.UserDetails;

//==========================================================================
/**
 * Persistent form of a session's information; the principal is stored
 * in serialized form.
 */
@Entity
@NamedQueries({
    // sessionsByPrincipal filters on the plain username column, because the principal itself is
    // only stored as opaque bytes; callers bind :username.
    @NamedQuery(
        name="sessionsByPrincipal",
        query="SELECT x FROM JpaSessionInformation x WHERE x.username = :username"
    ),
    @NamedQuery(
        name="allSessions",
        query="SELECT x FROM JpaSessionInformation x"
    )
})
public class JpaSessionInformation implements Serializable, PersistenceCapable
{
    //----------------------------------------------------------------------
    public JpaSessionInformation()
    {
    }
    
    //----------------------------------------------------------------------
    public JpaSessionInformation(UserDetails pPrincipal, String pSessionId,
                                 Date pLastRequest, boolean pExpired)
        throws IOException
    {
        // Serializing first means a null principal fails in checkNonNull with
        // IllegalArgumentException before any field is set; a principal holding a non-serializable
        // field makes writeObject throw NotSerializableException.
        principal = serialize(pPrincipal);
        // Kept as its own column so sessions can be queried by user without deserializing every
        // principal.
        username = pPrincipal.getUsername();
        sessionId = pSessionId;
        lastRequest = pLastRequest;
        expired = pExpired;
    }

    //----------------------------------------------------------------------
    public JpaSessionInformation(SessionInformation pSinfo)
        throws IOException
    {
        // Throws ClassCastException when the session's principal is not a UserDetails, such as a
        // bare name String; a null principal passes the cast and is rejected by serialize.
        UserDetails userDetails = (UserDetails)pSinfo.getPrincipal();
        principal = serialize(userDetails);
        username = userDetails.getUsername();
        sessionId = pSinfo.getSessionId();
        lastRequest = pSinfo.getLastRequest();
        expired = pSinfo.isExpired();
    }

    //----------------------------------------------------------------------
    public boolean isExpired()
    {
        // All accessors below use the pc helpers rather than the field, so that once the entity is
        // managed its StateManager sees every read and write.
        return pcGetexpired(this);
    }
    
    //----------------------------------------------------------------------
    public void setExpired(boolean pExpired)
    {
        pcSetexpired(this, pExpired);
    }
    
    //----------------------------------------------------------------------
    public Date getLastRequest()
    {
        return pcGetlastRequest(this);
    }
    
    //----------------------------------------------------------------------
    public void setLastRequest(Date pLastRequest)
    {
        pcSetlastRequest(this, pLastRequest);
    }

    //----------------------------------------------------------------------
    public byte[] getPrincipal()
    {
        // Returns the held array itself, not a copy.
        return pcGetprincipal(this);
    }
    
    //----------------------------------------------------------------------
    public void setPrincipal(byte[] pPrincipal)
    {
        pcSetprincipal(this, pPrincipal);
    }

    //----------------------------------------------------------------------
    public String getSessionId()
    {
        return pcGetsessionId(this);
    }
    
    //----------------------------------------------------------------------
    public void setSessionId(String pSessionId)
    {
        pcSetsessionId(this, pSessionId);
    }
    
    //----------------------------------------------------------------------
    public String getUsername()
    {
        return pcGetusername(this);
    }

    //----------------------------------------------------------------------
    public void setUsername(String pUsername)
    {
        pcSetusername(this, pUsername);
    }
    
    //----------------------------------------------------------------------
    /**
     * Builds a SessionInformationWrapper backed by this entity.
     */
    public SessionInformation asSessionInformation(final SREMProvider pProvider)
        throws Exception
    {
        // Fields are read through the pc helpers so a managed instance reports each access first.
        // The expired flag is not passed; the wrapper looks it up by session id each time.
        // Deserialization errors and a null principal propagate as Exception.
        return new SessionInformationWrapper(deserialize(pcGetprincipal(this), UserDetails.class),
                                             pcGetsessionId(this), pcGetlastRequest(this), pProvider);
    }

    //----------------------------------------------------------------------
    private static byte[] serialize(Serializable pObject)
        throws IOException
    {
        // Rejects null with IllegalArgumentException instead of letting writeObject serialize a
        // null reference.
        checkNonNull(pObject, "object");
        
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Left null until the stream is built, so finally skips close if the ObjectOutputStream
        // constructor itself throws while writing its header.
        ObjectOutput out = null;
        try {
            out = new ObjectOutputStream(bytes);
            out.writeObject(pObject);
        }
        finally {
            // Closing flushes the stream's buffered block data into bytes; reading the array
            // before close could miss the tail of the object.
            if( out != null )
                out.close();
        }
        return bytes.toByteArray();
    }
    
    //----------------------------------------------------------------------
    private static <T> T deserialize(byte[] pBytes, Class<T> pClass)
        throws Exception
    {
        checkNonNull(pBytes, "bytes");
        // pClass only fixes T for the caller; the cast below is unchecked, so a wrong stored type
        // surfaces as ClassCastException where the result is used.
        checkNonNull(pClass, "class");
        
        ObjectInput in = null;
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(pBytes));
            // Reads exactly one object, the one written by serialize.
            return (T)in.readObject();
        }
        finally {
            if( in != null )
                in.close();
        }
    }
    
    //----------------------------------------------------------------------
    /**
     * @return Passed in object cast as its declared type
     */
    protected static <T> T checkNonNull(T pObject, String pParamName)
    {
        // Returns the argument so a check can wrap an expression inline.
        if (pObject == null) {
            throw new IllegalArgumentException("Null "+ pParamName + "not allowed");
        }
        else {
            return pObject;
        }
    }
    
    // Primary key; pcNewObjectIdInstance and pcCopyKeyFieldsFromObjectId map it to and from a
    // StringId.
    @Id
    private String sessionId;
    private String username;
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastRequest;
    private byte[] principal;
    // Defaults to false, the same value pcClearFields restores.
    private boolean expired = false;
    
    private static final long serialVersionUID = 7659519258411508172L;
    
    //======================================================================
    // Begin PersistenceCapable
    //======================================================================
    
    private static int pcInheritedFieldCount;
    
    private static String[] pcFieldNames;
    private static Class[] pcFieldTypes;
    private static byte[] pcFieldFlags;
    private static Class pcPCSuperclass;
    
    static {
        // Registers the class with OpenJPA. The order of pcFieldNames fixes every field index used
        // below: expired 0, lastRequest 1, principal 2, sessionId 3, username 4, which is
        // alphabetical, not declaration order. Class objects are looked up once and cached in the
        // static fields near the end, and a blank instance is passed along for creating new ones.
        org.apache.openjpa.enhance.PCRegistry
            .register(
                JpaSessionInformation.entityClass != null
                    ? JpaSessionInformation.entityClass
                    : (entityClass = classForName("com.fenterix.clerk.aa.JpaSessionInformation")),
                (
                    pcFieldNames = new String[] {
                        "expired",
                        "lastRequest",
                        "principal",
                        "sessionId",
                        "username"
                    }
                ),
                (
                    pcFieldTypes = new Class[] {
                        boolean.class,
                        JpaSessionInformation.dateClass != null
                            ? JpaSessionInformation.dateClass
                            : (dateClass = classForName("java.util.Date")),
                        JpaSessionInformation.byteArrayClass != null
                            ? JpaSessionInformation.byteArrayClass
                            : (byteArrayClass = classForName("[B")),
                        JpaSessionInformation.stringClass != null
                            ? JpaSessionInformation.stringClass
                            : (stringClass = classForName("java.lang.String")),
                        JpaSessionInformation.stringClass != null
                            ? JpaSessionInformation.stringClass
                            : (stringClass = classForName("java.lang.String"))
                    }
                ),
                (
                    pcFieldFlags = new byte[] {
                        26,
                        26,
                        26,
                        26,
                        26
                    }
                ),
                pcPCSuperclass,
                "JpaSessionInformation",
                new JpaSessionInformation()
            );
    }
    
    // Null while unmanaged; every pc helper then falls back to plain field access. Transient, so
    // it is never written when the entity is serialized.
    protected transient org.apache.openjpa.enhance.StateManager pcStateManager;
    
    public int pcGetEnhancementContractVersion() {
        return 1241207;
    }
    
    /*package*/ static Class classForName(String name) {
        try {
            // Turns the checked exception into an Error so the static initializer and field
            // initializers can call this without a throws clause.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    // Resets each field to its Java default, matching the declarations above.
    protected void pcClearFields() {
        expired = false;
        lastRequest = null;
        principal = null;
        sessionId = null;
        username = null;
    }
    
    public org
    .apache
    .openjpa
    .enhance
    .PersistenceCapable pcNewInstance(org.apache.openjpa.enhance.StateManager sm, Object oid, boolean clear) {
        // Creates a fresh instance, optionally cleared, attaches sm, then sets sessionId from oid;
        // an oid that is not a StringId throws ClassCastException.
        JpaSessionInformation result = new JpaSessionInformation();
        if (clear) {
            result.pcClearFields();
        }
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }
    
    public org
    .apache
    .openjpa
    .enhance
    .PersistenceCapable pcNewInstance(org.apache.openjpa.enhance.StateManager sm, boolean clear) {
        // Same as above but leaves the key field unset.
        JpaSessionInformation result = new JpaSessionInformation();
        if (clear) {
            result.pcClearFields();
        }
        result.pcStateManager = sm;
        return result;
    }
    
    // Must equal the length of pcFieldNames; the switches below handle exactly indices 0 to 4.
    protected static int pcGetManagedFieldCount() {
        return 5;
    }
    
    public void pcReplaceField(int idx) {
        // Indices are absolute; pcInheritedFieldCount is never assigned here, so it stays 0 and
        // idx maps directly, e.g. idx 3 selects sessionId. Negative values and values above 4
        // throw IllegalArgumentException.
        int i = idx - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
            case 0:
                // Each case pulls the current value for that index from the StateManager and
                // stores it in the field.
                this.expired =
                    pcStateManager
                        .replaceBooleanField(this, idx);
                return;
            case 1:
                this.lastRequest =
                    (Date) pcStateManager.replaceObjectField(this, idx);
                return;
            case 2:
                this.principal =
                    (byte[]) pcStateManager.replaceObjectField(this, idx);
                return;
            case 3:
                this.sessionId =
                    (String) pcStateManager.replaceStringField(this, idx);
                return;
            case 4:
                this.username =
                    (String) pcStateManager.replaceStringField(this, idx);
                return;
        }
        throw new IllegalArgumentException();
    }
    
    public void pcReplaceFields(int[] idxs) {
        // Applies pcReplaceField in array order; an invalid index stops the loop with earlier
        // fields already replaced.
        for (int i = 0; i < idxs.length; i++) {
            pcReplaceField(idxs[i]);
        }
    }
    
    public void pcProvideField(int idx) {
        int i = idx - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
            case 0:
                // Each case pushes the field's current value to the StateManager, the reverse of
                // pcReplaceField.
                pcStateManager
                    .providedBooleanField(this, idx, this.expired);
                return;
            case 1:
                pcStateManager
                    .providedObjectField(this, idx, this.lastRequest);
                return;
            case 2:
                pcStateManager
                    .providedObjectField(this, idx, this.principal);
                return;
            case 3:
                pcStateManager
                    .providedStringField(this, idx, this.sessionId);
                return;
            case 4:
                pcStateManager
                    .providedStringField(this, idx, this.username);
                return;
        }
        throw new IllegalArgumentException();
    }
    
    public void pcProvideFields(int[] idxs) {
        for (int i = 0; i < idxs.length; i++) {
            pcProvideField(idxs[i]);
        }
    }
    
    // Copies raw field values without notifying any StateManager; the principal array and Date are
    // shared with the source, not cloned.
    protected void pcCopyField(JpaSessionInformation from, int idx) {
        int i = idx - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
            case 0:
                this.expired = from.expired;
                return;
            case 1:
                this.lastRequest = from.lastRequest;
                return;
            case 2:
                this.principal = from.principal;
                return;
            case 3:
                this.sessionId = from.sessionId;
                return;
            case 4:
                this.username = from.username;
                return;
        }
        throw new IllegalArgumentException();
    }
    
    public void pcCopyFields(Object fromObject, int[] idxs) {
        JpaSessionInformation fromCast = (JpaSessionInformation) fromObject;
        // The manager check runs first, so two unmanaged instances pass it and then fail with
        // IllegalStateException.
        if (fromCast.pcStateManager != this.pcStateManager) {
            throw new IllegalArgumentException();
        }
        if (pcStateManager == null) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < idxs.length; i++) {
            pcCopyField(fromCast, idxs[i]);
        }
    }
    
    public Object pcGetGenericContext() {
        // Without a StateManager this and the following queries answer null or false rather than
        // throwing.
        if (pcStateManager == null) {
            return null;
        }
        return pcStateManager.getGenericContext();
    }
    
    public Object pcFetchObjectId() {
        if (pcStateManager == null) {
            return null;
        }
        return pcStateManager.fetchObjectId();
    }
    
    public boolean pcIsDeleted() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isDeleted();
    }
    
    public boolean pcIsDirty() {
        if (pcStateManager == null) {
            return false;
        }
        org
            .apache
            .openjpa
            .enhance
            .StateManager sm =
            pcStateManager;
        // Runs the dirty check on sm before asking isDirty, so the answer reflects it.
        org
            .apache
            .openjpa
            .enhance
            .RedefinitionHelper
            .dirtyCheck(sm);
        return sm.isDirty();
    }
    
    public boolean pcIsNew() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isNew();
    }
    
    public boolean pcIsPersistent() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isPersistent();
    }
    
    public boolean pcIsTransactional() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isTransactional();
    }
    
    public boolean pcSerializing() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.serializing();
    }
    
    public void pcDirty(String fieldName) {
        if (pcStateManager == null) {
            return;
        }
        pcStateManager.dirty(fieldName);
    }
    
    public org
    .apache
    .openjpa
    .enhance
    .StateManager pcGetStateManager() {
        return pcStateManager;
    }
    
    public Object pcGetVersion() {
        if (pcStateManager == null) {
            return null;
        }
        return pcStateManager.getVersion();
    }
    
    public synchronized void pcReplaceStateManager(org.apache.openjpa.enhance.StateManager sm)
    throws java.lang.SecurityException {
        // When a manager is already attached, that manager returns the one to keep, which may
        // differ from sm; only an unmanaged instance takes sm directly.
        if (pcStateManager != null) {
            this.pcStateManager =
                pcStateManager
                    .replaceStateManager
                    (sm);
            return;
        }
        pcStateManager = sm;
    }
    
    public void pcCopyKeyFieldsToObjectId(
        org
            .apache
            .openjpa
            .enhance
            .FieldSupplier fs,
        Object oid) {
        // Throws InternalException on every call, as does the single-argument variant below.
        throw new org
            .apache
            .openjpa
            .util
            .InternalException
            ();
    }
    
    public void pcCopyKeyFieldsToObjectId(Object o) {
        throw new org
            .apache
            .openjpa
            .util
            .InternalException
            ();
    }
    
    public void pcCopyKeyFieldsFromObjectId(
        org
            .apache
            .openjpa
            .enhance
            .FieldConsumer fs,
        Object oid) {
        org
            .apache
            .openjpa
            .util
            .StringId
            o =
            (
                (
                    org
                        .apache
                        .openjpa
                        .util
                        .StringId
                ) oid
            );
        // Index 3 plus the inherited offset is the sessionId slot; the id value goes to the
        // consumer, not into this instance.
        fs.storeStringField(3 + pcInheritedFieldCount, o.getId());
    }
    
    public void pcCopyKeyFieldsFromObjectId(Object o) {
        org
            .apache
            .openjpa
            .util
            .StringId
            oid =
            (
                (
                    org
                        .apache
                        .openjpa
                        .util
                        .StringId
                ) o
            );
        // Assigns the key field directly, without notifying any StateManager; a non-StringId
        // argument throws ClassCastException.
        sessionId = (java.lang.String) oid.getId();
    }
    
    public Object pcNewObjectIdInstance(Object o) {
        // The argument is cast to String, so any other type throws ClassCastException.
        return new org
            .apache
            .openjpa
            .util
            .StringId
            (
                entityClass != null
                    ? entityClass
                    : (entityClass = classForName("com.fenterix.clerk.aa.JpaSessionInformation")),
                (String) o
            );
    }
    
    public Object pcNewObjectIdInstance()
    {
        // Built from the current sessionId, so an instance without one yields a StringId with a
        // null id.
        return new org
            .apache
            .openjpa
            .util
            .StringId
            (
                entityClass != null
                    ? entityClass
                    : (entityClass = classForName("com.fenterix.clerk.aa.JpaSessionInformation")),
                this.sessionId
            );
    }
    
    /*package*/
    static java.lang.Class dateClass;
    
    /*package*/
    static java.lang.Class byteArrayClass;
    
    /*package*/
    static java.lang.Class stringClass;
    
    /*package*/
    static java.lang.Class entityClass;
    
    private static final boolean pcGetexpired(JpaSessionInformation objectId) {
        // Unmanaged instances read the field directly; managed ones first report the access on
        // index 0, letting the StateManager act before the field is read.
        if (objectId.pcStateManager == null) {
            return objectId.expired;
        }
        int field = 0 + pcInheritedFieldCount;
        objectId.pcStateManager.accessingField(field);
        return objectId.expired;
    }
    
    private static final void pcSetexpired(JpaSessionInformation objectId, boolean val) {
        if (objectId.pcStateManager == null) {
            objectId.expired = val;
            return;
        }
        int field = 0 + pcInheritedFieldCount;
        // When managed, the field is not assigned here; the new value reaches it only through the
        // StateManager, which gets both old and new values. The other pcSet helpers follow the
        // same pattern with their own index.
        objectId.pcStateManager.settingBooleanField(objectId, field, objectId.expired, val, 0);
    }
    
    private static final Date pcGetlastRequest(JpaSessionInformation objectId) {
        if (objectId.pcStateManager == null) {
            return objectId.lastRequest;
        }
        int field = 1 + pcInheritedFieldCount;
        objectId.pcStateManager.accessingField(field);
        return objectId.lastRequest;
    }
    
    private static final void pcSetlastRequest(JpaSessionInformation objectId, Date val) {
        if (objectId.pcStateManager == null) {
            objectId.lastRequest = val;
            return;
        }
        int field = 1 + pcInheritedFieldCount;
        objectId.pcStateManager.settingObjectField(objectId, field, objectId.lastRequest, val, 0);
    }
    
    private static final byte[] pcGetprincipal(JpaSessionInformation objectId) {
        if (objectId.pcStateManager == null) {
            return objectId.principal;
        }
        int field = 2 + pcInheritedFieldCount;
        objectId.pcStateManager.accessingField(field);
        return objectId.principal;
    }
    
    private static final void pcSetprincipal(JpaSessionInformation objectId, byte[] val) {
        if (objectId.pcStateManager == null) {
            objectId.principal = val;
            return;
        }
        int field = 2 + pcInheritedFieldCount;
        objectId.pcStateManager.settingObjectField(objectId, field, objectId.principal, val, 0);
    }
    
    private static final String pcGetsessionId(JpaSessionInformation objectId) {
        if (objectId.pcStateManager == null) {
            return objectId.sessionId;
        }
        int field = 3 + pcInheritedFieldCount;
        objectId.pcStateManager.accessingField(field);
        return objectId.sessionId;
    }
    
    private static final void pcSetsessionId(JpaSessionInformation objectId, String val) {
        if (objectId.pcStateManager == null) {
            objectId.sessionId = val;
            return;
        }
        int field = 3 + pcInheritedFieldCount;
        objectId.pcStateManager.settingStringField(objectId, field, objectId.sessionId, val, 0);
    }
    
    private static final String pcGetusername(JpaSessionInformation objectId) {
        if (objectId.pcStateManager == null) {
            return objectId.username;
        }
        int field = 4 + pcInheritedFieldCount;
        objectId.pcStateManager.accessingField(field);
        return objectId.username;
    }
    
    private static final void pcSetusername(JpaSessionInformation objectId, String val) {
        if (objectId.pcStateManager == null) {
            objectId.username = val;
            return;
        }
        int field = 4 + pcInheritedFieldCount;
        objectId.pcStateManager.settingStringField(objectId, field, objectId.username, val, 0);
    }
    
    public Boolean pcIsDetached()
    {
        // A manager's answer wins. Otherwise detached state null or DESERIALIZED gives null, since
        // pcisDetachedStateDefinitive is false; any other detached state object gives TRUE.
        if (pcStateManager != null)
            return pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;
        if (pcGetDetachedState() == null || pcGetDetachedState() == org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED)
            return pcisDetachedStateDefinitive() ? (pcGetDetachedState() == null ? Boolean.FALSE : null) : null;
        return Boolean.TRUE;
    }
    
    private boolean pcisDetachedStateDefinitive()
    {
        // Always false, so pcIsDetached never answers FALSE for an unmanaged instance.
        return false;
    }
    
    public Object pcGetDetachedState()
    {
        return pcDetachedState;
    }
    
    public void pcSetDetachedState(Object obj)
    {
        pcDetachedState = obj;
    }
    
    // Transient; readObject sets it instead of restoring it from the stream.
    private transient Object pcDetachedState;
    
    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        // Captured before writing; when the StateManager reports serializing, the detached state
        // is cleared after the fields are written.
        boolean wasDeserialized = pcSerializing();
        out.defaultWriteObject();
        if (wasDeserialized) {
            pcSetDetachedState(null);
        }
    }
    
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Marked before the fields are read, so the copy, which never has a StateManager, reports
        // null from pcIsDetached.
        pcSetDetachedState(org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED);
        in.defaultReadObject();
    }
    
    //======================================================================
    // End PersistenceCapable
    //======================================================================

}
