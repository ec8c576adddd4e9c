/*
 * JAXB-bound settings for a delimited output file. toFlatFileItemWriter builds a Spring Batch
 * writer on _path that joins each row's columns with the delimiter. It opens the writer before
 * returning it; the caller writes and closes. The include-headers flag isn't used here; the
 * insert-row command reads it to decide whether the header row is written.
 */
package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.RowFieldExtractor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.file.FlatFileItemWriter;
import org.springframework.batch.item.file.transform.DelimitedLineAggregator;
import org.springframework.core.io.FileSystemResource;

@XmlRootElement(name = "CsvWriterMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class CsvWriterMapping implements FileWriterMapping {

	protected static final Logger LOG = LoggerFactory.getLogger(CsvWriterMapping.class);
	
	private String _path;
	private String _pathVar;
	private String _delimiter;
	private boolean _includeHeaders;
	private String _encoding;
	
	public CsvWriterMapping() {}

	public CsvWriterMapping(String path, String delimiter, String encoding, boolean includeHeaders) {
		_path = path;
		_delimiter = delimiter;
		_encoding = encoding;
		_includeHeaders = includeHeaders;
	}

	public String getPath() {
		return _path;
	}

	public void setPath(String path) {
		_path = path;
	}

	public String getPathVar() {
		return _pathVar;
	}

	public void setPathVar(String _pathVar) {
		this._pathVar = _pathVar;
	}

	public char getDelimiter() {
		// Returns only the first character, so ";;" gives ';', while the writer below joins with
		// the full string.
		return _delimiter.charAt(0);
	}

	public String getEncoding() {
		return _encoding;
	}

	public void setEncoding(String encoding) {
		_encoding = encoding;
	}

	public boolean isIncludeHeaders() {
		return _includeHeaders;
	}

	/**
	 * Returns a ItemWriter that will produce the output file.
	 * 
	 * @return ItemWriter
	 */
	public FlatFileItemWriter<RowItem> toFlatFileItemWriter() {
		LOG.debug("Preparing writer for {}", _path);

		FlatFileItemWriter<RowItem> writer = new FlatFileItemWriter<RowItem>();

        if (_encoding == null) {
            // The default is written back, so getEncoding returns UTF-8 afterwards.
            _encoding = "UTF-8";
        }
		writer.setEncoding(_encoding);

		writer.setResource(new FileSystemResource(_path));

		DelimitedLineAggregator<RowItem> lineAggregator = new DelimitedLineAggregator<RowItem> ();
		// The whole string is used, so ", " separates fields with a comma and a space.
		lineAggregator.setDelimiter(_delimiter);
		RowFieldExtractor fieldExtractor = new RowFieldExtractor();
		lineAggregator.setFieldExtractor(fieldExtractor);
        writer.setLineAggregator(lineAggregator);
        
		//Open writer to initialize the output file
		writer.open(new ExecutionContext());
		
		return writer;
	}

}
