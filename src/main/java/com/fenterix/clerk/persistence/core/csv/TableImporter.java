/*
 * Imports one data file through a batch transaction taken from the persistence context. The file
 * is run as a header-driven INSERT, and rejected rows go to a file named after the data file with
 * ".errors" appended, in the errors directory. That file is removed if no row failed.
 */
package com.fenterix.clerk.persistence.core.csv;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleObjectProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableImporter {

	private final static Logger LOG = LoggerFactory.getLogger(TableImporter.class);
	protected PersistenceContext pc;
	protected PersistenceConfiguration conf;
	protected List<NativeSimpleDatatypeProperty> sdtProperties;
	protected List<NativeSimpleDatatypeProperty> clobProperties;
	protected List<NativeSimpleObjectProperty> sopProperties;
	protected File dataFile;
	protected File errorsDir;

	public TableImporter(final PersistenceContext pc, final File dataFile, final PersistenceConfiguration conf, File errorsDir) {
		this.pc = pc;
		this.dataFile = dataFile;
		this.conf = conf;
		this.errorsDir = errorsDir;

	}

	public void insert() {
		LOG.info("inserting rows from file {}", dataFile.getAbsolutePath());
		CsvTransactionImpl tx = null;
		FileInputStream fis = null;
		File errors = null;
		FileOutputStream fos = null;
		try {
			// The batch transaction type is expected to return the delimited-file transaction,
			// which the cast requires.
			tx = (CsvTransactionImpl) pc.getNativeTransaction(NativeDataSourceType.BatchTransaction, null, conf);
			fis = new FileInputStream(dataFile);
			errors = new File(errorsDir, dataFile.getName() + ".errors");
			fos = new FileOutputStream(errors);
			// Runs INSERT with fail-safe and import mode on and every column kept, so unknown
			// columns are dropped rather than aborting the import.
			tx.executeCommandUsingHeaders(fis, fos, CommandType.INSERT, true, true, false);
			if (errors.length() == 0) { // delete if empty
				errors.delete();
			}
		} catch (Exception e) {
			LOG.error("error importing " + dataFile.getAbsolutePath(), e);
		} finally {
			try {
				// Commit runs even after a failure, keeping the rows that did execute. If no
				// transaction was obtained, the resulting exception is caught and logged here.
				tx.commit();
			} catch (Exception e2) {
				LOG.error("error importing " + dataFile.getAbsolutePath(), e2);
			}
			try {
				fos.close();
			} catch (Exception e2) {
			}
			try {
				fis.close();
			} catch (Exception e2) {
			}
		}
	}

}
