/*
 * Brings the stored "used in" links between i18n registries and documents into line with a CSV of
 * registry-id/document-id rows. deployRefs stores the reader and document in fields.
 * internalDeployRefs then runs a merge walk that compares the current CSV row (csvRef) with the
 * current stored row (rsRef) and advances the side that sorts lower, so both inputs need the same
 * ordering. Matching rows are kept, CSV-only rows go to an insert list and stored-only rows go to
 * a delete list. One batch transaction then applies the inserts, then the deletes, and commits,
 * rolling back and rethrowing on failure. The walk's state lives in instance fields, so an
 * instance runs one deploy at a time.
 */
package com.fenterix.clerk.persistence.i18n;

import com.csvreader.CsvReader;
import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.system.system.SystemModelerConstants;
import com.fenterix.system.system.beans.helper.R2bHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deployador de I18NRefs
 * Se utiliza para verificar las referencias a splittear por ID de registro (independientemente del locale)
 */

public class I18NRefsDeploy {

  private PersistenceContext pc;
  private PersistenceConfiguration conf;
  
  CsvReader reader;
  URIRef document;
  Map<String, URIRef> documentsMap;
  
  /**
   * rs holds the stored references of one registry id at a time and is re-queried by nextRS.
   * rsRegistry maps registry ids to resources for the inserts.
   */
  PersistenceResultSet rs = null;
  PersistenceResultSet rsRegistry = null;
  
  /**
   * The current row of each side. Each is null once its side has no more rows.
   */
  I18NReference rsRef = null;
  I18NReference csvRef = null;
  boolean bReaderEnded;

  public I18NRefsDeploy(PersistenceContext pc, PersistenceConfiguration conf){
    this.pc = pc; 
    this.conf = conf;
  }

  private static final Logger LOG = LoggerFactory.getLogger(I18NRefsDeploy.class);

  /**
   * Column 0 of each CSV record is read as the registry id and column 1 as the document id.
   * documentsMap turns those document ids into the URIRefs written on insert.
   */
  public void deployRefs(CsvReader reader, URIRef document, Map<String, URIRef> documentsMap) throws Exception {
    this.reader = reader;
    this.document = document;
    this.documentsMap = documentsMap;
    internalDeployRefs();
  }

  private void internalDeployRefs() throws Exception {
    //listas de i18nref insertar y borrar
    Collection<I18NReference> toInsert = new ArrayList<I18NReference>();
    Collection<I18NReference> toDelete = new ArrayList<I18NReference>();
    PersistenceStatement psInsert = null;
    PersistenceStatement psDelete = null;
    CorePersistenceTransaction cpt = null;
    try{
      // With an empty CSV no result set is opened, both lists stay empty, and the transaction
      // commits with no writes.
      incCSV();
      if(!bReaderEnded) {
        //inicio el resultset pero solo si el csv se ha inicializado correctamente
        incResultSet();
      }    
      //mientras haya usos en csv
      while(!bReaderEnded){
        //primera referencia
        if (this.rsRef == null){
          // No stored row exists to compare with, so every CSV row of this registry id is queued
          // for insert. For example, CSV (R1,D1),(R1,D2),(R2,D1) with nothing stored for R1 queues
          // both R1 rows. The following incResultSet then re-queries for R2, because rsRef is
          // null.
          String registryId = csvRef.getRegistryId();
          do {
            //copio a insert
            toInsert.add(csvRef);
            incCSV();
          } while (!bReaderEnded && registryId.equals(csvRef.getRegistryId()));
          if (!bReaderEnded) {
            incResultSet();
          }
        } else {
          // The CSV row sorts before the stored one, so it has no stored match. CSV rows are
          // inserted while they sort before the stored row and share its registry id.
          if (csvRef.compareTo(rsRef) < 0){
            String stringId = rsRef.getRegistryId();
            do{
              //insert
              toInsert.add(csvRef);
              incCSV();
            }while (!bReaderEnded && stringId.equals(csvRef.getRegistryId()) && csvRef.compareTo(rsRef) < 0);
          }else if(csvRef.compareTo(rsRef) > 0){
            //borro registro
            toDelete.add(rsRef);
            // The stored row has no CSV match. Only the stored side advances, so the same CSV row
            // is compared with the next stored row.
            incResultSet();
          }else{
            //son iguales
            incCSV();
            // The pair exists on both sides, so nothing is queued and both advance.
            incResultSet();
          }
        }
      }
      //borro todo lo que estoy recorriendo
      LOG.debug("acabó bucle del reader");
      // After the CSV ends, the rows left in the current result set are deleted. incResultSet does
      // not re-query once csvRef is null, so this covers only the registry id being walked when
      // the CSV ended.
      while (rsRef != null) {
        LOG.debug("toDelete.add {}", rs.getResource());
        toDelete.add(rsRef);
        incResultSet();
      }
      //incremento el rs a null, queda implícito por la forma de hacer el bucle anterior
      
      try { rs.close(); } catch (Exception ex) {}
      //inserto
      //paso1, inserto todos los que no existan
      cpt = pc.getNativeTransaction(NativeDataSourceType.BatchTransaction, null, conf);
      if(!toInsert.isEmpty()){
        LOG.debug("!toInsert.isEmpty()");
        // Loads the registries of this document so that the CSV registry ids can be turned into
        // registry URIRefs for the inserts.
        Map params = Collections.singletonMap(SystemModelerConstants.PARAMETER_I18NREGISTRYBYDOCUMENT_PARAM_DOCUMENT, this.document);
        rsRegistry = pc.getResultSet(SystemModelerConstants.QUERY_I18NREGISTRYBYDOCUMENT, params, null, NativeDataSourceType.BatchTransaction, conf);
        Map<String, URIRef> registrys = new HashMap<String, URIRef>(); 
        while (rsRegistry.next()){
          registrys.put((String) rsRegistry.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYBYDOCUMENT_SYS_I18NREGISTRY_ID), 
              rsRegistry.getResource());
        }
        rsRegistry.close();

        psInsert = cpt.getPersistenceStatement(R2bHelper.P_I18N_SYS__I18_N_REGISTRY__USED_IN, CommandType.INSERT_PROP); 
        for(I18NReference reg : toInsert){
          try{
            LOG.debug("insertar {}", reg);
            // A failing row resets the statement and is logged, and the loop goes on, so one bad
            // row does not stop the other inserts.
            psInsert.setValue(registrys.get(reg.getRegistryId()));
            psInsert.setValue(this.documentsMap.get(reg.getDocumentId()));
            psInsert.execute();      
          }catch(Exception e){
            psInsert.reset();
            LOG.error("error inserting I18NRegistryRef : " + reg.toString(), e);
          }
        }
        psInsert.close();
      }
      if(!toDelete.isEmpty()){
        psDelete = cpt.getPersistenceStatement(R2bHelper.P_I18N_SYS__I18_N_REGISTRY__USED_IN, CommandType.DELETE_PROP); 
        for(I18NReference reg : toDelete){
          try{
            LOG.debug("borrar {}", reg);
            // Deletes use the URIRefs carried by the stored references rather than looking ids up
            // again.
            psDelete.setValue(reg.getRegistryURIRef());
            psDelete.setValue(reg.getDocumentURIRef());
            psDelete.execute();    
          }catch(Exception e){
            psDelete.reset();
            LOG.error("error deleting I18NRegistry reg : " + reg, e);
          }
        }
        psDelete.close();
      }
      // Inserts and deletes take effect together only at this commit.
      cpt.commit(); 
    }catch(Exception e){
      // A rollback failure is ignored so that the original exception is the one rethrown.
      try { cpt.rollback(); } catch (Exception e2){}
      throw e;
    }finally {
      // Each close is wrapped on its own, so null or already-closed resources do not stop the
      // others from closing.
      try { rs.close(); } catch (Exception ex) {}
      try { rsRegistry.close(); } catch (Exception ex) {}
      try { psInsert.close(); } catch (Exception e) {}
      try { psDelete.close(); } catch (Exception e) {}
    }
    
  }

  private void incCSV() throws Exception {
    // bReaderEnded and csvRef change together. csvRef is null exactly when the reader has no more
    // records.
    bReaderEnded = !reader.readRecord();
    if (!bReaderEnded) {
      csvRef = new I18NReference(reader.get(0), reader.get(1));
    } else {
      csvRef = null;
    }
  }

  /**
   * Stored references are queried per registry id, using the current CSV row. When a result set
   * runs out, it is re-queried once for the current CSV registry when that differs from the
   * exhausted one, which moves the walk on to the next registry group.
   */
  private void incResultSet() throws Exception {
    // Marks that a query already ran in this call, so the re-query below does not run a second
    // time.
    boolean searched = false;
    // A new query, keyed by the current CSV registry id, runs when there is no current stored row
    // or no result set yet.
    if (rsRef == null || rs == null) {
      nextRS();
      searched = true;
    }
    if (rs.next()) {
      rsRef = new I18NReference(
          rs.getResource(), 
          (URIRef) (Object) rs.getValueAsElementByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYUSEDIN_SYS_I18NREGISTRY_USEDIN),
          (String) rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYUSEDIN_SYS_I18NREGISTRY_ID),
          (String) rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYUSEDIN_SYS_DOCUMENT_ID));
    } else {
      // searched is false only when rsRef was non-null on entry, so lastRef is non-null wherever
      // it is read here.
      I18NReference lastRef = rsRef;
      rsRef = null;
      // For example, if rs for R1 is exhausted and csvRef is (R2,D1), R2 is queried and its first
      // row becomes rsRef. If csvRef is still R1, rsRef stays null.
      if (!searched && csvRef != null && !lastRef.getRegistryId().equals(csvRef.getRegistryId())) {
        nextRS();
        searched = true;
        if (rs.next()) {
          rsRef = new I18NReference(
              rs.getResource(), 
              (URIRef) (Object) rs.getValueAsElementByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYUSEDIN_SYS_I18NREGISTRY_USEDIN),
              (String) rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYUSEDIN_SYS_I18NREGISTRY_ID),
              (String) rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYUSEDIN_SYS_DOCUMENT_ID));
        }
      }
    }
  }

  private void nextRS() throws Exception {
    // Once the CSV has ended there is nothing to key a query on, so rs keeps its previous result
    // set.
    if (csvRef == null) {
      return;
    }
    LOG.debug("nextRs con parámetro {}", csvRef.getRegistryId());
    Map params = Collections.singletonMap(
        SystemModelerConstants.PARAMETER_I18NREGISTRYUSEDIN_PARAM_IDREGISTRY, csvRef.getRegistryId());
    // The previous result set is closed before being replaced. On the first call rs is null and
    // the error is ignored.
    try { rs.close(); } catch (Exception ex) {}
    rs = pc.getResultSet(SystemModelerConstants.QUERY_I18NREGISTRYUSEDIN, params, null, NativeDataSourceType.BatchTransaction, conf);
  }
}
