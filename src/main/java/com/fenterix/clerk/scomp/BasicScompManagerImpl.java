/*
 * Runs total, incremental and partial compilations of a project's documents. Each entry point
 * reloads the project, builds an ordered pim list with createPims and passes it to compile.
 * compile attaches the persistence listeners, compiles, records the date and revision, and in its
 * finally unloads the model and the project and resubscribes to version-control events for
 * non-local projects. Failures before compile starts undo the reload through unloadAfterFailure.
 * createPims groups PF documents with their VIEW documents, orders the pims by dependency, and
 * puts the project-metadata and model pims first.
 */
package com.fenterix.clerk.scomp;

import com.fenterix.clerk.commons.FileUtils;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexException;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.psm.api.PsmUnitException;
import com.fenterix.model2.support.facade.GlobalModelFacade;
import com.fenterix.project.api.IErroneousElement;
import com.fenterix.project.api.ProjectDiff;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.project.vc.api.VCManager;
import com.fenterix.project.vc.api.WorkingCopyRevisionInfo;
import com.fenterix.scomp.impl.DocInputSource;
import com.fenterix.scomp.impl.ModelPersistenceImpl;
import com.fenterix.scomp.impl.MultiRdfPimImpl;
import com.fenterix.scomp.impl.NullPim;
import com.fenterix.scomp.impl.PimProviderImpl;
import com.fenterix.scomp.impl.RdfBeanPim;
import com.fenterix.scomp.impl.RdfPimImpl;
import com.fenterix.sw.elements.Element;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jgrapht.DirectedGraph;
import org.jgrapht.alg.CycleDetector;
import org.jgrapht.graph.DefaultDirectedGraph;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.traverse.TopologicalOrderIterator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BasicScompManagerImpl implements ScompManager {

	/**
	 * The keys decide which formats total and elementsToDocs collect. Each value is the caching
	 * flag given to RdfPimImpl through isToBeCached. Being a HashMap, its iteration order is
	 * unspecified.
	 */
	public static final Map<FormatEnum, Boolean> DOCUMENT_FORMATS = initDocumentFormatMap();

	private static Map<FormatEnum, Boolean> initDocumentFormatMap() {
		Map<FormatEnum, Boolean> map = new HashMap<FormatEnum, Boolean>();
		map.put(FormatEnum.ED, true);
		map.put(FormatEnum.MODEL, false);
		map.put(FormatEnum.GENERATED_MODEL, true);
		map.put(FormatEnum.CSQL, true);
		map.put(FormatEnum.PERMISSION, false);
		map.put(FormatEnum.CONSTANTS, false);
		map.put(FormatEnum.WSDL, false);
		map.put(FormatEnum.PF, false);
		map.put(FormatEnum.VIEW, false);
		map.put(FormatEnum.ODT, false);
		map.put(FormatEnum.DOCX, false);
		map.put(FormatEnum.BPMN_WF, false);
		map.put(FormatEnum.DESKTOP, false);
		map.put(FormatEnum.CONF, false);
		return map;
	}

	private final static Logger LOG = LoggerFactory.getLogger(BasicScompManagerImpl.class);

	private ProjectManager _projectManager;

	private BCompListener _listener;

	private Compiler _compiler;

	private BPersistenceListener _persistenceListener;

	private GlobalModelFacade _gmf;

	private VCManager _vcManager;

	private List<String> _errorLoadingElements;

	public BasicScompManagerImpl(Compiler pCompiler, BCompListener pListener, BPersistenceListener pPersistenceListener, ProjectManager projectManager, GlobalModelFacade gmf,
			VCManager pVCManager) {
		// Every collaborator is required; checkNonNull rejects null with IllegalArgumentException.
		_projectManager = checkNonNull(projectManager);
		_listener = checkNonNull(pListener);
		_persistenceListener = checkNonNull(pPersistenceListener);
		_compiler = checkNonNull(pCompiler);
		_gmf = checkNonNull(gmf);
		_vcManager = checkNonNull(pVCManager);
	}

	/**
	 * @see com.fenterix.clerk.scomp.ScompManager#incremental(Project)
	 */
	@Override
	public void incremental(Project pProject) throws ScompManagementException {
		LOG.debug("--> incremental( {} )", pProject);
		Date lastScompDate = null;

		try {
			// Master and slave projects keep the last date in different places. A ParseException
			// leaves the date null, which forces a total run.
			if (pProject.isMaster()) {
				lastScompDate = pProject.getInfo().getLastScompDate();
			} else {
				lastScompDate = pProject.getSlaveInfo().getLastScompDate(pProject.getProjectId());
			}
		} catch (ParseException e) {
			LOG.error("Error parsing scomp date", e);
		}

		if (lastScompDate == null) {
			LOG.info("The first scomp can't be INCREMENTAL, running a TOTAL scomp instead");
			// total does its own reload, so reload is not called first on this branch.
			total(pProject);
		} else {
			reload(pProject);

			// compile unloads in its own finally, so this flag makes the outer finally undo the
			// reload only when a failure happened before compile was entered.
			boolean compileStarted = false;
			try {
				ProjectDiff diff;
				try {
					diff = _projectManager.getDiff(lastScompDate);
				} catch (ProjectException e) {
					throw new ScompManagementException(e);
				}
				Collection<Element> added = diff.getAdded();
				Collection<Element> modified = diff.getModified();
				Collection<Element> removed = diff.getRemoved();

				LOG.debug("added: ({}), {}", added.size(), added);
				LOG.debug("modified: ({}), {}", modified.size(), modified);
				LOG.debug("removed: ({}), {}", removed.size(), removed);

				// PSM index entries produced by removed elements are dropped before anything is
				// recompiled.
				if (!removed.isEmpty()) {
					processDeletedElements(pProject.getPsmFolder(), removed);
				}
				List<Element> addedAndModified = new ArrayList<Element>();
				addedAndModified.addAll(added);
				addedAndModified.addAll(modified);

				// Si no hay documentos modificados que recompilar, avisar.
				if (addedAndModified.size() == 0) {
					// This is only a hook: compile still runs, and an empty list yields just the
					// project-metadata pim.
					nothingToCompile();
				}
				// elementsToDocs throws if a changed element has no document, and the outer
				// finally then unloads.
				List<Pim> pims = createPims(elementsToDocs(addedAndModified), _projectManager);
				compileStarted = true;
				compile(pProject, pims, false);
			} finally {
				if (!compileStarted) {
					unloadAfterFailure(pProject);
				}
			}
		}

		LOG.debug("<-- incremental");
	}

	/**
	 * Empty by default; subclasses can override it to react to an incremental run with no changes.
	 */
	protected void nothingToCompile() {
	}

	/**
	 * @see com.fenterix.clerk.scomp.ScompManager#total(Project)
	 */
	@Override
	public void total(Project pProject) throws ScompManagementException {
		LOG.debug("--> total( {} )", pProject);

		reload(pProject);

		File psmFolder = checkNonNull(pProject).getPsmFolder();
		// A total run wipes and recreates the PSM folder so that no output from earlier runs
		// remains.
		FileUtils.delete(psmFolder);
		psmFolder.mkdirs();

		List<Document> docs = new ArrayList<Document>();
		for (FormatEnum f : DOCUMENT_FORMATS.keySet()) {
			try {
				docs.addAll(_projectManager.getDocumentsByType(f));
			} catch (Exception e) {
				// Undo the reload before reporting, since compile and its finally are never
				// reached.
				unloadAfterFailure(pProject);
				throw new ScompManagementException("Error obtaining the project's documents.", e);
			}
		}

		// This createPims overload also unloads on failure.
		compile(checkNonNull(pProject), createPims(pProject, docs), true);

		LOG.debug("<-- total");
	}

	/**
	 * @see com.fenterix.clerk.scomp.ScompManager#partial(Project,
	 *      java.util.Collection)
	 */
	@Override
	public void partial(Project pProject, Collection<Document> pDocs) throws ScompManagementException {
		LOG.debug("--> partial( {}, {} )", pProject, pDocs);

		reload(pProject);

		compile(checkNonNull(pProject), createPims(pProject, pDocs), false);

		LOG.debug("<-- partial");
	}

	/**
	 * @see com.fenterix.clerk.scomp.ScompManager#getErrorLoadingElements()
	 */
	@Override
	public List<String> getErrorLoadingElements() {
		if (_errorLoadingElements == null) {
			// Before the first compile, callers get an empty list instead of null.
			_errorLoadingElements = Collections.emptyList();
		}
		return _errorLoadingElements;
	}

	protected void compile(Project pProject, List<Pim> pPims, boolean pTotal) throws ScompManagementException {

		checkNonNull(pProject);
		checkNonNull(pPims);

		// error list is cleaned in each compile to not get errors of previous
		// compiles
		_errorLoadingElements = Collections.emptyList();

		// Persistence is tied to the PSM folder, and its stored context is revived from there
		// unless a total run deletes it first.
		ModelPersistenceImpl modelPersistence = new ModelPersistenceImpl(_projectManager, pProject.getPsmFolder());

		if (pTotal) {
			modelPersistence.deleteContext();
		}
		modelPersistence.addListener(_persistenceListener);

		Context cctx = modelPersistence.reviveContext();
		cctx.setPimProvider(new PimProviderImpl(_projectManager));
		// The full.scomp entry tells the compiler whether this is a total run.
		cctx.addEntry("full.scomp", pTotal);

		// Registered for this run only and removed in finally, so repeated runs do not pile up
		// listeners on the shared compiler.
		_compiler.addListener(modelPersistence);

		// Reset before compiling so the listener's results describe only this run.
		_listener.resetResults();

		try {
			cctx.addEntry("project", pProject);

			_compiler.compile(pPims, cctx);

			checkErrorLoadingElements();

			// Date and revision are stored only when compile did not throw; incremental later
			// reads this date to compute the diff.
			persistScompDate(pProject);
			persistScompRevision(pProject);

		} catch (Exception ex) {
			throw new ScompManagementException(ex);
		} finally {
			// Runs on success and on failure: detaches listeners, unloads what reload loaded, and
			// clears the context.
			_compiler.removeListener(modelPersistence);
			_gmf.unload();
			_projectManager.unload();
			if (!pProject.isLocal()) {
				_vcManager.subscribeToProjectEvents();
			}
			modelPersistence.removeListener(_persistenceListener);
			cctx.clear();
		}
	}

	private void checkErrorLoadingElements() {
		// If the project manager has no error list, the empty list set by compile stays.
		if (_projectManager.getErrorList() != null) {
			_errorLoadingElements = new ArrayList<String>();
			Collection<IErroneousElement> pmErrorList = _projectManager.getErrorList().getErroneousElements();

			for (IErroneousElement iErroneousElement : pmErrorList) {
				_errorLoadingElements.add(iErroneousElement.getErroneusFile().getAbsolutePath());
			}
		}
	}

	private void persistScompDate(Project pProject) {
		LOG.debug("Persisting scomp_date ");
		// The pattern gives strings such as 05-03-2024 14:07:09.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		if (pProject.isMaster()) {
			pProject.getInfo().setLastScompDate(sdf.format(new Date()));
		} else {
			pProject.getSlaveInfo().setLastScompDate(pProject.getProjectId(), sdf.format(new Date()));
		}
	}

	private void persistScompRevision(Project pProject) {
		LOG.debug("Persisting scomp_revision");

		// Failing to read the working-copy revision is only logged, and a null info skips the
		// update, so neither fails the compile.
		try {
			WorkingCopyRevisionInfo wcInfo = _vcManager.getWorkingCopyRevisionInfo(_projectManager.getProject());

			if (wcInfo != null) {
				long revision = wcInfo.getRevisionNumber();

				if (pProject.isMaster()) {
					pProject.getInfo().setScompRevision(revision);
				} else {
					pProject.getSlaveInfo().setScompRevision(pProject.getProjectId(), revision);
				}
			}
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}
	}

	/**
	 * createPims for a run started by reload; on failure reload is undone, as compile's finally
	 * would do.
	 */
	private List<Pim> createPims(Project pProject, Collection<Document> pDocs) throws ScompManagementException {
		try {
			return createPims(pDocs, _projectManager);
		} catch (ScompManagementException e) {
			unloadAfterFailure(pProject);
			throw e;
		}
	}

	/**
	 * Same undo steps as compile's finally, for failures before compile is entered.
	 */
	private void unloadAfterFailure(Project pProject) {
		_gmf.unload();
		_projectManager.unload();
		if (!pProject.isLocal()) {
			_vcManager.subscribeToProjectEvents();
		}
	}

	private void reload(Project pProject) throws ScompManagementException {
		try {
			// Version-control events are switched off for every project, but resubscribed only for
			// non-local ones.
			_vcManager.unsubscribeToProjectEvents();
			_projectManager.load(pProject.obtainProjectDir(), true);
			_gmf.load();
		} catch (Exception e) {
			throw new ScompManagementException(e);
		}
	}

	/**
	 * Returns a suitable List of PIMs to be compiled Currently, MultiRdfPims
	 * accumulates all PF and VIEW documents modified into a pfui element. The
	 * list is ordered to obtain a better compilation order.
	 * 
	 * @param pDocs
	 * @param pProjectManager
	 * @return a well ordered list of Pims.
	 * @throws ScompManagementException
	 */
	public static List<Pim> createPims(Collection<Document> pDocs, ProjectManager pProjectManager) throws ScompManagementException {

		// Every document file must exist on disk, or the whole call fails. Note that pDocs is
		// modified: MODEL documents are removed and the collection is cleared at the end.
		checkDocs(checkNonNull(pDocs));

		// compile model separately
		List<Document> modelDocs = filterDocs(pDocs, FormatEnum.MODEL);
		// All MODEL documents are represented by one NullPim added later.
		pDocs.removeAll(modelDocs);

		Map<Document, Pim> doc2pim = new HashMap<Document, Pim>();
		Pim pim;
		for (Document doc : pDocs) {
			switch (doc.getFormat()) {
			case PF:
				if (!doc2pim.containsKey(doc)) {
					// One MultiRdfPimImpl is built per PF document and bundles the VIEW documents
					// it requires; a PF already grouped is skipped.
					collectPfUi(doc, pProjectManager, doc2pim);
				}
				break;
			case VIEW:
				// A VIEW is compiled through the first PF that requires it; a VIEW required by no
				// PF gets no pim at all.
				for (Document ref : doc.getIsRequiredBy()) {
					if (FormatEnum.PF == ref.getFormat()) {
						if (!doc2pim.containsKey(ref)) {
							collectPfUi(ref, pProjectManager, doc2pim);
						}
						break;
					}
				}
				break;
			default:
				// Every other format gets its own pim with the caching flag from DOCUMENT_FORMATS.
				pim = new RdfPimImpl(pProjectManager, doc, isToBeCached(doc));
				doc2pim.put(doc, pim);
			}
		}

		// Several map keys can share one PFUI pim, and the graph keeps it as a single vertex.
		List<Pim> pims = sortByCompilationOrder(doc2pim);

		pDocs.clear();
		doc2pim.clear();

		if (!modelDocs.isEmpty()) {
			// Prepending twice gives the final order: project metadata, then MODEL if there were
			// model documents, then the sorted pims.
			pims.add(0, new NullPim("MODEL", "MODEL", FormatEnum.MODEL.toString()));
			modelDocs.clear();
		}

		pims.add(0, new RdfBeanPim("PROJECT_METADATA", "Project metadata", pProjectManager.getProject(), "PROJECT_METADATA"));

		return pims;
	}

	/**
	 * @return the _toBeCached indicator for the given document, based on an
	 *         static map, that associates each FormatEnum with a boolean value.
	 */
	private static Boolean isToBeCached(Document doc) {
		// Returns null for a format that is not in DOCUMENT_FORMATS.
		return DOCUMENT_FORMATS.get(doc.getFormat());
	}

	private static List<Pim> sortByCompilationOrder(Map<Document, Pim> pDoc2Pim) {

		// An edge from a to b means a's document is required by b's document, so the topological
		// order puts required documents before the documents that require them.
		DirectedGraph<Pim, DefaultEdge> dependencyGraph = new DefaultDirectedGraph<Pim, DefaultEdge>(DefaultEdge.class);
		CycleDetector<Pim, DefaultEdge> cycleDetector = new CycleDetector<Pim, DefaultEdge>(dependencyGraph);

		DefaultEdge newDep;
		Collection<Document> inverseDeps;
		Pim depPim;
		for (Pim pim : pDoc2Pim.values()) {
			dependencyGraph.addVertex(pim);
			inverseDeps = getIsRequiredBy(pim);
			for (Document inverseDep : inverseDeps) {
				switch (inverseDep.getFormat()) {
				case MODEL:
					break;
				default:
					depPim = pDoc2Pim.get(inverseDep);
					// Self-edges are skipped; a PF and its views share one pim.
					if (depPim != null && depPim != pim) {
						dependencyGraph.addVertex(depPim);
						newDep = dependencyGraph.addEdge(pim, depPim);
						// An edge that closes a cycle is dropped, keeping the graph acyclic so the
						// iterator yields every vertex. Example: if A and B require each other and
						// B is processed first, B to A is kept and A to B is dropped.
						if (cycleDetector.detectCyclesContainingVertex(pim)) {
							dependencyGraph.removeEdge(newDep);
						}
					}
				}
			}
		}

		List<Pim> sortedPims = new ArrayList<Pim>(pDoc2Pim.size());
		TopologicalOrderIterator<Pim, DefaultEdge> toi = new TopologicalOrderIterator<Pim, DefaultEdge>(dependencyGraph);
		while (toi.hasNext()) {
			sortedPims.add(toi.next());
		}

		return sortedPims;
	}

	private static Collection<Document> getIsRequiredBy(Pim pim) {
		Collection<Document> inverseDeps;
		if (pim instanceof MultiRdfPimImpl) {
			// For a PFUI pim, only the PF document, which is added first in collectPfUi, supplies
			// dependencies; the requirers of its VIEW documents are ignored.
			inverseDeps = ((DocInputSource) ((MultiRdfPimImpl) pim).getInputSources().get(0)).getDoc().getIsRequiredBy();
		} else {
			inverseDeps = pim.asDoc().getIsRequiredBy();
		}
		return inverseDeps;
	}

	private static void collectPfUi(Document pfDoc, ProjectManager pProjectManager, Map<Document, Pim> pPfdocs) {
		// The pim id is the PF document's URI. The PF is added with flag true and each VIEW with
		// false.
		MultiRdfPimImpl pfui = new MultiRdfPimImpl("PFUI", pfDoc.getIdentity().asURIRef().getURI(), pfDoc.getOneName(), pProjectManager);
		pfui.add(pfDoc, true);
		pPfdocs.put(pfDoc, pfui);
		for (Document dep : pfDoc.getRequires()) {
			if (dep.getFormat() == FormatEnum.VIEW) {
				pfui.add(dep, false);
				// A VIEW required by two PF documents is added to both groups, and the map keeps
				// the later group.
				pPfdocs.put(dep, pfui);
			}
		}
	}

	private static void checkDocs(Collection<Document> docs) throws ScompManagementException {
		for (Document doc : docs) {
			File f = new File(doc.getAbsoluteContentPath());
			if (!f.exists()) {
				// The error shows the document name and its absolute path.
				throw new ScompManagementException(String.format("Document file [%s/%s] no longer exists", doc.getOneName(), f.getAbsolutePath()));
			}
		}
	}

	protected ProjectManager getProjectManager() {
		return _projectManager;
	}

	private List<Document> elementsToDocs(List<Element> elements) throws ScompManagementException {
		List<Document> docs = new ArrayList<Document>(elements.size());
		Document doc;
		// With formats in the outer loop, documents come out grouped by format. Each element is
		// looked up once per format, and elements whose format is not a key are dropped.
		for (FormatEnum f : DOCUMENT_FORMATS.keySet()) {
			for (Element element : elements) {
				try {
					doc = (Document) _projectManager.getMetaobject(element);
				} catch (Exception ex) {
					// A lookup failure points to a total run, which does not rely on the diff.
					throw new ScompManagementException(ex.getMessage() + ". Please run a TOTAL compilation");
				}

				if (doc == null) {
					throw new ScompManagementException("The document for the element " + element + " is not found in disk");
				}

				if (doc.getFormat() == f) {
					docs.add(doc);
				}
			}
		}

		return docs;
	}

	private static List<Document> filterDocs(Collection<Document> pDocs, FormatEnum pType) {
		List<Document> docs = new ArrayList<Document>();
		for (Document doc : pDocs) {
			if (doc.getFormat() == pType) {
				docs.add(doc);
			}
		}
		return docs;
	}

	private void processDeletedElements(File pPsmFolder, Collection<Element> pRemovedElements) {
		checkNonNull(pPsmFolder);
		checkNonNull(pRemovedElements);

		LOG.debug("Processing deleted elements");

		// search in PsmUnits
		Index psmIndex = new IndexImpl();
		try {
			// If the index cannot be loaded, a warning is logged and no deletion takes place.
			psmIndex.load(pPsmFolder);
		} catch (IndexException e) {
			LOG.warn(e.getMessage());
			return;
		}
		Collection<String> psmIds = psmIndex.getPsmIds();
		List<PsmUnit> psmUnitsToRemove = new ArrayList<PsmUnit>();
		for (Element removedElement : pRemovedElements) {
			String removedURI = removedElement.asURIRef().getURI();
			LOG.debug("Searching psm units created from the removed element: {}", removedURI);
			// Every PSM unit is checked against every removed element; a unit that cannot be read
			// is logged and skipped.
			for (String psmId : psmIds) {
				try {
					PsmUnit psmUnit = psmIndex.getPsmUnit(psmId);
					if (removedURI.equals(psmUnit.getSourceId())) {
						psmUnitsToRemove.add(psmUnit);
					}
				} catch (PsmUnitException e) {
					LOG.warn("Error obtaining the PsmUnit with id {}:", psmId);
					LOG.warn(e.getMessage(), e);
				}
			}
		}
		LOG.debug("PsmUnits to be deleted: {}", psmUnitsToRemove.size());
		for (PsmUnit psmUnit : psmUnitsToRemove) {
			delete(psmIndex, psmUnit);
		}
		// The index is saved once, after all entries are removed.
		psmIndex.save();
	}

	protected void delete(Index pPsmIndex, PsmUnit psmUnit) {
		String sourceId = psmUnit.getSourceId();
		LOG.debug("Deleting PsmUnit [ id = {} / sourceId = {} ]", psmUnit.getId(), sourceId);
		// TODO delete associated files too

		pPsmIndex.removeEntry(psmUnit);
	}

	/**
	 * Returns its argument, so it can wrap values inline.
	 */
	protected static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}

}
