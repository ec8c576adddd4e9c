/*
 * Brings the modules linked to one project in line with the "modules.list" unit and returns each
 * module id mapped to its module resource. Stored modules for the project and list records are
 * merged in ascending id order, which sorts each one into insert, update or delete-candidate. Each
 * insert runs in its own transaction: it reuses a module another project already has, or creates a
 * new one, and links it to this project. Updates and deletions then share a second transaction. A
 * deletion always removes the project link, but the module row itself is removed only when the
 * follow-up query finds no remaining use, after folder references to it are cleared.
 */
package com.fenterix.clerk.deploy.document;

import com.csvreader.CsvReader;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.core.configuration.dfault.DefaultPersistenceConfig;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.clerk.persistence.core.transaction.AbstractTransaction;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.util.IDGenerator;
import com.fenterix.system.system.SystemModelerConstants;
import com.fenterix.system.system.beans.helper.R2bHelper;

import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inserta, actualiza o borra los módulos de modules.list.
 */
public class DeployModules
{
    private static final Logger LOG = 
        LoggerFactory.getLogger(DeployModules.class);
    
    private PersistenceContext pc;
    private IDGenerator aboutGenerator;
    private PersistenceConfiguration conf;
    /**
     * Its project id is the parameter of the query that lists the stored modules and of the
     * per-deletion usage query.
     */
    private Project project;
    /**
     * The object value of every module-to-project link this deployer adds or removes.
     */
    private URIRef projectURIRef;
    
    /**
     * Crea un nuevo Deployer.
     * @param project Proyecto con valores cargados por parámetro.
     * @param projectURIRef uriRef del project a que se enlazan los módulos.
     * @param pc ref al PersistenceContext
     * @param aboutGenerator ref al generador de abouts. 
     */
    public DeployModules(Project project, URIRef projectURIRef,
        PersistenceContext pc, IDGenerator aboutGenerator)
    {        
        this.pc = pc;
        this.aboutGenerator = aboutGenerator;
        this.conf = new DefaultPersistenceConfig();
        this.project = project;
        this.projectURIRef = projectURIRef;
    }
    
    /**
     * Despliega los módulos en modules.list.
     * @return RS = R2B de cada módulo. Key = id del módulo.
     * @throws Exception cualquier excepción.
     */
    public Map<String,URIRef> deploy()
        throws Exception
    {   
        LOG.debug("DeployModules.deploy");
        // Each record holds the module id in column 0 and the name in column 1.
        PsmUnit psmUnit = pc.getIndex().getPsmUnit("modules.list");
        Reader psmReader = psmUnit.asReader(ProjectConstants.ENCODING);
        CsvReader reader = new CsvReader(psmReader,
            ProjectConstants.DELIMITER);
        reader.setUseComments(false);
        PersistenceResultSet rs = null;
        Collection<Module> toInsert = new ArrayList<Module>();
        Collection<Module> toUpdate = new ArrayList<Module>();
        Map<String,URIRef> toDelete = new HashMap<String,URIRef>();
        Map<String,URIRef> modulesMap = new HashMap<String,URIRef>();
        PersistenceStatement psInsert = null;
        PersistenceStatement psInsertPropProject = null;
        PersistenceStatement psUpdate = null;
        PersistenceStatement psDelete = null;
        PersistenceStatement psDeletePropProject = null;
        CorePersistenceTransaction cpt = null;
        try
        {
            Map<Object,Object> params = new HashMap<Object,Object>();
            params.put(SystemModelerConstants.PARAMETER_MODULESBYIDPROJECT_PARAM_IDPROJECT,
                project.getProjectId());
            // Only modules linked to this project take part in the merge, so a module used solely
            // by other projects never becomes a delete candidate.
            rs = pc.getResultSet(SystemModelerConstants.QUERY_MODULESBYIDPROJECT, params, null,
                NativeDataSourceType.IBAP, conf);
            
            // rs ordenado ascendente por sys:moduleID.
            
            boolean bReaderEnded = !reader.readRecord();
            boolean bRSEnded = !rs.next();
            while (!bReaderEnded && !bRSEnded)
            {
                String csvId = reader.get(0);
                String rsId = (String)rs.getValueByCsqlProperty(
                    SystemModelerConstants.CSQLPROP_MODULESBYIDPROJECT_SYS_MODULE_ID);
                int comp = 0;
                if (rsId == null)
                {
                    // Forcing a greater result turns a stored module without an id into a delete
                    // candidate, while the list record stays current.
                    LOG.warn("rsId es null. borrado preventivo del module " +
                        "{}", rs.getResource());
                    comp = 1;
                }
                else
                {
                    comp = csvId.compareTo(rsId);
                }
                // Example: list ids M1, M3 and stored ids M2, M3 give M1 < M2 (insert M1), then M3
                // > M2 (delete candidate M2), then M3 = M3 (compare names).
                if (comp < 0)
                {
                    // csv < rs: insert.
                    toInsert.add(new Module(csvId, reader.get(1)));
                    bReaderEnded = !reader.readRecord();
                }
                else if (comp == 0)
                {
                    // csvId = rsId.
                    modulesMap.put(csvId, rs.getResource());
                    Module newReg = new Module(csvId, reader.get(1));
                    Module oldReg = new Module(rsId, 
                        (String)rs.getValueByCsqlProperty(
                            SystemModelerConstants.CSQLPROP_MODULESBYIDPROJECT_SYS_MODULE_NAME));
                    if (!newReg.equals(oldReg))
                    {
                        newReg.setUriRef(rs.getResource());
                        toUpdate.add(newReg);
                    }
                    bReaderEnded = !reader.readRecord();
                    bRSEnded = !rs.next();
                }
                else
                {
                    // csvId > rsId: delete.
                    LOG.debug("candidato a borrar {}", rs.getResource());
                    // Keyed by the resource's string form, so a resource met twice is queued once.
                    // The same string is later used as the FOLDERMODULE value when folders are
                    // cleared.
                    toDelete.put(rs.getResourceAsString(), rs.getResource());
                    bRSEnded = !rs.next();
                }
            }
            // Completo toInsert con los que quedan.
            while (!bReaderEnded)
            {
                // List records left after the stored rows run out are all inserts.
                toInsert.add(new Module(reader.get(0), 
                    reader.get(1)));
                bReaderEnded = !reader.readRecord();
            }
            
            // Completo toDelete con los que quedan.
            while (!bRSEnded)
            {
                LOG.debug("candidato a borrar {}", rs.getResource());
                // Stored modules left after the list runs out are all delete candidates.
                toDelete.put(rs.getResourceAsString(), rs.getResource());
                bRSEnded = !rs.next();
            }
            rs.close();
            
            // Ejecuto las inserciones y cierro psInsert.
            List<URIRef> properties = new ArrayList<URIRef>();
            // Positional order for insert binding: resource, then id, then name.
            properties.add(R2bHelper.P_PROJECT_SYS__MODULE__ID);
            properties.add(R2bHelper.P_PROJECT_SYS__MODULE__NAME);
            if (!toInsert.isEmpty())
            {
                for (Module reg : toInsert)
                {
                    try
                    {
                        // Obtengo los proyectos que comparten el módulo.
                        params = new HashMap<Object,Object>();
                        // Looks for a module with the same id already held by some project, so
                        // modules are shared instead of duplicated.
                        params.put(SystemModelerConstants.PARAMETER_PROJECTSBYIDMODULE_PARAM_IDMODULE, 
                            reg.getId());
                        rs = pc.getResultSet(SystemModelerConstants.QUERY_PROJECTSBYIDMODULE, params,
                            null, NativeDataSourceType.IBAP, conf);
                        
                        // A fresh transaction per inserted module, committed at the end of the
                        // iteration, confines a failure to that one module.
                        cpt = pc.getNativeTransaction(NativeDataSourceType.IBAP,
                            null, conf);
                        
                        URIRef moduleURIRef = null;
                        // Si hay algún proyecto que comparte el módulo, no hago el nuevo INSERT.
                        if (rs.next())
                        {
                            // In the shared case the existing module resource is used, both in the
                            // returned map and in the link below.
                            moduleURIRef = (URIRef)rs.
                                getValueAsElementByCsqlProperty
                                    (SystemModelerConstants.CSQLPROP_PROJECTSBYIDMODULE_SYS_PROJECTMODULE);
                            modulesMap.put(reg.getId(), moduleURIRef);
                            // The name has no csql constant, so it is read by its map property, before closing.
                            List<Object> names = rs.getValues(R2bHelper.P_PROJECT_SYS__MODULE__NAME);
                            // An empty list gives a null old name, which never equals the new
                            // name, so the name is rewritten.
                            Object oldName = names.isEmpty() ? null : names.get(0);
                            // Cierro el rs.
                            rs.close();
                            
                            // Only the name is updated on a shared module; the statement binds the
                            // resource first, then the name.
                            if (!reg.getName().equals(oldName))
                            {
                                // Ejecuto la actualización.
                                psUpdate = 
                                    cpt.getPersistenceStatement
                                    (R2bHelper.C_PROJECT_SYS__MODULE, 
                                    Collections.singletonList
                                        (R2bHelper.P_PROJECT_SYS__MODULE__NAME), 
                                    CommandType.UPDATE);
                                psUpdate.setValue(moduleURIRef);
                                psUpdate.setValue(reg.getName());
                                psUpdate.execute();
                                psUpdate.close();
                            }
                        }
                        else
                        {
                            // Cierro el rs.
                            rs.close();
                            
                            // Obtengo un nuevo uriRef.
                            moduleURIRef = aboutGenerator.newURIRef(); 
                            reg.setUriRef(moduleURIRef);
                            psInsert =
                                cpt.getPersistenceStatement
                                (R2bHelper.C_PROJECT_SYS__MODULE, 
                                properties, CommandType.INSERT);
                            
                            // Completo la instancia PS.
                            psInsert.setValue(reg.getUriRef());
                            psInsert.setValue(reg.getId());
                            psInsert.setValue(reg.getName());
                            
                            // Ejecuto la inserción.
                            psInsert.execute();
                            
                            // The returned map takes the final resource from the transaction's
                            // inserted-abouts map, keyed by the generated one.
                            modulesMap.put(reg.getId(), cpt.getInsertedAbouts().get(reg.getUriRef()));
                            psInsert.close();
                        }
                        // Preparo y ejecuto el attachment sys:project del módulo.
                        psInsertPropProject = cpt.getPersistenceStatement
                            (R2bHelper.P_PROJECT_SYS__MODULE__PROJECT, 
                            CommandType.INSERT_PROP);
                        
                        // Binds the module first and this project second, so both the reused and
                        // the new branch end with the module linked to this project.
                        psInsertPropProject.setValue(moduleURIRef);
                        psInsertPropProject.setValue(projectURIRef);
                        psInsertPropProject.execute();
                        
                        psInsertPropProject.close();
                        // Commits the module together with its project link.
                        cpt.commit();
                    }
                    catch (Exception e)
                    {
                        try
                        {
                            // Rollback failures are ignored; the error is logged and the loop
                            // moves on to the next module.
                            cpt.rollback();
                        }
                        catch (Exception e1)
                        {}
                        LOG.error("error inserting Module : " + 
                            reg.toString(), e);
                    }
                }
            }
            
            // Ejecuto los updates y cierro psUpdate.
            cpt = pc.getNativeTransaction(NativeDataSourceType.IBAP, 
                null, conf);
            // The transaction opened just above is shared by all updates and deletions and is
            // committed once, after both.
            if (!toUpdate.isEmpty())
            {
                // The update binds resource, id and name in this order, against a single statement
                // reused for each module.
                properties = new ArrayList<URIRef>();
                properties.add(R2bHelper.P_PROJECT_SYS__MODULE__ID);
                properties.add(R2bHelper.P_PROJECT_SYS__MODULE__NAME);
                psUpdate =
                    cpt.getPersistenceStatement
                    (R2bHelper.C_PROJECT_SYS__MODULE, 
                    properties, CommandType.UPDATE);
                for (Module reg : toUpdate)
                {
                    try
                    {
                        // Completo la instancia PS.
                        psUpdate.setValue(reg.getUriRef());
                        psUpdate.setValue(reg.getId());
                        psUpdate.setValue(reg.getName());
                        
                        // Ejecuto la actualización.
                        psUpdate.execute();
                    }
                    catch (Exception e)
                    {
                        // Reset clears partial bindings so the next module binds from the first
                        // position.
                        psUpdate.reset();
                        LOG.error("error updating Module : " + reg.toString(), 
                            e);
                    }
                }
                psUpdate.close();
            }
            
            // Ejecuto los deletes y cierro psDelete.
            if (!toDelete.isEmpty())
            {
                // Solo borro módulo cuando nadie más lo usa.
                // Pero siempre elimino la relación entre el módulo y el proyecto.
                
                // DELETE del módulo.
                psDelete = cpt.getDeleteStatement
                (R2bHelper.C_PROJECT_SYS__MODULE, true, false);
                
                // Every candidate loses its link to this project; the query result decides whether
                // the module row goes too.
                for (Map.Entry<String,URIRef> entry : toDelete.entrySet())
                {
                    try
                    {
                        // The usage query runs with this project's id and the module resource; an
                        // empty result sets the physical-delete flag.
                        params = new HashMap<Object,Object>();
                        params.put(SystemModelerConstants.PARAMETER_PROJECTSBYIDMODULE_PARAM_IDPROJECT, 
                            project.getProjectId());
                        params.put(SystemModelerConstants.PARAMETER_PROJECTSBYIDMODULE_PARAM_PROJECTMODULE, 
                            entry.getValue());
                        rs = pc.getResultSet(SystemModelerConstants.QUERY_PROJECTSBYIDMODULE, params,
                            null, NativeDataSourceType.IBAP, conf);
                        
                        // Obtengo el resultado. Si no hay ninguno, el módulo
                        // ya no está linkado a ningún proyecto
                        boolean delete = !rs.next();
                        rs.close();
                        
                        // Borro la relación con el proyecto.
                        psDeletePropProject = cpt.getPersistenceStatement
                            (R2bHelper.P_PROJECT_SYS__MODULE__PROJECT, 
                            CommandType.DELETE_PROP);
                        
                        // The link removal runs for every candidate, whatever the query returned.
                        psDeletePropProject.setValue(entry.getValue());
                        psDeletePropProject.setValue(projectURIRef);
                        psDeletePropProject.execute();
                        
                        if (delete) 
                        {
                            // Cuando un módulo va a ser borrado, saco todos los folders que tenían seteado este módulo
                            String sql = "UPDATE SYS_FOLDER SET FOLDERMODULE = NULL WHERE FOLDERMODULE = "
                                + entry.getKey();
                            // Runs the folder update as plain JDBC on the connection behind cpt,
                            // before the module delete, so that no folder is left pointing at the
                            // removed module.
                            Connection connection = ((AbstractTransaction)cpt).getConnection();
                            PreparedStatement ps = connection.prepareStatement(sql);
                            ps.executeUpdate();
                            ps.close();
                            
                            // Borro el módulo.
                            
                            LOG.debug("borrar {}", entry.getValue());
                            // The delete statement is shared across candidates and bound with just
                            // the module resource.
                            psDelete.setValue(entry.getValue());
                            psDelete.execute();
                        }
                    }
                    catch (Exception e)
                    {
                        // Reset clears the delete statement's bindings. A link removal already
                        // executed in this iteration stays in the transaction and is committed
                        // with the rest.
                        psDelete.reset();
                        LOG.error("error deleting Module URIRef : " + 
                            entry.getValue(), e);
                    }
                }
                // Cierro todo.
                psDelete.close();
                psDeletePropProject.close();
            }
            
            // Commiteo todos los cambios.
            cpt.commit();
            // Holds matched ids plus the ids of modules inserted or reused without error.
            return modulesMap;
        }
        catch (Exception e)
        {
            try
            {
                // Rollback errors are ignored so the original exception reaches the caller.
                cpt.rollback();
            }
            catch (Exception e1)
            {}
            throw e;
        }
        finally
        {
            // Every close is guarded on its own, so statements that were never created, or were
            // already closed, do not block the others.
            try {reader.close();} catch (Exception ex) {};
            try {psmReader.close();} catch (Exception ex) {};
            try {rs.close();} catch (Exception ex) {};
            try {psInsert.close();} catch (Exception e) {};
            try {psUpdate.close();} catch (Exception e) {};
            try {psDelete.close();} catch (Exception e) {};
            try {psInsertPropProject.close();} catch (Exception e) {};
            try {psDeletePropProject.close();} catch (Exception e) {};
        }
    }

}
