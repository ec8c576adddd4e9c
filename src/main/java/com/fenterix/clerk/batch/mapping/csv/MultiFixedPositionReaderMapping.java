package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.RowFieldSetMapper;
import com.fenterix.clerk.core.FixedPositionConfigMapping;
import com.fenterix.clerk.core.FixedPositionMapping;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.mapping.FieldSetMapper;
import org.springframework.batch.item.file.mapping.PatternMatchingCompositeLineMapper;
import org.springframework.batch.item.file.transform.FixedLengthTokenizer;
import org.springframework.batch.item.file.transform.LineTokenizer;
import org.springframework.batch.item.file.transform.Range;
import org.springframework.core.io.FileSystemResource;

/**
 * Reader for fixed-position files whose lines have different layouts, chosen by matching each line
 * against a configured pattern.
 */
@XmlRootElement(name = "MultiFixedPositionReaderMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class MultiFixedPositionReaderMapping implements FileReaderMapping {

	/**
	 * The path to the file
	 */
	private String _path;

	/**
	 * The variable that has the path to the file
	 */
	private String _pathVar;

	/**
	 * The encoding of the file
	 */
	private String _encoding;

	/**
	 * The collection with all the configuration to be used in the reader
	 */
	private Collection<FixedPositionConfigMapping> _configurations;

	/**
	 * The collection of position to be described as default file line
	 */
	private Collection<FixedPositionMapping> _posDefault;

	/**
	 * Empty constructor to be used in the automatic instantion with the XSD
	 */
	public MultiFixedPositionReaderMapping() {
		super();
	}

	/**
	 * construcotr with all the necessary informations
	 * 
	 * @param path
	 * @param encoding
	 * @param confs
	 * @param posDefault
	 */
	public MultiFixedPositionReaderMapping(String path, String encoding,
			Collection<FixedPositionConfigMapping> confs,
			Collection<FixedPositionMapping> posDefault) {
		super();
		_path = path;
		_configurations = confs;
		_posDefault = posDefault;
		_encoding = encoding;
	}

	/**
	 * @return the _path
	 */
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
	 * com.fenterix.clerk.batch.mapping.csv.FileReaderMapping#getPathVar()
	 */
	@Override
	public String getPathVar() {
		return this._pathVar;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.fenterix.clerk.batch.mapping.csv.FileReaderMapping#setPathVar(java.lang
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
	 * @param def
	 *            the _posDefault to set
	 */
	public void setDefault(Collection<FixedPositionMapping> def) {
		_posDefault = def;
	}

	/**
	 * Method to create an item reader to be used on the step
	 */
	@Override
	public FlatFileItemReader<RowItem> toFlatFileItemReader() {

		FlatFileItemReader<RowItem> reader = new FlatFileItemReader<RowItem>();

		// A null encoding is replaced with UTF-8 and kept in the field, so later calls and
		// getEncoding see UTF-8.
		if (_encoding == null) {
			_encoding = "UTF-8";
		}

		reader.setEncoding(this._encoding);

		PatternMatchingCompositeLineMapper<RowItem> mapper = new PatternMatchingCompositeLineMapper<RowItem>();

		String pattern = null;

		FixedLengthTokenizer lt = null;

		Map<String, LineTokenizer> tokenizers = new HashMap<String, LineTokenizer>();

		// Throws NullPointerException if no configurations are set; an empty collection adds no
		// pattern tokenizers.
		for (FixedPositionConfigMapping config : this.getConfigurations()) {

			// Configurations marked default are skipped here; the default layout comes only from
			// _posDefault below.
			if (!config.isDefault()) {
				// add patterns
				pattern = config.getPattern();

				// Ranges keep the iteration order of the positions, which fixes the field order in
				// each row.
				int i = 0;

				Range[] ranges = new Range[config.getPositions().size()];

				for (FixedPositionMapping pos : config.getPositions()) {

					// Positions are 1-based inclusive ranges, so a start of 5 with length 3 gives
					// Range(5, 7).
					int min = (Integer) pos.getInitialPosition();
					int max = min + ((Integer) pos.getLength()).intValue() - 1;

					ranges[i] = new Range(min, max);

					i++;
				}

				lt = new FixedLengthTokenizer();
				lt.setColumns(ranges);
				// Non-strict tokenizing lets short lines be read instead of failing on missing
				// columns.
				lt.setStrict(false);

				// A repeated pattern replaces the earlier tokenizer with the same key.
				tokenizers.put(pattern, lt);
			}

		}

		// The "*" tokenizer matches any line not caught by a more specific pattern; without it
		// such lines find no tokenizer.
		if (this.getDefault() != null && !this.getDefault().isEmpty()) {
			// the default column
			lt = new FixedLengthTokenizer();
			Range[] ranges = new Range[this.getDefault().size()];
			int i = 0;
			for (FixedPositionMapping pos : this.getDefault()) {
				int min = (Integer) pos.getInitialPosition();
				int max = min + ((Integer) pos.getLength()).intValue() - 1;
				ranges[i] = new Range(min, max);
				i++;
			}
			lt.setColumns(ranges);
			lt.setStrict(false);

			// add the default pattern
			tokenizers.put("*", lt);
		}

		// set the tokenizers
		mapper.setTokenizers(tokenizers);

		Map<String, FieldSetMapper<RowItem>> fieldMappers = new HashMap<String, FieldSetMapper<RowItem>>();

		RowFieldSetMapper fieldMapper = new RowFieldSetMapper();
		// Fixed-position lines have no header row, so header reading is turned off.
		fieldMapper.setReadHeaders(false);

		// add the default FiedSetMapper to be used
		fieldMappers.put("*", fieldMapper);

		// set the field set mappers
		mapper.setFieldSetMappers(fieldMappers);

		// set the line mapper of file reader
		reader.setLineMapper(mapper);

		// The path must be resolved before this call; a null path fails when the resource is
		// created.
		reader.setResource(new FileSystemResource(_path));

		// Opening here means the caller reads straight away and is responsible for closing the
		// reader.
		reader.open(new ExecutionContext());

		return reader;

	}
}
