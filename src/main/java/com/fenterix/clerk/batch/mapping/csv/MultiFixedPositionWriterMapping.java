package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.OrderLineAggregator;
import com.fenterix.clerk.batch.mapping.RowFieldExtractor;
import com.fenterix.clerk.core.FixedPositionConfigMapping;
import com.fenterix.clerk.core.FixedPositionMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.file.FlatFileItemWriter;
import org.springframework.batch.item.file.transform.FormatterLineAggregator;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

/**
 * Writer for fixed-position files with several line layouts; each layout is keyed by its pattern.
 */
@XmlRootElement(name = "MultiFixedPositionWriterMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class MultiFixedPositionWriterMapping implements FileWriterMapping {

	/**
	 * The path to the file. It is set on runtime
	 */
	private String _path;

	/**
	 * The variable that has the path to the file
	 */
	private String _pathVar;

	/**
	 * The collection with all the configuration to be used in the writer
	 */
	private Collection<FixedPositionConfigMapping> _configurations;

	/**
	 * The collection of position to be described as default file line
	 */
	private Collection<FixedPositionMapping> _posDefault;

	/**
	 * The encoding of the file
	 */
	private String _encoding;

	/**
	 * Empty constructor to be used in the automatic instantion with the XSD
	 */
	public MultiFixedPositionWriterMapping() {
		super();
	}

	/**
	 * 
	 * @param path
	 * @param encoding
	 * @param configurations
	 * @param positions
	 */
	public MultiFixedPositionWriterMapping(String path, String encoding,
			Collection<FixedPositionConfigMapping> configurations,
			Collection<FixedPositionMapping> positions) {
		super();
		_path = path;
		_configurations = configurations;
		_posDefault = positions;
		_encoding = encoding;
	}

	/**
	 * @return the _path
	 */
	@Override
	public String getPath() {
		return _path;
	}

	/**
	 * @param path
	 *            the _path to set
	 */
	@Override
	public void setPath(String path) {
		_path = path;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.fenterix.clerk.batch.mapping.csv.FileWriterMapping#getPathVar()
	 */
	@Override
	public String getPathVar() {
		return this._pathVar;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.fenterix.clerk.batch.mapping.csv.FileWriterMapping#setPathVar(java.lang
	 * .String)
	 */
	@Override
	public void setPathVar(String var) {
		this._pathVar = var;
	}

	/**
	 * @return the _encoding
	 */
	public String getEncoding() {
		return _encoding;
	}

	/**
	 * @param encoding
	 *            the _encoding to set
	 */
	public void setEncoding(String encoding) {
		_encoding = encoding;
	}

	/**
	 * @return the _configurations
	 */
	public Collection<FixedPositionConfigMapping> getConfigurations() {
		return _configurations;
	}

	/**
	 * @param confs
	 *            the _configurations to set
	 */
	public void setConfigurations(Collection<FixedPositionConfigMapping> confs) {
		_configurations = confs;
	}

	/**
	 * @return the _posDefault
	 */
	public Collection<FixedPositionMapping> getDefault() {
		return _posDefault;
	}

	/**
	 * @param positions
	 *            the _posDefault to set
	 */
	public void setDefault(Collection<FixedPositionMapping> positions) {
		_posDefault = positions;
	}

	/**
	 * Copies the collections into new lists, but their elements are shared with this instance, so
	 * changing a position in one affects both. Null collections throw here.
	 */
	@Override
	public MultiFixedPositionWriterMapping clone() {

		MultiFixedPositionWriterMapping f = null;

		f = new MultiFixedPositionWriterMapping(_path, _encoding,
				new ArrayList<FixedPositionConfigMapping>(_configurations),
				new ArrayList<FixedPositionMapping>(_posDefault));

		return f;
	}

	/**
	 * create the FlatFileItemWriter object to be used on the excution of a step
	 * 
	 * @return The writer to be used on the step
	 */
	@Override
	public FlatFileItemWriter<RowItem> toFlatFileItemWriter() {

		FlatFileItemWriter<RowItem> writer = new FlatFileItemWriter<RowItem>();

		// A null encoding is replaced with UTF-8 and kept in the field.
		if (_encoding == null) {
			_encoding = "UTF-8";
		}

		writer.setEncoding(this._encoding);

		Resource resource = new FileSystemResource(_path);

		writer.setResource(resource);

		FormatterLineAggregator<RowItem> lineAggregator = null;

		Map<String, FormatterLineAggregator<RowItem>> aggregators = new HashMap<String, FormatterLineAggregator<RowItem>>();

		RowFieldExtractor fieldExtractor = new RowFieldExtractor();

		// Unlike the reader, default-flagged configurations are not skipped here and also get an
		// aggregator under their pattern.
		for (FixedPositionConfigMapping config : this._configurations) {

			lineAggregator = new FormatterLineAggregator<RowItem>();

			// iterate the positions to format the line

			StringBuffer sb = new StringBuffer();

			// Each field is left-justified and padded to its length, so lengths 3 and 5 give
			// "%-3s%-5s". Values longer than the length are not truncated.
			for (FixedPositionMapping fpm : config.getPositions()) {
				sb.append("%-");
				sb.append(fpm.getLength());
				sb.append("s");
			}

			lineAggregator.setFormat(sb.toString());
			lineAggregator.setFieldExtractor(fieldExtractor);

			// A repeated pattern replaces the earlier aggregator with the same key.
			aggregators.put(config.getPattern(), lineAggregator);
		}

		lineAggregator = new FormatterLineAggregator<RowItem>();

		OrderLineAggregator aggregator = new OrderLineAggregator();
		aggregator.setAggregators(aggregators);

		// Creating the defaul aggregator

		// iterate the positions to format the line
		StringBuffer sb = new StringBuffer();

		// With no default positions, no default aggregator is set.
		if (this._posDefault != null) {

			for (FixedPositionMapping fpm : this._posDefault) {
				sb.append("%-");
				sb.append(fpm.getLength());
				sb.append("s");
			}

			lineAggregator.setFormat(sb.toString());
			lineAggregator.setFieldExtractor(fieldExtractor);

			aggregator.setDefaultAggregator(lineAggregator);
		}

		writer.setLineAggregator(aggregator);

		// Opening here creates or truncates the target file; the caller must close the writer.
		writer.open(new ExecutionContext());

		return writer;
	}
}
