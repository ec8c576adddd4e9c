/*
 * Turns persistence failures raised while compiled results are saved into readable incidence
 * lines, and logs each failure with its exception. onEvent acts only on PERSISTENCE_FAILURE
 * events. The line names the document's content path when the target is a Psm whose document can
 * be fetched, or the compilation context, followed by the save location. Nothing here clears the
 * report, so entries accumulate for as long as the listener lives.
 */
package com.fenterix.clerk.scomp;

import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Document;
import com.fenterix.scomp.persistence.PersistenceEvent;
import com.fenterix.scomp.persistence.PersistenceListener;
import com.fenterix.scomp.persistence.event.PersistenceFailure;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens for persistence events
 */
public class BPersistenceListener implements PersistenceListener {

	private static Logger LOG = LoggerFactory.getLogger(BPersistenceListener.class);

	private ProjectManager _projectManager;

	/**
	 * One line is appended per failure event.
	 */
	private List<String> _incidencesReport;

	public BPersistenceListener(ProjectManager projectManager) {
		_projectManager = projectManager;
		_incidencesReport = new ArrayList<String>();
	}

	// ---------------------------------------------------//
	// --------IMPLEMENTATIONS OF PersistenceListener---------//
	// ---------------------------------------------------//

	/**
	 * @see com.fenterix.scomp.persistence.PersistenceListener#onEvent(com.fenterix.scomp.persistence.PersistenceEvent)
	 */
	@Override
	public boolean onEvent(PersistenceEvent pEvent) {

		switch (pEvent.getType()) {

		case PERSISTENCE_FAILURE: {
			PersistenceFailure pf = (PersistenceFailure) pEvent;
			// For a target that is neither Psm nor Context, the line starts directly with " in the
			// location".
			Object target = pf.getPersistenceTarget();
			LOG.error("PERSISTENCE_FAILURE -> target: [{}] / save location: [{}]", target, pf.getSaveLocation());
			LOG.error(pf.getException().getMessage(), pf.getException());
			StringBuilder incidence = new StringBuilder();
			if (target instanceof Psm) {
				Psm psm = (Psm) target;
				try {

					// The Psm id doubles as the metaobject id; a missing entry or a non-Document
					// result falls into the catch.
					Document doc = (Document) _projectManager.getMetaobject(psm.getId());
					incidence.append("Error saving to disk the resulting files of the document [");
					incidence.append(doc.getAbsoluteContentPath());
					incidence.append("]");
				} catch (Exception e) {
					LOG.error("Error obtaining the document for the element: {}", psm.getId());
					// Generic wording used when the document cannot be resolved.
					incidence.append("Error saving to disk the resulting files of a document ");
				}
			} else if (target instanceof Context) {
				incidence.append("Error saving to disk the compilation context ");
			}

			// Example: a Context target saved to /p/psm gives "Error saving to disk the
			// compilation context  in the location /p/psm", with two spaces.
			incidence.append(" in the location ");
			incidence.append(pf.getSaveLocation());

			_incidencesReport.add(incidence.toString());

			break;
		}
		default:
			// Nothing to do
		}

		// Returns false for every event type.
		return false;
	}

	/**
	 * @return the _incidencesReport
	 */
	public List<String> getIncidencesReport() {
		return _incidencesReport;
	}

}
