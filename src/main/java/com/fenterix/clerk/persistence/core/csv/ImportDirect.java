/*
 * Builds DDL that restarts each table's key generator one past its current largest INTERNAL_PK,
 * and returns the statements without running them. getNextValues walks the native classes of the
 * map space that have a public visibility class, runs MAX(INTERNAL_PK) on each table over its own
 * connection, and keeps max+1 whenever the max is positive. A failure on one table is written to
 * the supplied stream and the walk goes on. The Oracle and DB2 builders each open an errors file,
 * call getNextValues, turn each entry into sequence or identity-restart statements, and delete the
 * errors file if nothing was written to it.
 */
package com.fenterix.clerk.persistence.core.csv;

import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeClassTable;
import com.fenterix.clerk.persistence.map.impl.VisibilityClass;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportDirect {
	private final static Logger LOG = LoggerFactory.getLogger(ImportDirect.class);

	/**
	 * Takes a connection with auto-commit and read-only both turned off, prepares SHOW TABLE
	 * STATUS and commits. The finally block closes the statement and the connection and ignores
	 * any failure to close either one.
	 */
	public static void initMySqlCounters(PersistenceContext pc) throws Exception {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			DataSourceProvider dsp = pc.getDataSourceProvider();
			con = dsp.getIbapConnection();
			con.setAutoCommit(false);
			con.setReadOnly(false);

			ps = con.prepareStatement("SHOW TABLE STATUS");
			con.commit();

		} finally {
			try {
				ps.close();
			} catch (Exception e) {
			}
			try {
				con.close();
			} catch (Exception e) {
			}
		}

	}

	public static List<String> getUpdateSentencesDDLOracle(final PersistenceContext pc, final File errorsDir) throws Exception {
		// The errors file name is fixed and shared with the DB2 builder, so each call overwrites
		// the previous file in the same directory.
		File errors = new File(errorsDir, "updatetMax.errors");
		FileOutputStream fos = new FileOutputStream(errors);
		List<String> sentences = new ArrayList<String>();
		// get current max pk
		Map<NativeClassTable, Integer> nextValues = getNextValues(pc, fos);
		// generate sequence sentences
		for (Map.Entry<NativeClassTable, Integer> entry : nextValues.entrySet()) {
			// Entries come from a HashMap, so the table order is unspecified. Each table yields a
			// DROP then CREATE pair; a table whose max key is 41 gives "START WITH 42".
			NativeClassTable nct = entry.getKey();
			String seqName = nct.getOneAboutSequence();
			sentences.add("DROP SEQUENCE " + seqName);
			sentences.add("CREATE SEQUENCE " + seqName + " START WITH " + entry.getValue());
		}
		try {
			fos.close();
		} catch (Exception e) {
		}
		// The file survives only if getNextValues wrote at least one failure to it.
		if (errors.length() == 0) {
			errors.delete();
		}
		return sentences;
	}
	public static List<String> getUpdateSentencesDDLDB2(final PersistenceContext pc, final File errorsDir) throws Exception {
		File errors = new File(errorsDir, "updatetMax.errors");
		FileOutputStream fos = new FileOutputStream(errors);
		List<String> sentences = new ArrayList<String>();
		// get current max pk
		Map<NativeClassTable, Integer> nextValues = getNextValues(pc, fos);
		// generate identity restart sentences
		for (Map.Entry<NativeClassTable, Integer> entry : nextValues.entrySet()) {
			NativeClassTable nct = entry.getKey();
			String tableName = nct.getOneName();
			// One statement per table restarts the INTERNAL_PK identity; a max of 41 gives
			// "RESTART WITH 42".
			sentences.add("ALTER TABLE " + tableName + " ALTER COLUMN INTERNAL_PK RESTART WITH " + entry.getValue());
		}
		try {
			fos.close();
		} catch (Exception e) {
		}
		if (errors.length() == 0) {
			errors.delete();
		}
		return sentences;
	}
	/**
	 * Returns only tables whose query succeeded and found a positive maximum. A missing table
	 * therefore gets no restart statement at all.
	 */
	public static Map<NativeClassTable, Integer> getNextValues(final PersistenceContext pc, final FileOutputStream fos) throws Exception {
		MapSpace map = pc.getMapSpace();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map<NativeClassTable, Integer> nextValues = new HashMap<NativeClassTable, Integer>();
		for (NativeClass nc : map.getSpace().<NativeClass>getBeansByType(R2bHelper.C_PM_NATIVE_CLASS)) {
			// Classes without a public visibility class are skipped, and no query runs for them.
			if (nc.hasPublicVisibilityClass()) {
				VisibilityClass vc = nc.getOnePublicVisibilityClass();
				NativeClassTable nct = (NativeClassTable) vc.getTable();
				String tableName = nct.getOneName();
				try {
					String sqlMaxPk = " SELECT MAX(INTERNAL_PK) FROM " + tableName;
					DataSourceProvider dsp = pc.getDataSourceProvider();
					con = dsp.getIbapConnection();
					ps = con.prepareStatement(sqlMaxPk);
					rs = ps.executeQuery();
					// On an empty table MAX yields SQL NULL, and JDBC getInt reads that as 0, so
					// maxPk stays 0.
					int maxPk = 0;
					if (rs.next()) {
						maxPk = rs.getInt(1);
					}
					rs.close();
					ps.close();
					// Non-positive maxima are left out, so tables with no rows get no DDL.
					if (maxPk > 0) {
						nextValues.put(nct, maxPk + 1);
					}
				} catch (Exception e) {
					// Records the table name and the failure message, then continues with the next
					// class instead of aborting.
					fos.write(("table " + tableName + " - " + e.getMessage()).getBytes());
				} finally {
					try {
						// A fresh connection is taken and closed for every table.
						con.close();
					} catch (Exception e2) {
					}
				}
			}
		}
		return nextValues;
	}

	/**
	 * Advances the sequence by calling NEXTVAL once per existing key, so with maxPk 5 it runs the
	 * query five times and with 0 it never runs. SQL errors go to the stream instead of being
	 * thrown.
	 */
	private static void updateSeqNoAdmin(String seqName, String tableName, int maxPk, Connection con, FileOutputStream fos) throws Exception {
		PreparedStatement ps = null;
		try {
			String sqlNextVal = "SELECT " + seqName + ".NEXTVAL FROM DUAL";
			ps = con.prepareStatement(sqlNextVal);
			for (int i = 1; i <= maxPk; i++) {
				ps.executeQuery();
			}
			ps.close();
		} catch (SQLException e) {
			fos.write(("Error updating pk sequence " + seqName + " table " + tableName + " - " + e.getMessage()).getBytes());
		} finally {
			try {
				ps.close();
			} catch (Exception e) {
			}
		}
	}
}
