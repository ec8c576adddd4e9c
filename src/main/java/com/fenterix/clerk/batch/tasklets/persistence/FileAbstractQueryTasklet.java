/*
 * Holds configuration shared by the file-driven SQL tasklets: the service used for lookups and
 * connections, the data source key, the error file path and column-binding options set through
 * bean setters. It has no execute method of its own; subclasses read these fields while running.
 */
package com.fenterix.clerk.batch.tasklets.persistence;

import com.fenterix.clerk.batch.api.JavaService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Parent class for Sql commands that are cursor-based and can also be used in cursor files.
 *
 */
public class FileAbstractQueryTasklet {
	protected static final Logger LOG = LoggerFactory.getLogger(FileAbstractQueryTasklet.class);
	protected JavaService _javaService;
	protected String _sourceFilePath;
	protected String _errorFilePath;
	protected char _sourceDelimiter;
	/**
	 * Has no setter; subclasses assign it from the service's sql entry each time they run.
	 */
	protected String _sql;
	protected String _dsJndiKey;
	/**
	 * Read by the insert subclass as the number of column positions it walks per row; together
	 * with the legacy flag it decides how many statement parameters get bound.
	 */
	protected int _numColumns;
	protected boolean _legacy;
	protected boolean _readHeaders;
	
	public JavaService getJavaService() {
		return _javaService;
	}

	public void setJavaService(JavaService javaService) {
		this._javaService = javaService;
	}

	public String getSourceFilePath() {
		return _sourceFilePath;
	}

	public void setSourceFilePath(String sourceFilePath) {
		this._sourceFilePath = sourceFilePath;
	}
	
	public String getErrorFilePath() {
		return _errorFilePath;
	}

	public void setErrorFilePath(String errorFilePath) {
		this._errorFilePath = errorFilePath;
	}
	
	public char getSourceDelimiter() {
		return _sourceDelimiter;
	}

	public void setSourceDelimiter(char sourceDelimiter) {
		this._sourceDelimiter = sourceDelimiter;
	}
	
	public int getNumColumns() {
		return _numColumns;
	}

	public void setNumColumns(int numColumns) {
		this._numColumns = numColumns;
	}

	public String getDsJndiKey() {
		return _dsJndiKey;
	}

	public void setDsJndiKey(String dsJndiKey) {
		this._dsJndiKey = dsJndiKey;
	}

	public boolean isLegacy() {
		return _legacy;
	}

	public void setLegacy(boolean legacy) {
		this._legacy = legacy;
	}
	
	public boolean getReadHeaders() {
		return _readHeaders;
	}

	public void setReadHeaders(boolean readHeaders) {
		this._readHeaders = readHeaders;
	}
}
