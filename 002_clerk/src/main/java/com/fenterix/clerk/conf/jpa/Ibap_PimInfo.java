package com.fenterix.clerk.conf.jpa;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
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
 * PIM information of a project (one row per project, key "&lt;project&gt;Info"): the project name,
 * the revision of the sources (number, author, date, url), the local path of the sources, the date
 * and revision of the last scomp build, the deployed revision and the date of the last BPMN
 * deployment. Dates are stored as text "dd-MM-yyyy HH:mm:ss", as PimInfoImpl reads them.
 */
@Entity
@Table(name = "IBAP_PIMINFO")
public class Ibap_PimInfo implements Serializable, PersistenceCapable {
	private static final long serialVersionUID = 1L;

	@Id
	private String id;
	private String name;
	private long revision;
	private String revisionAuthor;
	private String revisionDate;
	private String revisionUrl;
	private String scompLocalPath;
	private String scompDate;
	private long scompRevision;
	private long deployRevision;
	private String bpmnDeploymentDate;
	@OneToMany(cascade = CascadeType.ALL)
	private List<Ibap_PimInfoAudit> audit;

	public Ibap_PimInfo() {
	}

	public Ibap_PimInfo(String id, String name) {
		this.id = id;
		this.name = name;
		this.audit = new ArrayList<Ibap_PimInfoAudit>();
	}

	public String getId() {
		return pcGetid(this);
	}

	public String getName() {
		return pcGetname(this);
	}

	public void setName(String name) {
		pcSetname(this, name);
	}

	public long getRevision() {
		return pcGetrevision(this);
	}

	public void setRevision(long revision) {
		pcSetrevision(this, revision);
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

	public String getScompLocalPath() {
		return pcGetscompLocalPath(this);
	}

	public void setScompLocalPath(String scompLocalPath) {
		pcSetscompLocalPath(this, scompLocalPath);
	}

	public String getScompDate() {
		return pcGetscompDate(this);
	}

	public void setScompDate(String scompDate) {
		pcSetscompDate(this, scompDate);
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

	public String getBpmnDeploymentDate() {
		return pcGetbpmnDeploymentDate(this);
	}

	public void setBpmnDeploymentDate(String bpmnDeploymentDate) {
		pcSetbpmnDeploymentDate(this, bpmnDeploymentDate);
	}

	public List<Ibap_PimInfoAudit> getAudit() {
		return pcGetaudit(this);
	}

	/**
	 * A detached copy with the same id; audit entries are cloned one by one (as in
	 * Ibap_BrtConf.clone).
	 */
	@Override
	public Ibap_PimInfo clone() {
		Ibap_PimInfo info = new Ibap_PimInfo(pcGetid(this), pcGetname(this));
		info.setRevision(pcGetrevision(this));
		info.setRevisionAuthor(pcGetrevisionAuthor(this));
		info.setRevisionDate(pcGetrevisionDate(this));
		info.setRevisionUrl(pcGetrevisionUrl(this));
		info.setScompLocalPath(pcGetscompLocalPath(this));
		info.setScompDate(pcGetscompDate(this));
		info.setScompRevision(pcGetscompRevision(this));
		info.setDeployRevision(pcGetdeployRevision(this));
		info.setBpmnDeploymentDate(pcGetbpmnDeploymentDate(this));
		if (pcGetaudit(this) != null) {
			for (Ibap_PimInfoAudit a : (List<Ibap_PimInfoAudit>) pcGetaudit(this)) {
				info.getAudit().add(a.clone());
			}
		}
		return info;
	}

	// ------------------------------
	// Members of the OpenJPA enhancement contract (PersistenceCapable), in the form of the entities
	// beside this one: field numbers follow the alphabetical order of pcFieldNames.
	public int pcGetEnhancementContractVersion() {
		return 1241207;
	}

	protected void pcClearFields() {
		audit = null;
		bpmnDeploymentDate = null;
		deployRevision = 0L;
		id = null;
		name = null;
		revision = 0L;
		revisionAuthor = null;
		revisionDate = null;
		revisionUrl = null;
		scompDate = null;
		scompLocalPath = null;
		scompRevision = 0L;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
		Ibap_PimInfo result = new Ibap_PimInfo();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
		Ibap_PimInfo result = new Ibap_PimInfo();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		return result;
	}

	protected static int pcGetManagedFieldCount() {
		return 12;
	}

	public void pcReplaceField(int managedField) {
		int i = managedField - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			audit = (java.util.List) pcStateManager.replaceObjectField(this, managedField);
			return;
		case 1:
			bpmnDeploymentDate = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 2:
			deployRevision = pcStateManager.replaceLongField(this, managedField);
			return;
		case 3:
			id = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 4:
			name = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 5:
			revision = pcStateManager.replaceLongField(this, managedField);
			return;
		case 6:
			revisionAuthor = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 7:
			revisionDate = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 8:
			revisionUrl = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 9:
			scompDate = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 10:
			scompLocalPath = (java.lang.String) pcStateManager.replaceStringField(this, managedField);
			return;
		case 11:
			scompRevision = pcStateManager.replaceLongField(this, managedField);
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
			pcStateManager.providedObjectField(this, managedField, audit);
			return;
		case 1:
			pcStateManager.providedStringField(this, managedField, bpmnDeploymentDate);
			return;
		case 2:
			pcStateManager.providedLongField(this, managedField, deployRevision);
			return;
		case 3:
			pcStateManager.providedStringField(this, managedField, id);
			return;
		case 4:
			pcStateManager.providedStringField(this, managedField, name);
			return;
		case 5:
			pcStateManager.providedLongField(this, managedField, revision);
			return;
		case 6:
			pcStateManager.providedStringField(this, managedField, revisionAuthor);
			return;
		case 7:
			pcStateManager.providedStringField(this, managedField, revisionDate);
			return;
		case 8:
			pcStateManager.providedStringField(this, managedField, revisionUrl);
			return;
		case 9:
			pcStateManager.providedStringField(this, managedField, scompDate);
			return;
		case 10:
			pcStateManager.providedStringField(this, managedField, scompLocalPath);
			return;
		case 11:
			pcStateManager.providedLongField(this, managedField, scompRevision);
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcProvideFields(int fields[]) {
		for (int i = 0; i < fields.length; i++)
			pcProvideField(fields[i]);
	}

	protected void pcCopyField(Ibap_PimInfo that, int fieldNumber) {
		int i = fieldNumber - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			audit = that.audit;
			return;
		case 1:
			bpmnDeploymentDate = that.bpmnDeploymentDate;
			return;
		case 2:
			deployRevision = that.deployRevision;
			return;
		case 3:
			id = that.id;
			return;
		case 4:
			name = that.name;
			return;
		case 5:
			revision = that.revision;
			return;
		case 6:
			revisionAuthor = that.revisionAuthor;
			return;
		case 7:
			revisionDate = that.revisionDate;
			return;
		case 8:
			revisionUrl = that.revisionUrl;
			return;
		case 9:
			scompDate = that.scompDate;
			return;
		case 10:
			scompLocalPath = that.scompLocalPath;
			return;
		case 11:
			scompRevision = that.scompRevision;
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcCopyFields(Object fromObject, int fields[]) {
		Ibap_PimInfo that = (Ibap_PimInfo) fromObject;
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
		consumer.storeStringField(3 + pcInheritedFieldCount, o.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		StringId o = (StringId) oid;
		id = o.getId();
	}

	public Object pcNewObjectIdInstance(Object o) {
		return new StringId(Ibap_PimInfo.class, (String) o);
	}

	public Object pcNewObjectIdInstance() {
		return new StringId(Ibap_PimInfo.class, id);
	}

	private static final java.util.List pcGetaudit(Ibap_PimInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.audit;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 0);
		return objectType.audit;
	}

	private static final void pcSetaudit(Ibap_PimInfo objectType, java.util.List val) {
		if (objectType.pcStateManager == null) {
			objectType.audit = val;
			return;
		}
		objectType.pcStateManager.settingObjectField(objectType, pcInheritedFieldCount + 0, objectType.audit, val, 0);
	}

	private static final java.lang.String pcGetbpmnDeploymentDate(Ibap_PimInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.bpmnDeploymentDate;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 1);
		return objectType.bpmnDeploymentDate;
	}

	private static final void pcSetbpmnDeploymentDate(Ibap_PimInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.bpmnDeploymentDate = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 1, objectType.bpmnDeploymentDate, val, 0);
	}

	private static final long pcGetdeployRevision(Ibap_PimInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.deployRevision;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 2);
		return objectType.deployRevision;
	}

	private static final void pcSetdeployRevision(Ibap_PimInfo objectType, long val) {
		if (objectType.pcStateManager == null) {
			objectType.deployRevision = val;
			return;
		}
		objectType.pcStateManager.settingLongField(objectType, pcInheritedFieldCount + 2, objectType.deployRevision, val, 0);
	}

	private static final java.lang.String pcGetid(Ibap_PimInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.id;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 3);
		return objectType.id;
	}

	private static final void pcSetid(Ibap_PimInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.id = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 3, objectType.id, val, 0);
	}

	private static final java.lang.String pcGetname(Ibap_PimInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.name;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 4);
		return objectType.name;
	}

	private static final void pcSetname(Ibap_PimInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.name = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 4, objectType.name, val, 0);
	}

	private static final long pcGetrevision(Ibap_PimInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.revision;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 5);
		return objectType.revision;
	}

	private static final void pcSetrevision(Ibap_PimInfo objectType, long val) {
		if (objectType.pcStateManager == null) {
			objectType.revision = val;
			return;
		}
		objectType.pcStateManager.settingLongField(objectType, pcInheritedFieldCount + 5, objectType.revision, val, 0);
	}

	private static final java.lang.String pcGetrevisionAuthor(Ibap_PimInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.revisionAuthor;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 6);
		return objectType.revisionAuthor;
	}

	private static final void pcSetrevisionAuthor(Ibap_PimInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.revisionAuthor = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 6, objectType.revisionAuthor, val, 0);
	}

	private static final java.lang.String pcGetrevisionDate(Ibap_PimInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.revisionDate;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 7);
		return objectType.revisionDate;
	}

	private static final void pcSetrevisionDate(Ibap_PimInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.revisionDate = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 7, objectType.revisionDate, val, 0);
	}

	private static final java.lang.String pcGetrevisionUrl(Ibap_PimInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.revisionUrl;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 8);
		return objectType.revisionUrl;
	}

	private static final void pcSetrevisionUrl(Ibap_PimInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.revisionUrl = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 8, objectType.revisionUrl, val, 0);
	}

	private static final java.lang.String pcGetscompDate(Ibap_PimInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.scompDate;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 9);
		return objectType.scompDate;
	}

	private static final void pcSetscompDate(Ibap_PimInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.scompDate = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 9, objectType.scompDate, val, 0);
	}

	private static final java.lang.String pcGetscompLocalPath(Ibap_PimInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.scompLocalPath;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 10);
		return objectType.scompLocalPath;
	}

	private static final void pcSetscompLocalPath(Ibap_PimInfo objectType, java.lang.String val) {
		if (objectType.pcStateManager == null) {
			objectType.scompLocalPath = val;
			return;
		}
		objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 10, objectType.scompLocalPath, val, 0);
	}

	private static final long pcGetscompRevision(Ibap_PimInfo objectType) {
		if (objectType.pcStateManager == null)
			return objectType.scompRevision;
		objectType.pcStateManager.accessingField(pcInheritedFieldCount + 11);
		return objectType.scompRevision;
	}

	private static final void pcSetscompRevision(Ibap_PimInfo objectType, long val) {
		if (objectType.pcStateManager == null) {
			objectType.scompRevision = val;
			return;
		}
		objectType.pcStateManager.settingLongField(objectType, pcInheritedFieldCount + 11, objectType.scompRevision, val, 0);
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
	private static String pcFieldNames[] = { "audit", "bpmnDeploymentDate", "deployRevision", "id", "name", "revision", "revisionAuthor", "revisionDate", "revisionUrl", "scompDate", "scompLocalPath", "scompRevision" };
	private static Class pcFieldTypes[] = { java.util.List.class, String.class, Long.TYPE, String.class, String.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class, Long.TYPE };
	private static byte pcFieldFlags[] = { 5, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26 };
	private static Class pcPCSuperclass = null;
	protected transient StateManager pcStateManager;
	private transient Object pcDetachedState;

	// Registered after the arrays above, which static initialisation fills in text order.
	static {
		PCRegistry.register(Ibap_PimInfo.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Ibap_PimInfo", new Ibap_PimInfo());
	}
}
