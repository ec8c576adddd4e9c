/*
 * Provides the context path, the reports path and the database connection settings for reports.
 * Only the context path can be set.
 */
package com.fenterix.clerk.reports.api;

public interface ReportConfiguration {

	public String getContextPath();
	
	public void setContextPath(String contextPath);

	public String getReportsPath();

	public String getDBDriber();

	public String getDBUser();

	public String getDBURL();

	public String getDBPass();
}
