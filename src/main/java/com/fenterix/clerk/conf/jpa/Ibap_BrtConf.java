/*
 * Persists one named set of configuration texts as a JPA entity: a String key, twelve large-text
 * configuration fields and a cascaded list of audit records, exposed through BrtConfiguration
 * getters and plain setters. Every public accessor goes through a private static pcGet/pcSet pair.
 * That pair touches the field directly when no StateManager is attached, and otherwise reports the
 * read or write to OpenJPA's StateManager. The persistence runtime drives the entity by field
 * index: the pc* methods map each index to a field, in the alphabetical order of pcFieldNames,
 * from audit at 0 to xmlRdfProcessingConfiguration at 13. The static initializer at the end
 * registers those tables and a prototype instance with PCRegistry. clone builds a separate
 * unmanaged copy, and the serialization hooks mark deserialized copies so pcIsDetached can tell
 * them apart.
 */
package com.fenterix.clerk.conf.jpa;

import com.fenterix.clerk.conf.BrtConfiguration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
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
 * Mapped to table IBAP_BRTCONF; it also implements PersistenceCapable itself, so the runtime reads
 * and writes instances through the pc* methods below.
 */
@Entity
@Table(name="IBAP_BRTCONF")
public class Ibap_BrtConf implements BrtConfiguration, Serializable, PersistenceCapable{
	/**
	 * Fixed at 1 so a serialized instance stays readable by another build as long as the
	 * serialized field names and types still match.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Primary key; pcNewObjectIdInstance wraps it in a StringId and pcCopyKeyFieldsFromObjectId
	 * writes it back from one, so changing its type means changing those methods too.
	 */
	@Id
	private String name;

	@Lob
	private String gralConfiguration;	
	
	@Lob
	private String uiConfiguration;		
	
	@Lob
	private String bpmnConfiguration;	
		
	@Lob	
	private String ldapConfiguration;
	
	@Lob	
	private String persistenceConfiguration;	
	
	@Lob			
	private String authConfiguration;		
	
	@Lob
	private String wsConfiguration;
	
	@Lob
	private String reportsConfiguration;	
	
	@Lob
	private String mailConfiguration;
	
	@Lob
	private String xmlRdfProcessingConfiguration;
	
	@Lob
	private String wtcConfiguration;
	
	@Lob
	private String jmsConfiguration;
		
	/**
	 * Cascading ALL means persisting, merging or removing this entity does the same to every
	 * listed audit record. The no-arg constructor and pcClearFields leave it null, so code reading
	 * it must allow for null.
	 */
	@OneToMany(cascade = {CascadeType.ALL})
	private List<Ibap_BrtConfAudit> audit;

	/**
	 * Used by JPA, by pcNewInstance and by the PCRegistry prototype; it leaves every field null,
	 * including audit, which addAudit and clone both handle.
	 */
	public Ibap_BrtConf() {		
	}
	
	/**
	 * Arguments are positional and not in field order: after pc come ac, rc, mc, wc, then xrp, wtc
	 * and jms, and clone passes its values in exactly this order. Fields are assigned directly,
	 * which works because a fresh instance has no StateManager yet.
	 */
	public Ibap_BrtConf(String name, String gc, String ui, String bc, String lc, String pc, String ac, String rc, String mc, String wc, String xrp, String wtc, String jms) {
		this.name=name;
		this.gralConfiguration=gc;
		this.uiConfiguration = ui;
		this.bpmnConfiguration = bc;
		this.ldapConfiguration = lc;
		this.persistenceConfiguration = pc;
		this.authConfiguration = ac;
		this.reportsConfiguration = rc;
		this.mailConfiguration = mc;
		this.wsConfiguration = wc;
		this.xmlRdfProcessingConfiguration = xrp;
		this.wtcConfiguration = wtc;
		this.jmsConfiguration = jms;				
		// Starts with an empty list, unlike the no-arg constructor.
		this.audit=new ArrayList<Ibap_BrtConfAudit>();
	}	
	
	
	/**
	 * Like every public getter below, reads through its pcGet method, so an attached StateManager
	 * is told of the access before the value is returned.
	 */
	public String getName() {
		return pcGetname(this);
	}
	
	/**
	 * Like every public setter below, goes through its pcSet method; on a managed instance the
	 * StateManager receives the old and new value instead of the field being assigned here.
	 */
	public void setName(String name) {
		pcSetname(this, name);
	}
	
	@Override
	public String getLdapConfiguration() {
		return pcGetldapConfiguration(this);
	}

	public void setLdapConfiguration(String ldapConfiguration) {
		pcSetldapConfiguration(this, ldapConfiguration);
	}

	@Override
	public String getGralConfiguration() {
		return pcGetgralConfiguration(this);
	}

	public void setGralConfiguration(String gralConfiguration) {
		pcSetgralConfiguration(this, gralConfiguration);
	}
	
	@Override
	public String getUiConfiguration() {
		return pcGetuiConfiguration(this);
	}
	
	public void setUiConfiguration(String pUiConfiguration) {
		pcSetuiConfiguration(this, pUiConfiguration);
	}

	@Override
	public String getBpmnConfiguration() {
		return pcGetbpmnConfiguration(this);
	}

	public void setBpmnConfiguration(String bpmnConfiguration) {
		pcSetbpmnConfiguration(this, bpmnConfiguration);
	}

	@Override
	public String getPersistenceConfiguration() {
		return pcGetpersistenceConfiguration(this);
	}

	public void setPersistenceConfiguration(String persistenceConfiguration) {
		pcSetpersistenceConfiguration(this, persistenceConfiguration);
	}

	@Override
	public String getAuthConfiguration() {
		return pcGetauthConfiguration(this);
	}

	public void setAuthConfiguration(String authConfiguration) {
		pcSetauthConfiguration(this, authConfiguration);
	}
	
	@Override
	public String getWsConfiguration() {
		return pcGetwsConfiguration(this);
	}

	public void setWsConfiguration(String wsConfiguration) {
		pcSetwsConfiguration(this, wsConfiguration);
	}
	
	@Override
	public String getWtcConfiguration() {
		return pcGetwtcConfiguration(this);
	}
	
	public void setWtcConfiguration(String pWtcConfiguration) {
		pcSetwtcConfiguration(this, pWtcConfiguration);
	}

	@Override
	public String getMailConfiguration() {
		return pcGetmailConfiguration(this);
	}

	public void setMailConfiguration(String mailConfiguration) {
		pcSetmailConfiguration(this, mailConfiguration);
	}
	
	@Override
	public String getJmsConfiguration() {
		return pcGetjmsConfiguration(this);
	}

	public void setJmsConfiguration(String jmsConfiguration) {
		pcSetjmsConfiguration(this, jmsConfiguration);
	}

	@Override
	public String getReportsConfiguration() {
		return pcGetreportsConfiguration(this);
	}

	public void setReportsConfiguration(String reportsConfiguration) {
		pcSetreportsConfiguration(this, reportsConfiguration);
	}
	
	@Override
	public String getXmlRdfProcessingConfiguration() {
		return pcGetxmlRdfProcessingConfiguration(this);
	}

	public void setXmlRdfProcessingConfiguration(String pXmlRdfProcessingConfiguration) {
		pcSetxmlRdfProcessingConfiguration(this, pXmlRdfProcessingConfiguration);
	}

	/**
	 * Returns the list itself, not a copy, so changes the caller makes to it show up in this
	 * entity.
	 */
	public List<Ibap_BrtConfAudit> getAudit() {
		return pcGetaudit(this);
	}

	/**
	 * Replaces the list reference; the previous list is neither copied nor cleared.
	 */
	public void setAudit(List<Ibap_BrtConfAudit> audit) {
		pcSetaudit(this, audit);
	}
	
	/**
	 * Appends one record. It creates the list first when the list is null, which is the case after
	 * the no-arg constructor or pcClearFields. Duplicates are not checked, so adding the same
	 * record twice stores it twice.
	 */
	public void addAudit(Ibap_BrtConfAudit pAudit) {
		if (pcGetaudit(this)==null){
			pcSetaudit(this, new ArrayList<Ibap_BrtConfAudit>());
		}
		
		// Fetches the list again rather than keeping a local, so the append lands on whatever list
		// the field holds after the set above.
		pcGetaudit(this).add(pAudit);
	}
	
	/**
	 * Returns a new instance built with the full constructor, so it has no StateManager and is
	 * unmanaged. The source's values are read through the pcGet methods, so a managed source is
	 * notified of each read.
	 */
	@Override
	public Ibap_BrtConf clone() {
		Ibap_BrtConf brtConfigClone = new Ibap_BrtConf(pcGetname(this), pcGetgralConfiguration(this), pcGetuiConfiguration(this), pcGetbpmnConfiguration(this), pcGetldapConfiguration(this), 
											pcGetpersistenceConfiguration(this), pcGetauthConfiguration(this), pcGetreportsConfiguration(this), pcGetmailConfiguration(this),
											pcGetwsConfiguration(this), pcGetxmlRdfProcessingConfiguration(this), pcGetwtcConfiguration(this), pcGetjmsConfiguration(this));
		
		// With a null or empty source list, the copy keeps the empty list from the constructor.
		// Otherwise each record is cloned in order: two source records yield a new list holding
		// two clones, and the copy never shares the source's list object.
		if (pcGetaudit(this)!=null && pcGetaudit(this).size()>0) {
			List<Ibap_BrtConfAudit> auditClones = new ArrayList<Ibap_BrtConfAudit>();
			
			// pcGetaudit returns a raw List, hence the cast.
			for (Ibap_BrtConfAudit brtConfigAudit : (List<Ibap_BrtConfAudit>) pcGetaudit(this)) {
				auditClones.add(brtConfigAudit.clone());
			}			
			
			brtConfigClone.setAudit(auditClones);
		}		
		
		return brtConfigClone;
	}

	// Members below implement the OpenJPA PersistenceCapable contract (bytecode enhancement).
	public int pcGetEnhancementContractVersion(){return 1241207;}
	/**
	 * Resolves a class by name for the lazily filled static Class fields, turning
	 * ClassNotFoundException into NoClassDefFoundError so callers need no checked handling.
	 */
	static Class class$(String s){try{return Class.forName(s);}catch(ClassNotFoundException classnotfoundexception){throw new NoClassDefFoundError(classnotfoundexception.getMessage());}}
	/**
	 * Nulls every managed field, the key name and the audit list included; pcNewInstance calls it
	 * when its flag asks for a blank instance.
	 */
	protected void pcClearFields(){
		audit = null;
		authConfiguration = null;
		bpmnConfiguration = null;
		gralConfiguration = null;
		jmsConfiguration = null;
		ldapConfiguration = null;
		mailConfiguration = null;
		name = null;
		persistenceConfiguration = null;
		reportsConfiguration = null;
		uiConfiguration = null;
		wsConfiguration = null;
		wtcConfiguration = null;
		xmlRdfProcessingConfiguration = null;
		}

	/**
	 * Builds an instance bound to the given StateManager and sets name from the StringId passed as
	 * obj. A non-StringId obj makes the cast in pcCopyKeyFieldsFromObjectId throw
	 * ClassCastException.
	 */
	public PersistenceCapable pcNewInstance(StateManager statemanager, Object obj, boolean flag){
		Ibap_BrtConf ibap_brtconf = new Ibap_BrtConf();
		if(flag)ibap_brtconf.pcClearFields();
		ibap_brtconf.pcStateManager = statemanager;
		ibap_brtconf.pcCopyKeyFieldsFromObjectId(obj);
		return ibap_brtconf;
		}

	/**
	 * Same as the overload above but leaves name unset, for when no object id is supplied.
	 */
	public PersistenceCapable pcNewInstance(StateManager statemanager, boolean flag){
		Ibap_BrtConf ibap_brtconf = new Ibap_BrtConf();
		if(flag)ibap_brtconf.pcClearFields();
		ibap_brtconf.pcStateManager = statemanager;
		return ibap_brtconf;
		}
		/**
		 * Must equal the length of pcFieldNames, pcFieldTypes and pcFieldFlags and the number of
		 * cases in each field switch.
		 */
		protected static int pcGetManagedFieldCount(){return 14;}
		/**
		 * Pulls one field's value from the StateManager and stores it directly, without going back
		 * through pcSet. The index is absolute; subtracting pcInheritedFieldCount (0 here) gives
		 * the position in pcFieldNames, so index 9 sets reportsConfiguration.
		 */
		public void pcReplaceField(int field){
		switch(field - pcInheritedFieldCount){
		case 11:
			wsConfiguration = (String)pcStateManager.replaceStringField(this, field);
			return;
		case 4:
			jmsConfiguration = (String)pcStateManager.replaceStringField(this, field);
			return;
		case 1:
			authConfiguration = (String)pcStateManager.replaceStringField(this, field);
			return;
		case 12:
			wtcConfiguration = (String)pcStateManager.replaceStringField(this, field);
			return;
		case 13:
			xmlRdfProcessingConfiguration = (String)pcStateManager.replaceStringField(this, field);
			return;
		case 10:
			uiConfiguration = (String)pcStateManager.replaceStringField(this, field);
			return;
		case 8:
			persistenceConfiguration = (String)pcStateManager.replaceStringField(this, field);
			return;
		case 0:
			// audit is the only non-String field, so it alone uses the object variant.
			audit = (List)pcStateManager.replaceObjectField(this, field);
			return;
		case 6:
			mailConfiguration = (String)pcStateManager.replaceStringField(this, field);
			return;
		case 5:
			ldapConfiguration = (String)pcStateManager.replaceStringField(this, field);
			return;
		case 9:
			reportsConfiguration = (String)pcStateManager.replaceStringField(this, field);
			return;
		case 7:
			name = (String)pcStateManager.replaceStringField(this, field);
			return;
		case 3:
			gralConfiguration = (String)pcStateManager.replaceStringField(this, field);
			return;
		case 2:
			bpmnConfiguration = (String)pcStateManager.replaceStringField(this, field);
			return;
		// Any index outside 0 to 13 is rejected.
		default:
			throw new IllegalArgumentException();
		}
		}

	/**
	 * Applies pcReplaceField to each index in array order, so {7, 9} refreshes name and then
	 * reportsConfiguration. An unknown index throws partway through, leaving the earlier fields
	 * already replaced.
	 */
	public void pcReplaceFields(int fields[]){
		for(int i = 0; i < fields.length; i++)pcReplaceField(fields[i]);

		}

	/**
	 * Reverse of pcReplaceField: hands the current raw value of one field to the StateManager,
	 * using the same index mapping.
	 */
	public void pcProvideField(int field){
		switch(field - pcInheritedFieldCount){
		case 3:
			pcStateManager.providedStringField(this, field, gralConfiguration);
			return;
		case 4:
			pcStateManager.providedStringField(this, field, jmsConfiguration);
			return;
		case 0:
			pcStateManager.providedObjectField(this, field, audit);
			return;
		case 5:
			pcStateManager.providedStringField(this, field, ldapConfiguration);
			return;
		case 9:
			pcStateManager.providedStringField(this, field, reportsConfiguration);
			return;
		case 7:
			pcStateManager.providedStringField(this, field, name);
			return;
		case 6:
			pcStateManager.providedStringField(this, field, mailConfiguration);
			return;
		case 8:
			pcStateManager.providedStringField(this, field, persistenceConfiguration);
			return;
		case 10:
			pcStateManager.providedStringField(this, field, uiConfiguration);
			return;
		case 1:
			pcStateManager.providedStringField(this, field, authConfiguration);
			return;
		case 11:
			pcStateManager.providedStringField(this, field, wsConfiguration);
			return;
		case 2:
			pcStateManager.providedStringField(this, field, bpmnConfiguration);
			return;
		case 13:
			pcStateManager.providedStringField(this, field, xmlRdfProcessingConfiguration);
			return;
		case 12:
			pcStateManager.providedStringField(this, field, wtcConfiguration);
			return;
		default:
			throw new IllegalArgumentException();
		}
		}

	/**
	 * Provides each listed field in array order, stopping with IllegalArgumentException at the
	 * first unknown index.
	 */
	public void pcProvideFields(int fields[]){
		for(int i = 0; i < fields.length; i++)pcProvideField(fields[i]);

		}

	/**
	 * Copies one raw field from another instance without notifying any StateManager. audit is
	 * copied by reference, so both instances then share one list.
	 */
	protected void pcCopyField(Ibap_BrtConf ibap_brtconf, int field){
		switch(field - pcInheritedFieldCount){
		case 0:
			audit = ibap_brtconf.audit;
			return;
		case 13:
			xmlRdfProcessingConfiguration = ibap_brtconf.xmlRdfProcessingConfiguration;
			return;
		case 1:
			authConfiguration = ibap_brtconf.authConfiguration;
			return;
		case 12:
			wtcConfiguration = ibap_brtconf.wtcConfiguration;
			return;
		case 11:
			wsConfiguration = ibap_brtconf.wsConfiguration;
			return;
		case 2:
			bpmnConfiguration = ibap_brtconf.bpmnConfiguration;
			return;
		case 10:
			uiConfiguration = ibap_brtconf.uiConfiguration;
			return;
		case 5:
			ldapConfiguration = ibap_brtconf.ldapConfiguration;
			return;
		case 0x09:
			reportsConfiguration = ibap_brtconf.reportsConfiguration;
			return;
		case 8:
			persistenceConfiguration = ibap_brtconf.persistenceConfiguration;
			return;
		case 7:
			name = ibap_brtconf.name;
			return;
		case 6:
			mailConfiguration = ibap_brtconf.mailConfiguration;
			return;
		case 4:
			jmsConfiguration = ibap_brtconf.jmsConfiguration;
			return;
		case 3:
			gralConfiguration = ibap_brtconf.gralConfiguration;
			return;
		default:
			throw new IllegalArgumentException();
		}
		}

	/**
	 * Both instances must share the same non-null StateManager. This is checked before any field
	 * is copied, so a failed check leaves this instance untouched. A non-Ibap_BrtConf obj makes
	 * the cast throw ClassCastException.
	 */
	public void pcCopyFields(Object obj, int fields[]){
		Ibap_BrtConf ibap_brtconf = (Ibap_BrtConf)obj;
		if(ibap_brtconf.pcStateManager != pcStateManager)throw new IllegalArgumentException();
		if(pcStateManager == null)throw new IllegalStateException();
		for(int i = 0; i < fields.length; i++)pcCopyField(ibap_brtconf, fields[i]);

		}

	/**
	 * This and the following pc query methods share one rule: with no StateManager the instance
	 * counts as unmanaged and they answer null or false without error.
	 */
	public Object pcGetGenericContext(){
		if(pcStateManager == null)
			return null;
		else
			return pcStateManager.getGenericContext();
		}

	public Object pcFetchObjectId(){
		if(pcStateManager == null)
			return null;
		else
			return pcStateManager.fetchObjectId();
		}

	public boolean pcIsDeleted(){
		if(pcStateManager == null)
			return false;
		else
			return pcStateManager.isDeleted();
		}

	/**
	 * Keeps the manager in a local, so the dirty check and isDirty go to the same manager even if
	 * pcReplaceStateManager swaps it in between.
	 */
	public boolean pcIsDirty(){
		if(pcStateManager == null){
			return false;
		} else {
			StateManager statemanager = pcStateManager;
			RedefinitionHelper.dirtyCheck(statemanager);
			return statemanager.isDirty();
		}
		}

	public boolean pcIsNew(){
		if(pcStateManager == null)
			return false;
		else
			return pcStateManager.isNew();
		}

	public boolean pcIsPersistent(){
		if(pcStateManager == null)
			return false;
		else
			return pcStateManager.isPersistent();
		}

	public boolean pcIsTransactional(){
		if(pcStateManager == null)
			return false;
		else
			return pcStateManager.isTransactional();
		}

	public boolean pcSerializing(){
		if(pcStateManager == null)
			return false;
		else
			return pcStateManager.serializing();
		}

	/**
	 * Marks a field dirty by name; does nothing when unmanaged.
	 */
	public void pcDirty(String field){
		if(pcStateManager == null)return;
		pcStateManager.dirty(field);
		}

	public StateManager pcGetStateManager(){return pcStateManager;}
	public Object pcGetVersion(){
		if(pcStateManager == null)
			return null;
		else
			return pcStateManager.getVersion();
		}

	/**
	 * Synchronized so concurrent swaps cannot interleave. An existing manager decides the
	 * replacement through replaceStateManager, and its return value becomes the new manager.
	 */
	public synchronized void pcReplaceStateManager(StateManager statemanager) throws SecurityException{
		if(pcStateManager != null){
			pcStateManager = pcStateManager.replaceStateManager(statemanager);
		} else {
			pcStateManager = statemanager;
		}
		}

	public void pcCopyKeyFieldsToObjectId(FieldSupplier fieldsupplier, Object obj){throw new InternalException();}
	public void pcCopyKeyFieldsToObjectId(Object obj){throw new InternalException();}
	/**
	 * Reads the key from a StringId and hands it to the consumer at name's absolute index, which
	 * is 7 with no inherited fields and matches the name case in pcReplaceField.
	 */
	public void pcCopyKeyFieldsFromObjectId(FieldConsumer fieldconsumer, Object obj){
		StringId stringid = (StringId)obj;
		fieldconsumer.storeStringField(pcInheritedFieldCount + 7, stringid.getId());
		}

	/**
	 * Sets the key field straight from a StringId, bypassing pcSetname; a non-StringId argument
	 * throws ClassCastException.
	 */
	public void pcCopyKeyFieldsFromObjectId(Object obj){name = ((StringId)obj).getId();}
	/**
	 * Builds an id for this class from a String key argument, caching the Class object on first
	 * use.
	 */
	public Object pcNewObjectIdInstance(Object obj){return new StringId(ibapBrtConfClass != null ? ibapBrtConfClass : (ibapBrtConfClass = class$("com.fenterix.clerk.conf.jpa.Ibap_BrtConf")), (String)obj);}
	/**
	 * Same, but takes the current name field, read directly without notifying the StateManager.
	 */
	public Object pcNewObjectIdInstance(){return new StringId(ibapBrtConfClass != null ? ibapBrtConfClass : (ibapBrtConfClass = class$("com.fenterix.clerk.conf.jpa.Ibap_BrtConf")), name);}
	/**
	 * The pcGet/pcSet pairs from here follow one pattern. Unmanaged instances read or write the
	 * field directly. Managed ones first report the absolute index to the StateManager:
	 * pcInheritedFieldCount plus the position in pcFieldNames, which is 0 for audit.
	 */
	private static final List pcGetaudit(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.audit;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 0);
		return ibap_brtconf.audit;
		}

	/**
	 * On a managed instance the field is not assigned in this method; the old and new list go to
	 * settingObjectField, and the StateManager takes over from there.
	 */
	private static final void pcSetaudit(Ibap_BrtConf ibap_brtconf, List list){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.audit = list;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingObjectField(ibap_brtconf, pcInheritedFieldCount + 0, ibap_brtconf.audit, list, 0);
			return;
		}
		}

	private static final String pcGetauthConfiguration(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.authConfiguration;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 1);
		return ibap_brtconf.authConfiguration;
		}

	private static final void pcSetauthConfiguration(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.authConfiguration = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 1, ibap_brtconf.authConfiguration, value, 0);
			return;
		}
		}

	private static final String pcGetbpmnConfiguration(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.bpmnConfiguration;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 2);
		return ibap_brtconf.bpmnConfiguration;
		}

	private static final void pcSetbpmnConfiguration(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.bpmnConfiguration = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 2, ibap_brtconf.bpmnConfiguration, value, 0);
			return;
		}
		}

	private static final String pcGetgralConfiguration(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.gralConfiguration;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 3);
		return ibap_brtconf.gralConfiguration;
		}

	private static final void pcSetgralConfiguration(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.gralConfiguration = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 3, ibap_brtconf.gralConfiguration, value, 0);
			return;
		}
		}

	private static final String pcGetjmsConfiguration(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.jmsConfiguration;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 4);
		return ibap_brtconf.jmsConfiguration;
		}

	private static final void pcSetjmsConfiguration(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.jmsConfiguration = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 4, ibap_brtconf.jmsConfiguration, value, 0);
			return;
		}
		}

	private static final String pcGetldapConfiguration(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.ldapConfiguration;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 5);
		return ibap_brtconf.ldapConfiguration;
		}

	private static final void pcSetldapConfiguration(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.ldapConfiguration = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 5, ibap_brtconf.ldapConfiguration, value, 0);
			return;
		}
		}

	private static final String pcGetmailConfiguration(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.mailConfiguration;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 6);
		return ibap_brtconf.mailConfiguration;
		}

	private static final void pcSetmailConfiguration(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.mailConfiguration = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 6, ibap_brtconf.mailConfiguration, value, 0);
			return;
		}
		}

	/**
	 * Index 7 reaches the key field, and a managed change to it goes through the StateManager like
	 * any other field.
	 */
	private static final String pcGetname(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.name;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 7);
		return ibap_brtconf.name;
		}

	private static final void pcSetname(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.name = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 7, ibap_brtconf.name, value, 0);
			return;
		}
		}

	private static final String pcGetpersistenceConfiguration(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.persistenceConfiguration;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 8);
		return ibap_brtconf.persistenceConfiguration;
		}

	private static final void pcSetpersistenceConfiguration(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.persistenceConfiguration = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 8, ibap_brtconf.persistenceConfiguration, value, 0);
			return;
		}
		}

	private static final String pcGetreportsConfiguration(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.reportsConfiguration;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 9);
		return ibap_brtconf.reportsConfiguration;
		}

	private static final void pcSetreportsConfiguration(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.reportsConfiguration = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 9, ibap_brtconf.reportsConfiguration, value, 0);
			return;
		}
		}

	private static final String pcGetuiConfiguration(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.uiConfiguration;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 10);
		return ibap_brtconf.uiConfiguration;
		}

	private static final void pcSetuiConfiguration(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.uiConfiguration = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 10, ibap_brtconf.uiConfiguration, value, 0);
			return;
		}
		}

	private static final String pcGetwsConfiguration(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.wsConfiguration;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 11);
		return ibap_brtconf.wsConfiguration;
		}

	private static final void pcSetwsConfiguration(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.wsConfiguration = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 11, ibap_brtconf.wsConfiguration, value, 0);
			return;
		}
		}

	private static final String pcGetwtcConfiguration(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.wtcConfiguration;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 12);
		return ibap_brtconf.wtcConfiguration;
		}

	private static final void pcSetwtcConfiguration(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.wtcConfiguration = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 12, ibap_brtconf.wtcConfiguration, value, 0);
			return;
		}
		}

	/**
	 * Index 13 is the last managed field, in line with pcGetManagedFieldCount returning 14.
	 */
	private static final String pcGetxmlRdfProcessingConfiguration(Ibap_BrtConf ibap_brtconf){
		if(ibap_brtconf.pcStateManager == null)return ibap_brtconf.xmlRdfProcessingConfiguration;
		ibap_brtconf.pcStateManager.accessingField(pcInheritedFieldCount + 13);
		return ibap_brtconf.xmlRdfProcessingConfiguration;
		}

	private static final void pcSetxmlRdfProcessingConfiguration(Ibap_BrtConf ibap_brtconf, String value){
		if(ibap_brtconf.pcStateManager == null){
			ibap_brtconf.xmlRdfProcessingConfiguration = value;
			return;
		} else {
			ibap_brtconf.pcStateManager.settingStringField(ibap_brtconf, pcInheritedFieldCount + 13, ibap_brtconf.xmlRdfProcessingConfiguration, value, 0);
			return;
		}
		}

	/**
	 * Answers TRUE, FALSE or null for undetermined. With a manager, its isDetached decides.
	 * Without one, a detached state that is set and is not DESERIALIZED gives TRUE. Because
	 * pcisDetachedStateDefinitive returns false, every other unmanaged case returns null at the
	 * next check. A freshly constructed instance, with a null detached state, therefore yields
	 * null rather than FALSE.
	 */
	public Boolean pcIsDetached(){
		if(pcStateManager != null)
			return !pcStateManager.isDetached() ? Boolean.FALSE : Boolean.TRUE;
		if(pcGetDetachedState() != null && pcGetDetachedState() != DESERIALIZED)
			return Boolean.TRUE;
		if(!pcisDetachedStateDefinitive())
			return null;
		if(pcGetDetachedState() == null)
			return Boolean.FALSE;
		return null;
		}

	private boolean pcisDetachedStateDefinitive(){return false;}
	public Object pcGetDetachedState(){return pcDetachedState;}
	public void pcSetDetachedState(Object obj){pcDetachedState = obj;}
	/**
	 * pcStateManager and pcDetachedState are transient, so defaultWriteObject writes only the
	 * mapped fields. When the StateManager reported serializing, the detached state is reset to
	 * null afterwards.
	 */
	private void writeObject(ObjectOutputStream objectoutputstream) throws IOException{
		boolean flag = pcSerializing();
		objectoutputstream.defaultWriteObject();
		if(flag)pcSetDetachedState(null);
		}

	/**
	 * Sets the DESERIALIZED marker before reading the fields. A copy read from a stream therefore
	 * has a null pcStateManager, and pcIsDetached returns null for it rather than TRUE.
	 */
	private void readObject(ObjectInputStream objectinputstream) throws IOException, ClassNotFoundException{
		pcSetDetachedState(DESERIALIZED);
		objectinputstream.defaultReadObject();
		}
	/**
	 * Zero because pcPCSuperclass is never assigned, so absolute and local field indexes coincide.
	 * Every field switch subtracts it, so a nonzero value would shift all indexes.
	 */
	private static int pcInheritedFieldCount = 0;
	/**
	 * Class caches, filled on first use through class$.
	 */
	static Class listClass;
	static Class stringClass;
	static Class ibapBrtConfClass;
	/**
	 * The alphabetical order sets each field's index, so inserting or reordering a name means
	 * renumbering every switch case and every pcGet/pcSet index. These arrays come before the
	 * static initializer that registers them with PCRegistry, so Java's textual initialization
	 * order guarantees they are assigned first.
	 */
	private static String pcFieldNames[] = {
		"audit",
		"authConfiguration",
		"bpmnConfiguration",
		"gralConfiguration",
		"jmsConfiguration",
		"ldapConfiguration",
		"mailConfiguration",
		"name",
		"persistenceConfiguration",
		"reportsConfiguration",
		"uiConfiguration",
		"wsConfiguration",
		"wtcConfiguration",
		"xmlRdfProcessingConfiguration"
		};

	/**
	 * Same index order as pcFieldNames: List for audit and String for the other thirteen.
	 */
	private static Class pcFieldTypes[] = {
		listClass != null ? listClass : (listClass = class$("java.util.List")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = class$("java.lang.String"))
		};

	/**
	 * One entry per managed field, in the same index order as pcFieldNames.
	 */
	private static byte pcFieldFlags[] = {
		5,
		26,
		26,
		26,
		26,
		26,
		26,
		26,
		26,
		26,
		26,
		26,
		26,
		26
		};

	/**
	 * Left null, so no persistent superclass is registered.
	 */
	private static Class pcPCSuperclass;
	/**
	 * Null while unmanaged, and every pc accessor checks it first; being transient, it is never
	 * serialized.
	 */
	protected transient StateManager pcStateManager;
	/**
	 * Holds the detached marker: readObject sets it to DESERIALIZED and writeObject may reset it
	 * to null.
	 */
	private transient Object pcDetachedState;

	static{PCRegistry.register(ibapBrtConfClass != null ? ibapBrtConfClass : (ibapBrtConfClass = class$("com.fenterix.clerk.conf.jpa.Ibap_BrtConf")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Ibap_BrtConf", new Ibap_BrtConf());}

}
