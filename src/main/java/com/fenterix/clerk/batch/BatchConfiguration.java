/*
 * Extends the default batch configuration with a field delimiter and a comment character that can
 * be set or left null. A null value falls back to the inherited default, and boolean values are
 * never written as text.
 */
package com.fenterix.clerk.batch;

import com.fenterix.clerk.persistence.api.core.configuration.dfault.DefaultBatchConfiguration;

public class BatchConfiguration extends DefaultBatchConfiguration {

	private Character _delimiter;
	private Character _comment;
	
	public BatchConfiguration(Character delimiter, Character comment) {
		super();
		_delimiter = delimiter;
		_comment = comment;
	}
	
	public void setFieldDelimiter(Character delimiter) {
		_delimiter = delimiter;
	}
	
	public void setComment(Character comment) {
		_comment = comment;
	}
	
	@Override
	public Character getFieldDelimiter() {
		if(_delimiter == null) {
			return super.getFieldDelimiter();
		}
		
		return _delimiter;
	}
	
	@Override
	public Character getCommentChar() {
		if(_comment == null) {
			return super.getCommentChar();
		}
		
		return _comment;
	}
	
	@Override
	public boolean getBooleanAsText() {
		return false;
	}
}
