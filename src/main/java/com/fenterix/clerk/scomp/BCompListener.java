/*
 * Collects the outcome of one compilation run from compiler events: which documents failed, with
 * their exception messages, which ended successfully, and whether the run as a whole failed.
 * onEvent dispatches by event type to processPimFailure and processPimEnd, and both turn a pim
 * into a document key through obtainDocLogicalPath. State builds up across events, so resetResults
 * has to be called before each run. The getters hand out the live collections, not copies.
 */
package com.fenterix.clerk.scomp;

import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.custom.AbstractMetaobject;
import com.fenterix.scomp.event.Failure;
import com.fenterix.scomp.event.PimEnd;
import com.fenterix.scomp.event.PimFailureByTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens for compilation events
 */
public class BCompListener implements CompListener {

	private static Logger LOG = LoggerFactory.getLogger(BCompListener.class);

	private ProjectManager _projectManager;

	/**
	 * Set by any per-pim failure or by an END event that is a Failure; only resetResults clears
	 * it.
	 */
	private boolean _scompError;

	/**
	 * Keyed by document logical path, or by pim id when no path is found; the value is the
	 * exception message. A TreeMap keeps keys sorted, and a repeated key keeps the latest message.
	 */
	private SortedMap<String, String> _errorScompDocs;

	/**
	 * A document that ends twice without failing is listed twice.
	 */
	private List<String> _succesScompDocs;

	private List<String> _incidencesReport;

	/**
	 * Cause carried by the Failure END event; stays null when the run ended normally.
	 */
	private Throwable _failure;

	public BCompListener(ProjectManager projectManager) {
		_projectManager = projectManager;
		_errorScompDocs = new TreeMap<String, String>();
		_succesScompDocs = new ArrayList<String>();
		_incidencesReport = new ArrayList<String>();
	}

	/**
	 * Resets the state of the listener
	 */
	public void resetResults() {
		// The collections are cleared in place, so references obtained earlier from the getters
		// are emptied as well.
		_scompError = false;
		_errorScompDocs.clear();
		_succesScompDocs.clear();
		_incidencesReport.clear();
	}

	// ---------------------------------------------------//
	// --------IMPLEMENTATIONS OF CompListener---------//
	// ---------------------------------------------------//

	@Override
	public boolean onEvent(CompEvent compEvent) {
		// Each cast relies on the event object's class matching its reported type; an unexpected
		// pairing throws ClassCastException.
		switch (compEvent.getType()) {
		case PIM_FAILURE_BY_TRANSFORMER:
			processPimFailure((PimFailureByTransformer) compEvent);
			break;
		case PIM_END:
			processPimEnd(((PimEnd) compEvent).getPim());
			break;
		case END:
			// END is sent for both normal and failed runs; only the Failure subtype marks the run
			// as failed.
			if (compEvent instanceof Failure) {
				_scompError = true;
				_failure = ((Failure) compEvent).getFailure();
			}
			break;
		default:
			// Nothing to do
		}

		// Returns false for every event type.
		return false;
	}

	private void processPimFailure(PimFailureByTransformer pimFailure) {
		Pim pim = pimFailure.getPim();
		String pimId = pim.getId();
		String docLogicalPath = obtainDocLogicalPath(pim);
		// Uses the same key rule as processPimEnd, so a failure and a later end event for one pim
		// hit the same key.
		_errorScompDocs.put(docLogicalPath != null ? docLogicalPath : pimId, pimFailure.getException().getMessage());

		_scompError = true;
	}

	private void processPimEnd(Pim pim) {
		String docLogicalPath = obtainDocLogicalPath(pim);
		String succesDoc;
		if (docLogicalPath != null) {
			succesDoc = docLogicalPath;
		} else {
			succesDoc = pim.getId();
		}

		// A document already recorded as failed is not counted as a success; a failure reported
		// after the end event leaves it in both collections.
		if (!_errorScompDocs.containsKey(succesDoc)) {
			_succesScompDocs.add(succesDoc);
		}
	}

	private String obtainDocLogicalPath(Pim pim) {
		String pimId = pim.getId();
		String docLogicalPath = null;

		// MODEL-format pims and the pims with the ids PROJECT_METADATA and DESKTOP are not looked
		// up in the project, so they return null and callers fall back to the pim id.
		if (!FormatEnum.MODEL.toString().equals(pim.getType()) && !"PROJECT_METADATA".equals(pim.getId()) && !"DESKTOP".equals(pim.getId())) {
			try {
				AbstractMetaobject doc = (AbstractMetaobject) _projectManager.getMetaobject(pimId);
				docLogicalPath = doc.getLogicalPath();
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
			}
		}

		return docLogicalPath;
	}

	// ---------------------------------------------------//
	// ---GETTERS FOR DIFFERENT KINDS OF SCOMP INCIDENCES--//
	// ---------------------------------------------------//

	public boolean isScompError() {
		return _scompError;
	}

	public Throwable getFailure() {
		return _failure;
	}

	/**
	 * @return the _errorScompDocs
	 */
	public Map<String, String> getErrorScompDocs() {
		return _errorScompDocs;
	}

	/**
	 * @return the _succesScompDocs
	 */
	public List<String> getSuccesScompDocs() {
		return _succesScompDocs;
	}

	/**
	 * @return the _incidencesReport
	 */
	public List<String> getIncidencesReport() {
		return _incidencesReport;
	}

}
