// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where the content of a pim or PSM unit is read from.
 */
public abstract class InputSource {

	/** @return a new stream on the content (the caller closes it) */
	public abstract InputStream openStream() throws IOException;

	/** @return the usual file extension of such content (without dot) */
	public abstract String getDefaultExtension();
}
