/*
 * Describes a fixed-width output file and builds opened Spring Batch FlatFileItemWriters for it.
 * Each position adds one left-justified, padded field to a String.format pattern, in the
 * collection's iteration order. Position lengths must be set before a writer is built, and JAXB
 * reads and writes the fields directly as XML.
 */
package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.RowFieldExtractor;
import com.fenterix.clerk.core.FixedPositionMapping;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.file.FlatFileItemWriter;
import org.springframework.batch.item.file.transform.FormatterLineAggregator;
import org.springframework.core.io.FileSystemResource;

@XmlRootElement(name = "SingleFixedPositionWriterMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class SingleFixedPositionWriterMapping implements FileWriterMapping {

    private String _path;
    
    /**
     * Kept for the FileWriterMapping contract; neither writer builder reads it, and clone does not
     * copy it.
     */
    private String _pathVar;
    
    private String _encoding;
    
    private Collection<FixedPositionMapping> _positions;
    
    public SingleFixedPositionWriterMapping() {
    }
    
    public SingleFixedPositionWriterMapping(String path, String encoding, 
            Collection<FixedPositionMapping> positions) {
        this._path = path;
        this._positions = positions;
        this._encoding = encoding;
    }
    
    @Override
    public String getPath() {
        return _path;
    }

    @Override
    public void setPath(String file) {
        this._path = file;
    }

	@Override
	public String getPathVar() {
		return _pathVar;
	}

	@Override
	public void setPathVar(String pathVar) {
		this._pathVar = pathVar;		
	}

    public String getEncoding() {
		return _encoding;
	}

	public void setEncoding(String encoding) {
		this._encoding = encoding;
	}

	public Collection<FixedPositionMapping> getPositions() {
        return _positions;
    }
    
    public void setPositions(Collection<FixedPositionMapping> positions) {
        this._positions = positions;
    }
    
    @Override
    public SingleFixedPositionWriterMapping clone() {
        // The list is new but its FixedPositionMapping elements are shared, so setting a length
        // through one copy changes the other.
        SingleFixedPositionWriterMapping f = new SingleFixedPositionWriterMapping(this._path, this._encoding,
                new ArrayList<FixedPositionMapping>(this._positions));
        return f;
    }

    @Override
    public FlatFileItemWriter<RowItem> toFlatFileItemWriter() {
        FlatFileItemWriter<RowItem> writer = new FlatFileItemWriter<>();
        // The default is written back to the field, so getEncoding returns UTF-8 afterwards.
        if (this._encoding == null) {
        	this._encoding = "UTF-8";
        }
        writer.setEncoding(_encoding);
        writer.setResource(new FileSystemResource(this._path));
        FormatterLineAggregator<RowItem> lineAggregator = new FormatterLineAggregator<>();
        // Lengths 5 and 3 give %-5s%-3s, which writes "ab" and "c" as "ab   c  ". A longer value
        // is not cut and shifts later columns, and no positions give an empty line.
        StringBuffer sb = new StringBuffer();
        for (FixedPositionMapping fpm : _positions) {
            sb.append("%-");
            sb.append(fpm.getLength());
            sb.append("s");
        }
        lineAggregator.setFormat(sb.toString());
        RowFieldExtractor fieldExtractor = new RowFieldExtractor();
        lineAggregator.setFieldExtractor(fieldExtractor);
        writer.setLineAggregator(lineAggregator);
        // The writer is opened with a fresh ExecutionContext, so the caller gets it ready to write
        // and must close it.
        writer.open(new ExecutionContext());
        return writer;
    }
    
    /**
     * Always uses UTF-8. With no extractor set, the aggregator's default pass-through extractor
     * hands each String[] to the format as its arguments.
     */
    public FlatFileItemWriter<String[]> toFlatFileRecordWriter() {
        FlatFileItemWriter<String[]> writer = new FlatFileItemWriter<>();
        writer.setEncoding("UTF-8");
        writer.setResource(new FileSystemResource(this._path));
        FormatterLineAggregator<String[]> lineAggregator = new FormatterLineAggregator<>();
        StringBuffer sb = new StringBuffer();
        for (FixedPositionMapping fpm : _positions) {
            sb.append("%-");
            sb.append(fpm.getLength());
            sb.append("s");
        }
        lineAggregator.setFormat(sb.toString());
        writer.setLineAggregator(lineAggregator);
        writer.open(new ExecutionContext());
        return writer;
    }
}
