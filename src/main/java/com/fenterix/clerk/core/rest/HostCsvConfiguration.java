/*
 * Provides an import-batch persistence configuration whose CSV field delimiter is always the pipe
 * character, overriding the inherited delimiter.
 */
package com.fenterix.clerk.core.rest;

import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.core.configuration.dfault.ImportBatchConfiguration;

public class HostCsvConfiguration extends ImportBatchConfiguration implements PersistenceConfiguration {
	
	@Override
	public Character getFieldDelimiter() {
		return '|';
	}

}
