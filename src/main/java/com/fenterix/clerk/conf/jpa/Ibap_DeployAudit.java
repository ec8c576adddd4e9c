/*
 * Persistent JPA entity for table IBAP_DEPLOYAUDIT that keeps one deployment record: the user, the
 * client address, a timestamp, an application mode and two long DDL texts stored as LOB columns.
 * The public getters and setters go through private static pc accessors. These touch the fields
 * directly when no OpenJPA StateManager is attached, and otherwise report each read or write to
 * that manager. The static block registers field names, types and flags with PCRegistry. The
 * pcReplace, pcProvide and pcCopy methods let the manager move values by field number, which is
 * the pcFieldNames index plus pcInheritedFieldCount.
 */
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
 * @description: 部署耐久层和流程的 ddl event保存;
 */
@Entity
@Table(name = "IBAP_DEPLOYAUDIT")
public class Ibap_DeployAudit implements PersistenceCapable {
  /**
   * Primary key, which OpenJPA wraps in a LongId object id. JPA does not generate it: the two
   * argument-taking constructors fill it from System.nanoTime(), and the no-arg constructor leaves
   * it 0.
   */
  @Id
  private long        id;
  private String      auditDate;
  private String      auditUser;
  private String      ip;
  private @Lob
  String              persistenceDdl;
  private @Lob
  String              bpmnDdl;
  private String      applicationMode;

  /**
   * Leaves every field at its default. JPA needs this constructor, and it is also used by
   * pcNewInstance and by the PCRegistry registration in the static block.
   */
  public Ibap_DeployAudit() {
  }

  public Ibap_DeployAudit(String ip, String user) {
    this.ip = ip;
    this.auditUser = user;
    // The key is taken from the JVM's nanosecond counter at construction time, not from the
    // database.
    this.id = System.nanoTime();
    // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
    // threads; the date is stored as text in day-month-year order with 24-hour time, in the JVM
    // default time zone.
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    this.auditDate = sdf.format(new Date());
  }

  /**
   * Same stamping of id and auditDate as the two-argument constructor, plus the two DDL texts and
   * the mode.
   */
  public Ibap_DeployAudit(String persisDdl, String bpmnDdl, String mode,
      String ip, String user) {
    this.persistenceDdl = persisDdl;
    this.bpmnDdl = bpmnDdl;
    this.applicationMode = mode;
    this.ip = ip;
    this.auditUser = user;
    this.id = System.nanoTime();
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    this.auditDate = sdf.format(new Date());
  }

  public String getAuditDate() {
    // Reading through pcGetauditDate lets an attached manager load or track the field first; the
    // other getters work the same way.
    return pcGetauditDate(this);
  }

  public void setAuditDate(String auditDate) {
    // Writing through pcSetauditDate hands the old and new value to an attached manager instead of
    // assigning directly; the other setters work the same way.
    pcSetauditDate(this, auditDate);
  }

  public String getAuditUser() {
    return pcGetauditUser(this);
  }

  public void setAuditUser(String auditUser) {
    pcSetauditUser(this, auditUser);
  }

  public String getIp() {
    return pcGetip(this);
  }

  public void setIp(String ip) {
    pcSetip(this, ip);
  }

  public String getPersistenceDdl() {
    return pcGetpersistenceDdl(this);
  }

  public void setPersistenceDdl(String auditDdl) {
    pcSetpersistenceDdl(this, auditDdl);
  }

  public String getBpmnDdl() {
    return pcGetbpmnDdl(this);
  }

  public void setBpmnDdl(String bpmnDdl) {
    pcSetbpmnDdl(this, bpmnDdl);
  }

  public String getApplicationMode() {
    return pcGetapplicationMode(this);
  }

  public void setApplicationMode(String applicationMode) {
    pcSetapplicationMode(this, applicationMode);
  }

  public long getId() {
    return pcGetid(this);
  }

  /**
   * Private; within this class it is called only by clone to carry the source key over.
   */
  private void setId(long id) {
    pcSetid(this, id);
  }

  @Override
  public Ibap_DeployAudit clone() {
    // The constructor stamps a fresh id and auditDate, so both are overwritten below to match the
    // source. The clone has no state manager, so its setters assign the fields directly.
    Ibap_DeployAudit deployAuditClone = new Ibap_DeployAudit(pcGetpersistenceDdl(this), pcGetbpmnDdl(this), pcGetapplicationMode(this),
        pcGetip(this), pcGetauditUser(this));
    deployAuditClone.setAuditDate(pcGetauditDate(this));
    deployAuditClone.setId(pcGetid(this));
    return deployAuditClone;
  }

  /**
   * Zero because pcPCSuperclass is null, so each absolute field number equals its index in
   * pcFieldNames.
   */
  private static int pcInheritedFieldCount = 0;
  /**
   * The names are in alphabetical order, and every switch below uses the same numbering:
   * applicationMode 0, auditDate 1, auditUser 2, bpmnDdl 3, id 4, ip 5, persistenceDdl 6.
   */
  private static String[] pcFieldNames     = new String[] { "applicationMode", "auditDate",
      "auditUser", "bpmnDdl", "id", "ip", "persistenceDdl" };
  /**
   * Lazily cached Class for String. It must be declared above pcFieldTypes because static
   * initializers run in textual order, and the first entry that finds it null fills it.
   */
  static Class stringClass                 = null;
  /**
   * Each entry lines up with pcFieldNames. Only index 4, the id, is the primitive long type.
   */
  private static Class[] pcFieldTypes      = new Class[] {
      (stringClass == null ? stringClass = Ibap_DeployAudit.class$("java.lang.String")
          : stringClass),
      (stringClass == null ? stringClass = Ibap_DeployAudit.class$("java.lang.String")
          : stringClass),
      (stringClass == null ? stringClass = Ibap_DeployAudit.class$("java.lang.String")
          : stringClass),
      (stringClass == null ? stringClass = Ibap_DeployAudit.class$("java.lang.String")
          : stringClass),
      Long.TYPE,
      (stringClass == null ? stringClass = Ibap_DeployAudit.class$("java.lang.String")
          : stringClass),
      (stringClass == null ? stringClass = Ibap_DeployAudit.class$("java.lang.String")
          : stringClass), };
  /**
   * One flag byte per field, in the same order, passed unchanged to PCRegistry.
   */
  private static byte[] pcFieldFlags       = new byte[] { 26, 26, 26, 26, 26, 26, 26 };
  private static Class pcPCSuperclass      = null;
  /**
   * Null while the object is unmanaged. Every accessor and pc query checks for null and then falls
   * back to plain field access or a default answer.
   */
  protected transient StateManager pcStateManager;

  /**
   * Reports the contract version that the OpenJPA runtime compares against its own.
   */
  public int pcGetEnhancementContractVersion() {
    return 1241207;
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookup can sit
   * inside static field initializer expressions.
   */
  static Class class$(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException classnotfoundexception) {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  static Class entityClass = null;

  static {
    // Runs once at class load. It registers the metadata arrays and a blank instance, which the
    // runtime uses to create further instances through pcNewInstance.
    PCRegistry.register((entityClass == null ? entityClass = Ibap_DeployAudit.class$("com.fenterix.clerk.conf.jpa.Ibap_DeployAudit") : entityClass), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass,
        "Ibap_DeployAudit", new Ibap_DeployAudit());
  }

  /**
   * Detached-state marker. It is transient, so Java serialization does not write it.
   */
  private transient Object pcDetachedState;

  /**
   * Puts each of the seven fields back to null or 0L; pcNewInstance calls it when clear is true.
   */
  protected void pcClearFields() {
    applicationMode = null;
    auditDate = null;
    auditUser = null;
    bpmnDdl = null;
    id = 0L;
    ip = null;
    persistenceDdl = null;
  }

  /**
   * Builds a blank instance, optionally cleared, attaches the given manager, then copies the key
   * out of oid. A non-LongId oid fails with ClassCastException.
   */
  public PersistenceCapable pcNewInstance(StateManager pcStateManager, Object oid, boolean clear) {
    Ibap_DeployAudit ibap_deployaudit = new Ibap_DeployAudit();
    if (clear)
      ibap_deployaudit.pcClearFields();
    ibap_deployaudit.pcStateManager = pcStateManager;
    ibap_deployaudit.pcCopyKeyFieldsFromObjectId(oid);
    return ibap_deployaudit;
  }

  public PersistenceCapable pcNewInstance(StateManager pcStateManager, boolean clear) {
    Ibap_DeployAudit ibap_deployaudit = new Ibap_DeployAudit();
    if (clear)
      ibap_deployaudit.pcClearFields();
    ibap_deployaudit.pcStateManager = pcStateManager;
    return ibap_deployaudit;
  }

  protected static int pcGetManagedFieldCount() {
    return 7;
  }

  public void pcReplaceField(int fieldNumber) {

    // For example, fieldNumber 4 gives relativeIndex 4 and loads id through replaceLongField.
    // Anything above 6 leaves the switch and reaches the throw below.
    int relativeIndex = fieldNumber - pcInheritedFieldCount;
    if (relativeIndex < 0) {
      throw new IllegalArgumentException();
    }

    switch (relativeIndex) {
    case 0:
      // The manager supplies the new value, which is assigned raw with no change tracking, since
      // the manager itself is the source.
      applicationMode = (String) pcStateManager.replaceStringField(this, fieldNumber);
      return;
    case 1:
      auditDate = (String) pcStateManager.replaceStringField(this, fieldNumber);
      return;
    case 2:
      auditUser = (String) pcStateManager.replaceStringField(this, fieldNumber);
      return;
    case 3:
      bpmnDdl = (String) pcStateManager.replaceStringField(this, fieldNumber);
      return;
    case 4:
      id = pcStateManager.replaceLongField(this, fieldNumber);
      return;
    case 5:
      ip = (String) pcStateManager.replaceStringField(this, fieldNumber);
      return;
    case 6:
      persistenceDdl = (String) pcStateManager.replaceStringField(this, fieldNumber);
      return;
    }
    throw new IllegalArgumentException();

  }

  public void pcReplaceFields(int fieldNumbers[]) {
    // Numbers are processed in array order. A bad number throws part-way and leaves the earlier
    // fields already replaced.
    for (int i = 0; i < fieldNumbers.length; i++) {
      pcReplaceField(fieldNumbers[i]);
    }
  }

  /**
   * The reverse of pcReplaceField: it pushes the current raw value of one field to the manager
   * without calling accessingField.
   */
  public void pcProvideField(int fieldNumber) {
    int relativeIndex = fieldNumber - pcInheritedFieldCount;
    if (relativeIndex < 0) {
      throw new IllegalArgumentException();
    }

    switch (relativeIndex) {
    case 0:
      pcStateManager.providedStringField(this, fieldNumber, applicationMode);
      return;
    case 1:
      pcStateManager.providedStringField(this, fieldNumber, auditDate);
      return;
    case 2:
      pcStateManager.providedStringField(this, fieldNumber, auditUser);
      return;
    case 3:
      pcStateManager.providedStringField(this, fieldNumber, bpmnDdl);
      return;
    case 4:
      pcStateManager.providedLongField(this, fieldNumber, id);
      return;
    case 5:
      pcStateManager.providedStringField(this, fieldNumber, ip);
      return;
    case 6:
      pcStateManager.providedStringField(this, fieldNumber, persistenceDdl);
      return;
    }
    throw new IllegalArgumentException();

  }

  public void pcProvideFields(int fieldNumbers[]) {
    for (int i = 0; i < fieldNumbers.length; i++) {
      pcProvideField(fieldNumbers[i]);
    }
  }

  /**
   * Copies one raw field from another instance with no manager notification; it uses the same
   * numbering and errors as pcReplaceField.
   */
  protected void pcCopyField(Ibap_DeployAudit ibap_deployaudit, int fieldNumber) {
    int relativeIndex = fieldNumber - pcInheritedFieldCount;
    if (relativeIndex < 0) {
      throw new IllegalArgumentException();
    }

    switch (relativeIndex) {
    case 0:
      applicationMode = ibap_deployaudit.applicationMode;
      return;
    case 1:
      auditDate = ibap_deployaudit.auditDate;
      return;
    case 2:
      auditUser = ibap_deployaudit.auditUser;
      return;
    case 3:
      bpmnDdl = ibap_deployaudit.bpmnDdl;
      return;
    case 4:
      id = ibap_deployaudit.id;
      return;
    case 5:
      ip = ibap_deployaudit.ip;
      return;
    case 6:
      persistenceDdl = ibap_deployaudit.persistenceDdl;
      return;
    }

    // no match for field number -- throw exception
    throw new IllegalArgumentException();
  }

  public void pcCopyFields(Object elemObj, int fields[]) {

    Ibap_DeployAudit elemIns = (Ibap_DeployAudit) elemObj;
    // state manager of the item passed in must be the same as ours
    if (elemIns.pcStateManager != pcStateManager) {
      throw new IllegalArgumentException();
    }

    if (pcStateManager == null) {
      throw new IllegalStateException();
    }

    // copy the fields into this instance

    for (int i = 0; i < fields.length; i++) {
      pcCopyField(elemIns, fields[i]);
    }
  }

  public java.lang.Object pcGetGenericContext() {
    if (pcStateManager == null) {
      return null;
    }
    return pcStateManager.getGenericContext();
  }

  public java.lang.Object pcFetchObjectId() {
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
    if (this.pcStateManager == null) {
      return false;
    }
    StateManager s = this.pcStateManager;
    // Lets the manager compare current field values first, so isDirty also sees changes that
    // bypassed the tracked setters.
    RedefinitionHelper.dirtyCheck(s);
    return s.isDirty();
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

  /**
   * Does nothing when unmanaged, so dirtying a detached or new object is not recorded here.
   */
  public void pcDirty(java.lang.String fieldName) {
    if (pcStateManager == null) {
      return;
    }
    pcStateManager.dirty(fieldName);
  }

  public StateManager pcGetStateManager() {
    return pcStateManager;
  }

  public java.lang.Object pcGetVersion() {
    if (pcStateManager == null) {
      return null;
    }
    return pcStateManager.getVersion();
  }

  /**
   * Synchronized so concurrent swaps do not interleave. An existing manager decides through
   * replaceStateManager which manager the object keeps.
   */
  public synchronized void pcReplaceStateManager(StateManager sm) throws java.lang.SecurityException {
    if (pcStateManager != null) {
      pcStateManager = pcStateManager.replaceStateManager(sm);
    } else {
      pcStateManager = sm;
    }
  }

  /**
   * Both key-to-oid copies throw InternalException; the key only flows from a LongId into the
   * object, through the two methods below.
   */
  public void pcCopyKeyFieldsToObjectId(FieldSupplier fieldSupplier, Object oid) {
    throw new InternalException();
  }

  public void pcCopyKeyFieldsToObjectId(Object oid) {
    throw new InternalException();
  }

  public void pcCopyKeyFieldsFromObjectId(FieldConsumer fieldConsumer, Object oid) {
    LongId o = (LongId) oid;
    // 4 + pcInheritedFieldCount is the id field number, so the consumer stores the oid's long into
    // id.
    fieldConsumer.storeLongField(4 + pcInheritedFieldCount, o.getId());
  }

  public void pcCopyKeyFieldsFromObjectId(Object oid) {
    LongId o = (LongId) oid;
    this.id = o.getId();
  }

  /**
   * Builds a LongId from the key's string form. The argument is cast to String, so any other type
   * throws ClassCastException.
   */
  public java.lang.Object pcNewObjectIdInstance(Object o) {
    return new LongId((entityClass == null ? entityClass = Ibap_DeployAudit.class$("com.fenterix.clerk.conf.jpa.Ibap_DeployAudit") : entityClass), (java.lang.String) o);
  }

  public java.lang.Object pcNewObjectIdInstance() {
    // Reads id directly, without accessingField, to build the LongId for this instance.
    return new LongId((entityClass == null ? entityClass = Ibap_DeployAudit.class$("com.fenterix.clerk.conf.jpa.Ibap_DeployAudit") : entityClass), this.id);
  }

  private static final String pcGetapplicationMode(Ibap_DeployAudit ibap_deployAudit) {
    if (ibap_deployAudit.pcStateManager == null) {
      return ibap_deployAudit.applicationMode;
    }
    // The offset 0 picks applicationMode. accessingField lets the manager load the value before it
    // is returned.
    int i = pcInheritedFieldCount + 0;
    ibap_deployAudit.pcStateManager.accessingField(i);
    return ibap_deployAudit.applicationMode;
  }

  private static final void pcSetapplicationMode(Ibap_DeployAudit ibap_deployAudit, String value) {
    if (ibap_deployAudit.pcStateManager == null) {
      ibap_deployAudit.applicationMode = value;
    } else {
      // The manager gets the current and new value and stores the new one itself; the field is not
      // assigned here.
      ibap_deployAudit.pcStateManager.settingStringField(ibap_deployAudit, pcInheritedFieldCount + 0, ibap_deployAudit.applicationMode, value, 0);
    }
  }

  private static final String pcGetauditDate(Ibap_DeployAudit ibap_deployAudit) {
    if (ibap_deployAudit.pcStateManager == null) {
      return ibap_deployAudit.auditDate;
    }
    int i = pcInheritedFieldCount + 1;
    ibap_deployAudit.pcStateManager.accessingField(i);
    return ibap_deployAudit.auditDate;
  }

  private static final void pcSetauditDate(Ibap_DeployAudit ibap_deployAudit, String value) {
    if (ibap_deployAudit.pcStateManager == null) {
      ibap_deployAudit.auditDate = value;
    } else {
      ibap_deployAudit.pcStateManager.settingStringField(ibap_deployAudit, pcInheritedFieldCount + 1, ibap_deployAudit.auditDate, value, 0);
    }
  }

  private static final String pcGetauditUser(Ibap_DeployAudit ibap_deployAudit) {
    if (ibap_deployAudit.pcStateManager == null) {
      return ibap_deployAudit.auditUser;
    }
    int i = pcInheritedFieldCount + 2;
    ibap_deployAudit.pcStateManager.accessingField(i);
    return ibap_deployAudit.auditUser;
  }

  private static final void pcSetauditUser(Ibap_DeployAudit ibap_deployAudit, String value) {
    if (ibap_deployAudit.pcStateManager == null) {
      ibap_deployAudit.auditUser = value;
    } else {
      ibap_deployAudit.pcStateManager.settingStringField(ibap_deployAudit, pcInheritedFieldCount + 2, ibap_deployAudit.auditUser, value, 0);
    }
  }

  private static final String pcGetbpmnDdl(Ibap_DeployAudit ibap_deployAudit) {
    if (ibap_deployAudit.pcStateManager == null) {
      return ibap_deployAudit.bpmnDdl;
    }
    int i = pcInheritedFieldCount + 3;
    ibap_deployAudit.pcStateManager.accessingField(i);
    return ibap_deployAudit.bpmnDdl;
  }

  private static final void pcSetbpmnDdl(Ibap_DeployAudit ibap_deployAudit, String value) {
    if (ibap_deployAudit.pcStateManager == null) {
      ibap_deployAudit.bpmnDdl = value;
    } else {
      ibap_deployAudit.pcStateManager.settingStringField(ibap_deployAudit, pcInheritedFieldCount + 3, ibap_deployAudit.bpmnDdl, value, 0);
    }
  }

  private static final long pcGetid(Ibap_DeployAudit ibap_deployAudit) {
    if (ibap_deployAudit.pcStateManager == null) {
      return ibap_deployAudit.id;
    }
    // Same pattern as the String getters, with field number 4 for the long key.
    int i = pcInheritedFieldCount + 4;
    ibap_deployAudit.pcStateManager.accessingField(i);
    return ibap_deployAudit.id;
  }

  private static final void pcSetid(Ibap_DeployAudit ibap_deployAudit, long value) {
    if (ibap_deployAudit.pcStateManager == null) {
      ibap_deployAudit.id = value;
    } else {
      // settingLongField is the long variant of the String setter path.
      ibap_deployAudit.pcStateManager.settingLongField(ibap_deployAudit, pcInheritedFieldCount + 4, ibap_deployAudit.id, value, 0);
    }
  }

  private static final String pcGetip(Ibap_DeployAudit ibap_deployAudit) {
    if (ibap_deployAudit.pcStateManager == null) {
      return ibap_deployAudit.ip;
    }
    int i = pcInheritedFieldCount + 5;
    ibap_deployAudit.pcStateManager.accessingField(i);
    return ibap_deployAudit.ip;
  }

  private static final void pcSetip(Ibap_DeployAudit ibap_deployAudit, String value) {
    if (ibap_deployAudit.pcStateManager == null) {
      ibap_deployAudit.ip = value;
    } else {
      ibap_deployAudit.pcStateManager.settingStringField(ibap_deployAudit, pcInheritedFieldCount + 5, ibap_deployAudit.ip, value, 0);
    }
  }

  private static final String pcGetpersistenceDdl(Ibap_DeployAudit ibap_deployAudit) {
    if (ibap_deployAudit.pcStateManager == null) {
      return ibap_deployAudit.persistenceDdl;
    }
    int i = pcInheritedFieldCount + 6;
    ibap_deployAudit.pcStateManager.accessingField(i);
    return ibap_deployAudit.persistenceDdl;
  }

  private static final void pcSetpersistenceDdl(Ibap_DeployAudit ibap_deployAudit, String value) {
    if (ibap_deployAudit.pcStateManager == null) {
      ibap_deployAudit.persistenceDdl = value;
    } else {
      ibap_deployAudit.pcStateManager.settingStringField(ibap_deployAudit, pcInheritedFieldCount + 6, ibap_deployAudit.persistenceDdl, value, 0);
    }
  }

  /**
   * Three-valued. With a manager, it reports what the manager says. Without one, any detached
   * state other than DESERIALIZED means TRUE; otherwise the answer is null, meaning unknown,
   * because pcisDetachedStateDefinitive returns false.
   */
  public java.lang.Boolean pcIsDetached() {
    if (pcStateManager != null) {
      if (pcStateManager.isDetached()) {
        return Boolean.TRUE;
      } else {
        return Boolean.FALSE;
      }
    } else if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
      return Boolean.TRUE;
    } else if (!pcisDetachedStateDefinitive()) {
      return null;
    } else {
      return Boolean.FALSE;
    }
  }

  /**
   * Returns false, so the final FALSE branch of pcIsDetached is never reached.
   */
  private boolean pcisDetachedStateDefinitive() {

    return false;

  }

  public java.lang.Object pcGetDetachedState() {
    return pcDetachedState;
  }

  /**
   * Sets the marker that pcIsDetached reads when no manager is attached.
   */
  public void pcSetDetachedState(java.lang.Object pcDetachedState) {
    this.pcDetachedState = pcDetachedState;
  }
}
