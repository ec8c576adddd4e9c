/*
 * Sets one job variable through the JavaService, either to a fixed value or to the current value
 * of another variable.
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

@XmlRootElement(name = "AssignMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class AssignMapping implements CommandMapping {

	protected static Logger LOG = LoggerFactory.getLogger(AssignMapping.class);
	
	/**
	 * Used only when _isConstant is true; it may itself be null.
	 */
	private Object _value;

	private boolean _isConstant;
	
	private String _targetVar;

	private String _sourceVar;
	
	public AssignMapping() {
	}

	public AssignMapping(String target, String source, Object value, boolean isConstant) {
		_targetVar = target;
		_sourceVar = source;
		_value = value;
		_isConstant = isConstant;
	}

	/**
	 * Forwards everything except inputId; in this form the value arrives as a String.
	 */
	public AssignMapping(String inputId, String target, String source, String value, boolean isConstant) {
		this(target, source, value, isConstant);
	}

	/**
	 * The target is checked first. The source is checked only for non-constant assignments, so a
	 * constant assignment needs no source variable. Only the JavaService is used from the
	 * arguments.
	 */
	@Override
	public void execute(RowItem row, JavaService javaService,
			Map<String, FileWriterMapping> _writerMappings,
			Map<String, List<RowItem>> rows, int cursor,
			Map<String, FlatFileItemWriter<RowItem>> writers) throws Exception {
		if (_targetVar == null) {
			throw new IllegalArgumentException("Target var null not allowed");
		}
		Map<String, Object> newValues = new HashMap<String, Object>();
		if (_isConstant) {
			newValues.put(_targetVar, _value);
		} else {
			if (_sourceVar == null) {
				throw new IllegalArgumentException("Source var null not allowed");
			}
			Object sourceValue = javaService.getVariable(_sourceVar);
			newValues.put(_targetVar, sourceValue);
		}
		// The one-entry map means only the target variable is changed; the debug line reads it
		// back.
		javaService.updateVariables(newValues);
		
		LOG.debug("Target var = {}", javaService.getVariable(_targetVar));
	}

	@Override
	public void execute(Collection<FileInputMapping> inputs, 
			Map<String, RowItem> currentRows, Map<String, Integer> cursors, 
			JavaService javaService, Map<String, List<RowItem>> rows, 
			Map<String, FileWriterMapping> writerMappings) throws Exception {
		// No row is needed, so null and cursor 0 are passed on.
		execute(null, javaService, writerMappings, 
				rows, 0, new HashMap<String, FlatFileItemWriter<RowItem>>());
	}

}
