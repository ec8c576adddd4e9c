/*
 * Stores named string variables attached to a project row, found by the project id given at
 * construction. addVariable updates the value if the name exists and otherwise adds a new
 * variable, inside a transaction that is always committed. getVariable reads without a
 * transaction. Both throw NoSuchProjectException when the project row is missing.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.BrtVars;
import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.NoSuchProjectException;
import com.fenterix.clerk.conf.jpa.Ibap_BrtVar;
import com.fenterix.clerk.conf.jpa.Ibap_Project;

import java.util.List;

import javax.persistence.EntityManager;

public class BrtVarsImpl implements BrtVars {

    private String projectId;

    private EntityManagerWrapper entityManagerWrapper;

    public BrtVarsImpl(String project, EntityManagerWrapper entityManagerWrapper) {
        this.projectId = project;
        this.entityManagerWrapper = entityManagerWrapper;
    }

    public void addVariable(String name, String value) {

        EntityManager em = entityManagerWrapper.begin();
        try {
            Ibap_Project project = em.find(Ibap_Project.class, projectId);
            if (project == null) {
               throw new NoSuchProjectException(projectId);
            }

            Ibap_BrtVar var = getVariable(project.getVars(), name);
            if (var == null) {
                var = new Ibap_BrtVar(name, value);
                // The new variable is added to the project's collection and also persisted, so it
                // is both linked and stored at commit.
                project.getVars().add(var);
                em.persist(var);
            }
            else {
                // The existing variable is managed, so the new value is written at commit without
                // a persist.
                var.setValue(value);
            }
        } finally  {
            entityManagerWrapper.commit();
        }
    }

    public String getVariable(String name) {
        EntityManager em = entityManagerWrapper.getEntityManager();
        String value = null;
        Ibap_Project project = em.find(Ibap_Project.class, projectId);
        if (project == null)
            throw new NoSuchProjectException(projectId);
        Ibap_BrtVar var = getVariable(project.getVars(), name);
        if (var != null) {
            value = var.getValue();
        }

        // Null means the project has no variable with that name; a missing project throws instead.
        return value;
    }

    private Ibap_BrtVar getVariable(List<Ibap_BrtVar> vars, String name) {
        Ibap_BrtVar var = null;
        if (!vars.isEmpty()) {
            for (Ibap_BrtVar v : vars) {
                // Exact, case-sensitive match; the first variable with that name wins, and a null
                // name never matches.
                if (v.getName().equals(name)) {
                    var = v;
                    break;
                }
            }
        }
        return var;
    }

}
