package com.fenterix.clerk.conf.jpa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The single runtime information row (id "IBAP"): schema version, version the schema was created
 * with, licence and the id of the master project. Table IBAP_BRTINFO (ID, VERSION, CREATEVERSION,
 * LICENCE, MASTERPROJECTID).
 */
@Entity
@Table(name = "IBAP_BRTINFO")
public class Ibap_BrtInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private String id;
	private String version;
	private String createVersion;
	private String licence;
	private String masterProjectId;

	public Ibap_BrtInfo() {
	}

	/**
	 * id and createVersion have no setters, so after this constructor only JPA loading sets them;
	 * licence and masterProjectId start null.
	 */
	public Ibap_BrtInfo(String id, String version, String createVersion) {
		this.id = id;
		this.version = version;
		this.createVersion = createVersion;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCreateVersion() {
		return createVersion;
	}

	public String getLicence() {
		return licence;
	}

	public void setLicence(String licence) {
		this.licence = licence;
	}

	public String getMasterProjectId() {
		return masterProjectId;
	}

	public void setMasterProjectId(String masterProjectId) {
		this.masterProjectId = masterProjectId;
	}
}
