/*
 * Turns batches of JDBC result sets into string records and writes them to a file through a
 * flat-file writer built from the writer mapping. Each write call reads the headers, properties,
 * resource and mapping from the injected JavaService, so setJavaService must be called first. It
 * can add a header row, then builds one record per result-set row, closes each result set and the
 * current connection, and writes all records in one call.
 */
package com.fenterix.clerk.batch.writers;

import com.fenterix.clerk.batch.BatchConfiguration;
import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.core.relational.RSValueUtils;
import com.fenterix.clerk.persistence.map.impl.ColumnType;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.item.ItemWriter;
import org.springframework.batch.item.file.FlatFileItemWriter;

/**
 * This writer is translate DB records to a csv-like format records.
 *
 */
public class FileResultSetWriter implements ItemWriter<ResultSet>
{
	
	/**
	 * Recomputed on every write call; true only for a CSV mapping that has headers enabled.
	 */
	private boolean _includeHeaders = false;
	
	private String _properties;
	private String _headers;
	private String _resource;
	
	private JavaService _javaService;

    public JavaService getJavaService()
    {
        return _javaService;
    }

    public void setJavaService(JavaService javaService)
    {
        this._javaService = javaService;
    }

	@Override
	public void write(List<? extends ResultSet> items) throws Exception 
	{
		_headers = (String) _javaService.get("headers");
		_properties = (String) _javaService.get("properties");
		_resource = (String) _javaService.get("resource");
		
		FileWriterMapping wm = (FileWriterMapping) _javaService.get("writerMapping");
		
		_includeHeaders = (	wm instanceof CsvWriterMapping &&
							( (CsvWriterMapping) wm).isIncludeHeaders() );
		
		
		// Proccess writing
		List<RowItem> rows = new ArrayList<RowItem>();
		// Properties look like "TYPE?alias" joined by ';', so "STRING?name;INTEGER?age" gives two
		// props and records of length 3.
		String[] props = _properties.split(String.valueOf(";"));
		
		// The extra slot at index 0 holds the resource column.
		String[] record = new String[props.length+1];
		int i = 0;
		
		if (_includeHeaders) 
		{
			String[] header = _headers.split(String.valueOf(";"));
			
			// The header needs no more than props.length+1 tokens to fit the record array.
			record[0] = header[0];
			i = 1;
			for (int j=1;j<header.length;j++) {
				record[i++] = header[j];
			}
			
			// Adding header
			rows.add(new RowItem(record));
		}
		
		
		// Translate batch DB rows in csv records
		Character delimiter = null;
		if (wm instanceof CsvWriterMapping) {
			// Only CSV mappings supply a delimiter; for other mappings BatchConfiguration gets
			// null.
			delimiter = Character.valueOf( ((CsvWriterMapping) wm).getDelimiter());
		}
		PersistenceConfiguration configuration = new BatchConfiguration(delimiter, null);
		for (ResultSet rs : items) 
		{
			while (rs.next()) 
			{
				record = new String[props.length+1];
				
				// The resource is split on ';' as "TYPE;alias", unlike each property, whose parts
				// are split on '?'.
				String[] resInfo = _resource.split(String.valueOf(";"));
				ColumnType colType = ColumnTypeEnum.valueOf(resInfo[0]);
				String colAlias = resInfo[1];
				
				record[0] = RSValueUtils.getValueAsString(colType, colAlias, configuration, rs);
				i = 1;
				for (int j=0;j<props.length;j++) 
				{
					String[] infoProps = props[j].split("\\?");
					colType = ColumnTypeEnum.valueOf(infoProps[0]);
					colAlias = infoProps[1];

					record[i++] = RSValueUtils.getValueAsString(colType, colAlias, 
							configuration, rs);
				}
				// Add record
				rows.add(new RowItem(record));
			}
			rs.close();
		}
		// The connection is closed only after every result set has been read and closed.
		_javaService.getCurrentConnection().close();
		
		// Write to file
		FlatFileItemWriter<RowItem> recordWriter;

		// All rows are kept in memory and written in a single call.
		recordWriter = wm.toFlatFileItemWriter();
		recordWriter.write(rows);
		recordWriter.close();
	}


}
