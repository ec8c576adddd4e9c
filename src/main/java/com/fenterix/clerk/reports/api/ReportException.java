/*
 * Checked exception for report failures, wrapping a cause or carrying a message.
 */
package com.fenterix.clerk.reports.api;

public class ReportException extends Exception {
	private static final long serialVersionUID = 1L;

	public ReportException(Exception e) {
		super(e);
	}
	
	public ReportException(String pMessage) {
		super(pMessage);
	}
}
