package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.processors.DeleteColumnProcessor;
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

/**
 * Command that removes configured columns from the current row and queues the row for the file
 * named by the target path variable.
 */
@XmlRootElement(name = "RemoveColumnMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class RemoveColumnMapping extends FileCommandMapping {

	/**
	 * The variable name of the column to be searched on the configurations
	 */
	private String _columnVar;

	/**
	 * Informs if there is an header identification column
	 */
	private boolean _headerIdentification;

	/**
	 * Collection with the configuration columns to remove
	 */
	private Collection<ColumnConfigMapping> _columnConfigurations;

	public RemoveColumnMapping() {
		super();
	}

	/**
	 * @param writerInfo
	 * @param columnVar
	 * @param fixedPositions
	 * @param headerId
	 */
	public RemoveColumnMapping(FileWriterMapping writerInfo, String columnVar,
			Collection<ColumnConfigMapping> fixedPositions, boolean headerId) {
		super();
		this._writerMapping = writerInfo;
		this._columnVar = columnVar;
		this._headerIdentification = headerId;
		this._columnConfigurations = fixedPositions;
	}
	
	/**
	 * @param inputId
	 * @param writerInfo
	 * @param columnVar
	 * @param fixedPositions
	 * @param headerId
	 */
	public RemoveColumnMapping(
			String inputId,
			FileWriterMapping writerInfo, 
			String columnVar,
			Collection<ColumnConfigMapping> fixedPositions, 
			boolean headerId) {
		// Delegates first so the input id is set after the shared fields.
		this(writerInfo, columnVar, fixedPositions, headerId);
		this._fileInputId = inputId;
	}

	/**
	 * Removes the configured column from the row and registers the row, and
	 * the writer for its target path if not yet created
	 */
	@Override
	public void execute(RowItem row, 
			JavaService javaService, 
			Map<String, FileWriterMapping> writerMappings,
			Map<String, List<RowItem>> rows,
			int cursor,
			Map<String, FlatFileItemWriter<RowItem>> writers)
			throws Exception {
		
		DeleteColumnProcessor _processor = new DeleteColumnProcessor();

		// construct the processor parameters to be used to transform the row
		javaService.getParameters().put("column",
				javaService.getVariable(_columnVar));

		_processor.setHeaderIdentification(_headerIdentification);

		if (_columnConfigurations != null) {
			for (ColumnConfigMapping fpm : _columnConfigurations) {

				// Changes the shared configuration objects in place, so each run overwrites the
				// column set on the previous one.
				fpm.setColumn(javaService.getVariable(fpm
						.getColumnVar()));
			}
		}

		javaService.getParameters().put("configurations",
				_columnConfigurations);

		_processor.setJavaService(javaService);

		String targetPath = (String) javaService.getVariable(this
				.getTargetPathVar());
		
		// If the target file already holds a row at this cursor, that row is used in place of the
		// input row, so several commands can edit the same output row.
		if(targetPath != null && rows.get(targetPath) != null && rows.get(targetPath).size() > cursor) {
			row = (RowItem) rows.get(targetPath).toArray()[cursor];
		}
		
		_processor.process(row);
		
		// The writer mapping is registered for every row, even when the writer already exists.
		writerMappings.put(targetPath, this._writerMapping);

		// The writer is built once per target path; later rows reuse it. A null target path is
		// allowed as a map key here.
		if (writers.get(targetPath) == null) {

			// The path has to be set before the writer is built, because building opens the file.
			this._writerMapping.setPath(targetPath);
			
			if (this._writerMapping instanceof SingleFixedPositionWriterMapping) {

				for (FixedPositionMapping fpm : ((SingleFixedPositionWriterMapping) this._writerMapping)
						.getPositions()) {
					// Positions are filled from javaService variables on each first build, which
					// changes the shared mapping.
					fpm.setInitialPosition(javaService
							.getVariable(fpm.getInitialPositionVar()));
					fpm.setLength(javaService.getVariable(fpm
							.getLengthVar()));
				}
			}

			writers.put(targetPath, this._writerMapping
					.toFlatFileItemWriter());

		}
		
		if(rows.get(targetPath) == null){
			List<RowItem> rowsFile = new ArrayList<RowItem>();
			rows.put(targetPath, rowsFile);
		}
		
		// contains uses equals, so an equal row already queued is not added twice.
		if(!rows.get(targetPath)
				.contains(row)) {
			rows.get(targetPath).add(row);
		}
	}
}
