/*
 * Applies an update to one row and queues that row for writing to a target file whose path is read
 * from a variable. The update runs through UpdateRowProcessor, which gets its filter name and
 * resolved column parameters through the JavaService parameter map. The maps passed in are shared
 * across calls and hold, per target path, the writer mapping, an opened writer and the rows
 * collected so far.
 */
package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.processors.UpdateRowProcessor;
import com.fenterix.clerk.core.FileColumnMapping;
import com.fenterix.clerk.core.FixedPositionMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.batch.item.file.FlatFileItemWriter;

@XmlRootElement(name = "UpdateRowMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class UpdateRowMapping extends FileCommandMapping {

    private String _filterVar;
    
    protected Collection<FileColumnMapping> _params;

    
    public UpdateRowMapping() { }
    
    public UpdateRowMapping(FileWriterMapping writerInfo, String filterVar, Collection<FileColumnMapping> params) {
        _writerMapping = writerInfo;
        _filterVar = filterVar;
        _params = params;
    }
    
    public UpdateRowMapping(String inputId, FileWriterMapping writerInfo, String filterVar, Collection<FileColumnMapping> params) {
        this(writerInfo, filterVar, params);
        _fileInputId = inputId;
    }
   
    @Override
    public void execute(RowItem row, JavaService javaService, 
            Map<String, FileWriterMapping> writerMappings,
            Map<String, List<RowItem>> rows, int cursor,
            Map<String, FlatFileItemWriter<RowItem>> writers) throws Exception {
    	
        UpdateRowProcessor _processor = new UpdateRowProcessor();
        _processor.setJavaService(javaService);
        javaService.getParameters().put("filterVar", _filterVar);
        
        // Each parameter's index and value are looked up by variable name on every call, so the
        // same mapping objects carry this call's values when stored under params.
        for (FileColumnMapping mapping : _params) {
            mapping.setIndex(javaService.getVariable(mapping.getIndexVar()));
            mapping.setValue((String) javaService.getVariable(mapping.getValueVar()));
        }
        
        javaService.getParameters().put("params", _params);
        String targetPath = (String) javaService.getVariable(getTargetPathVar());
        // When the rows already collected for the target path reach past the cursor, the collected
        // row at that position is updated instead of the incoming one; with three collected rows
        // and cursor 1, the second collected row is used.
        if (targetPath != null && rows.get(targetPath) != null && rows.get(targetPath).size() > cursor) {
            row = (RowItem) rows.get(targetPath).toArray()[cursor];
        }
        
        _processor.process(row);
        writerMappings.put(targetPath, _writerMapping);
        // A writer is built only the first time a path is seen. Positions are resolved from
        // variables first, because toFlatFileItemWriter builds its format from the lengths and
        // opens the file.
        if (writers.get(targetPath) == null) {
            _writerMapping.setPath(targetPath);
            if (_writerMapping instanceof SingleFixedPositionWriterMapping) {
                for (FixedPositionMapping fpm : ((SingleFixedPositionWriterMapping)_writerMapping).getPositions()) {
                    fpm.setInitialPosition(javaService.getVariable(fpm.getInitialPositionVar()));
                    fpm.setLength(javaService.getVariable(fpm.getLengthVar()));
                }
            }
            writers.put(targetPath, _writerMapping.toFlatFileItemWriter());
        }
        
        if (rows.get(targetPath) == null) {
            List<RowItem> rowsFile = new ArrayList<>();
            rows.put(targetPath, rowsFile);
        }
        
        // contains uses equals, so a row already queued for this path, such as one taken at the
        // cursor, is not added twice.
        if (!rows.get(targetPath).contains(row)) {
            rows.get(targetPath).add(row);
        }
    }
}
