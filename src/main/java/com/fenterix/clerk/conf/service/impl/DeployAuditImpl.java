/*
 * Records one deployment audit entry for a project: the persistence DDL, the BPMN DDL and the
 * application mode, stamped with the current user's name and an address from getIp. The entry is
 * attached to the project and persisted in one transaction that is always committed.
 * NoSuchProjectException is thrown when the project row is missing.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.aa.Utils;
import com.fenterix.clerk.conf.DeployAudit;
import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.NoSuchProjectException;
import com.fenterix.clerk.conf.jpa.Ibap_DeployAudit;
import com.fenterix.clerk.conf.jpa.Ibap_Project;

import javax.persistence.EntityManager;

public class DeployAuditImpl implements DeployAudit {

    private String projectId;

    private EntityManagerWrapper persitenceService;

    public DeployAuditImpl(String project, EntityManagerWrapper persitenceService) {
        this.projectId = project;
        this.persitenceService = persitenceService;
    }

    protected String getIp() {
        // Always null here, so audit entries get a null address unless a subclass overrides this.
        return null;
    }

    public void setDDLs(String persisDdl, String bpmnDdl, String applicationMode) {
        EntityManager em = persitenceService.begin();
        try {
            Ibap_Project project = em.find(Ibap_Project.class, projectId);
            if (project == null) {
                throw new NoSuchProjectException(projectId);
            }
            // The user name comes from Utils.fetchUserDetails() at call time, so this must run
            // where a current user is available.
            String user = Utils.fetchUserDetails().getUsername();
            Ibap_DeployAudit audit = new Ibap_DeployAudit(getIp(), user);
            // Linking the audit to the project before persist ties the new row to this project.
            project.addDeployAudit(audit);
            audit.setPersistenceDdl(persisDdl);
            audit.setBpmnDdl(bpmnDdl);
            audit.setApplicationMode(applicationMode);
            em.persist(audit);

        } finally {
            persitenceService.commit();
        }

    }

}
