package com.fenterix.clerk.pfe.api;

import java.io.Serializable;

/**
 * A pageflow is a state machine representing the different states a process
 * is has. It is used to instantiate processes that handle certain functions (i.e. an invoice,
 * a delivery note) in an application.
 *  
 *
 */
public interface PageflowDefinition extends Serializable {

	/** Get the pageflow name */
	public String getName();

	/** Get the pageflow identifier. It shall be unique for 
	 * a certain type of pageflows */
	public String getId();
}
