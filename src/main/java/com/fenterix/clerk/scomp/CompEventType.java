/*
 * Kinds of compilation events reported through CompEvent, including per-PIM transformer start, end
 * and failure outcomes.
 */
package com.fenterix.clerk.scomp;

public enum CompEventType {

	START,
	PIM_START,
	PIM_START_BY_TRANSFORMER,
	PIM_END_BY_TRANSFORMER,
	PIM_FAILURE_BY_TRANSFORMER,
	INTERMEDIATE_PIM_INSERTION,
	PIM_END,
	END,
	PERSISTENCE_EVENT;
	
}
