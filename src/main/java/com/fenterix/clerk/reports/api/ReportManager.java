/*
 * Exports a report read from a stream and filled from a PrintModel into a file of the chosen
 * format.
 */
package com.fenterix.clerk.reports.api;

import com.fenterix.clerk.conf.ReportsConf;

import java.io.File;
import java.io.InputStream;

public interface ReportManager {

	public File export(InputStream report, FormatEnum outputFormat,
			String outputfileName, PrintModel pm) throws Exception;

	public void setConfiguration(ReportsConf repConf);
}
