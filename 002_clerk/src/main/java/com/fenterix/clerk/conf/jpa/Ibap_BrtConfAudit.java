package com.fenterix.clerk.conf.jpa;

import java.text.SimpleDateFormat;
import java.util.Date;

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
import org.apache.openjpa.util.LongId;

/**
 * Audit row of a configuration change (property, new value, user, ip, date), the configuration
 * counterpart of Ibap_PimInfoAudit.
 */
@Entity
@Table(name = "IBAP_BRTCONFAUDIT")
public class Ibap_BrtConfAudit implements PersistenceCapable {
	@Id
	private long id;
	private String property;
	private String propertyValue;
	private String auditDate;
	private String auditUser;
	private String ip;

	public Ibap_BrtConfAudit() {
	}

	public Ibap_BrtConfAudit(String property, Object value, String auditUser, String ip) {
		this.property = property;
		this.propertyValue = String.valueOf(value);
		this.id = System.nanoTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		this.auditDate = dateFormat.format(new Date());
		this.auditUser = auditUser;
		this.ip = ip;
	}

	/**
	 * As Ibap_PimInfoAudit.clone: a separate row (new id) carrying the original date.
	 */
	@Override
	public Ibap_BrtConfAudit clone() {
		Ibap_BrtConfAudit clon = new Ibap_BrtConfAudit(pcGetproperty(this), pcGetpropertyValue(this), pcGetauditUser(this), pcGetip(this));
		clon.auditDate = pcGetauditDate(this);
		return clon;
	}

	// ------------------------------
	// Members of the OpenJPA enhancement contract (PersistenceCapable), in the form of the entities
	// beside this one: field numbers follow the alphabetical order of pcFieldNames.
	public int pcGetEnhancementContractVersion() {
		return 1241207;
	}

	protected void pcClearFields() {
		auditDate = null;
		auditUser = null;
		id = 0L;
		ip = null;
		property = null;
		propertyValue = null;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
		Ibap_BrtConfAudit result = new Ibap_BrtConfAudit();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
		Ibap_BrtConfAudit result = new Ibap_BrtConfAudit();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		return result;
	}

	protected static int pcGetManagedFieldCount() {
		return 6;
	}

	public void pcReplaceField(int managedField) {
		int i = managedField - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			auditDate = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 1:
			auditUser = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 2:
			id = pcStateManager.replaceLongField(this, managedField);
			return;
		case 3:
			ip = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 4:
			property = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 5:
			propertyValue = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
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
			pcStateManager.providedStringField(this, managedField, auditDate);
			return;
		case 1:
			pcStateManager.providedStringField(this, managedField, auditUser);
			return;
		case 2:
			pcStateManager.providedLongField(this, managedField, id);
			return;
		case 3:
			pcStateManager.providedStringField(this, managedField, ip);
			return;
		case 4:
			pcStateManager.providedStringField(this, managedField, property);
			return;
		case 5:
			pcStateManager.providedStringField(this, managedField, propertyValue);
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcProvideFields(int fields[]) {
		for (int i = 0; i < fields.length; i++)
			pcProvideField(fields[i]);
	}

	protected void pcCopyField(Ibap_BrtConfAudit that, int fieldNumber) {
		int i = fieldNumber - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			auditDate = that.auditDate;
			return;
		case 1:
			auditUser = that.auditUser;
			return;
		case 2:
			id = that.id;
			return;
		case 3:
			ip = that.ip;
			return;
		case 4:
			property = that.property;
			return;
		case 5:
			propertyValue = that.propertyValue;
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcCopyFields(Object fromObject, int fields[]) {
		Ibap_BrtConfAudit that = (Ibap_BrtConfAudit) fromObject;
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
		LongId o = (LongId) oid;
		consumer.storeLongField(2 + pcInheritedFieldCount, o.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		LongId o = (LongId) oid;
		id = o.getId();
	}

	public Object pcNewObjectIdInstance(Object o) {
		if (o instanceof String)
			return new LongId(Ibap_BrtConfAudit.class, (String) o);
		return new LongId(Ibap_BrtConfAudit.class, ((Number) o).longValue());
	}

	public Object pcNewObjectIdInstance() {
		return new LongId(Ibap_BrtConfAudit.class, id);
	}

	private static final java.lang.String pcGetauditDate(Ibap_BrtConfAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.auditDate;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 0);
		return objectType.auditDate;
	}

	private static final void pcSetauditDate(Ibap_BrtConfAudit objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.auditDate = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 0, objectType.auditDate, val, 0);
	}

	private static final java.lang.String pcGetauditUser(Ibap_BrtConfAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.auditUser;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 1);
		return objectType.auditUser;
	}

	private static final void pcSetauditUser(Ibap_BrtConfAudit objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.auditUser = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 1, objectType.auditUser, val, 0);
	}

	private static final long pcGetid(Ibap_BrtConfAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.id;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 2);
		return objectType.id;
	}

	private static final void pcSetid(Ibap_BrtConfAudit objectType, long val) {
		if (objectType.pcStateManager == null) {
			objectType.id = val;
			return;
		}
		objectType.pcStateManager.settingLongField(objectType, pcInheritedFieldCount + 2, objectType.id, val, 0);
	}

	private static final java.lang.String pcGetip(Ibap_BrtConfAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.ip;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 3);
		return objectType.ip;
	}

	private static final void pcSetip(Ibap_BrtConfAudit objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.ip = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 3, objectType.ip, val, 0);
	}

	private static final java.lang.String pcGetproperty(Ibap_BrtConfAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.property;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 4);
		return objectType.property;
	}

	private static final void pcSetproperty(Ibap_BrtConfAudit objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.property = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 4, objectType.property, val, 0);
	}

	private static final java.lang.String pcGetpropertyValue(Ibap_BrtConfAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.propertyValue;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 5);
		return objectType.propertyValue;
	}

	private static final void pcSetpropertyValue(Ibap_BrtConfAudit objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.propertyValue = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 5, objectType.propertyValue, val, 0);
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

	private static int pcInheritedFieldCount = 0;
	private static String pcFieldNames[] = { "auditDate", "auditUser", "id", "ip", "property", "propertyValue" };
	private static Class pcFieldTypes[] = { String.class, String.class, Long.TYPE, String.class, String.class, String.class };
	private static byte pcFieldFlags[] = { 26, 26, 26, 26, 26, 26 };
	private static Class pcPCSuperclass = null;
	protected transient StateManager pcStateManager;
	private transient Object pcDetachedState;

	// Registered after the arrays above, which static initialisation fills in text order.
	static {
		PCRegistry.register(Ibap_BrtConfAudit.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Ibap_BrtConfAudit", new Ibap_BrtConfAudit());
	}
}
