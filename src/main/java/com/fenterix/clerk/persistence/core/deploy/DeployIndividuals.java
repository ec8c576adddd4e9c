/*
 * Builds one IndividualsClassDeployer for each persistent, enumerated native class in the map
 * space and loads each deployer's current table rows over a single native connection. Each
 * deployer then processes its CSV and inserts, and after that each one updates. The
 * class-URI-to-deployer map is passed to both processCSV and update, so a deployer can look up the
 * rows of other classes. The persistence context's individuals map is rebuilt last. Failures are
 * logged for each class and do not stop the other classes.
 */
package com.fenterix.clerk.persistence.core.deploy;

import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.core.configuration.dfault.ImportBatchConfiguration;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.util.IDGenerator;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeployIndividuals {
	
	private static final Logger LOG = LoggerFactory.getLogger(DeployIndividuals.class);

	/**
	 * Result-set column labels that Individual reads for a table row's internal key and its
	 * individual id.
	 */
	public static final String INTERNAL_PK = "INTERNAL_PK";
	public static final String INDIVIDUAL_ID = "INDIVIDUAL_ID";
	protected PersistenceContext persistenceContext;
	protected PersistenceConfiguration conf;
	
	protected IDGenerator idGenerator;
	
	public DeployIndividuals(PersistenceContext persistenceContext, IDGenerator idGenerator) {
		this.persistenceContext = persistenceContext;
		// The configuration is always an ImportBatchConfiguration, whatever the context holds;
		// Individual uses it to convert CSV values and to detect nulls.
		this.conf = new ImportBatchConfiguration();	
		this.idGenerator = idGenerator;
	}

	public void deployIndividuals() throws Exception {
		try {
			Map<String, IndividualsClassDeployer> micd = new HashMap<String, IndividualsClassDeployer>();
			
			Connection connection = null;
			try {
				// This one connection serves every table load and is closed in the finally block,
				// before the CSV and update passes begin.
				connection = persistenceContext.getDataSourceProvider().getNativeConnection(NativeDataSourceType.IBAP);
				
				for (RdfBean o : persistenceContext.getMapSpace().getSpace().getBeansByType(R2bHelper.C_PM_NATIVE_CLASS)) {
					NativeClass nc = (NativeClass) o;
					if (nc.getPersistent() && nc.getEnumerated()) {
						try {
							// A class whose deployer fails to construct or load is never put into
							// micd, so the later passes skip it, and Individual.equalsDT cannot
							// resolve references into it.
							IndividualsClassDeployer icd = new IndividualsClassDeployer(nc, conf, persistenceContext, idGenerator);
							icd.loadTableValues(connection);
							micd.put(nc.getRuntimeUriRef(), icd );
						} catch (Exception e) { LOG.error(e.getMessage(), e); }
					}
				}
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
			} finally {
				try {
					connection.close();
				} catch (Exception e) {};
			}
			
			
			// Updates run in a separate pass that starts only after every deployer has processed
			// its CSV and inserted.
			for ( IndividualsClassDeployer icd : micd.values() ) {
				try {
					icd.processCSV(micd);
					icd.insert();
				} catch (Exception e) { LOG.error(e.getMessage(), e); }
			}
			
			
			for ( IndividualsClassDeployer icd : micd.values() ) {
				try {
					icd.update(micd);
				} catch (Exception e) { LOG.error(e.getMessage(), e); }
			}
			
			// Rebuilt after all inserts and updates, so the map reflects the rows written above.
			persistenceContext.obtainIndividualsMap();
			
			

		} catch (Exception ex) { LOG.error(ex.getMessage(), ex); }
	}
	
	
	
}
