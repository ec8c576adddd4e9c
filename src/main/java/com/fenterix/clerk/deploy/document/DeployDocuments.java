/*
 * Reconciles the document entries of the "docs.list" unit with the documents already stored,
 * inserting new ones and updating changed ones, and returns each document id mapped to its stored
 * resource. The list and the stored rows are walked together in ascending id order. Each list id
 * lower than the current stored id is an insert. Equal ids are compared field by field. Stored
 * rows with no list entry are skipped and left in place. All inserts and updates run in one native
 * transaction that is committed at the end, and a row that fails is logged and left out without
 * stopping the others.
 */
package com.fenterix.clerk.deploy.document;

import com.csvreader.CsvReader;
import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.core.configuration.dfault.DefaultPersistenceConfig;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.util.IDGenerator;
import com.fenterix.system.system.SystemModelerConstants;
import com.fenterix.system.system.beans.helper.R2bHelper;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inserta o actualiza los documentos de docs.list.
 */
public class DeployDocuments
{
    private static final Logger LOG = 
        LoggerFactory.getLogger(DeployDocuments.class);
    
    /**
     * Supplies the unit index, the query result sets and the native transactions used by deploy.
     */
    private PersistenceContext pc;
    /**
     * Produces a provisional resource for each new document before it is inserted.
     */
    private IDGenerator aboutGenerator;
    private PersistenceConfiguration conf;
    /**
     * Documents from the list that have no matching stored id; they are filled during the merge
     * and consumed by the insert loop.
     */
    private Collection<Document> toInsert = new ArrayList<Document>();
    
    /**
     * Crea un nuevo Deployer.
     * 
     * @param pc ref al PersistenceContext
     * @param aboutGenerator ref al generador de abouts. 
     */
    public DeployDocuments(PersistenceContext pc, IDGenerator aboutGenerator)
    {        
        this.pc = pc;
        this.aboutGenerator = aboutGenerator;
        // The same default configuration is passed to every result-set and transaction request
        // below.
        this.conf = new DefaultPersistenceConfig();
    }
    
    /**
     * Despliega los documentos en docs.list.
     * @return RS = R2B de cada documento. Key = id del doc.
     * @throws Exception cualquier excepción.
     */
    public Map<String,URIRef> deploy(Map<String,URIRef> foldersMap)
        throws Exception
    {   
        LOG.debug("DeployDocuments.deploy");
        // Each record holds the id in column 0, the name in column 1, the folder key in column 2
        // (resolved through foldersMap, so an unknown key gives a null parent) and the type in
        // column 3.
        PsmUnit psmUnit = pc.getIndex().getPsmUnit("docs.list");
        Reader psmReader = psmUnit.asReader(ProjectConstants.ENCODING);
        CsvReader reader = new CsvReader(psmReader,
            ProjectConstants.DELIMITER);
        // With comments disabled, CsvReader treats every line as data, so no record is skipped
        // because of its first character.
        reader.setUseComments(false);
        PersistenceResultSet rs = null;
        Collection<Document> toUpdate = new ArrayList<Document>();
        Map<String,URIRef> documentsMap = new HashMap<String,URIRef>();
        PersistenceStatement psInsert = null;
        PersistenceStatement psUpdate = null;
        CorePersistenceTransaction cpt = null;
        try
        {
            rs = pc.getResultSet(SystemModelerConstants.QUERY_ALLDOCUMENTS, null, null,
                NativeDataSourceType.BatchReadOnly, conf);
            
            // rs ordenado ascendente por sys:documentID.
            
            boolean bReaderEnded = !reader.readRecord();
            // Both cursors are primed before the merge; an empty list or an empty result set skips
            // the loop and goes straight to the tail loops.
            boolean bRSEnded = !rs.next();
            while (!bReaderEnded && !bRSEnded)
            {
                String csvId = reader.get(0);
                String rsId = (String)rs.getValueByCsqlProperty(
                    SystemModelerConstants.CSQLPROP_ALLDOCUMENTS_SYS_DOCUMENT_ID);
                int comp = 0;
                // A stored row without an id is forced to compare as greater, so it is skipped
                // while the current list record waits for the next stored row.
                if (rsId == null)
                {
                    LOG.warn("rsId es null. borrado preventivo del document " +
                        "{}", rs.getResource());
                    comp = 1;
                }
                else
                {
                    comp = csvId.compareTo(rsId);
                }
                // Example: list ids A, C and stored ids B, C give A < B (insert A, advance list),
                // then C > B (skip B, advance rows), then C = C (compare fields, advance both).
                // The merge assumes the list is sorted the same way under String.compareTo.
                if (comp < 0)
                {
                    // csv < rs: insert.
                    toInsert.add(new Document(csvId, reader.get(1), 
                        foldersMap.get(reader.get(2)), reader.get(3)));
                    bReaderEnded = !reader.readRecord();
                }
                else if (comp == 0)
                {
                    // csvId = rsId.
                    documentsMap.put(csvId, rs.getResource());
                    Document newReg = new Document(csvId, reader.get(1), 
                        foldersMap.get(reader.get(2)), reader.get(3));
                    // The stored side is rebuilt in the same shape as the list side, so equals
                    // compares like with like.
                    Document oldReg = new Document(rsId, 
                        (String)rs.getValueByCsqlProperty(
                            SystemModelerConstants.CSQLPROP_ALLDOCUMENTS_SYS_DOCUMENT_NAME), 
                        (URIRef)rs.getValueAsElementByCsqlProperty(
                            SystemModelerConstants.CSQLPROP_ALLDOCUMENTS_SYS_DOCUMENT_PARENT), 
                        (String)rs.getValueByCsqlProperty(
                            SystemModelerConstants.CSQLPROP_ALLDOCUMENTS_SYS_DOCUMENT_TYPE));
                    // An unchanged document costs nothing. A changed one takes the existing
                    // resource, so the update targets the stored row instead of creating a new
                    // one.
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
                    // csvId > rsId.
                    bRSEnded = !rs.next();
                }
            }
            // Completo toInsert con los que quedan.
            while (!bReaderEnded)
            {
                // Once the stored rows run out, every remaining list record is an insert.
                toInsert.add(new Document(reader.get(0), 
                    reader.get(1), foldersMap.get(reader.get(2)), reader.get(3)));
                bReaderEnded = !reader.readRecord();
            }
            // Recorro el rs hasta el final.
            while (!bRSEnded)
            {
                // Drains the cursor to its end before it is closed.
                bRSEnded = !rs.next();
            }
            rs.close();
            
            // Ejecuto las inserciones y los updates.
            List<URIRef> properties = new ArrayList<URIRef>();
            // Order matters: the insert and update statements are bound positionally in this
            // order, after the resource itself.
            properties.add(R2bHelper.P_PROJECT_SYS__DOCUMENT__ID);
            properties.add(R2bHelper.P_PROJECT_SYS__DOCUMENT__NAME);
            properties.add(R2bHelper.P_PROJECT_SYS__DOCUMENT__PARENT);
            properties.add(R2bHelper.P_PROJECT_SYS__DOCUMENT__TYPE);
            // One transaction covers every insert and update, so a failure outside the per-row
            // catches rolls all of them back.
            cpt = pc.getNativeTransaction(NativeDataSourceType.IBAP,
                null, conf);
            if (!toInsert.isEmpty())
            {
                // The statement is prepared once and reused for each row by rebinding its values.
                psInsert = cpt.getPersistenceStatement
                    (R2bHelper.C_PROJECT_SYS__DOCUMENT,
                    properties, CommandType.INSERT);
                for (Document reg : toInsert)
                {
                    try
                    {
                        // Obtengo un nuevo uriRef.
                        reg.setUriRef(aboutGenerator.newURIRef());
                    
                        // Completo la instancia PS.
                        psInsert.setValue(reg.getUriRef());
                        // Values are bound as resource, id, name, parent, type, matching the
                        // properties list.
                        psInsert.setValue(reg.getId());
                        psInsert.setValue(reg.getName());
                        psInsert.setValue(reg.getParent());
                        psInsert.setValue(reg.getType());
                        
                        // Ejecuto la inserción.
                        psInsert.execute();
                        
                        // Obtengo el uriRef definitivo.
                        URIRef newURIRef = cpt.getInsertedAbouts().
                            get(reg.getUriRef());
                        // The generated resource is only a key into the transaction's
                        // inserted-abouts map. The value stored there is what gets recorded and
                        // returned.
                        reg.setUriRef(newURIRef);
                        documentsMap.put(reg.getId(), newURIRef);
                    }
                    catch (Exception e)
                    {
                        // Reset discards any partly bound values, so the next document starts
                        // binding from the first position again.
                        psInsert.reset();
                        LOG.error("error inserting Document : " + 
                            reg.toString(), e);
                    }
                }
                // Closing here and again in finally is harmless, because each close in finally is
                // wrapped.
                psInsert.close();
            }
            if (!toUpdate.isEmpty())
            {
                psUpdate = cpt.getPersistenceStatement
                    (R2bHelper.C_PROJECT_SYS__DOCUMENT, properties, 
                    CommandType.UPDATE);
                for (Document reg : toUpdate)
                {
                    try
                    {
                        // Completo la instancia PS.
                        psUpdate.setValue(reg.getUriRef());
                        psUpdate.setValue(reg.getId());
                        psUpdate.setValue(reg.getName());
                        psUpdate.setValue(reg.getParent());
                        psUpdate.setValue(reg.getType());
                        
                        // Ejecuto la actualización.
                        psUpdate.execute();
                    }
                    catch (Exception e)
                    {
                        psUpdate.reset();
                        LOG.error("error updating Document : " + 
                            reg.toString(), e);
                    }
                }
                psUpdate.close();
            }
            
            // Commiteo todos los cambios.
            cpt.commit();
        }
        catch (Exception e)
        {
            try
            {
                // Rollback errors are swallowed so the original exception is the one rethrown; a
                // null cpt (failure before the transaction opened) ends up here too.
                cpt.rollback();
            }
            catch (Exception e1)
            {}
            throw e;
        }
        finally
        {
            // Each close has its own try, so a null or already closed object cannot stop the
            // remaining closes.
            try {reader.close();} catch (Exception ex) {};
            try {psmReader.close();} catch (Exception ex) {};
            try {rs.close();} catch (Exception ex) {};
            try {psInsert.close();} catch (Exception e) {};
            try {psUpdate.close();} catch (Exception e) {};
        }
        // Holds matched ids and successfully inserted ids; ids whose insert failed are absent.
        return documentsMap;
    }
}
