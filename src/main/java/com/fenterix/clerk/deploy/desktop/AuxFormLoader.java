package com.fenterix.clerk.deploy.desktop;

import com.fenterix.clerk.psm.api.EntryEvent;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.clerk.psm.api.PsmUnit;

import org.slf4j.LoggerFactory;

/**
 * PSM listener looking for auxiliary forms (to show those currently available when the user login) 
 * within the PSM database.
 */
public class AuxFormLoader implements IndexListener {

	/** Entries repository. */
	private Index _index;

	/**
	 * Creates a new listener.
	 * @param pIndex entries repository.
	 */
	public AuxFormLoader(Index pIndex) {
		_index = checkNonNull(pIndex, "index");
	}

	public void onEvent(IndexEvent pEvent) {
		switch(pEvent.getType()){
		case LOAD:
			fetchForms();
			break;
		case ADD:
			// The cast assumes that every ADD event is an EntryEvent.
			PsmUnit psmUnit = ((EntryEvent)pEvent).getPsmUnit();
			if("FORM".equals(psmUnit.getType()))
				fetch(psmUnit);
			break;
		}
	}

	/**
	 * Obtains the list of available forms.
	 */
	private void fetchForms() {
		// Clearing first drops forms that are no longer in the index.
		FormSingleton.clear();
		for(PsmUnit form : _index.getPsmUnitsByType("FORM"))
			fetch(form);
	}

	/**
	 * Obtains a given form from the database.
	 * @param form the form retrieve.
	 */
	private void fetch(PsmUnit form) {
		// A form whose location cannot be turned into a URL is logged and skipped, so the
		// remaining forms still load.
		try {
			FormSingleton.put(form.getId(), form.getLocation().toURI().toURL());
		} catch (Exception e) {
			LoggerFactory.getLogger(AuxFormLoader.class).error(e.getMessage(), e);
		}
	}
	
	/**
	 * Checks non null object
	 * @param pParamName parameter name to be used when exception is raised.
	 * @throws IllegalArgumentException if t parameter is null
	 */
	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t != null)
			return t;
		throw new IllegalArgumentException("Null "+pParamName+" not allowed");
	}

}
