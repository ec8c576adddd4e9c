/*
 * Brings one native class's table in line with its CSV data unit: it loads the table rows, matches
 * them with the CSV records by individual id, and writes the differences. The calls must run in
 * order: loadTableValues fills tableContent, processCSV sorts the work into toInsert, toUpdate and
 * toDelete, insert writes the datatype values of new rows and records their assigned URIs, and
 * update then writes object references, changed rows and deletions. update turns referenced ids
 * into URIs through the tableContent of other deployers in the map keyed by runtime class URI. For
 * that reason insert should have run for every referenced class before any update.
 */
package com.fenterix.clerk.persistence.core.deploy;

import com.csvreader.CsvReader;
import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleObjectProperty;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.persistence.map.impl.SimpleProperty;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.util.IDGenerator;

import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IndividualsClassDeployer {
	private static final Logger LOG = LoggerFactory.getLogger(IndividualsClassDeployer.class);
	public static final URIRef I18NRegistry_RU = new URIRef("http://system/i18n/i18n#Sys_I18NRegistry");
	public static final URIRef I18NRegistry_ID_RU = new URIRef("http://system/i18n/i18n#Sys_I18NRegistry_id");

	
	protected NativeClass nc;
	protected PersistenceConfiguration conf;
	protected PersistenceContext persistenceContext;
	protected IDGenerator idGenerator;

	protected List<NativeSimpleDatatypeProperty> sdtProperties;
	protected List<NativeSimpleObjectProperty> sopProperties;

	/**
	 * Table rows keyed by individual id. A TreeMap iterates in ascending String order, which the
	 * merge in processCSV relies on. Other deployers read this map to turn ids into URIs.
	 */
	protected TreeMap<String, Individual> tableContent = new TreeMap<>();
	/**
	 * These work lists are rebuilt by each processCSV call. toDelete keeps only URIs because a
	 * deleted row needs nothing else.
	 */
	protected Collection<Individual> toInsert = new ArrayList<>();
	protected Collection<Individual> toUpdate = new ArrayList<>();
	protected Collection<URIRef> toDelete = new ArrayList<>();

	/**
	 * The property lists are copied once here, and their order fixes the order of the values set
	 * on every statement below.
	 */
	public IndividualsClassDeployer(NativeClass nc, PersistenceConfiguration conf, PersistenceContext persistenceContext
			, IDGenerator idGenerator) {
		this.nc = nc;
		this.conf = conf;
		this.persistenceContext = persistenceContext;
		this.idGenerator = idGenerator;
		sdtProperties = new ArrayList<>();
		sopProperties = new ArrayList<>();

		for (NativeSimpleDatatypeProperty sdt : persistenceContext.getMapSpace().getSimpleDT(nc))
			sdtProperties.add(sdt);
		for (NativeSimpleObjectProperty sop : persistenceContext.getMapSpace().getSimpleOP(nc))
			sopProperties.add(sop);
	}

	/**
	 * Rows with no INDIVIDUAL_ID are skipped because they cannot be matched to a CSV record. A
	 * later row with the same id replaces the earlier one in the map. Any failure is logged and
	 * rethrown as IllegalStateException.
	 */
	public void loadTableValues(Connection connection) {

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = " SELECT * FROM " + nc.getOnePublicVisibilityClass().getTable().getOneName();
			sql += " WHERE INDIVIDUAL_ID IS NOT NULL ORDER BY INDIVIDUAL_ID"; 
			ps = connection.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				Individual ind = new Individual(rs, nc, sdtProperties,sopProperties);
				tableContent.put(ind.getIndividualId(), ind);
			}
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			throw new IllegalStateException(e.getMessage(), e);
		} finally {
			// Both closes swallow their own errors so that one failing close does not stop the
			// other.
			try {
				ps.close();
			} catch (Exception e2) {
			}
			try {
				rs.close();
			} catch (Exception e2) {
			}
		}
	}
	
	/**
	 * The map is keyed by the runtime URI of each class, as in update; it resolves the reference ids
	 * of a CSV row that is compared with its table row.
	 */
	@SuppressWarnings("rawtypes")
	public void processCSV(Map<String, IndividualsClassDeployer> micd) throws Exception {
		
		Reader psmReader = null;
		CsvReader reader = null;
		Individual oldReg = null;
		// If there is no data unit named after the design URI's local name, nothing is read, and
		// only the final loop runs, putting every table row into toDelete.
		boolean onlyDelete = !persistenceContext.getIndex().containsPsmUnit(new URIRef(nc.getDesignUriRef()).getLocalName());
		if(!onlyDelete) {
			PsmUnit psmUnit = persistenceContext.getIndex().getPsmUnit(new URIRef(nc.getDesignUriRef()).getLocalName());
			psmReader = psmUnit.asReader(conf.getEncoding());
			reader = new CsvReader(psmReader, conf.getFieldDelimiter());
			// With comments off, no CSV record is skipped as a comment line.
			reader.setUseComments(false);
		}

		toInsert = new ArrayList<Individual>();
		toUpdate = new ArrayList<Individual>();
		toDelete = new ArrayList<URIRef>();

		try {

			// Merge walk over two ascending id sequences, advancing whichever side holds the
			// smaller id. Example: table A, C and CSV A, B, D. A matches and is compared; B < C is
			// inserted; D > C deletes C; the table is then used up, and D is inserted by the tail
			// loop. The result is correct only if the CSV records are sorted by their first column
			// in the same String order.
			Iterator<Individual> itTableContent = tableContent.values().iterator();
			boolean bRSEnded = !itTableContent.hasNext();
			if (!bRSEnded) {
				oldReg = itTableContent.next();
			}
			if(!onlyDelete) {
				// The first record holds the headers, and each later record carries its individual
				// id in column 0.
				reader.readHeaders();
				boolean bReaderEnded =  !reader.readRecord();
				if (!bReaderEnded && !bRSEnded) {

					while (!bReaderEnded && !bRSEnded) {
						String csvId = reader.get(0);
						String rsId = oldReg.getIndividualId();
						int comp = csvId.compareTo(rsId);
						if (comp < 0) {
							// Individual only in CSV, so Inserting
							toInsert.add(new Individual(reader, nc, sdtProperties, sopProperties, conf));
							bReaderEnded = !reader.readRecord();
							continue;
						} else if(comp == 0) {
							// Individual in both => Check for updating
							Individual newReg = new Individual(reader, nc, sdtProperties, sopProperties, conf);
							if (!newReg.equalsDT(oldReg, micd)) {
								// The changed individual takes the existing row's URI so that the
								// update targets that row.
								newReg.setUriRef(oldReg.getUriRef());
								toUpdate.add(newReg);
							}
							bReaderEnded = !reader.readRecord();
							bRSEnded = !itTableContent.hasNext();
							if (!bRSEnded)
								oldReg = itTableContent.next();
						} else {
							// Individual only in the table so deleting
							URIRef oldURIRef = oldReg.getUriRef();
							toDelete.add(oldURIRef);
							bRSEnded = !itTableContent.hasNext();
							if (!bRSEnded)
								oldReg = itTableContent.next();
						}
					}

				}
				// Reached when the table ran out first, or when it was empty from the start.
				while (!bReaderEnded) {
					// Remaining ones in CSV just inserting if only the result set was ended
					toInsert.add(new Individual(reader, nc, sdtProperties, sopProperties, conf));
					bReaderEnded = !reader.readRecord();
				}
	
			}
			// Reached when the CSV ran out first; in the onlyDelete case this loop does all the
			// work.
			while (!bRSEnded) {
				// Remaining ones in the table just deleting if only the CSV was ended
				URIRef oldURIRef = oldReg.getUriRef();
				toDelete.add(oldURIRef);
				bRSEnded = !itTableContent.hasNext();
				if (!bRSEnded)
					oldReg = itTableContent.next();
			}
		}finally {
			try {
				psmReader.close();
			} catch (Exception e2) {
			}
			try {
				reader.close();
			} catch (Exception e2) {
			}
		}

	}
	
	/**
	 * Writes only the datatype values of new individuals. Object references wait for update
	 * because their targets may be new rows, in this class or another, that have no URI yet. All
	 * rows share one transaction: a failing row is reset and logged, and the rest still run and
	 * commit.
	 */
	@SuppressWarnings("rawtypes")
	public void insert() throws Exception {
		CorePersistenceTransaction cpt = null;
		PersistenceStatement psInsert = null;

		if (!toInsert.isEmpty()) {
			try {
				cpt = persistenceContext.getNativeTransaction(NativeDataSourceType.IBAP, null, conf);

				List<Property> insertProperties = new ArrayList<Property>();
				insertProperties.addAll(sdtProperties);
				
				psInsert = cpt.getPersistenceStatement(nc, insertProperties, CommandType.INSERT);
				for (Individual ind : toInsert) {
					try {
						// The generated URI stands for the new row. After execute,
						// getInsertedAbouts maps it to the URI actually stored, which is then kept
						// on the individual.
						URIRef tempUriRef = idGenerator.newURIRef();
						psInsert.setValue(tempUriRef);
						for (NativeSimpleDatatypeProperty prop : sdtProperties)
							psInsert.setValue(ind.getValue(prop));

						psInsert.execute();
						URIRef indURIRef = cpt.getInsertedAbouts().get(tempUriRef);
						ind.setUriRef(indURIRef);
						// Adding the row here lets update, in this deployer and in others, resolve
						// references to the new id.
						tableContent.put(ind.getIndividualId(), ind);
					} catch (Exception e) {
						psInsert.reset();
						LOG.error("error inserting Individual : " + ind.toString(), e);
					}
				}
				cpt.commit();
			} catch (Exception ex) {
				LOG.error("error inserting Individuals Class : " + nc.getRuntimeUriRef(), ex);
				try {
					// Any failure outside a single row rolls back every row already inserted in
					// this transaction.
					cpt.rollback();
				} catch (Exception e) {
				}
			} finally {
				try {
					psInsert.close();
				} catch (Exception e) {
				}
			}
		}
		
	}
	
	/**
	 * A transaction is opened only when some list has work, and it is committed once after three
	 * phases: references of new rows, changed rows, then deletions. A failing row is reset and
	 * logged; any other error rolls everything back.
	 */
	public void update(Map<String, IndividualsClassDeployer> micd) throws Exception {

		CorePersistenceTransaction cpt = null;
		PersistenceStatement psInsertOP = null;
		PersistenceStatement psUpdate = null;
		PersistenceStatement psDelete = null;

		try {
			if (!toInsert.isEmpty() || !toUpdate.isEmpty() || !toDelete.isEmpty()) // At least is one of them not empty
				cpt = persistenceContext.getNativeTransaction(NativeDataSourceType.IBAP, null, conf);

			if (!toInsert.isEmpty()) { // Inserting OPs
				if (!sopProperties.isEmpty()) {
					List<NativeSimpleObjectProperty> updateProperties = sopProperties; // Update only OP because DT are inserted already
					// Values go in this order: the row URI first as the key, then one reference
					// per object property.
					psInsertOP = cpt.getPersistenceStatement(nc, updateProperties, CommandType.UPDATE);

					for (Individual ind : toInsert) {
						try {

							psInsertOP.setValue(ind.getUriRef());
							for (NativeSimpleObjectProperty prop : sopProperties) {
								String idValue = ind.getIDValue(prop);
								if (idValue == null)
									psInsertOP.setValue(null);
								else {
									// A CSV id is resolved in two steps: micd gives the range
									// class's deployer, then that deployer's tableContent gives
									// the Individual whose URI is written. A null id writes null.
									IndividualsClassDeployer icdRange = micd.get(prop.getObjectRange().getRuntimeUriRef());
									Individual indRange = icdRange.tableContent.get(idValue);
									psInsertOP.setValue(indRange.getUriRef());
								}
							}
							psInsertOP.execute();

						} catch (Exception e) {
							psInsertOP.reset();
							LOG.error("error inserting Individual OP : " + ind.toString(), e);
						}
					}
				}
			}
			if (!toUpdate.isEmpty()) { // Updating changed individuals
				List<SimpleProperty> properties = new ArrayList<>();
				properties.addAll(sdtProperties);
				properties.addAll(sopProperties);// Update both DT and OP
				// The layout matches the reference update, with all datatype values placed between
				// the row URI and the references.
				psUpdate = cpt.getPersistenceStatement(nc, properties, CommandType.UPDATE);
				for (Individual ind : toUpdate) {
					try {
						psUpdate.setValue(ind.getUriRef());
						for (NativeSimpleDatatypeProperty prop : sdtProperties)
							psUpdate.setValue(ind.getValue(prop));
						for (NativeSimpleObjectProperty prop : sopProperties) {
							String idValue = ind.getIDValue(prop);
							if (idValue == null)
								psUpdate.setValue(null);
							else {
								IndividualsClassDeployer icdRange = micd.get(prop.getObjectRange().getRuntimeUriRef());
								Individual indRange = icdRange.tableContent.get(idValue);
								psUpdate.setValue(indRange.getUriRef());
							}
						}
						psUpdate.execute();
					} catch (Exception e) {
						psUpdate.reset();
						LOG.error("error updating Folder : " + ind.toString(), e);
					}
				}
			}

			if (!toDelete.isEmpty()) { // Deleting removed individuals
				// One delete statement for the runtime class is reused, with each URI set and
				// executed in turn.
				psDelete = cpt.getDeleteStatement(new URIRef(nc.getRuntimeUriRef()), true, false);
				for (URIRef uriRef : toDelete) {
					try {
						psDelete.setValue(uriRef);
						psDelete.execute();

					} catch (Exception e) {
						psDelete.reset();
						LOG.error("error deleting Individual URIRef : " + uriRef, e);
					}
				}
			}
			if (cpt != null)
				cpt.commit();

		} catch (Exception ex) {
			LOG.error("error updating Individuals Class : " + nc.getRuntimeUriRef(), ex);
			try {
				if (cpt != null)
					cpt.rollback();
			} catch (Exception e) {
			}

		} finally {
			// Only the statements that were actually opened are closed, each one quietly.
			if (psInsertOP != null)
				try {
					psInsertOP.close();
				} catch (Exception e) {
				}

			if (psUpdate != null)
				try {
					psUpdate.close();
				} catch (Exception e) {
				}

			if (psDelete != null)
				try {
					psDelete.close();
				} catch (Exception e) {
				}
		}
	}


}
