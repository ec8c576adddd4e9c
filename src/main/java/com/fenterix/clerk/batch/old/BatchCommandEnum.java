/*
 * Kinds of batch request: run or schedule, each with or without parameters.
 */
package com.fenterix.clerk.batch.old;

public enum BatchCommandEnum {
  RUN_BATCH,
  RUN_BATCH_WITH_PARAMS,
  SCHEDULE_BATCH,
  SCHEDULE_BATCH_WITH_PARAMS
}
