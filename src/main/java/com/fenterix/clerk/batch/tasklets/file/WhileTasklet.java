/*
 * Runs a configurable loop over several input files at once: a reader is opened per input id, a
 * boolean service variable is re-read before each pass, and each pass runs the configured commands
 * in order. Commands share per-id maps of readers, cursors, current rows, collected output rows
 * and writer mappings, and fill the output ones. After the loop, readers are closed and each
 * collected row list is written through the writer mapping stored under the same key.
 */
package com.fenterix.clerk.batch.tasklets.file;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.CommandMapping;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileInputMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.NextMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.FlatFileItemWriter;
import org.springframework.batch.repeat.RepeatStatus;

/**
 * 
 * Tasklet that simulates a While in Java. 
 * 
 * The condition is a Java variable, which is evaluated
 * before each iteration over the commands.
 * At the end all collected rows are written to their files.
 *
 */
public class WhileTasklet implements Tasklet {
	private JavaService _javaService;
	/**
	 * These maps are keyed by input or output id and rebuilt at the start of every execute call,
	 * so nothing carries over between runs of the same instance.
	 */
	private Map<String, FlatFileItemReader<RowItem>> _readers;
	private Map<String, RowItem> _currentRows;
	private Map<String, Integer> _cursors;
	private Map<String, List<RowItem>> _rowsFile;
	private Map<String, FileWriterMapping> _writerMappings;
	
	public JavaService getJavaService() {
		return _javaService;
	}

	public void setJavaService(JavaService javaService) {
		this._javaService = javaService;
	}
	
	@Override
	public RepeatStatus execute(StepContribution stepContribution,
			ChunkContext chunkContext) throws Exception {
		_rowsFile = new HashMap<String, List<RowItem>>();
		_writerMappings = new HashMap<String, FileWriterMapping>();
		_cursors = new HashMap<String, Integer>();
		_readers = new HashMap<String, FlatFileItemReader<RowItem>>();
		
		// Inputs
		Collection<FileInputMapping> inputs = (Collection<FileInputMapping>) _javaService.get("inputs");
		FlatFileItemReader<RowItem> reader = null;

		// the cursor of each reader starts at 0
		for (FileInputMapping fim : inputs) {
			reader = fim.getReaderMapping().toFlatFileItemReader();
			_readers.put(fim.getId(), reader);
			_cursors.put(fim.getId(), 0);
		}
		_currentRows = new HashMap<String, RowItem>();
		_javaService.initVars((Map<String, Object>)_javaService.get("vars"));
		// Has-next state is set up from the fresh cursors before the condition variable is first
		// read.
		_javaService.updateHasNext(inputs, _cursors);
		// Name of the variable holding the condition
		String conditionVar = (String)_javaService.get("condition");
		// While
		for(Boolean condition = (Boolean)_javaService.getVariable(conditionVar); condition; condition = (Boolean)_javaService.getVariable(conditionVar)) {
			// Loop commands
			Collection<CommandMapping> commands = (Collection<CommandMapping>) _javaService.get("commands");
			for (CommandMapping c : commands) {
				// Next commands advance a reader and update its cursor and current row directly;
				// every other command first has the service refresh cursors and has-next state
				// from the current rows, so it sees the latest position.
				if(c instanceof NextMapping) {
					((NextMapping)c).nextRow(_readers, _cursors, _currentRows);
				} else {
					_javaService.updateCursores(_currentRows);
					_javaService.updateHasNext(inputs, _cursors);
					c.execute(inputs, _currentRows, _cursors, _javaService, _rowsFile, _writerMappings);
				}
			}
			// updates Has Next
			_javaService.updateHasNext(inputs, _cursors);
		}
		for(Map.Entry<String, FlatFileItemReader<RowItem>> e : _readers.entrySet()) {
			e.getValue().close();
		}
		// At the end write all files
		for (String tp : _rowsFile.keySet()) {
			// Each output key filled by a command needs a matching writer mapping; header rows are
			// kept only for CSV writers that ask for them.
			FileWriterMapping wm = _writerMappings.get(tp);
			boolean includeHeaders = wm instanceof CsvWriterMapping ? ((CsvWriterMapping)wm).isIncludeHeaders() : false;
			List<RowItem> rowsToWrite = new ArrayList<RowItem>();
			List<RowItem> rows = _rowsFile.get(tp);
			for (RowItem r : rows) {
				if(!includeHeaders) {
					if (r.isHeaderRow()) {
						continue;
					}
				}
				rowsToWrite.add(r);
			}
			FlatFileItemWriter<RowItem> itemWriter = wm.toFlatFileItemWriter();
			itemWriter.write(rowsToWrite);
			itemWriter.close();
		}
		
		return RepeatStatus.FINISHED;
	}
}
