/*
 * Registers a project in the IBAP native data source and then deploys its modules, folders and
 * documents in that order. The key map from each step is the input of the next. deploy() first
 * calls deployProjectRegistry, which looks the project up by its project id. If a row exists, it
 * updates the name and master flag only when they differ. Otherwise it inserts a row under a
 * freshly generated URIRef and keeps the key that the commit maps it to. That project key seeds
 * DeployModules, the module map feeds DeployFolders, and the folder map feeds DeployDocuments,
 * whose map is returned.
 */
package com.fenterix.clerk.deploy.document;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.core.configuration.dfault.DefaultPersistenceConfig;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.util.IDGenerator;
import com.fenterix.system.system.SystemModelerConstants;
import com.fenterix.system.system.beans.helper.R2bHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeployProject {

    private static final Logger LOG = LoggerFactory.getLogger(DeployProject.class);

    private PersistenceContext pc;
    private PersistenceConfiguration conf;
    private Project project;
    private IDGenerator idGenerator;

    public DeployProject(Project project, PersistenceContext pc, IDGenerator idGenerator) {
        this.project = project;
        this.pc      = pc;
        this.idGenerator = idGenerator;
        // One default configuration object serves every query and transaction this class opens.
        this.conf    = new DefaultPersistenceConfig();
    }

    /**
     * Only the documents map reaches the caller; the module and folder maps exist only to link the
     * steps. An exception in any step propagates, and the later steps do not run.
     */
    public Map<String, URIRef> deploy() throws Exception {
        // 1. Register project
        URIRef projectPK = deployProjectRegistry();

        // 2. Deploy modules
        DeployModules dm = new DeployModules(project, projectPK, pc, idGenerator);
        Map<String, URIRef> modulesMap = dm.deploy();

        // 3. Deploy folders
        DeployFolders df = new DeployFolders(pc, idGenerator);
        Map<String, URIRef> foldersMap = df.deploy(project, modulesMap);

        // 4. Deploy documents
        DeployDocuments dd = new DeployDocuments(pc, idGenerator);
        Map<String, URIRef> documentsMap = dd.deploy(foldersMap);

        return documentsMap;
    }

    /**
     * Returns the persisted key of the project row, either found by project id or newly inserted.
     * A row that already matches the project in name and master flag is left untouched, and no
     * transaction is opened.
     */
    private URIRef deployProjectRegistry() throws Exception {
        PersistenceResultSet rs = null;
        PersistenceStatement ps= null;
        CorePersistenceTransaction cpt = null;
        // The order of URIRefs in a properties list fixes the order of the setValue calls that
        // follow a getPersistenceStatement.
        List<URIRef> properties = new ArrayList<URIRef>();
        URIRef projectPK = null;
        try {

            // --1. Check if project exists with the same project id
            Map<Object, Object> params = new HashMap<Object, Object>();
            params.put(SystemModelerConstants.PARAMETER_PROJECTBYIDPROJECT_PARAM_IDPROJECT, project.getProjectId());
            rs = pc.getResultSet(SystemModelerConstants.QUERY_PROJECTBYIDPROJECT, params, null, NativeDataSourceType.IBAP, conf);
            if (rs.next()) {
                String name = (String) rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_PROJECTBYIDPROJECT_SYS_PROJECT_NAME);
                // The master column is read as a Boolean and unboxed, so a null value there would
                // fail here.
                boolean master = (boolean) (Boolean) rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_PROJECTBYIDPROJECT_SYS_PROJECT_MASTER);
                projectPK = rs.getResource();
                // A write happens only when a value differs: for example, a stored name "Sales"
                // against a project name "Sales2" triggers an update, while equal name and flag
                // skip it.
                if (!project.getName().equals(name) || project.isMaster() != master) {
                    // modifications: update sys:project
                    cpt = pc.getNativeTransaction(NativeDataSourceType.IBAP, null, conf);
                    properties = new ArrayList<URIRef>();
                    properties.add(R2bHelper.P_PROJECT_SYS__PROJECT__NAME);
                    properties.add(R2bHelper.P_PROJECT_SYS__PROJECT__MASTER);
                    ps = cpt.getPersistenceStatement(R2bHelper.C_PROJECT_SYS__PROJECT, properties, CommandType.UPDATE);
                    // The first setValue is the key of the resource to update; the name and master
                    // values follow in the order of the properties list.
                    ps.setValue(projectPK);
                    ps.setValue(project.getName());
                    ps.setValue(project.isMaster());
                    ps.execute();
                    cpt.commit();
                }
            } else {
                // --2. New: insert into sys:project
                cpt = pc.getNativeTransaction(NativeDataSourceType.IBAP, null, conf);
                properties = new ArrayList<URIRef>();
                properties.add(R2bHelper.P_PROJECT_SYS__PROJECT__ID);
                properties.add(R2bHelper.P_PROJECT_SYS__PROJECT__NAME);
                properties.add(R2bHelper.P_PROJECT_SYS__PROJECT__MASTER);
                ps = cpt.getPersistenceStatement(R2bHelper.C_PROJECT_SYS__PROJECT, properties, CommandType.INSERT);
                // This generated key is provisional; the map that commit returns translates it to
                // the key actually stored.
                projectPK = idGenerator.newURIRef();
                ps.setValue(projectPK);
                ps.setValue(project.getProjectId());
                ps.setValue(project.getName());
                ps.setValue(project.isMaster());
                ps.execute();
                Map<URIRef, URIRef> keys = cpt.commit();
                // If the commit map has no entry for the provisional key, Map.get yields null and
                // that null is returned.
                projectPK = keys.get(projectPK);
            }
        } catch (Exception e) {
            // Errors from rollback, including the case where no transaction was opened yet, are
            // swallowed so the original exception is the one rethrown.
            try {cpt.rollback();} catch(Exception ex) {}
            throw e;
        } finally {
            // Both closes run on every path; when a statement or result set was never created, the
            // resulting exception is ignored.
            try {rs.close();} catch(Exception ex) {}
            try {ps.close();} catch(Exception ex) {}
        }
        return projectPK;
    }

}
