/*
 * Runs one SQL command per input row for a batch file mapping. The core REST service builds the
 * statement text and its SQL types, the statement is prepared on a connection from the
 * JavaService's JNDI data source, and the subclass's executeSql binds and runs the row. Any rows
 * that fail are filed under an error file. The column layout comes either from a CSV file's header
 * line or from the configured bindings. The SQL types, column count and first-mapped-column offset
 * live in fields that execute sets before it calls executeSql, so subclasses read them only during
 * that call.
 */
package com.fenterix.clerk.core.batch;

import com.csvreader.CsvReader;
import com.fenterix.clerk.batch.FileCommandType;
import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.BindingComparator;
import com.fenterix.clerk.batch.mapping.CommandMapping;
import com.fenterix.clerk.batch.mapping.csv.CsvReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileInputMapping;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.MultiFixedPositionReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.MultiFixedPositionWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.SingleFixedPositionReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.SingleFixedPositionWriterMapping;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.core.FileColumnMapping;
import com.fenterix.clerk.core.rest.CoreRestService;
import com.fenterix.clerk.core.rest.client.CoreRestClient;
import com.fenterix.clerk.core.rest.util.JaxbIdentifiedObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.file.FlatFileItemWriter;

@XmlRootElement(name = "AbstractFileQueryMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class AbstractFileQueryMapping implements CommandMapping {
	
	protected static final Logger LOG = LoggerFactory.getLogger(AbstractFileQueryMapping.class);
	
	/**
	 * Key under which the multi-input execute finds this mapping's current row and cursor.
	 */
	protected String _fileInputId;

	/**
	 * Name of a job variable, not a path: execute resolves it through the JavaService, and the
	 * resulting path keys both the writer mappings and the row lists.
	 */
	protected String _errorFilePath;
	
    protected String _classBinding;

	/**
	 * When null or empty and the reader is a CSV reader with headers enabled, the layout comes
	 * from the header line instead.
	 */
	protected Collection<FileColumnMapping> _bindings;

	/**
	 * Only its first character is used, as the delimiter in the BatchConfiguration that subclasses
	 * build for value conversion.
	 */
	protected String _sourceDelimiter;
	
    protected String _restClientUrl;

	protected FileReaderMapping _readerMapping;

	/**
	 * SQL types from the core service's types entry, read by position in executeSql; rebuilt on
	 * every execute call.
	 */
	protected Integer[] sqlTypes;

	/**
	 * Number of values the subclass walks: the header count in header mode, otherwise the binding
	 * count, plus one for every type except insert.
	 */
	protected int numColumns;

	/**
	 * Set to 1 in header mode and to 0 otherwise; the insert mapping skips columns below it unless
	 * it is legacy.
	 */
	protected int _firstMapping;
	
	/**
	 * Binds the row into ps, runs it and returns the rows that failed. columns holds the bound
	 * file column numbers in binding order and is empty in header mode.
	 */
	protected abstract List<RowItem> executeSql(PreparedStatement ps, RowItem row, Collection<Integer> columns);
	
	/**
	 * Type string sent to the core service; it also decides whether numColumns counts the key
	 * column.
	 */
	protected abstract String getType();

	public AbstractFileQueryMapping() {
		super();
	}
	
	public AbstractFileQueryMapping(FileReaderMapping rm, String errorFilePath, 
			String classBinding, Collection<FileColumnMapping> bindings, 
			String sourceDelimiter, String restClientUrl) {
        super();
        _readerMapping = rm;
        _errorFilePath = errorFilePath;
        _classBinding = classBinding;
        _bindings = bindings;
        _sourceDelimiter = sourceDelimiter;
        _restClientUrl = restClientUrl;	        
    }

	public AbstractFileQueryMapping(String inputId, FileReaderMapping rm, String errorFilePath, 
			String classBinding, Collection<FileColumnMapping> bindings, String sd,
			String restClientUrl) {
        this(rm, errorFilePath, classBinding, bindings, sd, restClientUrl);
        _fileInputId = inputId;
	}
	
	/**
	 * Resets the shared fields, builds the statement, runs it through executeSql, then makes sure
	 * a writer mapping and a row list exist for the error file before it appends new failures. An
	 * exception while building or running is logged and the row itself counts as failed.
	 */
	public void execute(RowItem row, JavaService javaService,
			Map<String, FileWriterMapping> _writerMappings,
			Map<String, List<RowItem>> rows, int cursor,
			Map<String, FlatFileItemWriter<RowItem>> writers) throws Exception {
	
		LOG.debug("AbstractFileQueryMapping execute----------->");
		
		Connection connection 
			= javaService.getConnection(IbapInfo.getIbapJndiDs());
		
		List<RowItem> errorRows = new ArrayList<RowItem>();

		_firstMapping = 0;
		
		try {
			
			numColumns = 0;
			Collection<JaxbIdentifiedObject> params = new ArrayList<JaxbIdentifiedObject>();
			// classBinding is sent in both modes; the other params depend on which branch runs.
			params.add(new JaxbIdentifiedObject("classBinding", _classBinding));
	    	
	    	Collection<Integer> columns = new ArrayList<Integer>();
	    	
			String sql = null;
			Collection<Object> types = null;
	    	CoreRestService coreService = CoreRestClient.getCoreService(_restClientUrl);

	    	Collection<JaxbIdentifiedObject> result = null;
	    	StringBuffer sb = new StringBuffer();
	    	
	    	// Header mode needs all three conditions; any other setup takes the binding branch.
	    	if (_readerMapping instanceof CsvReaderMapping
					&& ((CsvReaderMapping) _readerMapping).isReadHeaders()
					&& (_bindings == null
							|| _bindings.isEmpty())) {
	    		
	    		CsvReaderMapping csvReaderMapping = (CsvReaderMapping) _readerMapping;
	    		
	    		char sd = csvReaderMapping.getDelimiter().charAt(0);
	    		
	    		String path = (String) javaService.getVariable(csvReaderMapping.getPathVar());
	    		
	    		// The file named by the reader mapping's path variable is opened here only to read
	    		// its header record, and is closed again below.
	    		CsvReader reader = new CsvReader(path);

	    		char comment = csvReaderMapping.getComment().charAt(0);
	    		reader.setComment(comment);

	    		if (reader.readHeaders()) {

	    			
	    			String[] headers = reader.getHeaders();
	    			// Headers are joined with the delimiter and the trailing one is removed, e.g.
	    			// id, name, age with ';' gives "id;name;age".
	    			for (int i = 0; i < headers.length; i++) {
						sb.append(headers[i]);
						sb.append(sd);
					}
	    			
	    			sb.deleteCharAt(sb.length() - 1);
	    			
	    			String header = sb.toString();
	    			// Counts the header columns read with the configured delimiter.
	    			numColumns = headers.length;
	    			
	    			params.add(new JaxbIdentifiedObject("header", header));
	    			params.add(new JaxbIdentifiedObject("delimiter", csvReaderMapping.getDelimiter()));

	    			// the first file column holds the key and is not bound
	    			_firstMapping = 1;
	    			
			    	// result is set in this branch only when a header record was read.
			    	result = coreService.buildCsvParams(params, getType());
	    		}
	    		reader.close();
	    	} else {
	    		
	    		Collection<String> propBindings = new ArrayList<String>();
	    		if (_bindings != null) {
					
					final FileColumnMapping[] bindingsArray = _bindings.toArray(new FileColumnMapping[_bindings.size()]);
					// Property names and columns are both taken in comparator order.
					Arrays.sort(bindingsArray, new BindingComparator());

					for (FileColumnMapping fcm : bindingsArray) {
						columns.add((Integer) javaService.getVariable(fcm.getIndexVar()));
					}

					if (_bindings != null) {
						for (int i = 0; i < bindingsArray.length; i++) {

							propBindings.add(bindingsArray[i].getValue());

						}
					}
	    		}
	    		
	    		// An empty list is still sent when there are no bindings, as with the delete
	    		// constructors, which pass null bindings.
	    		params.add(new JaxbIdentifiedObject("propertyBindings", propBindings));
	    		
				// For example, two bindings give numColumns 2 for insert and 3 for any other type.
				numColumns = propBindings.size();
				// commands other than insert also bind the key column
            	if (!getType().equals(FileCommandType.INSERT.toString())) { 
            		numColumns++;
            	}

	    		result = coreService.buildCsvBindingParams(params, getType());
	    	}
	    	
	    	// Scans the response for the sql and types entries; other keys are ignored, and a
	    	// repeated key keeps its last value.
	    	for (JaxbIdentifiedObject r : result) {
	    		if (r.getKey().equals("sql")) {
	    			sql = (String) r.getValue();
	    		} else if (r.getKey().equals("types")) {
	    			types = (Collection<Object>) r.getValue();
	    		}
	    	}
	    	
	    	sqlTypes = types.toArray(new Integer[types.size()]);
			
			PreparedStatement ps = connection.prepareStatement(sql);

			errorRows = executeSql(ps, row, columns);
			
		} catch (Exception e) {
			
			LOG.error("Error executiong Csv Query",e);
			// A failure before executeSql returns counts only the incoming row as failed.
			errorRows.add(row);
		
		} finally {
			try {
				// Closed whether or not the statement ran; a failure to close is logged and does
				// not reach the caller.
				connection.close();
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
			}
		}
		
		String errorFilePath = (String) javaService.getVariable(_errorFilePath);
		
		// Created once per error file path in the reader's own format: delimiter, encoding and
		// header flag for CSV, and positions or configurations for fixed-position files. A reader
		// of any other kind leaves null under the path.
		if (_writerMappings.get(errorFilePath) == null) {
			FileWriterMapping writerMapping = null;
			if (_readerMapping instanceof CsvReaderMapping) {
				writerMapping = new CsvWriterMapping(errorFilePath, 
					((CsvReaderMapping) _readerMapping).getDelimiter(), 
					((CsvReaderMapping) _readerMapping).getEncoding(),
					((CsvReaderMapping) _readerMapping).isReadHeaders());
			} else if (_readerMapping instanceof SingleFixedPositionReaderMapping) {
				writerMapping = new SingleFixedPositionWriterMapping(errorFilePath, 
					((SingleFixedPositionReaderMapping) _readerMapping).getEncoding(),
					((SingleFixedPositionReaderMapping) _readerMapping).getPositions());
			} else if (_readerMapping instanceof MultiFixedPositionReaderMapping) {
				writerMapping = new MultiFixedPositionWriterMapping(errorFilePath, 
						((MultiFixedPositionReaderMapping) _readerMapping).getEncoding(),
						((MultiFixedPositionReaderMapping) _readerMapping).getConfigurations(),
						((MultiFixedPositionReaderMapping) _readerMapping).getDefault());
			}
			_writerMappings.put(errorFilePath, writerMapping);
		}
		// The list lives in the caller's rows map, so failures from many calls collect in one list
		// per error file.
		if (rows.get(errorFilePath) == null) {
			List<RowItem> rowsFile = new ArrayList<RowItem>();
			rows.put(errorFilePath, rowsFile);
		}
		
		for (RowItem errorRow : errorRows) {
			// contains uses RowItem equality, so a row that is already listed for this error file
			// is not added twice.
			if (!rows.get(errorFilePath).contains(errorRow)) {
				rows.get(errorFilePath).add(errorRow);
			}
		}
		
		LOG.debug("<-----------AbstractFileQueryMapping execute");
	}

	@Override
	public void execute(Collection<FileInputMapping> inputs, 
			Map<String, RowItem> currentRows, Map<String, Integer> cursors, 
			JavaService javaService, Map<String, List<RowItem>> rows, 
			Map<String, FileWriterMapping> writerMappings) throws Exception {

		// Runs the single-row execute on this mapping's own input, with a fresh empty writer map.
		RowItem row = currentRows.get(_fileInputId);
		int cursor = cursors.get(_fileInputId);

		execute(row, javaService, writerMappings, 
				rows, cursor, new HashMap<String, FlatFileItemWriter<RowItem>>());
		
	}	

}
