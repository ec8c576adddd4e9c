package com.fenterix.clerk.conf.jpa;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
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
 * Audit row of a scomp generation: the conf, persistence or BPMN DDL it produced, with the user,
 * ip and date (same form as Ibap_DeployAudit).
 */
@Entity
@Table(name = "IBAP_SCOMPAUDIT")
public class Ibap_ScompAudit implements PersistenceCapable {
	@Id
	private long id;
	private String auditDate;
	private String auditUser;
	private String ip;
	@Lob
	private String persistenceDdl;
	@Lob
	private String confDdl;
	@Lob
	private String bpmnDdl;

	public Ibap_ScompAudit() {
	}

	public Ibap_ScompAudit(String ip, String user) {
		this.ip = ip;
		this.auditUser = user;
		this.id = System.nanoTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		this.auditDate = sdf.format(new Date());
	}

	public void setPersistenceDdl(String persistenceDdl) {
		pcSetpersistenceDdl(this, persistenceDdl);
	}

	public void setConfDdl(String confDdl) {
		pcSetconfDdl(this, confDdl);
	}

	public void setBpmnDdl(String bpmnDdl) {
		pcSetbpmnDdl(this, bpmnDdl);
	}

	/**
	 * A detached copy carrying the original's id and date.
	 */
	@Override
	public Ibap_ScompAudit clone() {
		Ibap_ScompAudit audit = new Ibap_ScompAudit(pcGetip(this), pcGetauditUser(this));
		audit.id = pcGetid(this);
		audit.auditDate = pcGetauditDate(this);
		audit.persistenceDdl = pcGetpersistenceDdl(this);
		audit.confDdl = pcGetconfDdl(this);
		audit.bpmnDdl = pcGetbpmnDdl(this);
		return audit;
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
		bpmnDdl = null;
		confDdl = null;
		id = 0L;
		ip = null;
		persistenceDdl = null;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
		Ibap_ScompAudit result = new Ibap_ScompAudit();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
		Ibap_ScompAudit result = new Ibap_ScompAudit();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		return result;
	}

	protected static int pcGetManagedFieldCount() {
		return 7;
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
			bpmnDdl = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 3:
			confDdl = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 4:
			id = pcStateManager.replaceLongField(this, managedField);
			return;
		case 5:
			ip = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 6:
			persistenceDdl = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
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
			pcStateManager.providedStringField(this, managedField, bpmnDdl);
			return;
		case 3:
			pcStateManager.providedStringField(this, managedField, confDdl);
			return;
		case 4:
			pcStateManager.providedLongField(this, managedField, id);
			return;
		case 5:
			pcStateManager.providedStringField(this, managedField, ip);
			return;
		case 6:
			pcStateManager.providedStringField(this, managedField, persistenceDdl);
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcProvideFields(int fields[]) {
		for (int i = 0; i < fields.length; i++)
			pcProvideField(fields[i]);
	}

	protected void pcCopyField(Ibap_ScompAudit that, int fieldNumber) {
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
			bpmnDdl = that.bpmnDdl;
			return;
		case 3:
			confDdl = that.confDdl;
			return;
		case 4:
			id = that.id;
			return;
		case 5:
			ip = that.ip;
			return;
		case 6:
			persistenceDdl = that.persistenceDdl;
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcCopyFields(Object fromObject, int fields[]) {
		Ibap_ScompAudit that = (Ibap_ScompAudit) fromObject;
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
		consumer.storeLongField(4 + pcInheritedFieldCount, o.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		LongId o = (LongId) oid;
		id = o.getId();
	}

	public Object pcNewObjectIdInstance(Object o) {
		if (o instanceof String)
			return new LongId(Ibap_ScompAudit.class, (String) o);
		return new LongId(Ibap_ScompAudit.class, ((Number) o).longValue());
	}

	public Object pcNewObjectIdInstance() {
		return new LongId(Ibap_ScompAudit.class, id);
	}

	private static final java.lang.String pcGetauditDate(Ibap_ScompAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.auditDate;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 0);
		return objectType.auditDate;
	}

	private static final void pcSetauditDate(Ibap_ScompAudit objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.auditDate = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 0, objectType.auditDate, val, 0);
	}

	private static final java.lang.String pcGetauditUser(Ibap_ScompAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.auditUser;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 1);
		return objectType.auditUser;
	}

	private static final void pcSetauditUser(Ibap_ScompAudit objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.auditUser = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 1, objectType.auditUser, val, 0);
	}

	private static final java.lang.String pcGetbpmnDdl(Ibap_ScompAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.bpmnDdl;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 2);
		return objectType.bpmnDdl;
	}

	private static final void pcSetbpmnDdl(Ibap_ScompAudit objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.bpmnDdl = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 2, objectType.bpmnDdl, val, 0);
	}

	private static final java.lang.String pcGetconfDdl(Ibap_ScompAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.confDdl;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 3);
		return objectType.confDdl;
	}

	private static final void pcSetconfDdl(Ibap_ScompAudit objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.confDdl = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 3, objectType.confDdl, val, 0);
	}

	private static final long pcGetid(Ibap_ScompAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.id;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 4);
		return objectType.id;
	}

	private static final void pcSetid(Ibap_ScompAudit objectType, long val) {
		if (objectType.pcStateManager == null) {
			objectType.id = val;
			return;
		}
		objectType.pcStateManager.settingLongField(objectType, pcInheritedFieldCount + 4, objectType.id, val, 0);
	}

	private static final java.lang.String pcGetip(Ibap_ScompAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.ip;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 5);
		return objectType.ip;
	}

	private static final void pcSetip(Ibap_ScompAudit objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.ip = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 5, objectType.ip, val, 0);
	}

	private static final java.lang.String pcGetpersistenceDdl(Ibap_ScompAudit objectType) {
		if (objectType.pcStateManager == null)
			return objectType.persistenceDdl;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 6);
		return objectType.persistenceDdl;
	}

	private static final void pcSetpersistenceDdl(Ibap_ScompAudit objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.persistenceDdl = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 6, objectType.persistenceDdl, val, 0);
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
	private static String pcFieldNames[] = { "auditDate", "auditUser", "bpmnDdl", "confDdl", "id", "ip", "persistenceDdl" };
	private static Class pcFieldTypes[] = { String.class, String.class, String.class, String.class, Long.TYPE, String.class, String.class };
	private static byte pcFieldFlags[] = { 26, 26, 26, 26, 26, 26, 26 };
	private static Class pcPCSuperclass = null;
	protected transient StateManager pcStateManager;
	private transient Object pcDetachedState;

	// Registered after the arrays above, which static initialisation fills in text order.
	static {
		PCRegistry.register(Ibap_ScompAudit.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Ibap_ScompAudit", new Ibap_ScompAudit());
	}
}
