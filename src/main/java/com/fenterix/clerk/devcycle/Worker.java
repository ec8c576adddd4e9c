/*
 * A Callable task that reports its progress through the current item, start and end dates, and
 * pending, processed and total counts, and that can be cancelled.
 */
package com.fenterix.clerk.devcycle;

import java.util.Date;
import java.util.concurrent.Callable;

public interface Worker extends Callable{
	public String getCurrent();
	public Date getEnd();
	public Date getStart();
	public int getPending();
	public int getProcessed();
	public int getTotal();
	public boolean isRunning();
	public boolean finished();
	public boolean isValid();
	public void cancel();
	public boolean isCancelled();
}
