package com.fenterix.clerk.tm.api;

/**
 * Who created a task: a person or a process.
 */
public enum TaskCreationType {
	
	/** Lo creó un humano. */
	HUMAN, 
	
	/** Lo creó un proceso. */
	PROCCESS;
	
}
