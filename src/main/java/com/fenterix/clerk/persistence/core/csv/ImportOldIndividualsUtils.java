/*
 * Loads a delimited text stream into the persistence layer within the caller's transaction. The
 * header row names a class in its first column and properties in the rest. The private overload
 * resolves those header URIs against a map space, builds a per-column length table and obtains a
 * persistence statement. executeCommand then feeds each record into that statement: the about
 * value first, then the property values in header order. A record that fails is written to the
 * errors stream along with its root-cause message, and processing moves on. The errors stream is
 * closed when the records run out.
 */
package com.fenterix.clerk.persistence.core.csv;

import com.csvreader.CsvReader;
import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.core.relational.ValueUtils;
import com.fenterix.clerk.persistence.core.statement.AbstractNativeStatement;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportOldIndividualsUtils {

	private final static Logger LOG = LoggerFactory.getLogger(ImportOldIndividualsUtils.class);
	private CorePersistenceTransaction cpt;
	private PersistenceConfiguration conf;

	/**
	 * The configuration is read once here and supplies the encoding, delimiter, comment character,
	 * header flag and null marker for every later read.
	 */
	public ImportOldIndividualsUtils(CorePersistenceTransaction cpt) {
		this.cpt = cpt;
		this.conf = cpt.getConfiguration();
	}

	/**
	 * Execute the import using current transaction.
	 * Commit is not made.
	 * @throws PersistenceException
	 */
	public void executeCommandUsingHeaders(final InputStream input, final OutputStream errors, CommandType commandType, final boolean failSafe,
			final boolean importMode, final boolean ignoreLastColumn) throws PersistenceException {
		// Uses the transaction's own map space and composes abouts from the class URI.
		executeCommandUsingHeaders(input, errors, commandType, failSafe, importMode, ignoreLastColumn, true, cpt.getMapSpace());
	}

	private void executeCommandUsingHeaders(final InputStream input, final OutputStream errors, CommandType commandType, final boolean failSafe,
			final boolean importMode, final boolean ignoreLastColumn, boolean composeAbouts, MapSpace mapSpace) throws PersistenceException {
		List<Property> properties = new ArrayList<Property>();
		Set<Integer> invalidCols = new HashSet<Integer>();
		CsvReader csvReader = null;
		// Only INSERT, UPDATE and INSERT_UPDATE pass; any other command fails before the input is
		// touched.
		if (commandType != CommandType.INSERT && commandType != CommandType.UPDATE && commandType != CommandType.INSERT_UPDATE) {
			throw new UnsupportedOperationException("Command must be INSERT or UPDATE");
		}
		PersistenceStatement ps = null;
		try {
			csvReader = obtainCsvReader(input);
			String classUri = csvReader.getHeader(0);
			URIRef rdfType = new URIRef(classUri);
			com.fenterix.clerk.persistence.map.impl.Class mapClass = mapSpace.getClassByRuntimeUriRef(rdfType);
			// The reason is written to the errors stream before the exception is thrown, so the
			// caller sees it in both places.
			if (mapClass == null) {
				errors.write(("Invalid class uriRef " + classUri).getBytes());
				throw new PersistenceException("Invalid class uriRef " + classUri);
			}
			int numCols;
			// With 5 headers and ignoreLastColumn set, numCols is 4, so property columns 1 to 3
			// are resolved and column 4 is left out.
			if (ignoreLastColumn) {
				numCols = csvReader.getHeaderCount() - 1;
			} else {
				numCols = csvReader.getHeaderCount();
			}
			// Properties from second column
			Integer[] lengths = new Integer[numCols]; // temporal array with the length of each property. 0 if length not defined
			for (int i = 1; i < numCols; i++) {
				URIRef propUri = new URIRef(csvReader.getHeader(i));
				Property prop = mapSpace.getPropertyByRuntimeUriRef(propUri);
				if (prop != null) {
					properties.add(prop);
					if (prop.hasColumn() && prop.getColumn().hasLength()) {
						lengths[i - 1] = prop.getColumn().getOneLength();
					} else
						lengths[i - 1] = 0; //length not defined => 0
				} else {
					// In fail-safe mode an unknown column is dropped and its values are never set.
					// Otherwise the whole import stops here.
					if (failSafe) {
						invalidCols.add(i); //column index starts at 0 for about, 1 for first col
					} else {
						throw new PersistenceException("Invalid colum uriRef " + propUri);
					}
				}
			}
			if (ignoreLastColumn) {
				invalidCols.add(csvReader.getHeaderCount() - 1);
			}
			// The properties list holds only resolved columns, in header order, which is the order
			// in which executeCommand supplies their values.
			ps = ((NativeTransactionImpl) cpt).getPersistenceStatement(mapClass, properties, commandType, importMode);
			executeCommand(csvReader, ps, lengths, composeAbouts, errors);
		} catch (PersistenceException pe) {
			throw (pe);
		} catch (Exception e) {
			throw new PersistenceException("Error processing stream ", e);
		} finally {
			// The statement is closed on every path, whether the import succeeded or failed.
			if (ps != null) {
				ps.close();
			}
		}
	}

	private void executeCommand(CsvReader csvReader, final PersistenceStatement ps, Integer[] lengths, boolean composeAbout,
			final OutputStream errors) throws PersistenceException {
		try {
			URIRef about;
			// Maps external identifiers to the integers already assigned to them, so references in
			// cell values can be swapped for those integers.
			Map<String, Integer> individualsIntMap = ((AbstractNativeStatement) ps).getCurrentTransaction().getPersistenceContext().getIndividualsIntMap();
			while (csvReader.readRecord()) {
				try {
					// A cell equal to the configured null marker gives a null about. Otherwise,
					// with composing on, class URI U and cell 17 give "U@@17".
					if (ValueUtils.isNull(conf, csvReader.get(0))) {
						about = null;
					} else if (composeAbout) {
						about = new URIRef(ps.getMapClass().getRuntimeUriRef() + "@@" + csvReader.get(0));
					} else {
						about = new URIRef(csvReader.get(0));
					}
					ps.setValue(about);
					// Values are set positionally after the about; columns with a null length slot
					// are skipped, so the value count matches the statement's property list.
					for (int i = 1; i < csvReader.getColumnCount(); i++) {// Properties start from 1
						Integer colLength = lengths[i - 1];
						if (colLength != null) {
							String value = csvReader.get(i);
							// Truncate to the column length, then map individual ids through individualsIntMap
							if (colLength > 0 && value.length() > colLength) {
								value = value.substring(0, colLength);
							}
							if (individualsIntMap.containsKey(value)) {
								value = individualsIntMap.get(value).toString();
							}
							ps.setValue(value);
						}
					}
					ps.execute();
				} catch (Exception e) {
					LOG.error("error processing line", e);
					Throwable t = e;
					while (t.getCause() != null) {
						t = t.getCause();
					}
					errors.write((csvReader.getRawRecord() + conf.getFieldDelimiter() + t.getMessage() + "\n").getBytes());
					ps.reset();
				}
			}
			// The stream passed in as errors is closed here, so callers cannot write to it
			// afterwards.
			errors.flush();
			errors.close();
		} catch (IOException e) {
			throw new PersistenceException("Error processing stream ", e);
		}
	}

	/**
	 * Decodes the stream with the configured encoding. Headers are read only when the
	 * configuration says the data has them, and comment lines are skipped only when a comment
	 * character is set.
	 */
	private CsvReader obtainCsvReader(final InputStream inputStream) throws Exception {
		InputStreamReader streamReader = new InputStreamReader(inputStream, conf.getEncoding());
		CsvReader csvReader = new CsvReader(streamReader, conf.getFieldDelimiter());
		if (conf.getCommentChar() != null) {
			csvReader.setUseComments(true);
			csvReader.setComment(conf.getCommentChar());
		} else {
			csvReader.setUseComments(false);
		}
		if (conf.hasHeader()) {
			csvReader.readHeaders();
		}
		return csvReader;
	}

}
