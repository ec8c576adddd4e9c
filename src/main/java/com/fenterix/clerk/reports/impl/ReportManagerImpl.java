package com.fenterix.clerk.reports.impl;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.ReportsConf;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.reports.api.FormatEnum;
import com.fenterix.clerk.reports.api.PrintModel;
import com.fenterix.clerk.reports.api.ReportException;
import com.fenterix.clerk.reports.api.ReportManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.lowagie.text.FontFactory;

import fr.opensagres.xdocreport.converter.ConverterTypeTo;
import fr.opensagres.xdocreport.converter.Options;
import fr.opensagres.xdocreport.document.IXDocReport;
import fr.opensagres.xdocreport.document.registry.XDocReportRegistry;
import fr.opensagres.xdocreport.template.IContext;
import fr.opensagres.xdocreport.template.TemplateEngineKind;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Merges ODT/DOCX templates with a print model through XDocReport and writes the result, or its PDF
 * or XHTML conversion, into a fresh folder under the ibap tmp folder. The file is named after the
 * template, so the user downloads "&lt;template&gt;&lt;ext&gt;"; it is kept after the call (the media
 * reads it lazily) and folders older than a day are swept on later calls.
 * <p>
 * The template language is the "template.engine" property of the reports configuration
 * ("Velocity", the default, or "Freemarker"); the property "fonts.folder" names a folder of fonts
 * for the PDF conversion.
 */
public class ReportManagerImpl implements ReportManager {

	private static final Logger LOG = LoggerFactory.getLogger(ReportManagerImpl.class);

	/** Reports configuration key of the template language. */
	public static final String TEMPLATE_ENGINE = "template.engine";

	/** Sub-folder of the ibap tmp folder holding the produced reports. */
	public static final String REPORTS_FOLDER = "reports";

	/** Age after which a report folder is swept. */
	private static final long MAX_AGE_MILLIS = 24L * 60 * 60 * 1000;

	private static final String ODT = "ODT";
	private static final String DOCX = "DOCX";

	private final Configuration _configuration;

	private ReportsConf _reportsConf;

	/** Font folders already registered with the PDF font factory. */
	private final Set<String> _fontFolders = new HashSet<String>();

	public ReportManagerImpl(Configuration pConfiguration) {
		_configuration = pConfiguration;
	}

	@Override
	public void setConfiguration(ReportsConf pRepConf) {
		_reportsConf = pRepConf;
	}

	@Override
	public File export(InputStream pReport, FormatEnum pOutputFormat, String pOutputfileName, PrintModel pPm)
			throws Exception {
		IXDocReport report = null;
		try {
			// PRINT_AS_XSL is a spreadsheet format and is refused for text templates.
			if (pOutputFormat == FormatEnum.PRINT_AS_XSL) {
				throw new ReportException("A text document cannot be exported as " + pOutputFormat);
			}
			// No conversion to DOC, RTF or plain text is available here, so these formats are
			// refused before the template is read.
			if (pOutputFormat == FormatEnum.PRINT_AS_DOC || pOutputFormat == FormatEnum.PRINT_AS_RTF
					|| pOutputFormat == FormatEnum.PRINT_AS_TEXT) {
				throw new ReportException("format " + pOutputFormat + " needs an office installation");
			}
			ReportsConf conf = getReportsConf();
			// A random id keeps concurrent exports of the same template apart in the shared
			// registry; the finally block unregisters it.
			report = XDocReportRegistry.getRegistry().loadReport(pReport, UUID.randomUUID().toString(),
					getTemplateEngine(conf));
			String kind = report.getKind();
			// process writes the template's own kind, so ODT output needs an ODT template and DOCX
			// output a DOCX one.
			if ((pOutputFormat == FormatEnum.PRINT_AS_ODT && !ODT.equals(kind))
					|| (pOutputFormat == FormatEnum.PRINT_AS_DOCX && !DOCX.equals(kind))) {
				throw new ReportException("format " + pOutputFormat + " from a " + kind
						+ " template needs an office installation");
			}
			IContext context = report.createContext();
			context.putMap(pPm.getSimpleMap());
			for (Map.Entry<String, Boolean> condition : pPm.getConditions().entrySet()) {
				// A null condition is put as FALSE so the template can test it as a boolean.
				context.put(condition.getKey(), condition.getValue() != null ? condition.getValue() : Boolean.FALSE);
			}
			for (Map.Entry<String, List<Map<String, Object>>> table : pPm.getTables().entrySet()) {
				context.put(table.getKey(), table.getValue());
			}

			// The file and its folder exist from here on, so a failed conversion must remove both.
			File result = newOutputFile(pOutputfileName, pOutputFormat);
			boolean done = false;
			OutputStream out = new BufferedOutputStream(new FileOutputStream(result));
			try {
				if (pOutputFormat == FormatEnum.PRINT_AS_PDF) {
					// Fonts are registered just before the first PDF conversion, once per folder
					// for this manager.
					registerFonts(conf);
					report.convert(context, Options.getFrom(kind).to(ConverterTypeTo.PDF), out);
				} else if (pOutputFormat == FormatEnum.PRINT_AS_HTML) {
					report.convert(context, Options.getFrom(kind).to(ConverterTypeTo.XHTML), out);
				} else {
					report.process(context, out);
				}
				done = true;
			} finally {
				// The stream is closed before the delete so the delete does not meet an open file.
				out.close();
				if (!done) {
					// no half-written file is left for a later download
					result.delete();
					// Deleting the folder succeeds only once it is empty, so this follows the file
					// delete.
					result.getParentFile().delete();
				}
			}
			LOG.debug("Report {} exported as {} into {}", pOutputfileName, pOutputFormat, result);
			return result;
		} finally {
			if (report != null) {
				XDocReportRegistry.getRegistry().unregisterReport(report);
			}
			try {
				// The template stream is closed on every path, including the early format
				// refusals.
				pReport.close();
			} catch (IOException e) {
				LOG.warn("Could not close the template of report " + pOutputfileName, e);
			}
		}
	}

	/**
	 * The configuration given to setConfiguration, else the one of the active project (null when
	 * there is none).
	 */
	protected ReportsConf getReportsConf() {
		if (_reportsConf != null) {
			return _reportsConf;
		}
		WebContext webContext = _configuration != null ? _configuration.getWebContext() : null;
		if (webContext != null && webContext.hasActiveProject()) {
			return webContext.getActiveProject().getReportsConf();
		}
		return null;
	}

	private static TemplateEngineKind getTemplateEngine(ReportsConf pConf) {
		// The name is trimmed and matched case-insensitively against the enum names. A missing
		// configuration or property selects Velocity silently; an unknown name selects it with a
		// warning.
		String engine = pConf != null ? pConf.getProperty(TEMPLATE_ENGINE) : null;
		if (engine != null) {
			for (TemplateEngineKind kind : TemplateEngineKind.values()) {
				if (kind.name().equalsIgnoreCase(engine.trim())) {
					return kind;
				}
			}
			LOG.warn("Unknown template engine {}, using Velocity", engine);
		}
		return TemplateEngineKind.Velocity;
	}

	private void registerFonts(ReportsConf pConf) {
		String folder = pConf != null ? pConf.getFontsFolderPath() : null;
		if (folder != null) {
			// add returns false for a folder already in the set, so FontFactory scans each folder
			// only once.
			synchronized (_fontFolders) {
				if (_fontFolders.add(folder)) {
					int count = FontFactory.registerDirectory(folder);
					LOG.info("{} fonts registered from {}", count, folder);
				}
			}
		}
	}

	/**
	 * A file named after the template (its document extension replaced by the format's) in a fresh
	 * folder; report folders older than a day are removed first.
	 */
	private static File newOutputFile(String pName, FormatEnum pFormat) throws IOException {
		File reports = new File(IbapInfo.getIbapTmpFolder(), REPORTS_FOLDER);
		sweep(reports);
		File folder = new File(reports, UUID.randomUUID().toString());
		if (!folder.mkdirs()) {
			throw new IOException("Could not create report folder " + folder.getAbsolutePath());
		}
		// A null or blank name becomes "report", and path separators become underscores so the
		// file stays in its folder. "Invoice.docx" exported to PDF gives "Invoice.pdf". "v1.2"
		// keeps its dot and gives "v1.2.pdf". ".odt" has its dot at 0 and gives ".odt.pdf".
		String name = pName != null && !pName.trim().isEmpty() ? pName.trim() : "report";
		name = name.replace('/', '_').replace('\\', '_');
		int dot = name.lastIndexOf('.');
		if (dot > 0 && name.substring(dot + 1).toLowerCase().matches("odt|ott|docx|dotx")) {
			name = name.substring(0, dot);
		}
		String ext = pFormat.getExtension();
		return new File(folder, name + (ext.startsWith(".") ? ext : "." + ext));
	}

	private static void sweep(File pReports) {
		File[] folders = pReports.listFiles();
		// listFiles gives null while the reports folder does not exist yet, as on the first
		// export.
		if (folders == null) {
			return;
		}
		long limit = System.currentTimeMillis() - MAX_AGE_MILLIS;
		for (File folder : folders) {
			// A folder qualifies when its modification time is more than 86,400,000 ms old.
			if (folder.isDirectory() && folder.lastModified() < limit) {
				File[] files = folder.listFiles();
				if (files != null) {
					for (File f : files) {
						// Only the files directly inside are removed. A folder that holds a
						// subfolder stays and is only logged.
						f.delete();
					}
				}
				if (!folder.delete()) {
					LOG.debug("Could not sweep report folder {}", folder);
				}
			}
		}
	}
}
