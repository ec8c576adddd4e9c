/*
 * Declares how to start and stop named batches for a user, optionally with command-line values and
 * parameter mappings, and how to reach the JavaService that holds the batch's parameters.
 */
package com.fenterix.clerk.batch;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.mapping.BatchParameterMapping;

import java.util.Collection;

public interface BatchManager {

	public void startBatch(String batchName, String userName);

	public boolean startBatch(String pBatchName,String pUserId,String[] pCommandLineVars) throws Exception;

	public void stopBatch(String pBatchName) throws Exception;

	public boolean startParametrizableBatch(String batchName, String userId, String[] commandLineVars,Collection<BatchParameterMapping> writerMappings) throws Exception;

	 public JavaService getParamService();

}
