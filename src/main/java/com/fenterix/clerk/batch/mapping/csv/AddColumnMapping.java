/*
 * Adds a column to a row through an InsertColumnProcessor and files the result under an output
 * path resolved from a variable. Each call resolves the value, position, header and fixed-position
 * settings through the service and stores them for the processor. It then processes either the
 * given row or the row already collected at the same cursor for that path. On the first call for a
 * path, it finishes the writer mapping and opens a writer. The rows, writers and writerMappings
 * maps are shared across calls, so several commands targeting one path build up the same rows.
 */
package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.processors.InsertColumnProcessor;
import com.fenterix.clerk.core.FixedPositionConfigMapping;
import com.fenterix.clerk.core.FixedPositionMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.batch.item.file.FlatFileItemWriter;

@XmlRootElement(name = "AddColumnMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class AddColumnMapping extends FileCommandMapping {

	private String _value;
	private String _pos;
	private String _header;
	private FixedPositionMapping _fixedPos;

	public AddColumnMapping() {
		super();
	}

	public AddColumnMapping(FileWriterMapping writerInfo, String value, String pos, FixedPositionMapping fixedPos, String header) {
		_writerMapping = writerInfo;
		_value = value;
		_pos = pos;
		_header = header;
		_fixedPos = fixedPos;
	}

	public AddColumnMapping(String inputId, FileWriterMapping writerInfo, String value, String pos, FixedPositionMapping fixedPos, String header) {
		this(writerInfo, value, pos, fixedPos, header);
		_fileInputId = inputId;
	}

	public void execute(RowItem row, JavaService javaService,
			Map<String, FileWriterMapping> writerMappings, Map<String, List<RowItem>> rows, 
			int cursor, Map<String, FlatFileItemWriter<RowItem>> writers) throws Exception {
		
		InsertColumnProcessor processor = new InsertColumnProcessor();
		processor.setJavaService(javaService);
		// The value goes in unresolved, under the key valueVar; the settings below are resolved
		// through getVariable first.
		javaService.getParameters().put("valueVar", _value);
		Object pos = javaService.getVariable(_pos);
		processor.setPosition(pos);
		// Resolved again on every row, overwriting the shared fixed-position mapping.
		if(_fixedPos != null){
			_fixedPos.setInitialPosition(javaService.getVariable(_fixedPos.getInitialPositionVar()));
			_fixedPos.setLength(javaService.getVariable(_fixedPos.getLengthVar()));
		}
		javaService.getParameters().put("fixedPosition", _fixedPos);
		Object header = javaService.getVariable(_header);
		processor.setHeader((String)header);
		processor.setJavaService(javaService);
		
        //Works on the row already collected for the target path, if there is one
		String targetPath = (String)javaService.getVariable(this.getTargetPathVar());
		// Example: if three rows are already collected for the path and cursor is 2, the third one
		// is edited instead of the incoming row. This lets successive commands stack their changes
		// on one output row.
		if(targetPath != null && rows.get(targetPath) != null && rows.get(targetPath).size() > cursor)
			row = (RowItem)rows.get(targetPath).toArray()[cursor];
		processor.process(row);

		//Registers a writer for the target path
		if (writerMappings.get(targetPath) == null) {
			_writerMapping.setPath(targetPath);
			if(_writerMapping instanceof SingleFixedPositionWriterMapping){
				for(FixedPositionMapping fpm : ((SingleFixedPositionWriterMapping)_writerMapping).getPositions()) {
					// Only fills values still unset, so a position resolved once stays fixed for
					// later calls.
					if(fpm.getInitialPosition() == null && fpm.getInitialPositionVar() != null){
						fpm.setInitialPosition(javaService.getVariable(fpm.getInitialPositionVar()));
					}
					if(fpm.getLength() == null && fpm.getLengthVar() != null){
						fpm.setLength(javaService.getVariable(fpm.getLengthVar()));
					}
				}
			} else if (_writerMapping instanceof MultiFixedPositionWriterMapping){
				for(FixedPositionConfigMapping fpcm : ((MultiFixedPositionWriterMapping)_writerMapping).getConfigurations()){
					for(FixedPositionMapping fpm : fpcm.getPositions()) {
						if(fpm.getInitialPosition() == null && fpm.getInitialPositionVar() != null){
							fpm.setInitialPosition(javaService.getVariable(fpm.getInitialPositionVar()));
						}
						if(fpm.getLength() == null && fpm.getLengthVar() != null){
							fpm.setLength(javaService.getVariable(fpm.getLengthVar()));
						}
					}
				}
				// The default position list may be absent, hence the null check.
				if(((MultiFixedPositionWriterMapping)_writerMapping).getDefault() != null) {
					for(FixedPositionMapping fpm : ((MultiFixedPositionWriterMapping)_writerMapping).getDefault()) {
						if(fpm.getInitialPosition() == null && fpm.getInitialPositionVar() != null){
							fpm.setInitialPosition(javaService.getVariable(fpm.getInitialPositionVar()));
						}
						if(fpm.getLength() == null && fpm.getLengthVar() != null){
							fpm.setLength(javaService.getVariable(fpm.getLengthVar()));
						}
					}
				}
			}
			// The writer is created once per path and kept in writers for later output.
			writerMappings.put(targetPath, _writerMapping);
			writers.put(targetPath, _writerMapping.toFlatFileItemWriter());
		}
		
		if(rows.get(targetPath) == null){
        	List<RowItem> rowsFile =  new ArrayList<RowItem>();
        	rows.put(targetPath, rowsFile);
        }
        // Skips the row when it is the one taken from the list above, so each cursor keeps a
        // single entry.
        if(!rows.get(targetPath).contains(row)){
        	rows.get(targetPath).add(row);
		}
		
	}

}
