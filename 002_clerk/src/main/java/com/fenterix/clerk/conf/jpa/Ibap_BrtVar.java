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
import org.apache.openjpa.util.LongId;

/**
 * A name/value variable of a project (columns NAME and VALUE, which RestClientUtil reads). The
 * key is taken from System.nanoTime() like the audit rows, so the same name may exist in several
 * projects.
 */
@Entity
@Table(name = "IBAP_BRTVARS")
public class Ibap_BrtVar implements Serializable, PersistenceCapable {
	private static final long serialVersionUID = 1L;

	@Id
	private long id;
	private String name;
	private String value;

	public Ibap_BrtVar() {
	}

	public Ibap_BrtVar(String name, String value) {
		this.id = System.nanoTime();
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return pcGetname(this);
	}

	public String getValue() {
		return pcGetvalue(this);
	}

	public void setValue(String value) {
		pcSetvalue(this, value);
	}

	/**
	 * A detached copy keeping the id.
	 */
	@Override
	public Ibap_BrtVar clone() {
		Ibap_BrtVar var = new Ibap_BrtVar(pcGetname(this), pcGetvalue(this));
		var.id = pcGetid(this);
		return var;
	}

	// ------------------------------
	// Members of the OpenJPA enhancement contract (PersistenceCapable), in the form of the entities
	// beside this one: field numbers follow the alphabetical order of pcFieldNames.
	public int pcGetEnhancementContractVersion() {
		return 1241207;
	}

	protected void pcClearFields() {
		id = 0L;
		name = null;
		value = null;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
		Ibap_BrtVar result = new Ibap_BrtVar();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
		Ibap_BrtVar result = new Ibap_BrtVar();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		return result;
	}

	protected static int pcGetManagedFieldCount() {
		return 3;
	}

	public void pcReplaceField(int managedField) {
		int i = managedField - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			id = pcStateManager.replaceLongField(this, managedField);
			return;
		case 1:
			name = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 2:
			value = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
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
			pcStateManager.providedLongField(this, managedField, id);
			return;
		case 1:
			pcStateManager.providedStringField(this, managedField, name);
			return;
		case 2:
			pcStateManager.providedStringField(this, managedField, value);
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcProvideFields(int fields[]) {
		for (int i = 0; i < fields.length; i++)
			pcProvideField(fields[i]);
	}

	protected void pcCopyField(Ibap_BrtVar that, int fieldNumber) {
		int i = fieldNumber - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			id = that.id;
			return;
		case 1:
			name = that.name;
			return;
		case 2:
			value = that.value;
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcCopyFields(Object fromObject, int fields[]) {
		Ibap_BrtVar that = (Ibap_BrtVar) fromObject;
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
		consumer.storeLongField(0 + pcInheritedFieldCount, o.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		LongId o = (LongId) oid;
		id = o.getId();
	}

	public Object pcNewObjectIdInstance(Object o) {
		if (o instanceof String)
			return new LongId(Ibap_BrtVar.class, (String) o);
		return new LongId(Ibap_BrtVar.class, ((Number) o).longValue());
	}

	public Object pcNewObjectIdInstance() {
		return new LongId(Ibap_BrtVar.class, id);
	}

	private static final long pcGetid(Ibap_BrtVar objectType) {
		if (objectType.pcStateManager == null)
			return objectType.id;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 0);
		return objectType.id;
	}

	private static final void pcSetid(Ibap_BrtVar objectType, long val) {
		if (objectType.pcStateManager == null) {
			objectType.id = val;
			return;
		}
		objectType.pcStateManager.settingLongField(objectType, pcInheritedFieldCount + 0, objectType.id, val, 0);
	}

	private static final java.lang.String pcGetname(Ibap_BrtVar objectType) {
		if (objectType.pcStateManager == null)
			return objectType.name;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 1);
		return objectType.name;
	}

	private static final void pcSetname(Ibap_BrtVar objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.name = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 1, objectType.name, val, 0);
	}

	private static final java.lang.String pcGetvalue(Ibap_BrtVar objectType) {
		if (objectType.pcStateManager == null)
			return objectType.value;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 2);
		return objectType.value;
	}

	private static final void pcSetvalue(Ibap_BrtVar objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.value = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 2, objectType.value, val, 0);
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
	private static String pcFieldNames[] = { "id", "name", "value" };
	private static Class pcFieldTypes[] = { Long.TYPE, String.class, String.class };
	private static byte pcFieldFlags[] = { 26, 26, 26 };
	private static Class pcPCSuperclass = null;
	protected transient StateManager pcStateManager;
	private transient Object pcDetachedState;

	// Registered after the arrays above, which static initialisation fills in text order.
	static {
		PCRegistry.register(Ibap_BrtVar.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Ibap_BrtVar", new Ibap_BrtVar());
	}
}
