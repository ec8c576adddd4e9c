/*
 * Brings the i18n registry rows stored in the database in line with the CSV units of type "i18n"
 * found in the persistence context's index. For each unit, the public deploy picks the target
 * document from documentsMap and passes a CSV reader to the private deploy. That method walks the
 * CSV and the stored registries side by side as a merge, collects inserts, updates and deletes,
 * and applies them in one batch transaction before committing. A failing unit is logged and the
 * loop moves on to the next one. The merge is only correct when both the CSV records and the query
 * rows are in ascending id order under String.compareTo.
 */
package com.fenterix.clerk.persistence.i18n;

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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeployI18N {
	private static final Logger LOG = LoggerFactory.getLogger(DeployI18N.class);

	private PersistenceContext pc;
	/**
	 * Supplies a fresh resource URI for every inserted registry.
	 */
	private IDGenerator aboutGenerator;
	/**
	 * The default configuration is passed to every query and transaction opened here.
	 */
	private PersistenceConfiguration conf;

	public DeployI18N(PersistenceContext pc, IDGenerator aboutGenerator) {
		this.pc = pc;
		this.aboutGenerator = aboutGenerator;
		conf = new DefaultPersistenceConfig();
	}
	
	public void deploy(Map<String, URIRef> documentsMap) throws Exception {
		LOG.debug("DeployI18N.deploy");
		CsvReader reader = null;
		Reader psmReader = null;
		for(PsmUnit psmUnit : pc.getIndex().getPsmUnitsByType("i18n")){
			try{
				LOG.debug("tratando psmunit i18n {}",psmUnit.getPath());
				// Both readers are closed in finally after each unit. Close errors are swallowed,
				// including the one raised when a unit fails before its reader is created.
				psmReader = psmUnit.asReader(I18NConstants.ENCODING);
				reader = new CsvReader(psmReader, I18NConstants.DELIMITER);
				// With comments off, lines that start with a comment marker are read as records
				// instead of being skipped.
				reader.setUseComments(false);
				URIRef psmDoc;
				// "System.i18n" maps to the "system" document; MODEL units drop the last five
				// characters of their id, so "Orders.i18n" looks up "Orders".
				if(psmUnit.getId().equals("System.i18n"))
					psmDoc = documentsMap.get("system");
				else if(psmUnit.getSourceId().equals("MODEL")){
					String pimDoc = psmUnit.getId().substring(0, psmUnit.getId().length()-5);
					psmDoc = documentsMap.get(pimDoc);
				}
				else{
					// For other units the source id is a URI, and its local name is the
					// documentsMap key.
					String pimDoc = new URIRef(psmUnit.getSourceId()).getLocalName();					
					psmDoc = documentsMap.get(pimDoc);
				}
				deploy(reader,psmDoc);
			}
			catch(Exception e){
				LOG.error("error deploying I18n document " + psmUnit.getPath(), e);
			}
			finally{
				try{reader.close();}catch(Exception ex){}
				try{psmReader.close();}catch(Exception ex){}
			}
		}
	}
	
	/**
	 * Each CSV record holds id, name and default value in columns 0, 1 and 2. Stored registries of
	 * the document that are missing from the CSV are deleted together with their i18n strings.
	 */
	private void deploy(CsvReader reader, URIRef document) throws Exception{
		PersistenceResultSet rs = null;
		Collection<I18NRegistry> toInsert = new ArrayList<I18NRegistry>();
		Collection<I18NRegistry> toUpdate = new ArrayList<I18NRegistry>();
		Collection<URIRef> toDelete = new ArrayList<URIRef>();
		PersistenceStatement psInsert = null, psUpdate = null, psDelete= null;
		CorePersistenceTransaction cpt = null;
		try{
			
			Map params = Collections.singletonMap(SystemModelerConstants.PARAMETER_I18NREGISTRYBYDOCUMENT_PARAM_DOCUMENT, document);
			rs = pc.getResultSet(SystemModelerConstants.QUERY_I18NREGISTRYBYDOCUMENT, params, null, NativeDataSourceType.BatchTransaction, this.conf);

			int comp;
			String csvId;
			String rsId;
			I18NRegistry newReg, oldReg;
			
			// Both cursors are primed once, and each flag becomes true when its side is exhausted.
			boolean bReaderEnded = !reader.readRecord();
			boolean bRSEnded = !rs.next();

			while(!bReaderEnded && !bRSEnded){
				csvId = reader.get(0);
				rsId = (String)rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYBYDOCUMENT_SYS_I18NREGISTRY_ID);
				
				// A stored row with a null id is treated as comp > 0, so it is queued for deletion
				// and only the result set advances.
				if(rsId == null){
					LOG.warn("rsId es null. borrado preventivo del i18nRegistry {}", rs.getResource());
					comp = 1;
				}
				else
					comp = csvId.compareTo(rsId);
				// Example: CSV ids a,c,d against stored ids b,c. a<b inserts a; c>b deletes b;
				// c==c updates c only if it differs; d is left over after the rows run out and is
				// inserted.
				if(comp < 0){
					toInsert.add(new I18NRegistry(csvId, reader.get(1), reader.get(2), document));
					bReaderEnded = !reader.readRecord();
				}
				else if(comp == 0){
					newReg = new I18NRegistry(csvId, reader.get(1), reader.get(2), document);
					oldReg = new I18NRegistry(rsId, (String)rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYBYDOCUMENT_SYS_I18NREGISTRY_NAME), (String)rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYBYDOCUMENT_SYS_I18NREGISTRY_DEFAULTVALUE), (URIRef)rs.getValueAsElementByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYBYDOCUMENT_SYS_I18NREGISTRY_DEFINEDIN));

					// An update is queued only when the CSV record differs from the stored one
					// under I18NRegistry.equals. It keeps the existing resource URI so the UPDATE
					// hits that row.
					if(!newReg.equals(oldReg)){
						newReg.setUriRef(rs.getResource());
						toUpdate.add(newReg);
					}

					bReaderEnded = !reader.readRecord();
					bRSEnded = !rs.next();
				}
				else{ //comp > 0
					toDelete.add(rs.getResource());
					bRSEnded = !rs.next();
				}
			}

			// CSV records left after the stored rows run out are all new.
			while(!bReaderEnded){
				toInsert.add(new I18NRegistry(reader.get(0), reader.get(1), reader.get(2), document));
				bReaderEnded = !reader.readRecord();
			}

			// Stored rows left after the CSV runs out are not in the CSV and are deleted.
			while(!bRSEnded){
				toDelete.add(rs.getResource());
				bRSEnded = !rs.next();
			}
			
			// Closed before the transaction opens; the close in finally runs again, and its errors
			// are ignored.
			rs.close();
			
			// Each statement takes the resource URI first, then these four properties in this
			// order, matching the setValue calls below.
			List<URIRef> properties = new ArrayList<URIRef>();
			properties.add(R2bHelper.P_I18N_SYS__I18_N_REGISTRY__ID);
			properties.add(R2bHelper.P_I18N_SYS__I18_N_REGISTRY__NAME);
			properties.add(R2bHelper.P_I18N_SYS__I18_N_REGISTRY__DEFAULT_VALUE);
			properties.add(R2bHelper.P_I18N_SYS__I18_N_REGISTRY__DEFINED_IN);
			cpt = pc.getNativeTransaction(NativeDataSourceType.BatchTransaction, null, conf);

			if(!toInsert.isEmpty()){
				psInsert = cpt.getPersistenceStatement(R2bHelper.C_I18N_SYS__I18_N_REGISTRY, properties, CommandType.INSERT);

				// A failing record resets the statement and is logged; the rest of the batch still
				// runs and can be committed.
				for(I18NRegistry reg : toInsert)
					try{
						psInsert.setValue(aboutGenerator.newURIRef());
						psInsert.setValue(reg.getId());
						psInsert.setValue(reg.getName());
						psInsert.setValue(reg.getDefaultValue());
						psInsert.setValue(reg.getDocument());
						psInsert.execute();
					}
					catch(Exception e){
						psInsert.reset();
						LOG.error("error inserting I18NRegistry : " + reg.toString(),e);
					}
					
				psInsert.close();
			}

			if(!toUpdate.isEmpty()){
				psUpdate = cpt.getPersistenceStatement(R2bHelper.C_I18N_SYS__I18_N_REGISTRY, properties, CommandType.UPDATE);

				for(I18NRegistry reg : toUpdate)
					try{
						psUpdate.setValue(reg.getUriRef());
						psUpdate.setValue(reg.getId());
						psUpdate.setValue(reg.getName());
						psUpdate.setValue(reg.getDefaultValue());
						psUpdate.setValue(reg.getDocument());
						psUpdate.execute();
					}
					catch(Exception e){
						psUpdate.reset();
						LOG.error("error updating I18NRegistry : " + reg.toString(),e);
					}

				psUpdate.close();
			}

			if(!toDelete.isEmpty()){
				psDelete = cpt.getDeleteStatement(R2bHelper.C_I18N_SYS__I18_N_REGISTRY, true, false);

				Map paramsDelete;
				for(URIRef uriRef : toDelete)
					try{
						// The i18n strings that point at the registry are deleted before the
						// registry itself.
						paramsDelete = Collections.singletonMap(SystemModelerConstants.PARAMETER_I18NSTRINGBYREGISTRY_PARAM_I18NREGISTRY, uriRef);
						cpt.executeDelete(SystemModelerConstants.QUERY_I18NSTRINGBYREGISTRY, paramsDelete, null);
						psDelete.setValue(uriRef);
						psDelete.execute();
					}
					catch(Exception e){
						psDelete.reset();
						LOG.error("error deleting I18NRegistry URIRef : " + uriRef,e);
					}

				psDelete.close();
			}
			
			// Reached only when no exception escaped. Per-record failures are caught above and do
			// not block the commit.
			cpt.commit();

		}
		catch(Exception e){
			// The rollback ignores its own errors, including when no transaction was opened. The
			// exception is rethrown so the public deploy logs it for this unit.
			try{cpt.rollback();}catch(Exception ex){}
			throw e;
		}

		finally{
			try{rs.close();}catch(Exception ex){}
			try{psInsert.close();}catch(Exception ex){}
			try{psUpdate.close();}catch(Exception ex){}
			try{psDelete.close();}catch(Exception ex){}
		}
	}

}
