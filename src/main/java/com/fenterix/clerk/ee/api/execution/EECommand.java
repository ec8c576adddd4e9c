package com.fenterix.clerk.ee.api.execution;

/**
 * Base class for all commands used for communication with the Expression
 * Evaluation module.
 */
public abstract class EECommand {

	public abstract String getName();

	/**
	 * Lets a receiver pick the handling of a command without instanceof checks.
	 */
	public abstract EEComandType getEcommand();

}
