package com.fenterix.clerk.persistence.core.csv;

import com.csvreader.CsvReader;
import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.csv.CsvTransaction;
import com.fenterix.clerk.persistence.core.relational.ValueUtils;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of CSV interface.
 * 
 */
public class CsvTransactionImpl implements CsvTransaction {
	   private final static Logger LOG = LoggerFactory.getLogger(CsvTransactionImpl.class);
	    private CorePersistenceTransaction cpt;
	    private PersistenceConfiguration conf;

	    /**
	     * Constructor. 
	     * @param cpt a sql transaction instance to run queries
	     */
	    public CsvTransactionImpl(CorePersistenceTransaction cpt) {
	        this.cpt = cpt;
	        // The configuration is read once here, so encoding, delimiter, comment and header
	        // settings are fixed for the life of this object.
	        this.conf = cpt.getConfiguration();
	    }
	    
	    /**
         * {@inheritDoc}
         */
	    public CorePersistenceTransaction getCoreTransaction() {
	        return cpt;
	    }

		/**
		 * {@inheritDoc}
		 */
	    public void commit() throws PersistenceException {
	        cpt.commit();
	    }

		/**
		 * {@inheritDoc}
		 */
		public void insert(InputStream input, URIRef csql, OutputStream errors) throws PersistenceException {
	        executeCommand(input, csql, CommandType.INSERT, errors);
		}

		/**
		 * {@inheritDoc}
		 */
		public void update(InputStream input, URIRef csql, OutputStream errors) throws PersistenceException {
			executeCommand(input, csql, CommandType.UPDATE, errors);
		}

		/**
		 * {@inheritDoc}
		 */
		public void delete(InputStream input, com.fenterix.clerk.persistence.map.impl.Class owlClass, OutputStream errors) throws PersistenceException {
			throw new UnsupportedOperationException();
		}

		/**
		 * {@inheritDoc}
		 */
		public void insertProperty(InputStream input, URIRef property, OutputStream errors) throws PersistenceException {
			executeCommand(input, property, CommandType.INSERT_PROP, errors);
		}

		/**
		 * {@inheritDoc}
		 */
		public void deleteProperty(InputStream input, URIRef property, OutputStream errors) throws PersistenceException {
			executeCommand(input, property, CommandType.DELETE_PROP, errors);
		}

		/**
		 * {@inheritDoc}
		 */
		public void insert(InputStream input, com.fenterix.clerk.persistence.map.impl.Class owlClass, List<Property> properties, OutputStream errors) 
				throws PersistenceException {
			executeCommand(input, owlClass, properties, CommandType.INSERT, errors);
		}

		/**
		 * {@inheritDoc}
		 */
		public void update(InputStream input, com.fenterix.clerk.persistence.map.impl.Class rdfType, List<Property> properties, OutputStream errors) throws PersistenceException {
			executeCommand(input, rdfType, properties, CommandType.UPDATE, errors);
		}

		/**
		 * {@inheritDoc}
		 */
		public void rollback() throws PersistenceException {
		    cpt.rollback();
		}
		
		/**
         * {@inheritDoc}
         */
        public void deleteProperty(InputStream input, com.fenterix.clerk.persistence.map.impl.Class owlClass,
                Property property, OutputStream errors) throws PersistenceException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         */
        public void deletePropertyUsingHeaders(InputStream input, OutputStream errors) throws PersistenceException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         */
        public void deleteUsingHeaders(InputStream input, OutputStream errors) throws PersistenceException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         */
        public void insertProperty(InputStream input, com.fenterix.clerk.persistence.map.impl.Class owlClass,
                Property property, OutputStream errors) throws PersistenceException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         */
        public void insertPropertyUsingHeaders(InputStream input, OutputStream errors) throws PersistenceException {
            CsvReader csvReader = null;
            PersistenceStatement ps;
            try {
                csvReader = obtainCsvReader(input);
                // ps is reset to null here so the finally block below only closes a statement that
                // was actually obtained.
                ps = null;
            } catch (Exception e) {
                throw new PersistenceException("Error processing stream ", e);
            }
            
            URIRef property;
            try {
                // The property is taken from header 1, so the CSV must have headers and at least
                // two columns; otherwise getHeader yields no usable uriRef.
                property = new URIRef(csvReader.getHeader(1));
                ps = cpt.getPersistenceStatement(property, CommandType.INSERT_PROP);
                executeCommand(csvReader, ps, true, errors);
            } catch (IOException e) {
                throw new PersistenceException("Error processing stream ", e);
            } finally{
                if (ps != null) {
                    ps.close();
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        public void insertUsingHeaders(InputStream input, boolean failSafe, OutputStream errors)
                throws PersistenceException {
                executeCommandUsingHeaders(input, errors, CommandType.INSERT, failSafe, false, false);
        }
        
        /**
         * {@inheritDoc}
         */
        public void insertOrUpdateUsingHeaders(
                InputStream input, 
                boolean failSafe, 
                OutputStream errors)
                throws PersistenceException {
            executeCommandUsingHeaders(input, errors, CommandType.INSERT_UPDATE, failSafe, false, false);
        }

        /**
         * {@inheritDoc}
         */
        public void updateUsingHeaders(
                InputStream input, 
                boolean failSafe, 
                OutputStream errors)
                throws PersistenceException {
            // Updating by headers runs UPDATE, so rows missing in the store are not inserted.
            executeCommandUsingHeaders(input, errors, CommandType.UPDATE, failSafe, false, false);
        }

        /**
         * Builds a persistenceStatement and executes it multiple times with CSV data as input.
         * @param input CSV data as input.
         * @param properties property list to write data into input
         * @param type type of persistent statement's operation
         * @param errors stream for errors returns when execute
         *  The columns must be in the order as defined in this parameter.
         * @throws PersistenceException any error occurred
         */
        private void executeCommand(
                InputStream input, 
                com.fenterix.clerk.persistence.map.impl.Class rdfType, 
                List<Property> properties, 
                CommandType type,
                OutputStream errors) 
                throws PersistenceException {
            PersistenceStatement ps = null;
            try {
                ps = cpt.getPersistenceStatement(rdfType, properties, type);
                executeCommand(input, ps, null, errors);
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }
        }
        

        /**
         * Builds a persistenceStatement and executes it multiple times with CSV data as input.
         * @param input CSV data as input.
         * @param csql uriRef the persistence statement is built from
         * @param errors stream for errors retunrs when execute
         * @param type type of persistent statement's operation
         * @throws PersistenceException any error occurred
         */
        private void executeCommand(InputStream input, URIRef csql, CommandType type, OutputStream errors) throws PersistenceException {
            PersistenceStatement ps = null;
            try {
                ps = cpt.getPersistenceStatement(csql, type);
                executeCommand(input, ps, null, errors);
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }
        }

        /**
         * Inserts or deletes a property using the column headers to know the
         * property. The header of column 1 holds the property uriRef.
         * 
         * Column 0 of each record has the about value, the other columns
         * have the property values.
         * 
         * @param input CSV data to be processed
         * @param errors stream to write the properties not inserted and the cause 
         *  of the error.
         * @param commandType type of Persistence statemen's operation (DELETE_PROP or INSERT_PROP)
         * 
         * @throws PersistenceException
         */
		public void executeCommandPropertyUsingHeaders(
				InputStream input, 
				OutputStream errors, 
				CommandType commandType,
				boolean importMode) throws PersistenceException {
		    executeCommandPropertyUsingHeaders(input, errors, commandType, importMode, true, cpt.getMapSpace());
		}
        
        /**
         * Inserts or deletes a property using the column headers to know the
         * property. The header of column 1 holds the property uriRef.
         * 
         * Column 0 of each record has the about value, the other columns
         * have the property values.
         * 
         * @param input CSV data to be processed
         * @param errors stream to write the properties not inserted and the cause 
         *  of the error.
         * @param commandType type of Persistence statemen's operation (DELETE_PROP or INSERT_PROP)
         * @param composeAbouts if true, the about value is composed as ClassRuntimeUriRef@@about.
         * @param mapSpace map space used to look up the property.
         * 
         * @throws PersistenceException
         */
        public void executeCommandPropertyUsingHeaders(
                InputStream input, 
                OutputStream errors, 
                CommandType commandType,
                boolean importMode,
                boolean composeAbouts,
                MapSpace mapSpace
                ) throws PersistenceException {

            CsvReader csvReader = null;            
            // Only property commands are accepted; the check runs before the stream is read, so a
            // wrong command consumes no input.
            if (commandType != CommandType.INSERT_PROP
                    && commandType != CommandType.DELETE_PROP) {
                throw new UnsupportedOperationException(
                        "Command must be INSERT_PROP or DELETE_PROP");
            }
            PersistenceStatement ps = null;
            try {
                csvReader = obtainCsvReader(input);
                URIRef uriRef = new URIRef(csvReader.getHeader(1));
                
                Property mapProp = mapSpace.getPropertyByRuntimeUriRef(uriRef);
                // An unknown property uriRef logs a warning and returns without reading any record
                // or writing to errors, so the stream is left open.
                if (mapProp == null) {
                    LOG.warn("Map property nor found for runtime uriRef {}", uriRef);
                    return;
                }
                // Requires a NativeTransactionImpl, as in executeCommandUsingHeaders.
                ps = ((NativeTransactionImpl)cpt).getPersistenceStatement(mapProp, commandType, importMode);
                executeCommand(csvReader, ps, composeAbouts, errors);
                
            } catch (PersistenceException e) {
                throw e;
            } catch (Exception e1) {
                throw new PersistenceException("Error processing stream ", e1);
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }
        }
		
        /**
         * Inserts or updates properties using column headers to know class and 
         * properties to be inserted.
         * 
         * The header of column 0 holds the class uriRef, the headers of the
         * other columns hold property uriRefs. Column 0 of each record has the
         * about value.
         * 
         * @param input CSV data to be processed
         * @param errors stream to write the properties not inserted and the cause 
         *  of the error.
         * @param commandType type of Persistence statemen's operation
         * 
         * @throws PersistenceException
         */
        public void executeCommandUsingHeaders(
                InputStream input, 
                OutputStream errors,
                CommandType commandType,
                boolean failSafe, 
                boolean importMode, 
                boolean ignoreLastColumn 
                ) throws PersistenceException {
            executeCommandUsingHeaders(input, errors, commandType, failSafe, importMode, 
                    ignoreLastColumn, true, cpt.getMapSpace());
        }
        
		public void executeCommandUsingHeaders(
		        InputStream input, 
		        OutputStream errors,
		        CommandType commandType,
                boolean failSafe, 
                boolean importMode, 
                boolean ignoreLastColumn,
                boolean composeAbouts,
                MapSpace mapSpace
		        ) throws PersistenceException {
		    
            List<Property> properties = new ArrayList<Property>();
            int numCols;
            Set<Integer> invalidCols = new HashSet<Integer>();
            CsvReader csvReader = null;

            // INSERT_UPDATE is also allowed, even though the message names only INSERT and UPDATE.
            if (commandType != CommandType.INSERT
                    && commandType != CommandType.UPDATE 
                    && commandType != CommandType.INSERT_UPDATE) {
                throw new UnsupportedOperationException(
                        "Command must be INSERT or UPDATE");
            }
		    PersistenceStatement ps = null;
			try {
			    csvReader = obtainCsvReader(input);
			    String ru = csvReader.getHeader(0);
			    URIRef rdfType = new URIRef(ru);

                com.fenterix.clerk.persistence.map.impl.Class mapClass = mapSpace.getClassByRuntimeUriRef(rdfType);
                if (mapClass == null) {
		            // The message goes to the errors stream before throwing, so the caller's error
		            // output records the rejected class even though no rows run.
		            errors.write(("Invalid class uriRef " + ru).getBytes());
		            throw new PersistenceException("Invalid class uriRef " + ru);
		        }
                
				if (ignoreLastColumn) {
					numCols = csvReader.getHeaderCount() - 1;
				}
				else {
					numCols = csvReader.getHeaderCount();
				}

				// lengths has numCols slots, but only indexes 0 to numCols-2 are filled by the
				// loop; the last slot stays null, so the matching column is never set.
				Integer[] lengths = new Integer[numCols];
								
                /* Start at column 1 (0 has about value) */
				for (int i = 1; i < numCols; i++) {
				    URIRef propUri = new URIRef(csvReader.getHeader(i));
				    
				    Property prop = mapSpace.getPropertyByRuntimeUriRef(propUri);
					if (prop != null) {
						properties.add(prop);
						// Boolean columns are never truncated even when a length is declared,
						// because a limit there is 0 (no limit).
						if (prop.hasColumn() 
						        && prop.getColumn().hasLength() 
						        && prop.getColumn().getColumnType() != ColumnTypeEnum.BOOLEAN) 
						{
						    lengths[i - 1] = prop.getColumn().getOneLength();
						} 
						else {
						    lengths[i - 1] = 0;
						}
					}
					else {
						// With failSafe, unknown property columns are skipped instead of aborting;
						// their lengths slot stays null so executeCommand skips the value.
						if (!failSafe) {
							throw new PersistenceException("Invalid colum uriRef " + propUri);
						}
						invalidCols.add(i);
					}
				}
				
				// When ignoring the last column it is marked invalid; with numCols reduced by one,
				// the loop above never reads its header.
				if (ignoreLastColumn) {
					invalidCols.add(csvReader.getHeaderCount() - 1);
				}
				
				// The cast requires the core transaction to be a NativeTransactionImpl; any other
				// implementation fails with ClassCastException, which is wrapped as a
				// PersistenceException.
				ps = ((NativeTransactionImpl)cpt).getPersistenceStatement(mapClass, properties, commandType, importMode);
				executeCommand(csvReader, ps, lengths, composeAbouts, errors);
				return;
			    
		    } catch (PersistenceException e) {
                throw e;
            } catch (Exception e1) {
                throw new PersistenceException("Error processing stream ", e1);
            } finally {
                // If an exception occurs before ps is assigned, ps.close() throws
                // NullPointerException, which the empty catch absorbs.
                try {
                    ps.close();
                }
                catch (Exception ignored) {
                }
            }
		}

        /**
         * Method items CSV data with column names given as CSV headers.
         * @param input CSV data to be processed
         * @param invalidCols columns not write values
         * @param errors stream to write the properties not inserted and the cause 
         *  of the error.
         * @throws PersistenceException any error.
         */
        private void executeCommand(InputStream input, PersistenceStatement ps, Set<Integer> invalidCols, OutputStream errors) 
                throws PersistenceException {
            CsvReader csvReader = null;
            try {
                csvReader = obtainCsvReader(input);
            } catch (Exception e) {
                throw new PersistenceException("Error processing stream ", e);
            }
            // invalidCols is not applied here; every column after the about is bound, and the
            // about is always composed with the class uriRef.
            executeCommand(csvReader, ps, true, errors);
        }
		

        /**
         * Method items CSV data to call a persistence statement, save errors 
         * to another CSV.
         * @param csvReader CSV data
         * @param ps sql statement to be executed for each line of data
         * @param composeAbout if true, the about value is composed as ClassRuntimeUriRef@@about.
         * @param errors stream for errors if happen
         * @throws PersistenceException any error.
         */
        private void executeCommand(CsvReader csvReader, PersistenceStatement ps, boolean composeAbout, OutputStream errors) throws PersistenceException {
            try {
                while (csvReader.readRecord()) {
                    try {
                        URIRef about;
                        if (composeAbout) {
                            // The composed about is ClassRuntimeUriRef@@value; for example, class
                            // uriRef "C" and column 0 "42" give "C@@42".
                            about = new URIRef(ps.getMapClass().getRuntimeUriRef() + "@@" + csvReader.get(0));
                        }
                        else {
                            about = new URIRef(csvReader.get(0));
                        }
                        ps.setValue(about);
                        // Every remaining field is bound in order, so the statement must take
                        // exactly as many values after the about as the record has fields after
                        // column 0.
                        for (int i = 1; i < csvReader.getColumnCount(); i++) {
                            ps.setValue(csvReader.get(i));
                        }
                        ps.execute();
                    } catch (Exception e) {
                        // A failing record is logged and reported but does not stop the load; only
                        // an IOException on the reader or errors stream aborts it.
                        LOG.error("error processing line", e);
                        errors.write((csvReader.getRawRecord()
                                + conf.getFieldDelimiter()
                                + e.getMessage() + "\n").getBytes());
                        ps.reset();
                    }
                }
                errors.flush();
                errors.close();

            } catch (IOException e) {
                throw new PersistenceException("Error processing stream ", e);
            }
        }

        /**
         * Puts values in columns in a prepared statment to be executed.
         * 
         * @param csvReader CSV data as input.
         * @param ps an sql statement to be executed for each line of data
         * @param lengths maximum length per column; null skips the column, 0 means no limit
         * @param composeAbout if true, the about value is composed as ClassRuntimeUriRef@@about.
         * @param errors stream for errors if happen
         * @throws PersistenceException any error.
         */
        private void executeCommand(
                CsvReader csvReader, 
                PersistenceStatement ps, 
                Integer[] lengths, 
                boolean composeAbout, 
                OutputStream errors) throws PersistenceException {
            try {
                // lengths holds numCols slots but is indexed by i-1 up to getColumnCount()-1, so a
                // record with more fields than the header, or any record when lengths has fewer
                // slots than fields, throws ArrayIndexOutOfBoundsException; the per-record catch
                // below turns that into an error line rather than aborting the load.
                while (csvReader.readRecord()) {
                    try {
                        URIRef about;
                        // A value that ValueUtils treats as null for this configuration yields a
                        // null about, so composeAbout never prefixes it with the class uriRef.
                        if (ValueUtils.isNull(conf, csvReader.get(0))) {
                            about = null;
                        }
                        else if (composeAbout) {
                            about = new URIRef(ps.getMapClass().getRuntimeUriRef() + "@@" + csvReader.get(0));
                        }
                        else {
                            about = new URIRef(csvReader.get(0));
                        }
                        ps.setValue(about);
                        for (int i = 1; i < csvReader.getColumnCount(); i++) {
                            // lengths[i-1] maps CSV column i to the i-th property; a null slot
                            // means the column's property was not found (failSafe) or the column
                            // is ignored, so no value is set and the statement's parameters stay
                            // aligned with the properties list.
                            Integer colLength = lengths[i-1];
                            if (colLength != null) {
                                String value = csvReader.get(i);
                                // Truncation keeps values within the mapped column length; for
                                // example, length 5 and value "abcdefg" sends "abcde". Zero means
                                // no limit.
                                if (colLength > 0 && value.length() > colLength) {
                                    value = value.substring(0, colLength);
                                }
                                ps.setValue(value);
                            }
                        }
                        ps.execute();
                    } catch (Exception e) {
                        LOG.error("error processing line", e);
                        // Walks to the root cause so the error file carries the underlying message
                        // instead of a wrapper message.
                        Throwable t  = e;
                        while (t.getCause() != null) {
                            t = t.getCause();
                        }
                        // Each failed record is written as its raw text, the field delimiter, and
                        // the cause message, so the error stream is itself a CSV with one extra
                        // column.
                        errors.write((csvReader.getRawRecord()
                                + conf.getFieldDelimiter()
                                + t.getMessage() + "\n").getBytes());
                        // Reset discards values already set for the failed record so the next
                        // record starts binding from the first parameter.
                        ps.reset();
                    }
                }
                // The errors stream is closed here, so callers must not write to it after this
                // returns.
                errors.flush();
                errors.close();

            } catch (IOException e) {
                throw new PersistenceException("Error processing stream ", e);
            }
        }

        /**
         * Obtains the CSV parser from input.
         * @param inputStream the input to be processed
         * @return the CSV parser.
         * @throws Exception any error.
         */
        private CsvReader obtainCsvReader(InputStream inputStream) throws Exception {
            InputStreamReader streamReader 
                    = new InputStreamReader(inputStream, conf.getEncoding());
            CsvReader csvReader 
                    = new CsvReader(streamReader, conf.getFieldDelimiter());
            // With no comment character set, comments are switched off so lines starting with any
            // character are read as data.
            if (conf.getCommentChar() != null) {
                csvReader.setUseComments(true);
                csvReader.setComment(conf.getCommentChar());
            } else {
                csvReader.setUseComments(false);
            }
            // Headers are read only when the configuration says the input has them; the
            // header-driven methods rely on this to find class and property uriRefs.
            if(conf.hasHeader()) {
                csvReader.readHeaders();
            }
            return csvReader;
        }
        
        /**
         * Gets a string to be used as Java package.
         * @param s the string.
         * @return the string as a package name.
         */
        private static String asValidJavaPkg(String s) {
            StringBuilder sb = new StringBuilder();

            String aux = s.toLowerCase();

            // Only the first character may need a leading underscore, for example "9abc" becomes
            // "_9abc"; later characters that cannot appear in an identifier are dropped, for
            // example "a-b" becomes "ab".
            if (Character.isJavaIdentifierStart(aux.charAt(0))) {
                sb.append(aux.charAt(0));
            }
            else if (Character.isJavaIdentifierPart(aux.charAt(0))) {
                sb.append('_');
                sb.append(aux.charAt(0));
            }
            // Bounds use s.length() while chars come from the lowercased aux; lowercasing can
            // change length for some characters, so indexes may disagree.
            for (int i = 1; i < s.length(); i++) {
                if (Character.isJavaIdentifierPart(aux.charAt(i))) {
                    sb.append(aux.charAt(i));
                }
            }
            return sb.toString();
        }
}
