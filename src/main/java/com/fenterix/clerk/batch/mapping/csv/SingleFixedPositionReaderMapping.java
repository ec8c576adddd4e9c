package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.RowFieldSetMapper;
import com.fenterix.clerk.core.FixedPositionMapping;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.mapping.DefaultLineMapper;
import org.springframework.batch.item.file.transform.FixedLengthTokenizer;
import org.springframework.batch.item.file.transform.Range;
import org.springframework.core.io.FileSystemResource;

/**
 * Reader for fixed-position files where every line has the same layout.
 */
@XmlRootElement(name = "SingleFixedPositionReaderMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class SingleFixedPositionReaderMapping  implements FileReaderMapping{
	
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
	 * The positions used to map the row of the file
	 */
	private Collection<FixedPositionMapping> _positions;
	
	/**
	 * Empty constructor to be used in the automatic instantion with the XSD
	 */
	public SingleFixedPositionReaderMapping(){
		super();
	}	
	
	/**
	 * construcotr with all the necessary informations
	 * @param path
	 * @param encoding
	 * @param positions
	 */
	public SingleFixedPositionReaderMapping(
			String path, 
			String encoding,
			Collection<FixedPositionMapping> positions) {
		super();
		this._path = path;
        this._positions = positions;
        this._encoding = encoding;
	}

	/**
	 * @return the _path
	 */
	public String getPath() {
		return _path;
	}

	/**
	 * @param path the _path to set
	 */
	@Override
	public void setPath(String path) {
		this._path = path;
	}

	/* (non-Javadoc)
	 * @see com.fenterix.clerk.batch.mapping.csv.FileReaderMapping#getPathVar()
	 */
	@Override
	public String getPathVar() {
		return this._pathVar;
	}

	/* (non-Javadoc)
	 * @see com.fenterix.clerk.batch.mapping.csv.FileReaderMapping#setPathVar(java.lang.String)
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
	 * @param encoding the _encoding to set
	 */
	public void setEncoding(String encoding) {
		this._encoding = encoding;
	}

	/**
	 * @return the _positions
	 */
	public Collection<FixedPositionMapping> getPositions() {
		return _positions;
	}

	/**
	 * @param positions the _positions to set
	 */
	public void setPositions(Collection<FixedPositionMapping> positions) {
		this._positions = positions;
	}

	/**
	 * Method to create the FlatFileItemReader to be used to read a fixed position file
	 * @return The reader to be used in the step
	 */
	@Override
	public FlatFileItemReader<RowItem> toFlatFileItemReader() {
		
		FlatFileItemReader<RowItem> reader = new FlatFileItemReader<RowItem>();
		
		// A null encoding is replaced with UTF-8 and kept in the field.
		if(_encoding == null){
			_encoding = "UTF-8";
		}
		
		reader.setEncoding(this._encoding);
		
        RowFieldSetMapper mapper = new RowFieldSetMapper();
        
        // Fixed-position lines have no header row, so header reading is turned off.
        mapper.setReadHeaders(false);

        DefaultLineMapper<RowItem> lineMapper = new DefaultLineMapper<RowItem>();
        FixedLengthTokenizer lt = new FixedLengthTokenizer();
        // Throws NullPointerException if positions were never set.
        Range[] ranges = new Range[this.getPositions().size()];
        int i = 0;
        for(FixedPositionMapping pos: this.getPositions()){
        	// Positions are 1-based inclusive ranges, so a start of 5 with length 3 gives Range(5,
        	// 7).
        	int min = (Integer) pos.getInitialPosition();
        	int max = min + ((Integer) pos.getLength()).intValue() - 1;
        	ranges[i] = new Range(min, max);
        	i++;
        }
        lt.setColumns(ranges);
        // Non-strict tokenizing lets short lines be read instead of failing on missing columns.
        lt.setStrict(false);
        lineMapper.setLineTokenizer(lt);
        lineMapper.setFieldSetMapper(mapper);

        reader.setLineMapper(lineMapper);
        reader.setResource(new FileSystemResource(_path));
        
        // Opening here means the caller reads straight away and is responsible for closing the
        // reader.
        reader.open(new ExecutionContext());
        
        return reader;
	}
}
