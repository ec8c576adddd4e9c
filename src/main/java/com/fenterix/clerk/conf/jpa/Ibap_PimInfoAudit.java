/*
 * Stores one audit record of a property change as a JPA entity: the property name, its value as
 * text, a formatted time stamp, the user and an ip, keyed by a long id. Public getters and setters
 * go through static pc helpers, which use the fields directly while no StateManager is attached
 * and otherwise report each read and write to it. The static initializer registers field names,
 * types and flags with PCRegistry, and each name's position in pcFieldNames is the field number
 * used by the replace, provide and copy switches and by the helpers, so all must keep one order.
 * Identity is a LongId built from id.
 */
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

@Entity
@Table(name="IBAP_PIMINFOAUDIT")
public class Ibap_PimInfoAudit implements PersistenceCapable {

	private String property;

	private String propertyValue;

	@Id
	private long id;
	
	private String auditDate;
	
	private String auditUser;

	private String ip;


	/**
	 * Used by pcNewInstance and by the static registration; leaves every field at its default
	 * until a StateManager fills it.
	 */
	public Ibap_PimInfoAudit(){

	}

	/**
	 * Builds a complete record for immediate persisting: value goes through String.valueOf, so a
	 * null value is stored as the text "null"; id comes from System.nanoTime; the date is the
	 * current time formatted day-month-year with 24-hour time in the default time zone. A new
	 * SimpleDateFormat is made per call, so no instance is shared between threads.
	 */
	public Ibap_PimInfoAudit(String property, Object value, String auditUser, String ip){
		this.property = property;
		this.propertyValue = String.valueOf(value);
		this.id = System.nanoTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		this.auditDate = dateFormat.format(new Date());
		this.auditUser = auditUser;
		this.ip = ip;
	}

	public String getProperty() {
		return pcGetproperty(this);
	}

	public void setProperty(String property) {
		pcSetproperty(this, property);
	}

	/**
	 * Maps to propertyValue, not to a field named value.
	 */
	public String getValue() {
		return pcGetpropertyValue(this);
	}

	public void setValue(String value) {
		pcSetpropertyValue(this, value);
	}

	/**
	 * Returns the stored formatted text, not a Date.
	 */
	public String getDate() {
		return pcGetauditDate(this);
	}

	public void setDate(String date) {
		pcSetauditDate(this, date);
	}

	public String getUser() {
		return pcGetauditUser(this);
	}

	public void setUser(String user) {
		pcSetauditUser(this, user);
	}

	public String getIp() {
		return pcGetip(this);
	}

	public void setIp(String ip) {
		pcSetip(this, ip);
	}

	/**
	 * There is no public setter, so id changes only through the constructor or the StateManager.
	 */
	public long getId() {
		return pcGetid(this);
	}

	/**
	 * The copy is made through the constructor, so it gets a new nanoTime id and no StateManager,
	 * and only then takes this record's date. A null propertyValue becomes the text "null" in the
	 * copy because the constructor applies String.valueOf.
	 */
	@Override
	public Ibap_PimInfoAudit clone(){
		Ibap_PimInfoAudit clon = new Ibap_PimInfoAudit(pcGetproperty(this), pcGetpropertyValue(this), pcGetauditUser(this), pcGetip(this));
		clon.setDate(pcGetauditDate(this));
		return clon;
	}

	/**
	 * Read by pcIsDetached; transient, so it is not written by Java serialization.
	 */
	private transient Object pcDetachedState;

	/**
	 * Filled once in the static initializer, one entry per managed field in pcFieldNames order.
	 */
	private static byte[] pcFieldFlags;

	private static Class[] pcFieldTypes;

	private static String[] pcFieldNames;

	/**
	 * Stays null because the class has no persistent superclass.
	 */
	private static Class pcPCSuperclass;

	/**
	 * Zero here, so an absolute field number equals the local switch index.
	 */
	private static int pcInheritedFieldCount;

	/**
	 * Null while the object is unmanaged; every pc helper and query checks this before delegating.
	 */
	protected transient StateManager pcStateManager;

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcCopyKeyFieldsFromObjectId(Object)
	 */
	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		// The cast means only a LongId is accepted; any other id type raises ClassCastException.
		this.id = ((LongId) oid).getId();
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcNewObjectIdInstance
	 */
	public Object pcNewObjectIdInstance() {
		// Reads id directly rather than through pcGetid, so no field access is reported.
		return new LongId(Ibap_PimInfoAudit.class, this.id);
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcGetEnhancementContractVersion
	 */
	public int pcGetEnhancementContractVersion() {
		return 1241207;
	}

	static{
		// The Class objects must be resolved first because pcFieldTypes and the registration below
		// read them.
		Ibap_PimInfoAudit.class$Ljava$lang$String = Ibap_PimInfoAudit.class$("java.lang.String");
		Ibap_PimInfoAudit.class$Lcom$ptb$clerk$conf$jpa$Ibap_PimInfoAudit = Ibap_PimInfoAudit.class$("com.fenterix.clerk.conf.jpa.Ibap_PimInfoAudit");
		// Names are in alphabetical order and their positions are the field numbers: 0 auditDate,
		// 1 auditUser, 2 id, 3 ip, 4 property, 5 propertyValue.
		Ibap_PimInfoAudit.pcFieldNames = (new String[] {
				"auditDate", "auditUser", "id", "ip", "property",
				"propertyValue" });
				Ibap_PimInfoAudit.pcFieldTypes = (new Class[] {
						Ibap_PimInfoAudit.class$Ljava$lang$String,
						Ibap_PimInfoAudit.class$Ljava$lang$String,
						long.class,
						Ibap_PimInfoAudit.class$Ljava$lang$String,
						Ibap_PimInfoAudit.class$Ljava$lang$String,
						Ibap_PimInfoAudit.class$Ljava$lang$String });
						// One flag per field, in the same order as pcFieldNames.
						Ibap_PimInfoAudit.pcFieldFlags = (new byte[] { 26, 26,
								26, 26, 26, 26 });
						Ibap_PimInfoAudit.pcPCSuperclass = null;
						Ibap_PimInfoAudit.pcInheritedFieldCount = 0;
						// Registers the metadata together with a fresh instance made by the
						// no-argument constructor.
						PCRegistry.register(
								Ibap_PimInfoAudit.class$Lcom$ptb$clerk$conf$jpa$Ibap_PimInfoAudit,
								Ibap_PimInfoAudit.pcFieldNames,
								Ibap_PimInfoAudit.pcFieldTypes,
								Ibap_PimInfoAudit.pcFieldFlags,
								Ibap_PimInfoAudit.pcPCSuperclass,
								"Ibap_PimInfoAudit", new Ibap_PimInfoAudit());
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcNewInstance(org.apache.openjpa.enhance.StateManager, boolean)
	 */
	public PersistenceCapable pcNewInstance(final StateManager sm,
			final boolean clear) {
		final Ibap_PimInfoAudit result = new Ibap_PimInfoAudit();
		// Clearing happens before the StateManager is attached, so the reset is not reported to
		// it.
		if (clear) {
			result.pcClearFields();
		}
		result.pcStateManager = sm;
		return result;
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcNewInstance(org.apache.openjpa.enhance.StateManager, java.lang.Object, boolean)
	 */
	public PersistenceCapable pcNewInstance(final StateManager sm,
			final Object oid, final boolean clear) {
		final Ibap_PimInfoAudit result = new Ibap_PimInfoAudit();
		if (clear) {
			result.pcClearFields();
		}
		result.pcStateManager = sm;
		// Key copying comes after clearing; reversing them would reset id to 0.
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	/**
	 * Resets every managed field to null or 0, leaving pcStateManager and pcDetachedState as they
	 * are.
	 */
	protected void pcClearFields() {
		this.auditDate = null;
		this.auditUser = null;
		this.id = 0L;
		this.ip = null;
		this.property = null;
		this.propertyValue = null;
	}

	protected static int pcGetManagedFieldCount() {
		// Must equal the length of pcFieldNames and the number of switch cases below.
		return 6;
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcReplaceField(int)
	 */
	public void pcReplaceField(final int n) {
		// Converts the absolute number to a local index; for example n = 2 gives i = 2 and loads
		// id through replaceLongField. Numbers below 0 or above 5 throw IllegalArgumentException.
		final int i = n - Ibap_PimInfoAudit.pcInheritedFieldCount;
		if (i < 0) {
			throw new IllegalArgumentException();
		}
		// Fields are assigned directly here because the StateManager is the source of the value.
		switch (i) {
		case 0: {
			this.auditDate = (String) this.pcStateManager
			.replaceStringField(this, n);
			break;
		}
		case 1: {
			this.auditUser = (String) this.pcStateManager
			.replaceStringField(this, n);
			break;
		}
		case 2: {
			this.id = this.pcStateManager.replaceLongField(this, n);
			break;
		}
		case 3: {
			this.ip = (String) this.pcStateManager.replaceStringField(
					this, n);
			break;
		}
		case 4: {
			this.property = (String) this.pcStateManager
			.replaceStringField(this, n);
			break;
		}
		case 5: {
			this.propertyValue = (String) this.pcStateManager
			.replaceStringField(this, n);
			break;
		}
		default: {
			throw new IllegalArgumentException();
		}
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcReplaceFields(int[])
	 */
	public void pcReplaceFields(final int[] nos) {
		// Applied in array order; an invalid number throws after earlier fields were already
		// replaced.
		for (int i = 0; i < nos.length; ++i) {
			this.pcReplaceField(nos[i]);
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcProvideField(int)
	 */
	public void pcProvideField(final int n) {
		final int i = n - Ibap_PimInfoAudit.pcInheritedFieldCount;
		if (i < 0) {
			throw new IllegalArgumentException();
		}
		// The reverse direction of pcReplaceField: the current value of field i is handed to the
		// StateManager.
		switch (i) {
		case 0: {
			this.pcStateManager.providedStringField(this, n, this.auditDate);
			break;
		}
		case 1: {
			this.pcStateManager.providedStringField(this, n, this.auditUser);
			break;
		}
		case 2: {
			this.pcStateManager.providedLongField(this, n, this.id);
			break;
		}
		case 3: {
			this.pcStateManager.providedStringField(this, n, this.ip);
			break;
		}
		case 4: {
			this.pcStateManager.providedStringField(this, n, this.property);
			break;
		}
		case 5: {
			this.pcStateManager.providedStringField(this, n,
					this.propertyValue);
			break;
		}
		default: {
			throw new IllegalArgumentException();
		}
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcProvideFields(int[])
	 */
	public void pcProvideFields(final int[] nos) {
		for (int i = 0; i < nos.length; ++i) {
			this.pcProvideField(nos[i]);
		}
	}

	/**
	 * Copies one field straight from another instance without notifying any StateManager, using
	 * the same numbering as pcFieldNames.
	 */
	protected void pcCopyField(final Ibap_PimInfoAudit o, final int n) {
		final int i = n - Ibap_PimInfoAudit.pcInheritedFieldCount;
		if (i < 0) {
			throw new IllegalArgumentException();
		}
		switch (i) {
		case 0: {
			this.auditDate = o.auditDate;
			break;
		}
		case 1: {
			this.auditUser = o.auditUser;
			break;
		}
		case 2: {
			this.id = o.id;
			break;
		}
		case 3: {
			this.ip = o.ip;
			break;
		}
		case 4: {
			this.property = o.property;
			break;
		}
		case 5: {
			this.propertyValue = o.propertyValue;
			break;
		}
		default: {
			throw new IllegalArgumentException();
		}
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcCopyFields(java.lang.Object, int[])
	 */
	public void pcCopyFields(final Object fromObject, final int[] fields) {
		// A source of another type raises ClassCastException at the cast.
		final Ibap_PimInfoAudit o = (Ibap_PimInfoAudit) fromObject;
		// Both objects must share one StateManager; if both have none this check passes and the
		// next one throws IllegalStateException.
		if (o.pcStateManager != this.pcStateManager) {
			throw new IllegalArgumentException();
		}
		if (this.pcStateManager == null) {
			throw new IllegalStateException();
		}
		for (int i = 0; i < fields.length; ++i) {
			this.pcCopyField(o, fields[i]);
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcGetGenericContext
	 */
	public Object pcGetGenericContext() {
		// Each of these queries returns null or false for an unmanaged object instead of throwing.
		return (this.pcStateManager == null) ? null : this.pcStateManager
				.getGenericContext();
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcFetchObjectId
	 */
	public Object pcFetchObjectId() {
		return (this.pcStateManager == null) ? null : this.pcStateManager
				.fetchObjectId();
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcIsDeleted
	 */
	public boolean pcIsDeleted() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.isDeleted();
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcIsDirty
	 */
	public boolean pcIsDirty() {

		if (this.pcStateManager == null)
			return false;
		final StateManager sm = this.pcStateManager;
		// RedefinitionHelper runs its dirty check on the StateManager before the flag is read.
		RedefinitionHelper.dirtyCheck(sm);
		return sm.isDirty();

	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcIsNew
	 */
	public boolean pcIsNew() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.isNew();
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcIsPersistent
	 */
	public boolean pcIsPersistent() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.isPersistent();
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcIsTransactional
	 */
	public boolean pcIsTransactional() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.isTransactional();
	}

	private boolean pcisDetachedStateDefinitive() {
		// Always false, so missing detached state is reported as unknown, not as not detached.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcIsDetached
	 */
	public Boolean pcIsDetached() {
		// Gives a three-way answer; for example with no StateManager and null detached state the
		// result is null, and with any other detached state it is TRUE.
		if (this.pcStateManager != null) {
			return this.pcStateManager.isDetached() ? Boolean.TRUE
					: Boolean.FALSE;
		}
		if (this.pcGetDetachedState() == null
				|| this.pcGetDetachedState() == PersistenceCapable.DESERIALIZED) {
			if (this.pcisDetachedStateDefinitive()) {
				return Boolean.FALSE;
			}
			return null;
		}
		return Boolean.TRUE;
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcSerializing
	 */
	public boolean pcSerializing() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.serializing();
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcDirty(java.lang.String)
	 */
	public void pcDirty(final String s) {
		// Marking a field dirty is a no-op while unmanaged.
		if (this.pcStateManager == null) {
			return;
		}
		this.pcStateManager.dirty(s);
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcGetStateManager
	 */
	public StateManager pcGetStateManager() {
		return this.pcStateManager;
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcGetVersion
	 */
	public Object pcGetVersion() {
		return (this.pcStateManager == null) ? null : this.pcStateManager
				.getVersion();
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcReplaceStateManager(org.apache.openjpa.enhance.StateManager)
	 */
	public synchronized void pcReplaceStateManager(final StateManager sm)
	throws SecurityException {
		// Synchronized so concurrent replacements are serialized; an existing manager chooses the
		// replacement, and only a first attach assigns sm directly.
		if (this.pcStateManager != null) {
			this.pcStateManager = this.pcStateManager
			.replaceStateManager(sm);
		} else {
			this.pcStateManager = sm;
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcCopyKeyFieldsToObjectId(java.lang.Object)
	 */
	public void pcCopyKeyFieldsToObjectId(final Object oid) {
		throw new InternalException();
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcCopyKeyFieldsToObjectId(org.apache.openjpa.enhance.FieldSupplier, java.lang.Object)
	 */
	public void pcCopyKeyFieldsToObjectId(final FieldSupplier fs,
			final Object oid) {
		throw new InternalException();
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcCopyKeyFieldsFromObjectId(org.apache.openjpa.enhance.FieldConsumer, java.lang.Object)
	 */
	public void pcCopyKeyFieldsFromObjectId(final FieldConsumer fc,
			final Object oid) {
		// Stores the key into the consumer at field number 2, the position of id in pcFieldNames.
		final LongId o = (LongId) oid;
		fc.storeLongField(2 + Ibap_PimInfoAudit.pcInheritedFieldCount, o
				.getId());
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcNewObjectIdInstance(java.lang.Object)
	 */
	public Object pcNewObjectIdInstance(final Object o) {
		// Builds the key from its String form; a non-String argument raises ClassCastException.
		return new LongId(Ibap_PimInfoAudit.class$Lcom$ptb$clerk$conf$jpa$Ibap_PimInfoAudit,
				(String) o);
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcGetDetachedState
	 */
	public Object pcGetDetachedState() {
		return this.pcDetachedState;
	}

	/* (non-Javadoc)
	 * @see org.apache.openjpa.enhance.PersistenceCapable#pcSetDetachedState(java.lang.Object)
	 */
	public void pcSetDetachedState(final Object o) {
		this.pcDetachedState = o;
	}

	/**
	 * Each getter helper follows one pattern: with no StateManager the field is returned directly,
	 * otherwise accessingField is called first so the field can be loaded before it is read. Index
	 * 0 is auditDate.
	 */
	private static final String pcGetauditDate(final Ibap_PimInfoAudit bc) {
		if (bc.pcStateManager == null) {
			return bc.auditDate;
		}
		final int idx = Ibap_PimInfoAudit.pcInheritedFieldCount + 0;
		bc.pcStateManager.accessingField(idx);
		return bc.auditDate;
	}

	/**
	 * Setter helpers do not assign the field when managed; the StateManager gets the field number
	 * with the old and new values and is responsible for storing the value.
	 */
	private static final void pcSetauditDate(final Ibap_PimInfoAudit bc,
			final String val) {
		if (bc.pcStateManager == null) {
			bc.auditDate = val;
		} else {
			bc.pcStateManager.settingStringField(bc,
					Ibap_PimInfoAudit.pcInheritedFieldCount + 0, bc.auditDate, val, 0);
		}
	}

	private static final String pcGetauditUser(final Ibap_PimInfoAudit bc) {
		if (bc.pcStateManager == null) {
			return bc.auditUser;
		}
		// Index 1 is auditUser.
		final int idx = Ibap_PimInfoAudit.pcInheritedFieldCount + 1;
		bc.pcStateManager.accessingField(idx);
		return bc.auditUser;
	}

	private static final void pcSetauditUser(final Ibap_PimInfoAudit bc,
			final String val) {
		if (bc.pcStateManager == null) {
			bc.auditUser = val;
		} else {
			bc.pcStateManager.settingStringField(bc,
					Ibap_PimInfoAudit.pcInheritedFieldCount + 1, bc.auditUser, val, 0);
		}
	}

	private static final long pcGetid(final Ibap_PimInfoAudit bc) {
		if (bc.pcStateManager == null) {
			return bc.id;
		}
		// Index 2 is id, read as a primitive long.
		final int idx = Ibap_PimInfoAudit.pcInheritedFieldCount + 2;
		bc.pcStateManager.accessingField(idx);
		return bc.id;
	}

	private static final void pcSetid(final Ibap_PimInfoAudit bc, final long val) {
		if (bc.pcStateManager == null) {
			bc.id = val;
		} else {
			// Uses settingLongField because id is the only primitive field.
			bc.pcStateManager.settingLongField(bc,
					Ibap_PimInfoAudit.pcInheritedFieldCount + 2, bc.id, val, 0);
		}
	}

	private static final String pcGetip(final Ibap_PimInfoAudit bc) {
		if (bc.pcStateManager == null) {
			return bc.ip;
		}
		// Index 3 is ip.
		final int idx = Ibap_PimInfoAudit.pcInheritedFieldCount + 3;
		bc.pcStateManager.accessingField(idx);
		return bc.ip;
	}

	private static final void pcSetip(final Ibap_PimInfoAudit bc, final String val) {
		if (bc.pcStateManager == null) {
			bc.ip = val;
		} else {
			bc.pcStateManager.settingStringField(bc,
					Ibap_PimInfoAudit.pcInheritedFieldCount + 3, bc.ip, val, 0);
		}
	}

	private static final String pcGetproperty(final Ibap_PimInfoAudit bc) {
		if (bc.pcStateManager == null) {
			return bc.property;
		}
		// Index 4 is property.
		final int idx = Ibap_PimInfoAudit.pcInheritedFieldCount + 4;
		bc.pcStateManager.accessingField(idx);
		return bc.property;
	}

	private static final void pcSetproperty(final Ibap_PimInfoAudit bc,
			final String val) {
		if (bc.pcStateManager == null) {
			bc.property = val;
		} else {
			bc.pcStateManager.settingStringField(bc,
					Ibap_PimInfoAudit.pcInheritedFieldCount + 4, bc.property, val, 0);
		}
	}

	private static final String pcGetpropertyValue(final Ibap_PimInfoAudit bc) {
		if (bc.pcStateManager == null) {
			return bc.propertyValue;
		}
		// Index 5 is propertyValue, the last managed field.
		final int idx = Ibap_PimInfoAudit.pcInheritedFieldCount + 5;
		bc.pcStateManager.accessingField(idx);
		return bc.propertyValue;
	}

	private static final void pcSetpropertyValue(final Ibap_PimInfoAudit bc,
			final String val) {
		if (bc.pcStateManager == null) {
			bc.propertyValue = val;
		} else {
			bc.pcStateManager.settingStringField(bc,
					Ibap_PimInfoAudit.pcInheritedFieldCount + 5, bc.propertyValue, val,
					0);
		}
	}

	/**
	 * Resolves a class by name for the static initializer; a missing class turns into
	 * NoClassDefFoundError, which fails loading of this class.
	 */
	static Class class$(final String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Cached Class objects, set once in the static initializer and used for the field types and
	 * the registration.
	 */
	static Class class$Ljava$lang$String;
	static Class class$Lcom$ptb$clerk$conf$jpa$Ibap_PimInfoAudit;

}
