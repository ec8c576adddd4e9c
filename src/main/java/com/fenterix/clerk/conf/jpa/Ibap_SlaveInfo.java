/*
 * Stores per-slave revision, build and deploy data as a JPA entity keyed by a string slave id, and
 * implements OpenJPA's PersistenceCapable contract inside the class itself. The public getters and
 * setters route through static pcGet/pcSet helpers. When no StateManager is attached these helpers
 * read or write the field directly; otherwise they notify the manager so it can load fields and
 * track changes. The static initializer registers field names, types and flags with PCRegistry.
 * Each field's position in pcFieldNames is the index used by the helpers and by the replace,
 * provide and copy switches, so those lists must keep the same order. Object identity is a
 * StringId built from slaveId, and serialization marks deserialized copies with the DESERIALIZED
 * detached state.
 */
package com.fenterix.clerk.conf.jpa;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

/**
 * Entity for storing general information about a slave, including
 * the revision of the currently deployed test-VM as well as the
 * scomp-VM.
 * 
 * Overview of available fields:
 * - the revision date of the test-VM
 * - the revison of the test-VM
 * - the revision author of the test VM
 * - the url of the test VM
 * - the path to the local sources
 * - the date of the last scomp build
 * - the scomped VM revision
 * - the deployed VM revision
 */
@Entity
@Table(name = "IBAP_SLAVEINFO")
public class Ibap_SlaveInfo implements Serializable, PersistenceCapable {
	private static final long serialVersionUID = 1L;
	
	// Primary Key
	@Id
	private String slaveId;
	
	/**
	 * Persistent state; the accessors reach these fields only through the pc helpers below, so an
	 * attached state manager sees every read and write.
	 */
	private String localSourcesPath;
	private String scompDate;
	private String revisionAuthor;
	private String revisionDate;
	private String revisionUrl;
	/**
	 * The three revision fields are primitives, so an unset value reads as 0, which pcClearFields
	 * also restores.
	 */
	private long revision;
	private long scompRevision;
	private long deployRevision;

	/**
	 * The no-arg constructor is also used for the prototype passed to PCRegistry and by both
	 * pcNewInstance overloads.
	 */
	public Ibap_SlaveInfo() {}
	
	/**
	 * Assigns the key directly; a new instance has no state manager yet, so no notification is
	 * needed.
	 */
	public Ibap_SlaveInfo(String pSlaveId) {
		this.slaveId = pSlaveId;
	}
	
	/**
	 * There is no public setter for the key; it is set only by the constructor or by the state
	 * manager through pcReplaceField and pcCopyKeyFieldsFromObjectId.
	 */
	public String getSlaveId() {
		return pcGetslaveId(this);
	}
	
	public String getLocalSourcesPath() {
		return pcGetlocalSourcesPath(this);
	}

	/**
	 * Each setter delegates to its pcSet helper; on a managed instance the helper passes the old
	 * and new value to the manager instead of assigning the field.
	 */
	public void setLocalSourcesPath(String localSourcesPath) {
		pcSetlocalSourcesPath(this, localSourcesPath);
	}

	public String getScompDate() {
		return pcGetscompDate(this);
	}

	public void setScompDate(String scompDate) {
		pcSetscompDate(this, scompDate);
	}

	public String getRevisionAuthor() {
		return pcGetrevisionAuthor(this);
	}

	public void setRevisionAuthor(String revisionAuthor) {
		pcSetrevisionAuthor(this, revisionAuthor);
	}

	public String getRevisionDate() {
		return pcGetrevisionDate(this);
	}

	public void setRevisionDate(String revisionDate) {
		pcSetrevisionDate(this, revisionDate);
	}

	public String getRevisionUrl() {
		return pcGetrevisionUrl(this);
	}

	public void setRevisionUrl(String revisionUrl) {
		pcSetrevisionUrl(this, revisionUrl);
	}

	public long getRevision() {
		return pcGetrevision(this);
	}

	public void setRevision(long revision) {
		pcSetrevision(this, revision);
	}

	public long getScompRevision() {
		return pcGetscompRevision(this);
	}

	public void setScompRevision(long scompRevision) {
		pcSetscompRevision(this, scompRevision);
	}

	public long getDeployRevision() {
		return pcGetdeployRevision(this);
	}

	public void setDeployRevision(long deployRevision) {
		pcSetdeployRevision(this, deployRevision);
	}
	
	/**
	 * Builds a new instance field by field instead of calling super.clone. Reads go through the pc
	 * getters, so a managed source reports each field access. The copy has no state manager, so
	 * its setters assign directly and the copy is not tracked.
	 */
	@Override
	public Ibap_SlaveInfo clone() {
		
		// The key goes through the constructor because there is no public setter for it.
		Ibap_SlaveInfo si = new Ibap_SlaveInfo(pcGetslaveId(this));
		si.setDeployRevision(pcGetdeployRevision(this));
		si.setRevision(pcGetrevision(this));
		si.setRevisionAuthor(pcGetrevisionAuthor(this));
		si.setRevisionDate(pcGetrevisionDate(this));
		si.setRevisionUrl(pcGetrevisionUrl(this));
		si.setScompDate(pcGetscompDate(this));
		si.setLocalSourcesPath(pcGetlocalSourcesPath(this));
		si.setScompRevision(pcGetscompRevision(this));
		return si;
	}
	
	
	/* Everything below this is boilerplate to work with
	 * Open JPA byte code manipulation...
	 */
	
	
	private static int pcInheritedFieldCount = 0;
	/**
	 * pcInheritedFieldCount is 0 because there is no persistent superclass, so these positions 0
	 * to 8 are the absolute field indexes. The names are in alphabetical order and must line up
	 * with pcFieldTypes, pcFieldFlags and every switch below.
	 */
	private static String[] pcFieldNames = new String[]{"deployRevision", "localSourcesPath", "revision", "revisionAuthor", "revisionDate", "revisionUrl", "scompDate", "scompRevision", "slaveId"};
	/**
	 * Aligned with pcFieldNames: long for the three revision fields, String for the rest. The
	 * conditional fills the cached stringClass on first use and reuses it afterwards.
	 */
	private static Class[] pcFieldTypes = new Class[]{Long.TYPE, (Ibap_SlaveInfo.stringClass != null) ? Ibap_SlaveInfo.stringClass : (stringClass = classForName("java.lang.String")), Long.TYPE, (Ibap_SlaveInfo.stringClass != null) ? Ibap_SlaveInfo.stringClass : (stringClass = classForName("java.lang.String")), (Ibap_SlaveInfo.stringClass != null) ? Ibap_SlaveInfo.stringClass : (stringClass = classForName("java.lang.String")), (Ibap_SlaveInfo.stringClass != null) ? Ibap_SlaveInfo.stringClass : (stringClass = classForName("java.lang.String")), (Ibap_SlaveInfo.stringClass != null) ? Ibap_SlaveInfo.stringClass : (stringClass = classForName("java.lang.String")), Long.TYPE, (Ibap_SlaveInfo.stringClass != null) ? Ibap_SlaveInfo.stringClass : (stringClass = classForName("java.lang.String"))};
	/**
	 * One flag byte per field, all with the same value, in the same order as the names.
	 */
	private static byte[] pcFieldFlags = new byte[]{26, 26, 26, 26, 26, 26, 26, 26, 26};
	/**
	 * Left null and passed to the registry as the persistent superclass, meaning there is none.
	 */
	private static Class pcPCSuperclass;
	/**
	 * Transient, so it is never serialized; it is null while the instance is unmanaged, and every
	 * helper checks for that first.
	 */
	protected transient StateManager pcStateManager;
	static Class stringClass;
	/**
	 * Cached Class objects, filled lazily through classForName the first time they are needed.
	 */
	static Class ibapSlaveInfoClass;

	static {
	    // Runs when the class loads and registers the field metadata together with a prototype
	    // instance. The runtime can then create further instances through the prototype's
	    // pcNewInstance.
	    PCRegistry.register((ibapSlaveInfoClass != null) ? ibapSlaveInfoClass : (ibapSlaveInfoClass = classForName("com.fenterix.clerk.conf.jpa.Ibap_SlaveInfo")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Ibap_SlaveInfo", new Ibap_SlaveInfo());
	}

	/**
	 * Returns a fixed contract version that the runtime can compare against its own.
	 */
	public int pcGetEnhancementContractVersion() {
	    return 1241207;
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the method
	 * can be used inside static initializers and conditional expressions without a try block.
	 */
	static Class classForName(String className) {
	    try {
	        return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}

	/**
	 * Resets every field to its Java default, including the slaveId key.
	 */
	protected void pcClearFields() {
	    this.deployRevision = 0;
	    this.localSourcesPath = null;
	    this.revision = 0;
	    this.revisionAuthor = null;
	    this.revisionDate = null;
	    this.revisionUrl = null;
	    this.scompDate = null;
	    this.scompRevision = 0;
	    this.slaveId = null;

	}

	/**
	 * The clear happens before the key is copied from oid, so the key survives even when clear is
	 * true. oid must be a StringId; any other type fails with ClassCastException in
	 * pcCopyKeyFieldsFromObjectId.
	 */
	public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
	    Ibap_SlaveInfo o = new Ibap_SlaveInfo();
	    if (clear) {
	        o.pcClearFields();
	    }
	    o.pcStateManager = sm;
	    o.pcCopyKeyFieldsFromObjectId(oid);
	    return o;
	}

	/**
	 * Same as the overload above but leaves the key unset.
	 */
	public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
	    Ibap_SlaveInfo o = new Ibap_SlaveInfo();
	    if (clear) {
	        o.pcClearFields();
	    }
	    o.pcStateManager = sm;
	    return o;
	}

	/**
	 * Must equal the length of pcFieldNames, which is 9.
	 */
	protected static int pcGetManagedFieldCount() {
	    return 9;
	}

	/**
	 * Pulls a field's value from the state manager. The absolute index minus the inherited count
	 * gives the local position, and a negative or unknown position throws
	 * IllegalArgumentException. For example, index 2 calls replaceLongField and stores the result
	 * in revision.
	 */
	public void pcReplaceField(int index) {
	    int i = index - pcInheritedFieldCount;
	    if (i < 0)
	        throw new IllegalArgumentException();
	    switch (i) {
	        case 0:
	            this.deployRevision = this.pcStateManager.replaceLongField(this, index);
	            return;
	        case 1:
	            this.localSourcesPath = (String) this.pcStateManager.replaceStringField(this, index);
	            return;
	        case 2:
	            this.revision = this.pcStateManager.replaceLongField(this, index);
	            return;
	        case 3:
	            this.revisionAuthor = (String) this.pcStateManager.replaceStringField(this, index);
	            return;
	        case 4:
	            this.revisionDate = (String) this.pcStateManager.replaceStringField(this, index);
	            return;
	        case 5:
	            this.revisionUrl = (String) this.pcStateManager.replaceStringField(this, index);
	            return;
	        case 6:
	            this.scompDate = (String) this.pcStateManager.replaceStringField(this, index);
	            return;
	        case 7:
	            this.scompRevision = this.pcStateManager.replaceLongField(this, index);
	            return;
	        case 8:
	            this.slaveId = (String) this.pcStateManager.replaceStringField(this, index);
	            return;
	    }
	    throw new IllegalArgumentException();
	}

	/**
	 * Replaces fields in array order; an invalid index throws partway through, and the fields
	 * before it stay replaced.
	 */
	public void pcReplaceFields(int[] indices) {
	    for (int i = 0; i < indices.length; i++) {
	        pcReplaceField(indices[i]);
	    }
	}

	/**
	 * The reverse of pcReplaceField: it hands the current raw value to the manager. For example,
	 * index 8 passes slaveId to providedStringField.
	 */
	public void pcProvideField(int index) {
	    int i = index - pcInheritedFieldCount;
	    if (i < 0)
	        throw new IllegalArgumentException();
	    switch (i) {
	        case 0:
	            this.pcStateManager.providedLongField(this, index, this.deployRevision);
	            return;
	        case 1:
	            this.pcStateManager.providedStringField(this, index, this.localSourcesPath);
	            return;
	        case 2:
	            this.pcStateManager.providedLongField(this, index, this.revision);
	            return;
	        case 3:
	            this.pcStateManager.providedStringField(this, index, this.revisionAuthor);
	            return;
	        case 4:
	            this.pcStateManager.providedStringField(this, index, this.revisionDate);
	            return;
	        case 5:
	            this.pcStateManager.providedStringField(this, index, this.revisionUrl);
	            return;
	        case 6:
	            this.pcStateManager.providedStringField(this, index, this.scompDate);
	            return;
	        case 7:
	            this.pcStateManager.providedLongField(this, index, this.scompRevision);
	            return;
	        case 8:
	            this.pcStateManager.providedStringField(this, index, this.slaveId);
	            return;
	    }
	    throw new IllegalArgumentException();
	}

	/**
	 * Processes indices in order; an invalid index stops the loop with IllegalArgumentException.
	 */
	public void pcProvideFields(int[] indices) {
	    for (int i = 0; i < indices.length; i++)
	        pcProvideField(indices[i]);
	}

	/**
	 * Copies raw fields from another instance without notifying any state manager.
	 */
	protected void pcCopyField(Ibap_SlaveInfo from, int index) {
	    int i = index - pcInheritedFieldCount;
	    if (i < 0)
	        throw new IllegalArgumentException();
	    switch (i) {
	        case 0:
	            this.deployRevision = from.deployRevision;
	            return;
	        case 1:
	            this.localSourcesPath = from.localSourcesPath;
	            return;
	        case 2:
	            this.revision = from.revision;
	            return;
	        case 3:
	            this.revisionAuthor = from.revisionAuthor;
	            return;
	        case 4:
	            this.revisionDate = from.revisionDate;
	            return;
	        case 5:
	            this.revisionUrl = from.revisionUrl;
	            return;
	        case 6:
	            this.scompDate = from.scompDate;
	            return;
	        case 7:
	            this.scompRevision = from.scompRevision;
	            return;
	        case 8:
	            this.slaveId = from.slaveId;
	            return;
	    }
	    throw new IllegalArgumentException();
	}

	/**
	 * Both instances must share the same non-null manager. A mismatch throws
	 * IllegalArgumentException first; if both managers are null, that check passes and
	 * IllegalStateException follows. A source of another type fails at the cast.
	 */
	public void pcCopyFields(Object fromObject, int[] indices) {
	    Ibap_SlaveInfo o = (Ibap_SlaveInfo) fromObject;
	    if (o.pcStateManager != this.pcStateManager)
	        throw new IllegalArgumentException();
	    if (this.pcStateManager == null)
	        throw new IllegalStateException();
	    for (int i = 0; i < indices.length; i++) {
	        pcCopyField(o, indices[i]);
	    }
	}

	/**
	 * This and the status queries below delegate to the manager and report null or false for an
	 * unmanaged instance.
	 */
	public Object pcGetGenericContext() {
	    if (this.pcStateManager == null)
	        return null;
	    return this.pcStateManager.getGenericContext();
	}

	public Object pcFetchObjectId() {
	    if (this.pcStateManager == null)
	        return null;
	    return this.pcStateManager.fetchObjectId();
	}

	public boolean pcIsDeleted() {
	    if (this.pcStateManager == null)
	        return false;
	    return this.pcStateManager.isDeleted();
	}

	/**
	 * The dirty check runs on the manager before isDirty is asked, so the answer reflects that
	 * check.
	 */
	public boolean pcIsDirty() {
	    if (this.pcStateManager == null)
	        return false;
	    StateManager sm = this.pcStateManager;
	    RedefinitionHelper.dirtyCheck(sm);
	    return sm.isDirty();
	}

	public boolean pcIsNew() {
	    if (this.pcStateManager == null)
	        return false;
	    return this.pcStateManager.isNew();
	}

	public boolean pcIsPersistent() {
	    if (this.pcStateManager == null)
	        return false;
	    return this.pcStateManager.isPersistent();
	}

	public boolean pcIsTransactional() {
	    if (this.pcStateManager == null)
	        return false;
	    return this.pcStateManager.isTransactional();
	}

	public boolean pcSerializing() {
	    if (this.pcStateManager == null)
	        return false;
	    return this.pcStateManager.serializing();
	}

	/**
	 * Ignored when the instance is unmanaged.
	 */
	public void pcDirty(String fieldName) {
	    if (this.pcStateManager == null)
	        return;
	    this.pcStateManager.dirty(fieldName);
	}

	public StateManager pcGetStateManager() {
	    return this.pcStateManager;
	}

	public Object pcGetVersion() {
	    if (this.pcStateManager == null)
	        return null;
	    return this.pcStateManager.getVersion();
	}

	/**
	 * Synchronized so concurrent replacements do not interleave. An attached manager decides what
	 * replaces it through replaceStateManager, and that result is stored; only an unmanaged
	 * instance takes sm directly.
	 */
	public synchronized void pcReplaceStateManager(StateManager sm) throws SecurityException {
	    if (this.pcStateManager != null)
	        this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
	    else
	        this.pcStateManager = sm;
	}

	public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
	    throw new InternalException();
	}

	public void pcCopyKeyFieldsToObjectId(Object oid) {
	    throw new InternalException();
	}

	/**
	 * Hands the StringId's value to the consumer at absolute index 8, the slaveId position.
	 */
	public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
	    StringId o = (StringId) oid;
	    fc.storeStringField(8 + pcInheritedFieldCount, o.getId());
	}

	/**
	 * Writes the key straight into the field, bypassing the manager.
	 */
	public void pcCopyKeyFieldsFromObjectId(Object oid) {
	    StringId o = (StringId) oid;
	    this.slaveId = o.getId();
	}

	/**
	 * o must be a String; anything else fails at the cast.
	 */
	public Object pcNewObjectIdInstance(Object o) {
	    return new StringId((ibapSlaveInfoClass != null) ? ibapSlaveInfoClass : (ibapSlaveInfoClass = classForName("com.fenterix.clerk.conf.jpa.Ibap_SlaveInfo")), (String) o);
	}

	/**
	 * Reads the raw slaveId field without calling accessingField.
	 */
	public Object pcNewObjectIdInstance() {
	    return new StringId((ibapSlaveInfoClass != null) ? ibapSlaveInfoClass : (ibapSlaveInfoClass = classForName("com.fenterix.clerk.conf.jpa.Ibap_SlaveInfo")), this.slaveId);
	}

	/**
	 * The getter pattern used by every pcGet helper. Unmanaged, it returns the raw field. Managed,
	 * it first calls accessingField with the absolute index (0 here) so the manager can load the
	 * value, then returns the field.
	 */
	private static final long pcGetdeployRevision(Ibap_SlaveInfo objectName) {
	    if (objectName.pcStateManager == null)
	        return objectName.deployRevision;
	    int i = pcInheritedFieldCount + 0;
	    objectName.pcStateManager.accessingField(i);
	    return objectName.deployRevision;
	}

	/**
	 * The setter pattern used by every pcSet helper. Unmanaged, it assigns the field. Managed, the
	 * field is not assigned here; the manager receives the old and new value and takes care of
	 * storing the new one.
	 */
	private static final void pcSetdeployRevision(Ibap_SlaveInfo objectName, long val) {
	    if (objectName.pcStateManager == null) {
	        objectName.deployRevision = val;
	        return;
	    }
	    objectName.pcStateManager.settingLongField(objectName, pcInheritedFieldCount + 0, objectName.deployRevision, val, 0);
	}

	/**
	 * Index 1 matches localSourcesPath in pcFieldNames and case 1 in the switches.
	 */
	private static final String pcGetlocalSourcesPath(Ibap_SlaveInfo objectName) {
	    if (objectName.pcStateManager == null)
	        return objectName.localSourcesPath;
	    int i = pcInheritedFieldCount + 1;
	    objectName.pcStateManager.accessingField(i);
	    return objectName.localSourcesPath;
	}

	private static final void pcSetlocalSourcesPath(Ibap_SlaveInfo objectName, String val) {
	    if (objectName.pcStateManager == null) {
	        objectName.localSourcesPath = val;
	        return;
	    }
	    objectName.pcStateManager.settingStringField(objectName, pcInheritedFieldCount + 1, objectName.localSourcesPath, val, 0);
	}

	/**
	 * Index 2, the revision position.
	 */
	private static final long pcGetrevision(Ibap_SlaveInfo objectName) {
	    if (objectName.pcStateManager == null)
	        return objectName.revision;
	    int i = pcInheritedFieldCount + 2;
	    objectName.pcStateManager.accessingField(i);
	    return objectName.revision;
	}

	private static final void pcSetrevision(Ibap_SlaveInfo objectName, long val) {
	    if (objectName.pcStateManager == null) {
	        objectName.revision = val;
	        return;
	    }
	    objectName.pcStateManager.settingLongField(objectName, pcInheritedFieldCount + 2, objectName.revision, val, 0);
	}

	private static final String pcGetrevisionAuthor(Ibap_SlaveInfo objectName) {
	    if (objectName.pcStateManager == null)
	        return objectName.revisionAuthor;
	    int i = pcInheritedFieldCount + 3;
	    objectName.pcStateManager.accessingField(i);
	    return objectName.revisionAuthor;
	}

	private static final void pcSetrevisionAuthor(Ibap_SlaveInfo objectName, String val) {
	    if (objectName.pcStateManager == null) {
	        objectName.revisionAuthor = val;
	        return;
	    }
	    objectName.pcStateManager.settingStringField(objectName, pcInheritedFieldCount + 3, objectName.revisionAuthor, val, 0);
	}

	/**
	 * Index 4, the revisionDate position.
	 */
	private static final String pcGetrevisionDate(Ibap_SlaveInfo objectName) {
	    if (objectName.pcStateManager == null)
	        return objectName.revisionDate;
	    int i = pcInheritedFieldCount + 4;
	    objectName.pcStateManager.accessingField(i);
	    return objectName.revisionDate;
	}

	private static final void pcSetrevisionDate(Ibap_SlaveInfo objectName, String val) {
	    if (objectName.pcStateManager == null) {
	        objectName.revisionDate = val;
	        return;
	    }
	    objectName.pcStateManager.settingStringField(objectName, pcInheritedFieldCount + 4, objectName.revisionDate, val, 0);
	}

	private static final String pcGetrevisionUrl(Ibap_SlaveInfo objectName) {
	    if (objectName.pcStateManager == null)
	        return objectName.revisionUrl;
	    int i = pcInheritedFieldCount + 5;
	    objectName.pcStateManager.accessingField(i);
	    return objectName.revisionUrl;
	}

	private static final void pcSetrevisionUrl(Ibap_SlaveInfo objectName, String val) {
	    if (objectName.pcStateManager == null) {
	        objectName.revisionUrl = val;
	        return;
	    }
	    objectName.pcStateManager.settingStringField(objectName, pcInheritedFieldCount + 5, objectName.revisionUrl, val, 0);
	}

	private static final String pcGetscompDate(Ibap_SlaveInfo objectName) {
	    if (objectName.pcStateManager == null)
	        return objectName.scompDate;
	    int i = pcInheritedFieldCount + 6;
	    objectName.pcStateManager.accessingField(i);
	    return objectName.scompDate;
	}

	private static final void pcSetscompDate(Ibap_SlaveInfo objectName, String val) {
	    if (objectName.pcStateManager == null) {
	        objectName.scompDate = val;
	        return;
	    }
	    objectName.pcStateManager.settingStringField(objectName, pcInheritedFieldCount + 6, objectName.scompDate, val, 0);
	}

	/**
	 * Index 7, the scompRevision position.
	 */
	private static final long pcGetscompRevision(Ibap_SlaveInfo objectName) {
	    if (objectName.pcStateManager == null)
	        return objectName.scompRevision;
	    int i = pcInheritedFieldCount + 7;
	    objectName.pcStateManager.accessingField(i);
	    return objectName.scompRevision;
	}

	private static final void pcSetscompRevision(Ibap_SlaveInfo objectName, long val) {
	    if (objectName.pcStateManager == null) {
	        objectName.scompRevision = val;
	        return;
	    }
	    objectName.pcStateManager.settingLongField(objectName, pcInheritedFieldCount + 7, objectName.scompRevision, val, 0);
	}

	/**
	 * Index 8 is the last entry in pcFieldNames, the key slaveId.
	 */
	private static final String pcGetslaveId(Ibap_SlaveInfo objectName) {
	    if (objectName.pcStateManager == null)
	        return objectName.slaveId;
	    int i = pcInheritedFieldCount + 8;
	    objectName.pcStateManager.accessingField(i);
	    return objectName.slaveId;
	}

	private static final void pcSetslaveId(Ibap_SlaveInfo objectName, String val) {
	    if (objectName.pcStateManager == null) {
	        objectName.slaveId = val;
	        return;
	    }
	    objectName.pcStateManager.settingStringField(objectName, pcInheritedFieldCount + 8, objectName.slaveId, val, 0);
	}

	/**
	 * Transient marker describing detachment; readObject sets it to DESERIALIZED.
	 */
	private transient Object pcDetachedState;

	/**
	 * Returns a three-way answer: TRUE, FALSE, or null when detachment cannot be determined. A
	 * managed instance asks its manager.
	 */
	public Boolean pcIsDetached() {
	    if (this.pcStateManager != null) {
	        if (this.pcStateManager.isDetached())
	            return Boolean.TRUE;
	        return Boolean.FALSE;
	    }
	    // Without a manager, any detached state other than null or DESERIALIZED counts as
	    // detached.
	    if (pcGetDetachedState() != null && 
	            pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
	        return Boolean.TRUE;
	    // pcisDetachedStateDefinitive returns false, so an unmanaged instance whose state is null
	    // or DESERIALIZED returns null here.
	    if (!pcisDetachedStateDefinitive())
	        return null;
	    if (pcGetDetachedState() == null)
	        return Boolean.FALSE;
	    return null;
	}

	private boolean pcisDetachedStateDefinitive() {
	    return false;
	}

	public Object pcGetDetachedState() {
	    return this.pcDetachedState;
	}

	public void pcSetDetachedState(Object state) {
	    this.pcDetachedState = state;
	}

	/**
	 * Captures the manager's serializing flag before the default write. The transient manager and
	 * detached state are not written, and the detached state is cleared afterwards when the flag
	 * was set.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
	    boolean serializing = pcSerializing();
	    out.defaultWriteObject();
	    if (serializing)
	        pcSetDetachedState(null);
	}

	/**
	 * Sets DESERIALIZED before the default read. The transient manager comes back null, so
	 * pcIsDetached on the copy skips the TRUE branch and returns null.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	    pcSetDetachedState(PersistenceCapable.DESERIALIZED);
	    in.defaultReadObject();
	}
}
