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
 * The single runtime information row (id "IBAP"): schema version, version the schema was created
 * with, licence and the id of the master project. Table IBAP_BRTINFO (ID, VERSION, CREATEVERSION,
 * LICENCE, MASTERPROJECTID).
 */
@Entity
@Table(name = "IBAP_BRTINFO")
public class Ibap_BrtInfo implements Serializable, PersistenceCapable {
	private static final long serialVersionUID = 1L;

	@Id
	private String id;
	private String version;
	private String createVersion;
	private String licence;
	private String masterProjectId;

	public Ibap_BrtInfo() {
	}

	public Ibap_BrtInfo(String id, String version, String createVersion) {
		this.id = id;
		this.version = version;
		this.createVersion = createVersion;
	}

	public String getVersion() {
		return pcGetversion(this);
	}

	public void setVersion(String version) {
		pcSetversion(this, version);
	}

	public String getCreateVersion() {
		return pcGetcreateVersion(this);
	}

	public String getLicence() {
		return pcGetlicence(this);
	}

	public void setLicence(String licence) {
		pcSetlicence(this, licence);
	}

	public String getMasterProjectId() {
		return pcGetmasterProjectId(this);
	}

	public void setMasterProjectId(String masterProjectId) {
		pcSetmasterProjectId(this, masterProjectId);
	}

	// ------------------------------
	// Members of the OpenJPA enhancement contract (PersistenceCapable), in the form of the entities
	// beside this one: field numbers follow the alphabetical order of pcFieldNames.
	public int pcGetEnhancementContractVersion() {
		return 1241207;
	}

	protected void pcClearFields() {
		createVersion = null;
		id = null;
		licence = null;
		masterProjectId = null;
		version = null;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
		Ibap_BrtInfo result = new Ibap_BrtInfo();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
		Ibap_BrtInfo result = new Ibap_BrtInfo();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		return result;
	}

	protected static int pcGetManagedFieldCount() {
		return 5;
	}

	public void pcReplaceField(int managedField) {
		int i = managedField - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			createVersion = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 1:
			id = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 2:
			licence = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 3:
			masterProjectId = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 4:
			version = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcReplaceFields(int fields[]) {
		for (int i = 0; i < fields.length; i++)
			pcReplaceField(fields[i]);
	}

	public void pcProvideField(int managedField) {
		int i = managedField - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			pcStateManager.providedStringField(this, managedField, createVersion);
			return;
		case 1:
			pcStateManager.providedStringField(this, managedField, id);
			return;
		case 2:
			pcStateManager.providedStringField(this, managedField, licence);
			return;
		case 3:
			pcStateManager.providedStringField(this, managedField, masterProjectId);
			return;
		case 4:
			pcStateManager.providedStringField(this, managedField, version);
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcProvideFields(int fields[]) {
		for (int i = 0; i < fields.length; i++)
			pcProvideField(fields[i]);
	}

	protected void pcCopyField(Ibap_BrtInfo that, int fieldNumber) {
		int i = fieldNumber - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			createVersion = that.createVersion;
			return;
		case 1:
			id = that.id;
			return;
		case 2:
			licence = that.licence;
			return;
		case 3:
			masterProjectId = that.masterProjectId;
			return;
		case 4:
			version = that.version;
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcCopyFields(Object fromObject, int fields[]) {
		Ibap_BrtInfo that = (Ibap_BrtInfo) fromObject;
		if (that.pcStateManager != pcStateManager)
			throw new IllegalArgumentException();
		if (pcStateManager == null)
			throw new IllegalStateException();
		for (int i = 0; i < fields.length; i++)
			pcCopyField(that, fields[i]);
	}

	public Object pcGetGenericContext() {
		if (pcStateManager == null)
			return null;
		return pcStateManager.getGenericContext();
	}

	public Object pcFetchObjectId() {
		if (pcStateManager == null)
			return null;
		return pcStateManager.fetchObjectId();
	}

	public boolean pcIsDeleted() {
		if (pcStateManager == null)
			return false;
		return pcStateManager.isDeleted();
	}

	public boolean pcIsDirty() {
		if (pcStateManager == null)
			return false;
		StateManager __sm = pcStateManager;
		RedefinitionHelper.dirtyCheck(__sm);
		return __sm.isDirty();
	}

	public boolean pcIsNew() {
		if (pcStateManager == null)
			return false;
		return pcStateManager.isNew();
	}

	public boolean pcIsPersistent() {
		if (pcStateManager == null)
			return false;
		return pcStateManager.isPersistent();
	}

	public boolean pcIsTransactional() {
		if (pcStateManager == null)
			return false;
		return pcStateManager.isTransactional();
	}

	public boolean pcSerializing() {
		if (pcStateManager == null)
			return false;
		return pcStateManager.serializing();
	}

	public void pcDirty(String fieldName) {
		if (pcStateManager == null)
			return;
		pcStateManager.dirty(fieldName);
	}

	public StateManager pcGetStateManager() {
		return pcStateManager;
	}

	public Object pcGetVersion() {
		if (pcStateManager == null)
			return null;
		return pcStateManager.getVersion();
	}

	public synchronized void pcReplaceStateManager(StateManager sm) throws SecurityException {
		if (pcStateManager != null)
			pcStateManager = pcStateManager.replaceStateManager(sm);
		else
			pcStateManager = sm;
	}

	public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object oid) {
		throw new InternalException();
	}

	public void pcCopyKeyFieldsToObjectId(Object oid) {
		throw new InternalException();
	}

	public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object oid) {
		StringId o = (StringId) oid;
		consumer.storeStringField(1 + pcInheritedFieldCount, o.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		StringId o = (StringId) oid;
		id = o.getId();
	}

	public Object pcNewObjectIdInstance(Object o) {
		return new StringId(Ibap_BrtInfo.class, (String) o);
	}

	public Object pcNewObjectIdInstance() {
		return new StringId(Ibap_BrtInfo.class, id);
	}

	private static final java.lang.String pcGetcreateVersion(Ibap_BrtInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.createVersion;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 0);
		return objectType.createVersion;
	}

	private static final void pcSetcreateVersion(Ibap_BrtInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.createVersion = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 0, objectType.createVersion, val, 0);
	}

	private static final java.lang.String pcGetid(Ibap_BrtInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.id;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 1);
		return objectType.id;
	}

	private static final void pcSetid(Ibap_BrtInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.id = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 1, objectType.id, val, 0);
	}

	private static final java.lang.String pcGetlicence(Ibap_BrtInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.licence;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 2);
		return objectType.licence;
	}

	private static final void pcSetlicence(Ibap_BrtInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.licence = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 2, objectType.licence, val, 0);
	}

	private static final java.lang.String pcGetmasterProjectId(Ibap_BrtInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.masterProjectId;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 3);
		return objectType.masterProjectId;
	}

	private static final void pcSetmasterProjectId(Ibap_BrtInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.masterProjectId = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 3, objectType.masterProjectId, val, 0);
	}

	private static final java.lang.String pcGetversion(Ibap_BrtInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.version;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 4);
		return objectType.version;
	}

	private static final void pcSetversion(Ibap_BrtInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.version = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 4, objectType.version, val, 0);
	}

	public Boolean pcIsDetached() {
		if (pcStateManager != null)
			return pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;
		if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
			return Boolean.TRUE;
		return null;
	}

	public Object pcGetDetachedState() {
		return pcDetachedState;
	}

	public void pcSetDetachedState(Object state) {
		pcDetachedState = state;
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		boolean writeDetachedVal = pcSerializing();
		oos.defaultWriteObject();
		if (writeDetachedVal)
			pcSetDetachedState(null);
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		pcSetDetachedState(PersistenceCapable.DESERIALIZED);
		ois.defaultReadObject();
	}

	private static int pcInheritedFieldCount = 0;
	private static String pcFieldNames[] = { "createVersion", "id", "licence", "masterProjectId", "version" };
	private static Class pcFieldTypes[] = { String.class, String.class, String.class, String.class, String.class };
	private static byte pcFieldFlags[] = { 26, 26, 26, 26, 26 };
	private static Class pcPCSuperclass = null;
	protected transient StateManager pcStateManager;
	private transient Object pcDetachedState;

	// Registered after the arrays above, which static initialisation fills in text order.
	static {
		PCRegistry.register(Ibap_BrtInfo.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Ibap_BrtInfo", new Ibap_BrtInfo());
	}
}
