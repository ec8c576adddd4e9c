/*
 * Empty serializable type; BatchJob exposes its schedulers as a list of it.
 */
package com.fenterix.clerk.batch.old;

import java.io.Serializable;

public class BatchScheduler implements Serializable{
	  
}
