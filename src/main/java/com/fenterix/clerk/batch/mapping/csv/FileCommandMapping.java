package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.BatchCommandMapping;
import com.sun.xml.bind.AnyTypeAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.springframework.batch.item.file.FlatFileItemWriter;

/**
 * Base for commands that act on one file input; subclasses supply the per-row execute overload
 * that this class delegates to.
 */
@XmlRootElement(name = "FileCommandMapping")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlJavaTypeAdapter(AnyTypeAdapter.class)
public abstract class FileCommandMapping implements BatchCommandMapping {

	/**
	 * The ID that indicates the file input that will be used in the execution
	 * of the command
	 */
	protected String _fileInputId;

	/**
	 * The mapping used to create a writer
	 */
	protected FileWriterMapping _writerMapping;

	/**
	 * The writers the per-row execute opened through the generic entry point, kept across calls
	 * so a target path gets one writer and not one per row
	 */
	private transient Map<String, FlatFileItemWriter<RowItem>> _writers = new HashMap<>();

	/**
	 * @return the path variable of the _writerMapping, or null if there is none
	 */
	@Override
	public String getTargetPathVar() {
		// Returns null when no writer mapping is set, so callers must handle a null path variable.
		return _writerMapping != null ? _writerMapping.getPathVar() : null;
	}

	/**
	 * @param wm
	 *            the _writerMapping to set
	 */
	@Override
	public void setWriterMapping(FileWriterMapping wm) {
		_writerMapping = wm;
	}

	/**
	 * @return the _writerMapping
	 */
	@Override
	public FileWriterMapping getWriterMapping() {
		return _writerMapping;
	}

	/**
	 * @return the _fileInputId
	 */
	@Override
	public String getFileInputId() {
		return _fileInputId;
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
		
		// Both maps are looked up by the same input id; a missing cursor entry makes the unboxing
		// below throw a NullPointerException.
		RowItem row = currentRows.get(_fileInputId);
		int cursor = cursors.get(_fileInputId)
				.intValue();
		this.execute(row, javaService, writerMappings, rows, cursor, _writers);
	}

}
