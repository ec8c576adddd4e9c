/*
 * Defines a JPA entity, stored in the table named by IBAP_PROJECT_TABLE_NAME and keyed by a string
 * id, that owns one Ibap_PimInfo, one Ibap_BrtConf and four cascaded lists of Ibap_BrtVar,
 * Ibap_ScompAudit, Ibap_DeployAudit and Ibap_SlaveInfo. Every public accessor goes through a
 * private static pcGet or pcSet helper. When no OpenJPA StateManager is attached, the helper reads
 * or writes the field directly; otherwise the manager is told of each read and receives each
 * write. The PersistenceCapable members number the seven fields 0 to 6 in name order, and the
 * static block registers those numbers, names and types with PCRegistry when the class loads.
 * clone() builds a copy without a state manager by cloning each owned object and list element.
 */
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
import javax.persistence.OneToOne;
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
 * Every relation uses CascadeType.ALL, so persisting, merging or removing a project carries
 * through to its PIM info, its configuration and all list elements. Both one-to-one relations are
 * optional=false, so they must be set before the project is persisted.
 */
@Entity
@Table(name = Ibap_Project.IBAP_PROJECT_TABLE_NAME)
public class Ibap_Project implements Serializable, PersistenceCapable {

	public static final String IBAP_PROJECT_TABLE_NAME = "IBAP_PROJECT";
	private static final long serialVersionUID = 1L;
	/**
	 * Primary key; pcNewObjectIdInstance wraps it in an OpenJPA StringId, and
	 * pcCopyKeyFieldsFromObjectId reads it back out of one.
	 */
	@Id
	private String id;
	@OneToOne(optional=false, cascade = CascadeType.ALL)
	private Ibap_PimInfo pimInfo;
	@OneToOne(optional=false, cascade = CascadeType.ALL)	
	private Ibap_BrtConf configuration;
	/**
	 * The lists may be null: the no-arg constructor leaves all of them null, and the add methods
	 * create them on demand.
	 */
	@OneToMany(cascade = CascadeType.ALL)	
	private List<Ibap_BrtVar> vars;
	@OneToMany(cascade = CascadeType.ALL)	
	private List<Ibap_ScompAudit> scompAudit;
	@OneToMany(cascade = CascadeType.ALL)	
	private List<Ibap_DeployAudit> deployAudit;
	@OneToMany(cascade = CascadeType.ALL)	
	private List<Ibap_SlaveInfo> slaveInfo;

	/**
	 * Leaves every field null; pcNewInstance and the PCRegistry registration both build instances
	 * through this constructor.
	 */
	public Ibap_Project() {

	}

	/**
	 * Only vars starts as an empty list here; scompAudit, deployAudit and slaveInfo stay null
	 * until a setter or add method fills them.
	 */
	public Ibap_Project(final String id) {
		this.id = id;
		this.vars = new ArrayList<Ibap_BrtVar>();
	}

	
	/**
	 * Reads through pcGetid rather than the field so an attached state manager is told of the
	 * access before the value is returned.
	 */
	public String getId() {
		return pcGetid(this);
	}

	
	public void setId(String id) {
		pcSetid(this, id);
	}

	
	public Ibap_BrtConf getConfiguration() {
		return pcGetconfiguration(this);
	}


	public void setConfiguration(Ibap_BrtConf configuration) {
		pcSetconfiguration(this, configuration);
	}

	
	public Ibap_PimInfo getPimInfo() {
		return pcGetpimInfo(this);
	}

	
	public void setPimInfo(Ibap_PimInfo info) {
		pcSetpimInfo(this, info);
	}

	
	/**
	 * Returns the entity's own list, not a copy, so changes made by the caller land directly in
	 * the project; the result is null if the list was never set.
	 */
	public List<Ibap_ScompAudit> getScompAudit() {
		return pcGetscompAudit(this);
	}
	
	
	public void setScompAudit(List<Ibap_ScompAudit> scompAudit) {
		pcSetscompAudit(this, scompAudit);
	}
	
	
	/**
	 * Creates the list lazily, then fetches it again before adding. With a state manager attached
	 * the setter does not write the field itself, so the second read is what picks up the list
	 * that is actually stored.
	 */
	public void addScompAudit(Ibap_ScompAudit scompAudit) {
		if(pcGetscompAudit(this) == null) {
			pcSetscompAudit(this, new ArrayList<Ibap_ScompAudit>());
		}
		pcGetscompAudit(this).add(scompAudit);
	}

	
	public List<Ibap_DeployAudit> getDeployAudit() {
		return pcGetdeployAudit(this);
	}

	
	public void setDeployAudit(List<Ibap_DeployAudit> deployAudit) {
		pcSetdeployAudit(this, deployAudit);
	}

	
	public void addDeployAudit(Ibap_DeployAudit deployAudit) {
		if(pcGetdeployAudit(this) == null) {
			pcSetdeployAudit(this, new ArrayList<Ibap_DeployAudit>());
		}
		pcGetdeployAudit(this).add(deployAudit);
	}

	
	public List<Ibap_BrtVar> getVars() {
		return pcGetvars(this);
	}


	public void setVars(final List<Ibap_BrtVar> vars) {
		pcSetvars(this, vars);
	}

	
	public List<Ibap_SlaveInfo> getSlaveInfo() {
		return pcGetslaveInfo(this);
	}

	
	/**
	 * Returns the first element whose getSlaveId() equals the given id. It returns null if the
	 * list is null, the id is null or empty, or nothing matches. Each element's slave id must be
	 * non-null, because equals is called on it.
	 */
	public Ibap_SlaveInfo getSlaveInfo(final String pSlaveProjectId) {
		Ibap_SlaveInfo slave = null;
		if(pcGetslaveInfo(this) != null &&
				pSlaveProjectId != null && !pSlaveProjectId.isEmpty()) {
			int index = 0;
			// index tracks the loop position, so the get(index) below returns the same element
			// that just matched.
			for (Ibap_SlaveInfo ibapSlaveInfo : (List<Ibap_SlaveInfo>) pcGetslaveInfo(this)) {
				if(ibapSlaveInfo.getSlaveId().equals(pSlaveProjectId)) {
					slave = (Ibap_SlaveInfo) pcGetslaveInfo(this).get(index);
					break;
				}
				index++;
			}
		}
		return slave;
	}

	
	public void setSlaveInfo(final List<Ibap_SlaveInfo> slaveInfo) {
		pcSetslaveInfo(this, slaveInfo);
	}
	
	
	/**
	 * Appends even if an equal element is already present, because List.add accepts duplicates.
	 */
	public void addSlaveInfo(final Ibap_SlaveInfo slaveInfo) {
		if(pcGetslaveInfo(this) == null) {
			pcSetslaveInfo(this, new ArrayList<Ibap_SlaveInfo>());
		}
		pcGetslaveInfo(this).add(slaveInfo);
	}

	
	/**
	 * List.remove(Object) drops only the first element equal to the argument. Nothing happens when
	 * the list is null or holds no such element.
	 */
	public void removeSlaveInfo(final Ibap_SlaveInfo slaveInfo) {
		if(pcGetslaveInfo(this) != null) {
			pcGetslaveInfo(this).remove(slaveInfo);
		}
	}

	/**
	 * The copy gets a fresh id-only Ibap_Project, so it has no state manager and its setters write
	 * fields directly.
	 */
	@Override
	public Ibap_Project clone() {
		final Ibap_Project projectClone = new Ibap_Project(pcGetid(this));
		// pimInfo and configuration must be non-null here, otherwise the clone() call on them
		// throws NullPointerException.
		projectClone.setPimInfo(pcGetpimInfo(this).clone());
		projectClone.setConfiguration(pcGetconfiguration(this).clone());
		// A list is copied only when it holds at least one element. For example, if the source has
		// an empty scompAudit, the copy's scompAudit stays null, while its vars stays the empty
		// list the constructor made.
		if(pcGetvars(this) != null && pcGetvars(this).size() > 0) {
			final List<Ibap_BrtVar> varsClone = new ArrayList<Ibap_BrtVar>(pcGetvars(this).size());
			for (Ibap_BrtVar var : (List<Ibap_BrtVar>) pcGetvars(this)) {
				varsClone.add(var.clone());
			}
			projectClone.setVars(varsClone);
		}
		if(pcGetscompAudit(this) != null && pcGetscompAudit(this).size() > 0) {
			final List<Ibap_ScompAudit> scompAuditsClone = new ArrayList<Ibap_ScompAudit>(pcGetscompAudit(this).size());
			for (Ibap_ScompAudit audit : (List<Ibap_ScompAudit>) pcGetscompAudit(this)) {
				scompAuditsClone.add(audit.clone());
			}
			projectClone.setScompAudit(scompAuditsClone);
		}
		if(pcGetdeployAudit(this) != null && pcGetdeployAudit(this).size() > 0) {
			final List<Ibap_DeployAudit> deployAuditsClone = new ArrayList<Ibap_DeployAudit>(pcGetdeployAudit(this).size());
			for (Ibap_DeployAudit audit : (List<Ibap_DeployAudit>) pcGetdeployAudit(this)) {
				deployAuditsClone.add(audit.clone());
			}
			projectClone.setDeployAudit(deployAuditsClone);
		}
		if(pcGetslaveInfo(this) != null && pcGetslaveInfo(this).size() > 0) {
			final List<Ibap_SlaveInfo> slaveInfosClone = new ArrayList<Ibap_SlaveInfo>(pcGetslaveInfo(this).size());
			for (Ibap_SlaveInfo slave : (List<Ibap_SlaveInfo>) pcGetslaveInfo(this)) {
				slaveInfosClone.add(slave.clone());
			}
			projectClone.setSlaveInfo(slaveInfosClone);
		}
		
		return projectClone;
	}
	
	
	// ------------------------------
	// Members of the OpenJPA enhancement contract (PersistenceCapable).
	public int pcGetEnhancementContractVersion()
    {
        return 1241207;
    }

    /**
     * Loads a class by name on first use; a missing class is rethrown as NoClassDefFoundError,
     * keeping the original message. The results are cached in the class$ static fields below.
     */
    static Class class$(java.lang.String x0)
    {
        try
        {
            return java.lang.Class.forName(x0);
        }
        catch(java.lang.ClassNotFoundException x1)
        {
            throw new java.lang.NoClassDefFoundError(x1.getMessage());
        }
    }

    /**
     * Nulls all seven managed fields; pcNewInstance calls it when asked to clear, so the new
     * instance starts with no values for the state manager to fill.
     */
    protected void pcClearFields()
    {
        configuration = null;
        deployAudit = null;
        id = null;
        pimInfo = null;
        scompAudit = null;
        slaveInfo = null;
        vars = null;
    }

    /**
     * Builds an instance bound to sm and sets its id from oid. oid must be a StringId, or the cast
     * in pcCopyKeyFieldsFromObjectId fails.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, java.lang.Object oid, boolean clear)
    {
        Ibap_Project result = new Ibap_Project();
        if(clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    /**
     * Same as above but leaves the id unset, for callers that supply the key later.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear)
    {
        Ibap_Project result = new Ibap_Project();
        if(clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /**
     * One per managed field: configuration, deployAudit, id, pimInfo, scompAudit, slaveInfo and
     * vars.
     */
    protected static int pcGetManagedFieldCount()
    {
        return 7;
    }

    /**
     * Stores the value the state manager supplies for one field number. The number is absolute, so
     * the inherited count is subtracted first; with pcInheritedFieldCount at 0, managedField 5
     * gives i 5 and writes slaveInfo. Any number outside 0 to 6 throws IllegalArgumentException.
     */
    public void pcReplaceField(int managedField)
    {
        int i = managedField - pcInheritedFieldCount;
        if(i < 0)
            throw new IllegalArgumentException();
        switch(i)
        {
        case 0:
            configuration = (com.fenterix.clerk.conf.jpa.Ibap_BrtConf)pcStateManager.replaceObjectField(this, managedField);
            return;

        case 1:
            deployAudit = (java.util.List)pcStateManager.replaceObjectField(this, managedField);
            return;

        case 2:
            id = (java.lang.String)pcStateManager.replaceStringField(this, managedField);
            return;

        case 3:
            pimInfo = (com.fenterix.clerk.conf.jpa.Ibap_PimInfo)pcStateManager.replaceObjectField(this, managedField);
            return;

        case 4:
            scompAudit = (java.util.List)pcStateManager.replaceObjectField(this, managedField);
            return;

        case 5:
            slaveInfo = (java.util.List)pcStateManager.replaceObjectField(this, managedField);
            return;

        case 6:
            vars = (java.util.List)pcStateManager.replaceObjectField(this, managedField);
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Applies pcReplaceField to each number in order; the first invalid number throws, and fields
     * already replaced keep their new values.
     */
    public void pcReplaceFields(int fields[])
    {
        for(int i = 0; i < fields.length; i++)
            pcReplaceField(fields[i]);

    }

    /**
     * Reverse of pcReplaceField: hands the current value of one field to the state manager, using
     * the same numbering.
     */
    public void pcProvideField(int managedField)
    {
        int i = managedField - pcInheritedFieldCount;
        if(i < 0)
            throw new IllegalArgumentException();
        switch(i)
        {
        case 0:
            pcStateManager.providedObjectField(this, managedField, configuration);
            return;

        case 1:
            pcStateManager.providedObjectField(this, managedField, deployAudit);
            return;

        case 2:
            pcStateManager.providedStringField(this, managedField, id);
            return;

        case 3:
            pcStateManager.providedObjectField(this, managedField, pimInfo);
            return;

        case 4:
            pcStateManager.providedObjectField(this, managedField, scompAudit);
            return;

        case 5:
            pcStateManager.providedObjectField(this, managedField, slaveInfo);
            return;

        case 6:
            pcStateManager.providedObjectField(this, managedField, vars);
            return;
        }
        throw new IllegalArgumentException();
    }

    public void pcProvideFields(int fields[])
    {
        for(int i = 0; i < fields.length; i++)
            pcProvideField(fields[i]);

    }

    /**
     * Copies one field by reference from that, so lists and owned objects end up shared between
     * the two instances.
     */
    protected void pcCopyField(Ibap_Project that, int fieldNumber)
    {
        int i = fieldNumber - pcInheritedFieldCount;
        if(i < 0)
            throw new IllegalArgumentException();
        switch(i)
        {
        case 0:
            configuration = that.configuration;
            return;

        case 1:
            deployAudit = that.deployAudit;
            return;

        case 2:
            id = that.id;
            return;

        case 3:
            pimInfo = that.pimInfo;
            return;

        case 4:
            scompAudit = that.scompAudit;
            return;

        case 5:
            slaveInfo = that.slaveInfo;
            return;

        case 6:
            vars = that.vars;
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Both instances must share the same non-null state manager, or IllegalArgumentException or
     * IllegalStateException is thrown before any field is copied.
     */
    public void pcCopyFields(java.lang.Object fromObject, int fields[])
    {
        Ibap_Project that = (Ibap_Project)fromObject;
        // The comparison comes first, so if both managers are null the IllegalStateException below
        // is the one raised.
        if(that.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if(pcStateManager == null)
            throw new IllegalStateException();
        for(int i = 0; i < fields.length; i++)
            pcCopyField(that, fields[i]);

    }

    /**
     * Each of these status queries returns null or false when no state manager is attached, and
     * otherwise defers to the manager.
     */
    public java.lang.Object pcGetGenericContext()
    {
        if(pcStateManager == null)
            return null;
        else
            return pcStateManager.getGenericContext();
    }

    public java.lang.Object pcFetchObjectId()
    {
        if(pcStateManager == null)
            return null;
        else
            return pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted()
    {
        if(pcStateManager == null)
            return false;
        else
            return pcStateManager.isDeleted();
    }

    /**
     * An instance without a state manager always counts as clean.
     */
    public boolean pcIsDirty()
    {
        if(pcStateManager == null)
            return false;
        StateManager __sm = pcStateManager;
        RedefinitionHelper.dirtyCheck(__sm);
        return __sm.isDirty();
    }

    public boolean pcIsNew()
    {
        if(pcStateManager == null)
            return false;
        else
            return pcStateManager.isNew();
    }

    public boolean pcIsPersistent()
    {
        if(pcStateManager == null)
            return false;
        else
            return pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional()
    {
        if(pcStateManager == null)
            return false;
        else
            return pcStateManager.isTransactional();
    }

    public boolean pcSerializing()
    {
        if(pcStateManager == null)
            return false;
        else
            return pcStateManager.serializing();
    }

    public void pcDirty(java.lang.String fieldName)
    {
        if(pcStateManager == null)
            return;
        pcStateManager.dirty(fieldName);
    }

    public StateManager pcGetStateManager()
    {
        return pcStateManager;
    }

    public java.lang.Object pcGetVersion()
    {
        if(pcStateManager == null)
            return null;
        else
            return pcStateManager.getVersion();
    }

    /**
     * If a manager is already attached, that manager decides what replaces it; otherwise sm is
     * taken as is. The method is synchronized so that two concurrent replacements cannot
     * interleave.
     */
    public synchronized void pcReplaceStateManager(StateManager sm)
        throws java.lang.SecurityException
    {
        if(pcStateManager != null)
            pcStateManager = pcStateManager.replaceStateManager(sm);
        else
            pcStateManager = sm;
    }

    /**
     * Both overloads always throw InternalException, so key fields are never written into an
     * existing id object; ids come from pcNewObjectIdInstance instead.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, java.lang.Object oid)
    {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(java.lang.Object oid)
    {
        throw new InternalException();
    }

    /**
     * Passes the key to the consumer as field number 2 (id), offset by the inherited count,
     * matching the numbering used in pcReplaceField.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, java.lang.Object oid)
    {
        StringId o = (StringId)oid;
        consumer.storeStringField(2 + pcInheritedFieldCount, o.getId());
    }

    /**
     * Writes the field directly, without notifying the state manager; pcNewInstance relies on this
     * to set the key before the instance is in use.
     */
    public void pcCopyKeyFieldsFromObjectId(java.lang.Object oid)
    {
        StringId o = (StringId)oid;
        id = o.getId();
    }

    /**
     * Builds a StringId for this class from the given object, which must be a String, or the cast
     * throws ClassCastException.
     */
    public java.lang.Object pcNewObjectIdInstance(java.lang.Object o)
    {
        return new StringId(class$com$ptb$clerk$conf$jpa$Ibap_Project != null ? class$com$ptb$clerk$conf$jpa$Ibap_Project : (class$com$ptb$clerk$conf$jpa$Ibap_Project = class$("com.fenterix.clerk.conf.jpa.Ibap_Project")), (java.lang.String)o);
    }

    public java.lang.Object pcNewObjectIdInstance()
    {
        return new StringId(class$com$ptb$clerk$conf$jpa$Ibap_Project != null ? class$com$ptb$clerk$conf$jpa$Ibap_Project : (class$com$ptb$clerk$conf$jpa$Ibap_Project = class$("com.fenterix.clerk.conf.jpa.Ibap_Project")), id);
    }

    /**
     * Pattern shared by every pcGet helper. Without a state manager the field is returned as is.
     * With one, accessingField is called first with the field's absolute number, and the field is
     * read only after that call returns.
     */
    private static final com.fenterix.clerk.conf.jpa.Ibap_BrtConf pcGetconfiguration(Ibap_Project objectType)
    {
        if(objectType.pcStateManager == null)
        {
            return objectType.configuration;
        } else
        {
            int i = pcInheritedFieldCount + 0;
            objectType.pcStateManager.accessingField(i);
            return objectType.configuration;
        }
    }

    /**
     * Pattern shared by every pcSet helper. Without a state manager the field is assigned. With
     * one, the field is left untouched here and the old and new values go to settingObjectField,
     * or settingStringField for id, under the field's number.
     */
    private static final void pcSetconfiguration(Ibap_Project objectType, com.fenterix.clerk.conf.jpa.Ibap_BrtConf val)
    {
        if(objectType.pcStateManager == null)
        {
            objectType.configuration = val;
        } else
        {
            objectType.pcStateManager.settingObjectField(objectType, pcInheritedFieldCount + 0, objectType.configuration, val, 0);
        }
    }

    private static final java.util.List pcGetdeployAudit(Ibap_Project objectType)
    {
        if(objectType.pcStateManager == null)
        {
            return objectType.deployAudit;
        } else
        {
            int i = pcInheritedFieldCount + 1;
            objectType.pcStateManager.accessingField(i);
            return objectType.deployAudit;
        }
    }

    private static final void pcSetdeployAudit(Ibap_Project objectType, java.util.List val)
    {
        if(objectType.pcStateManager == null)
        {
            objectType.deployAudit = val;
        } else
        {
            objectType.pcStateManager.settingObjectField(objectType, pcInheritedFieldCount + 1, objectType.deployAudit, val, 0);
        }
    }

    private static final java.lang.String pcGetid(Ibap_Project objectType)
    {
        if(objectType.pcStateManager == null)
        {
            return objectType.id;
        } else
        {
            int i = pcInheritedFieldCount + 2;
            objectType.pcStateManager.accessingField(i);
            return objectType.id;
        }
    }

    private static final void pcSetid(Ibap_Project objectType, java.lang.String val)
    {
        if(objectType.pcStateManager == null)
        {
            objectType.id = val;
        } else
        {
            objectType.pcStateManager.settingStringField(objectType, pcInheritedFieldCount + 2, objectType.id, val, 0);
        }
    }

    private static final com.fenterix.clerk.conf.jpa.Ibap_PimInfo pcGetpimInfo(Ibap_Project objectType)
    {
        if(objectType.pcStateManager == null)
        {
            return objectType.pimInfo;
        } else
        {
            int i = pcInheritedFieldCount + 3;
            objectType.pcStateManager.accessingField(i);
            return objectType.pimInfo;
        }
    }

    private static final void pcSetpimInfo(Ibap_Project objectType, com.fenterix.clerk.conf.jpa.Ibap_PimInfo val)
    {
        if(objectType.pcStateManager == null)
        {
            objectType.pimInfo = val;
        } else
        {
            objectType.pcStateManager.settingObjectField(objectType, pcInheritedFieldCount + 3, objectType.pimInfo, val, 0);
        }
    }

    private static final java.util.List pcGetscompAudit(Ibap_Project objectType)
    {
        if(objectType.pcStateManager == null)
        {
            return objectType.scompAudit;
        } else
        {
            int i = pcInheritedFieldCount + 4;
            objectType.pcStateManager.accessingField(i);
            return objectType.scompAudit;
        }
    }

    private static final void pcSetscompAudit(Ibap_Project objectType, java.util.List val)
    {
        if(objectType.pcStateManager == null)
        {
            objectType.scompAudit = val;
        } else
        {
            objectType.pcStateManager.settingObjectField(objectType, pcInheritedFieldCount + 4, objectType.scompAudit, val, 0);
        }
    }

    private static final java.util.List pcGetslaveInfo(Ibap_Project objectType)
    {
        if(objectType.pcStateManager == null)
        {
            return objectType.slaveInfo;
        } else
        {
            int i = pcInheritedFieldCount + 5;
            objectType.pcStateManager.accessingField(i);
            return objectType.slaveInfo;
        }
    }

    private static final void pcSetslaveInfo(Ibap_Project objectType, java.util.List val)
    {
        if(objectType.pcStateManager == null)
        {
            objectType.slaveInfo = val;
        } else
        {
            objectType.pcStateManager.settingObjectField(objectType, pcInheritedFieldCount + 5, objectType.slaveInfo, val, 0);
        }
    }

    private static final java.util.List pcGetvars(Ibap_Project objectType)
    {
        if(objectType.pcStateManager == null)
        {
            return objectType.vars;
        } else
        {
            int i = pcInheritedFieldCount + 6;
            objectType.pcStateManager.accessingField(i);
            return objectType.vars;
        }
    }

    private static final void pcSetvars(Ibap_Project objectType, java.util.List val)
    {
        if(objectType.pcStateManager == null)
        {
            objectType.vars = val;
        } else
        {
            objectType.pcStateManager.settingObjectField(objectType, pcInheritedFieldCount + 6, objectType.vars, val, 0);
        }
    }

    /**
     * An attached manager gives a definite answer. Without one, any detached-state object other
     * than the DESERIALIZED marker means TRUE. Because pcisDetachedStateDefinitive returns false,
     * every remaining case returns null, meaning the state is unknown.
     */
    public java.lang.Boolean pcIsDetached()
    {
        if(pcStateManager != null)
        {
            if(pcStateManager.isDetached())
                return java.lang.Boolean.TRUE;
            else
                return java.lang.Boolean.FALSE;
        }
        if(pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
            return java.lang.Boolean.TRUE;
        if(!pcisDetachedStateDefinitive())
            return null;
        return pcGetDetachedState() != null ? null : java.lang.Boolean.FALSE;
    }

    private boolean pcisDetachedStateDefinitive()
    {
        return false;
    }

    public java.lang.Object pcGetDetachedState()
    {
        return pcDetachedState;
    }

    public void pcSetDetachedState(java.lang.Object state)
    {
        pcDetachedState = state;
    }

    /**
     * Takes the pcSerializing answer before writing the fields. When it was true, the
     * detached-state object is cleared only after defaultWriteObject has finished.
     */
    private void writeObject(ObjectOutputStream oos)
        throws IOException
    {
        boolean writeDetachedVal = pcSerializing();
        oos.defaultWriteObject();
        if(writeDetachedVal)
            pcSetDetachedState(null);
    }

    /**
     * Sets the DESERIALIZED marker first; pcDetachedState is transient, so defaultReadObject
     * leaves the marker in place. The state manager is transient too, so a deserialized project
     * starts unattached.
     */
    private void readObject(ObjectInputStream ois)
        throws IOException, java.lang.ClassNotFoundException
    {
        pcSetDetachedState(PersistenceCapable.DESERIALIZED);
        ois.defaultReadObject();
    }

    /**
     * Zero because pcPCSuperclass is null, so absolute field numbers and the switch cases in this
     * class are the same.
     */
    private static int pcInheritedFieldCount = 0;
    /**
     * Together with pcFieldTypes and pcFieldFlags, a parallel array indexed by field number; their
     * order must match the switch cases and pcGet/pcSet offsets, or values land in the wrong
     * fields.
     */
    private static java.lang.String pcFieldNames[] = {
        "configuration", "deployAudit", "id", "pimInfo", "scompAudit", "slaveInfo", "vars"
    };
    static java.lang.Class class$com$ptb$clerk$conf$jpa$Ibap_BrtConf;
    static java.lang.Class class$java$util$List;
    static java.lang.Class class$java$lang$String;
    static java.lang.Class class$com$ptb$clerk$conf$jpa$Ibap_PimInfo;
    /**
     * Built with the class$ helper, which caches each Class; List appears four times, once for
     * each list field.
     */
    private static java.lang.Class pcFieldTypes[] = {
        class$com$ptb$clerk$conf$jpa$Ibap_BrtConf != null ? class$com$ptb$clerk$conf$jpa$Ibap_BrtConf : (class$com$ptb$clerk$conf$jpa$Ibap_BrtConf = class$("com.fenterix.clerk.conf.jpa.Ibap_BrtConf")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$com$ptb$clerk$conf$jpa$Ibap_PimInfo != null ? class$com$ptb$clerk$conf$jpa$Ibap_PimInfo : (class$com$ptb$clerk$conf$jpa$Ibap_PimInfo = class$("com.fenterix.clerk.conf.jpa.Ibap_PimInfo")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))
    };
    private static byte pcFieldFlags[] = {
        26, 5, 26, 26, 5, 5, 5
    };
    private static java.lang.Class pcPCSuperclass = null;
    /**
     * Transient, so neither Java serialization nor clone() carries the attachment over; null means
     * every accessor works on the plain fields.
     */
    protected transient StateManager pcStateManager;
    static java.lang.Class class$com$ptb$clerk$conf$jpa$Ibap_Project;
    private transient java.lang.Object pcDetachedState;

    /**
     * Static initializers run in textual order, so the arrays above are already filled when this
     * block passes them to PCRegistry with a prototype instance.
     */
    static 
    {
        PCRegistry.register(class$com$ptb$clerk$conf$jpa$Ibap_Project != null ? class$com$ptb$clerk$conf$jpa$Ibap_Project : (class$com$ptb$clerk$conf$jpa$Ibap_Project = class$("com.fenterix.clerk.conf.jpa.Ibap_Project")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Ibap_Project", new Ibap_Project());
    }
	
}
