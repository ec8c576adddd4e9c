/*
 * Inserts one entry into a map held as a script variable. The row-level execute reads the target
 * map, the key and the value by variable name from the JavaService, puts the pair into the map and
 * writes the map back under its own name; the file-level execute only delegates to it.
 */
package com.fenterix.clerk.core.batch;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.CommandMapping;
import com.fenterix.clerk.batch.mapping.csv.FileInputMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;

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

/**
 *
 * PutMapping: Put a key/value in target map
 */
@XmlRootElement(name = "PutMapping")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class PutMapping implements CommandMapping {
	/** slf4j logger */
	protected static Logger LOG = LoggerFactory.getLogger(PutMapping.class);

	/** key source */
	private String _keyVar;
	/** value source */
	private String _valueVar;
	/** target map */
	private String _targetVar;

	public PutMapping() {
	}

	public PutMapping(String target, String key, String value) {
		_targetVar = target;
		_keyVar = key;
		_valueVar = value;
	}

	/**
	 * The inputId argument is not stored; only target, key and value are kept.
	 */
	public PutMapping(String inputId, String target, String key, String value) {
		this(target, key, value);
	}

	@Override
	public void execute(RowItem row, JavaService javaService,
			Map<String, FileWriterMapping> _writerMappings,
			Map<String, List<RowItem>> rows, int cursor,
			Map<String, FlatFileItemWriter<RowItem>> writers) throws Exception {
		@SuppressWarnings("unchecked")
		Map<Object, Object> target = (Map<Object, Object>) javaService.getVariable(_targetVar);
		// A missing target map or key stops the command with IllegalArgumentException before
		// anything changes; the value is not checked, so whatever getVariable returns for it, null
		// included, is put.
		if (target == null) {
			throw new IllegalArgumentException("Target map null not allowed");
		}
		Object key = javaService.getVariable(_keyVar);
		if (key == null){
			throw new IllegalArgumentException("Key in put null not allowed");
		}
		Object value = javaService.getVariable(_valueVar);

		target.put(key, value);
		// The map was changed in place and is handed back through updateVariables under the same
		// variable name.
		Map<String, Object> newValues = new HashMap<String, Object>();
		newValues.put(_targetVar, target);
		javaService.updateVariables(newValues);
		LOG.debug("Target map = {}", javaService.getVariable(_targetVar));
	}

	@Override
	public void execute(
			Collection<FileInputMapping> inputs,
			Map<String, RowItem> currentRows,
			Map<String, Integer> cursors,
			JavaService javaService,
			Map<String, List<RowItem>> rows,
			Map<String, FileWriterMapping> writerMappings)
					throws Exception {
		// The row-level execute reads neither the row, the cursor nor the writers, so null, 0 and
		// an empty writer map are passed.
		execute(null, javaService, writerMappings, rows, 0, new HashMap<String, FlatFileItemWriter<RowItem>>());
	}
}
