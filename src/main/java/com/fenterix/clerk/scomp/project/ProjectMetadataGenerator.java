/*
 * Builds the final models for the PROJECT_METADATA type from a project RDF bean. The first model
 * is a properties model with project facts and feature flags. The others are sorted CSV listings
 * of active documents, packages and modules, plus a sorted copy of a bundled i18n resource. As a
 * listener, the class records the target folder from a START event, and execute writes its
 * temporary CSV files there. execute also publishes the properties in the context under
 * PROJECT_PROPERTIES and consumes any "has.ws.server" context entry. Each listing is written to a
 * temp file, read back, sorted on its first column by sort, and kept in memory.
 */
package com.fenterix.clerk.scomp.project;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;
import com.fenterix.clerk.scomp.CompEvent;
import com.fenterix.clerk.scomp.CompEventType;
import com.fenterix.clerk.scomp.CompListener;
import com.fenterix.clerk.scomp.Context;
import com.fenterix.clerk.scomp.Model;
import com.fenterix.clerk.scomp.Pim;
import com.fenterix.clerk.scomp.Scope;
import com.fenterix.clerk.scomp.TransformationException;
import com.fenterix.clerk.scomp.Transformer;
import com.fenterix.model2.support.facade.GlobalModelFacade;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.custom.AbstractModule;
import com.fenterix.project.beans.custom.AbstractPackage;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.scomp.event.Start;
import com.fenterix.scomp.impl.PropertiesInputSource;
import com.fenterix.scomp.impl.PsmImpl;
import com.fenterix.scomp.impl.RdfBeanPim;
import com.fenterix.scomp.impl.StringInputSource;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectMetadataGenerator implements Transformer, CompListener{

	public static final String PROJECT_PROPERTIES = "project.properties";
	private static final Logger LOG = LoggerFactory.getLogger(ProjectMetadataGenerator.class);

	private static final Set<String> SUPPORTED_TYPES = Collections.singleton("PROJECT_METADATA");
	/**
	 * Used both for the temp CSV files and for the sorted output that sort writes.
	 */
	private static Character DELIMITER = ',';
	/**
	 * The same encoding writes the temp files and reads them back, so characters survive the round
	 * trip.
	 */
	private static String ENCODING = "UTF8";

	/**
	 * Set only by onEvent on START and null before that, in which case File.createTempFile falls
	 * back to the system default temp directory.
	 */
	private File _targetFolder;
	private ProjectManager _projectManager;

	public ProjectMetadataGenerator(ProjectManager pProjectManager) {
		super();
		_projectManager = checkNonNull(pProjectManager);
	}

	@Override
	public String getID() {
		return "Project metadata generator";
	}

	@Override
	public boolean abortUponFailure() {
		return true;
	}

	@Override
	public Map<Model, Scope> execute(Pim pim, Context ctx)
			throws TransformationException {
		// Any other Pim type is rejected with an unchecked IllegalArgumentException rather than a
		// TransformationException.
		if (!(pim instanceof RdfBeanPim)) {
			throw new IllegalArgumentException("Not an rdf bean pim: " + pim);
		}
		RdfBeanPim projectPim = (RdfBeanPim) pim;
		projectPim.setFilename("PROJECT_METADATA");

		// The cast assumes the bean is a Project and throws ClassCastException otherwise.
		Project project = (Project) projectPim.getRdfBean();
		Properties projectProperties = new Properties();
		projectProperties.put("project.id", project.getIdentity().asURIRef().getLocalName());
		projectProperties.put("project.name", project.getOneName());
		projectProperties.put("creator", project.getCreator());
		// The creation time is stored as epoch milliseconds in decimal text.
		projectProperties.put("created", String.valueOf(project.getCreated().toGregorianCalendar().getTimeInMillis()));
		boolean legacy = ServiceManager.INSTANCE.getService(GlobalModelFacade.class).hasLegacy();
		projectProperties.put("has.legacy", String.valueOf(legacy));

		// A failure in any document lookup is only logged, so the flags not yet put when it fails
		// (has.bpm, has.ws.client, has.ws.server) are left out of the properties entirely.
		try {
			boolean bpm = false;
			// The hasActive check comes before getActive so that documents with no active value
			// set are skipped and not read.
			for (Document doc : _projectManager.getDocumentsByType(FormatEnum.BPMN_WF)) {
				if (doc.hasActive() && doc.getActive()) {
					bpm = true;
					break;
				}
			}
			if (!bpm) {
				for (Document doc : _projectManager.getDocumentsByType(FormatEnum.BPMN_COLLABORATION)) {
					if (doc.hasActive() && doc.getActive()) {
						bpm = true;
						break;
					}
				}
			}
			projectProperties.put("has.bpm", String.valueOf(bpm));
			boolean ws = false;
			if (!ws) {
				for (Document doc : _projectManager.getDocumentsByType(FormatEnum.WSDL)) {
					if (doc.hasActive() && doc.getActive()) {
						ws = true;
						break;
					}
				}
			}
			projectProperties.put("has.ws.client", String.valueOf(ws));
			// The server flag is one-shot: the entry's presence gives true, and removing it means
			// a later run sees false unless it is added again.
			if (ctx.contains("has.ws.server")) {
				ctx.removeEntry("has.ws.server");
				projectProperties.put("has.ws.server", String.valueOf(true));
			}
			else {
				projectProperties.put("has.ws.server", String.valueOf(false));
			}
		}
		catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}
		// The properties are added to the context before the CSV models are built, so they are
		// published even if building a CSV fails below.
		ctx.addEntry(PROJECT_PROPERTIES, projectProperties);
		PsmImpl projectPsm = new PsmImpl("PROJECT_METADATA", new PropertiesInputSource(projectProperties));
		projectPsm.setType("PROJECT_METADATA");
		Map<Model, Scope> result = new HashMap<Model, Scope>(2);
		result.put(projectPsm, Scope.FINAL);
		// If any listing fails, the whole result is discarded and the cause is wrapped in a
		// TransformationException.
		try {
			PsmImpl docsPsm = documentsCSV();
			result.put(docsPsm, Scope.FINAL);
			PsmImpl foldersPsm = foldersCSV();
			result.put(foldersPsm, Scope.FINAL);
			PsmImpl modulesPsm = modulesCSV();
			result.put(modulesPsm, Scope.FINAL);
			PsmImpl i18nPsm = i18nCSV();
			result.put(i18nPsm, Scope.FINAL);
		}
		catch (Exception e) {
			throw new TransformationException(e);
		}
		return result;
	}

	/**
	 * Writes rows of id, name, container id and format, one fixed system row followed by one row
	 * per active document, and returns them sorted by id. With ids "a1", "system" and "x2", the
	 * system row lands in the middle.
	 */
	private PsmImpl documentsCSV() throws Exception {
		File tempFile = File.createTempFile("scomp","docs", _targetFolder);
		FileOutputStream fs = new FileOutputStream(tempFile);
		OutputStreamWriter streamWriter = new OutputStreamWriter(fs, ENCODING);
		CsvWriter writer = new CsvWriter(streamWriter, DELIMITER);
		String[] record = new String[4];

		record[0] = "system";
		record[1] = "system";
		// The system row has no container, so its third field is written as null.
		record[2] = null;
		record[3] = "SYSTEM";
		// The second argument is CsvWriter's preserveSpaces flag, which keeps leading and trailing
		// spaces in the fields.
		writer.writeRecord(record, true);

		for (RdfBean bean : _projectManager.getProject().getSpace().getBeansByType(R2bHelper.C_PR_DOCUMENT)) {
			try {
				Document doc = (Document) bean;
				// getActive is called without a hasActive guard, and any exception is caught for
				// that bean alone, logged and the bean skipped. The reused record array is only
				// written once every field has been set.
				if (doc.getActive()) {
					record[0] = doc.getIdentity().asURIRef().getLocalName();
					record[1] = doc.getOneName();
					record[2] = doc.getContainer().getIdentity().asURIRef().getLocalName();
					record[3] = doc.getFormat().name();
					writer.writeRecord(record, true);
				}
			}
			catch (Exception e) {
				LOG.error(e.getMessage(), e);			}
		}
		// The writer chain is flushed and closed before the file is reopened for reading, so the
		// sort sees every row.
		writer.flush();
		writer.close();
		streamWriter.close();
		fs.close();

		StringWriter sortedWriter = new StringWriter();
		sort(0, new InputStreamReader(new FileInputStream(tempFile), ENCODING), sortedWriter);
		sortedWriter.flush();
		sortedWriter.close();
		// The file can be deleted here because the sorted content already sits in the
		// StringWriter.
		tempFile.delete();

		PsmImpl docsPsm = new PsmImpl("docs.list", new StringInputSource(sortedWriter.toString()));
		docsPsm.setName("docs_list");
		docsPsm.setFileExtension("documents");
		return docsPsm;

	}

	/**
	 * Writes rows of id, name, parent package id, module id and trimmed logical path. The parent
	 * is null when the container is not a Package, for example a package directly under a module.
	 */
	private PsmImpl foldersCSV() throws Exception {
		File tempFile = File.createTempFile("scomp","folders", _targetFolder);
		FileOutputStream fs = new FileOutputStream(tempFile);
		OutputStreamWriter streamWriter = new OutputStreamWriter(fs, ENCODING);
		CsvWriter writer = new CsvWriter(streamWriter, DELIMITER);
		String[] record = new String[5];

		for (RdfBean bean : _projectManager.getProject().getSpace().getBeansByType(R2bHelper.C_PR_PACKAGE)) {
			try {
				AbstractPackage pkg = (AbstractPackage) bean;
				record[0] = pkg.getIdentity().asURIRef().getLocalName();
				record[1] = pkg.getOneName();
				Container parent = pkg.getContainer();
				if (parent instanceof com.fenterix.project.beans.Package) {
					record[2] = pkg.getContainer().getIdentity().asURIRef().getLocalName();
				}
				else {
					record[2] = null;
				}
				record[3] = pkg.getModule().getIdentity().asURIRef().getLocalName();
				String path = pkg.getLogicalPath();
				// Drops the first path segment, so "Mod/a/b" becomes "a/b". A path with no slash
				// gives indexOf -1 and is kept whole.
				path = path.substring(path.indexOf("/") + 1);
				record[4] = path;
				writer.writeRecord(record, true);
			}
			catch (Exception e) {
				LOG.error(e.getMessage(), e);			}
		}
		writer.flush();
		writer.close();
		streamWriter.close();
		fs.close();

		StringWriter sortedWriter = new StringWriter();
		sort(0, new InputStreamReader(new FileInputStream(tempFile), ENCODING), sortedWriter);
		sortedWriter.flush();
		sortedWriter.close();
		tempFile.delete();

		PsmImpl foldersPsm = new PsmImpl("folders.list", new StringInputSource(sortedWriter.toString()));
		foldersPsm.setName("folders_list");
		foldersPsm.setFileExtension("folders");
		return foldersPsm;

	}

	/**
	 * Writes rows of id and name for each module, sorted by id.
	 */
	private PsmImpl modulesCSV() throws Exception {
		File tempFile = File.createTempFile("scomp","modules", _targetFolder);
		FileOutputStream fs = new FileOutputStream(tempFile);
		OutputStreamWriter streamWriter = new OutputStreamWriter(fs, ENCODING);
		CsvWriter writer = new CsvWriter(streamWriter, DELIMITER);
		String[] record = new String[2];

		for (RdfBean bean : _projectManager.getProject().getSpace().getBeansByType(R2bHelper.C_PR_MODULE)) {
			try {
				AbstractModule mod = (AbstractModule) bean;
				record[0] = mod.getIdentity().asURIRef().getLocalName();
				record[1] = mod.getOneName();
				writer.writeRecord(record, true);
			}
			catch (Exception e) {
				LOG.error(e.getMessage(), e);			}
		}
		writer.flush();
		writer.close();
		streamWriter.close();
		fs.close();
		StringWriter sortedWriter = new StringWriter();
		sort(0, new InputStreamReader(new FileInputStream(tempFile), ENCODING), sortedWriter);
		sortedWriter.flush();
		sortedWriter.close();
		tempFile.delete();
		PsmImpl modulesPsm = new PsmImpl("modules.list", new StringInputSource(sortedWriter.toString()));
		modulesPsm.setName("modules_list");
		modulesPsm.setFileExtension("modules");
		return modulesPsm;

	}

	private PsmImpl i18nCSV() throws Exception {
		// If the resource is missing, getResourceAsStream returns null and constructing the reader
		// below fails; execute turns that into a TransformationException.
		InputStream isI18n = ProjectMetadataGenerator.class.getResourceAsStream("/com/fenterix/clerk/scomp/project/rt.i18n");
		StringWriter sortedWriter = new StringWriter();

		sort(0, new InputStreamReader(isI18n, ENCODING), sortedWriter);
		sortedWriter.flush();
		sortedWriter.close();
		isI18n.close();
		PsmImpl i18nPsm = new PsmImpl("System.i18n", new StringInputSource(sortedWriter.toString()));
		i18nPsm.setName("SYSTEM");
		i18nPsm.setFileExtension("i18n");
		i18nPsm.setType("i18n");
		return i18nPsm;

	}

	/**
	 * Loads all records into memory, sorts them by String.compareTo on column col, and rewrites
	 * them to out. The comparison is case-sensitive, so "Z" sorts before "a". Collections.sort is
	 * stable, so rows with equal keys keep their input order. A row with fewer than col+1 fields
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void sort(final int col, Reader in, Writer out) throws Exception {
		List<String[]> csvContent = new ArrayList<String[]>();
		CsvReader reader = new CsvReader(in);
		while (reader.readRecord()) {
			csvContent.add(reader.getValues());
		}
		reader.close();
		Collections.sort(csvContent, new Comparator<String[]>() {
			@Override
			public int compare(String[] o1, String[] o2) {
				return o1[col].compareTo(o2[col]);
			}
		});
		CsvWriter writer = new CsvWriter(out, DELIMITER);
		for (String[] record : csvContent) {
			writer.writeRecord(record, true);
		}
		// Closing the writer also closes out. Callers pass a StringWriter, whose toString still
		// works after close.
		writer.close();
	}

	@Override
	public Collection<String> getSupportedTypes() {
		return SUPPORTED_TYPES;
	}

	@Override
	public boolean supports(String pFormat) {
		return SUPPORTED_TYPES.contains(pFormat);
	}

	@Override
	public boolean onEvent(CompEvent pEvent) {
		// Only START events are acted on, and false is returned for every event type.
		if (pEvent.getType() == CompEventType.START) {
			_targetFolder = ((Start) pEvent).getTargetFolder();
		}
		return false;
	}

	/**
	 * Checks an argument for null and returns it unchanged.
	 */
	protected static <T> T checkNonNull(final T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}


}
