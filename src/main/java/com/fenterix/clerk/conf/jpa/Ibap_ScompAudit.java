package com.fenterix.clerk.conf.jpa;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Audit row of a scomp generation: the conf, persistence or BPMN DDL it produced, with the user,
 * ip and date (same form as Ibap_DeployAudit).
 */
@Entity
@Table(name = "IBAP_SCOMPAUDIT")
public class Ibap_ScompAudit {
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

	/**
	 * Only ip and user are set here; each DDL stays null until its setter is called and is stored
	 * as a LOB.
	 */
	public Ibap_ScompAudit(String ip, String user) {
		this.ip = ip;
		this.auditUser = user;
		this.id = System.nanoTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		this.auditDate = sdf.format(new Date());
	}

	public void setPersistenceDdl(String persistenceDdl) {
		this.persistenceDdl = persistenceDdl;
	}

	public void setConfDdl(String confDdl) {
		this.confDdl = confDdl;
	}

	public void setBpmnDdl(String bpmnDdl) {
		this.bpmnDdl = bpmnDdl;
	}

	/**
	 * A detached copy carrying the original's id and date.
	 */
	@Override
	public Ibap_ScompAudit clone() {
		// The constructor stamps a new id and the current date; both are overwritten after it, so
		// the copy stands for the same row.
		Ibap_ScompAudit audit = new Ibap_ScompAudit(ip, auditUser);
		audit.id = id;
		audit.auditDate = auditDate;
		audit.persistenceDdl = persistenceDdl;
		audit.confDdl = confDdl;
		audit.bpmnDdl = bpmnDdl;
		return audit;
	}
}
