/*
 * Copies data into a row through a CopyProcessor and files the row under an output path resolved
 * from a variable. The column variable and each column configuration are resolved per row and
 * passed through the service parameters. The collected row at the same cursor is edited when one
 * exists, so commands on one path share rows. The writer is created once per path, but the writer
 * mapping for the path is replaced on every call.
 */
package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.processors.CopyProcessor;
import com.fenterix.clerk.core.ColumnConfigMapping;
import com.fenterix.clerk.core.FixedPositionMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.batch.item.file.FlatFileItemWriter;

@XmlRootElement(name = "CopyMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class CopyMapping extends FileCommandMapping {

	private String _columnVar;
	private boolean _headerIdentification;
	private Collection<ColumnConfigMapping> _columnConfigurations;

	public CopyMapping() {
		super();
	}

	public CopyMapping(FileWriterMapping writerInfo, String columnVar, Collection<ColumnConfigMapping> fixedPositions, boolean headerId) {
		_writerMapping = writerInfo;
		_columnVar = columnVar;
		_headerIdentification = headerId;
		_columnConfigurations = fixedPositions;
	}

	public CopyMapping(String inputId, FileWriterMapping writerInfo, String columnVar, Collection<ColumnConfigMapping> fixedPositions, boolean headerId) {
		this(writerInfo, columnVar, fixedPositions, headerId);
		_fileInputId = inputId;
	}

	public void execute(RowItem row, JavaService javaService,
			Map<String, FileWriterMapping> writerMappings, Map<String, List<RowItem>> rows, 
			int cursor, Map<String, FlatFileItemWriter<RowItem>> writers) throws Exception {
		
		CopyProcessor _processor = new CopyProcessor();
		// The column parameter is set only when a column variable is configured.
		if(_columnVar != null)
			javaService.getParameters().put("column", javaService.getVariable(_columnVar));
		_processor.setHeaderIdentification(_headerIdentification);
		if(_columnConfigurations != null){
			for(ColumnConfigMapping fpm : _columnConfigurations) {
				// Each configuration's column is resolved from its variable on every row, mutating
				// the shared configuration objects.
				fpm.setColumn(javaService.getVariable(fpm.getColumnVar()));
			}
		}
		javaService.getParameters().put("configurations", _columnConfigurations);
		_processor.setJavaService(javaService);
		
        //Works on the row already collected for the target path, if there is one
		String targetPath = (String)javaService.getVariable(this.getTargetPathVar());
		// Example: with two rows collected for the path and cursor 1, the second collected row is
		// edited instead of the incoming one.
		if(targetPath != null && rows.get(targetPath) != null && rows.get(targetPath).size() > cursor)
			row = (RowItem)rows.get(targetPath).toArray()[cursor];
		_processor.process(row);
		
		//Registers a writer for the target path
		writerMappings.put(targetPath, _writerMapping);
		if (writers.get(targetPath) == null) {
			_writerMapping.setPath(targetPath);
			if(_writerMapping instanceof SingleFixedPositionWriterMapping){
				for(FixedPositionMapping fpm : ((SingleFixedPositionWriterMapping)_writerMapping).getPositions()) {
					// Both values are overwritten from their variables each time, whether already
					// set or not.
					fpm.setInitialPosition(javaService.getVariable(fpm.getInitialPositionVar()));
					fpm.setLength(javaService.getVariable(fpm.getLengthVar()));
				}
			}
			writers.put(targetPath, _writerMapping.toFlatFileItemWriter());
		}

        if(rows.get(targetPath) == null){
        	List<RowItem> rowsFile =  new ArrayList<RowItem>();
        	rows.put(targetPath, rowsFile);
        }
        // Skips the row if it was taken from this list above, so a cursor keeps one entry.
        if(!rows.get(targetPath).contains(row)){
        	rows.get(targetPath).add(row);
		}
        
	}

}
