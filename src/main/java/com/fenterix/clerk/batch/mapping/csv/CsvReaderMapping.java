/*
 * JAXB-bound settings for a delimited input file. toFlatFileItemReader builds a Spring Batch
 * reader from them. It splits lines on the first delimiter character and maps lines to rows with a
 * fresh RowFieldSetMapper. It skips comment lines, reads from _path, and opens the reader before
 * returning it, so the caller only reads and closes. The path variable is only stored; the reader
 * uses _path.
 */
package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.RowFieldSetMapper;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.mapping.DefaultLineMapper;
import org.springframework.batch.item.file.transform.DelimitedLineTokenizer;
import org.springframework.core.io.FileSystemResource;

@XmlRootElement(name = "CsvReaderMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class CsvReaderMapping implements FileReaderMapping {

	private String _path;
	private String _pathVar;
	private String _delimiter;
	private String _comment;
	private String _encoding;
	private boolean _readHeaders;

	public CsvReaderMapping() {
	}

	public CsvReaderMapping(String path, String delimiter, String encoding, String comment, boolean readHeaders) {
		_path = path;
		_delimiter = delimiter;
		_encoding = encoding;
		_comment = comment;
		_readHeaders = readHeaders;
	}

	public String getDelimiter() {
		return _delimiter;
	}

	public void setDelimiter(String delimiter) {
		_delimiter = delimiter;
	}

	public String getEncoding() {
		return _encoding;
	}

	public void setEncoding(String encoding) {
		_encoding = encoding;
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

	public String getComment() {
		return _comment;
	}

	public boolean isReadHeaders() {
		return _readHeaders;
	}

	/**
	 * Returns a ItemReader that will read the input file.
	 */
	public FlatFileItemReader<RowItem> toFlatFileItemReader() {
		FlatFileItemReader<RowItem> reader = new FlatFileItemReader<RowItem>();
		
        if (_encoding == null) {
            // The default is written back, so getEncoding returns UTF-8 afterwards.
            _encoding = "UTF-8";
        }
		reader.setEncoding(_encoding);		

		// A new mapper per reader, so header detection starts over for each reader built.
		RowFieldSetMapper mapper = new RowFieldSetMapper();
		mapper.setReadHeaders(_readHeaders);

		DefaultLineMapper<RowItem> lineMapper = new DefaultLineMapper<RowItem>();
		// Only the first character counts, so "||" splits on "|"; an empty delimiter makes charAt
		// throw StringIndexOutOfBoundsException.
		DelimitedLineTokenizer lt = new DelimitedLineTokenizer(_delimiter.charAt(0));
		lineMapper.setLineTokenizer(lt);
		lineMapper.setFieldSetMapper(mapper);
		reader.setLineMapper(lineMapper);
		
		// Lines starting with this prefix are skipped; an empty prefix is ignored.
		if (_comment != null && _comment.length() > 0) {
			reader.setComments(new String[] { _comment });
		}

		reader.setResource(new FileSystemResource(_path));

		//Open reader to initialize it on the input file
		reader.open(new ExecutionContext());

		return reader;
	}
}
