package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.aa.Utils;
import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.NoSuchProjectException;
import com.fenterix.clerk.conf.ScompAudit;
import com.fenterix.clerk.conf.jpa.Ibap_Project;
import com.fenterix.clerk.conf.jpa.Ibap_ScompAudit;

import javax.persistence.EntityManager;

/**
 * Manages audit information of scomp generation productions. {@link Ibap_ScompAudit} datarows are added to the project and used for auditing.
 */
public class ScompAuditImpl implements ScompAudit {

	private String projectId;
	private EntityManagerWrapper persitenceService;

	/**
	 * Selects which DDL column of a new audit row gets the script.
	 */
	private enum DdlType {
		PERSISTENCE, CONF, BPMN;
	};

	public ScompAuditImpl(String project,
			EntityManagerWrapper persitenceService) {

		this.projectId = project;
		this.persitenceService = persitenceService;
	}

	public void setPersistenceDDL(String persistenceDDL) {

		setDDL(persistenceDDL, DdlType.PERSISTENCE);
	}

	@Override
	public void setConfDDL(String confDDL) {

		setDDL(confDDL, DdlType.CONF);
	}

	public void setBpmnDDL(String bpmnDDL) {

		setDDL(bpmnDDL, DdlType.BPMN);
	}

	protected String getIp() {

		String ip = null;

		return ip;
	}

	/**
	 * Basic method for storing ddl scripts in a new {@link Ibap_ScompAudit}
	 * datarow of the project, recording the current user.
	 * 
	 * @param ddl
	 *            String object.
	 * @param ddlType
	 *            DdlType object, enum to restrict the scope of allowed values.
	 */
	public void setDDL(String ddl, DdlType ddlType) {

		// Every call adds a fresh audit row; earlier rows are never updated, so each DDL type ends
		// in its own row.
		EntityManager em = persitenceService.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			// The user is fetched before the row is built; if this throws, nothing is added and
			// commit still runs.
			String user = Utils.fetchUserDetails().getUsername();
			Ibap_ScompAudit audit = new Ibap_ScompAudit(getIp(), user);
			// The audit is linked to the project before persist, so both sides of the relation
			// agree in this transaction.
			project.addScompAudit(audit);
			switch (ddlType) {
			case PERSISTENCE:
				audit.setPersistenceDdl(ddl);
				break;
			case CONF:
				audit.setConfDdl(ddl);
				break;
			case BPMN:
				audit.setBpmnDdl(ddl);
				break;
			default:
				break;
			}
			em.persist(audit);

		} finally {
			persitenceService.commit();

		}
	}

}
