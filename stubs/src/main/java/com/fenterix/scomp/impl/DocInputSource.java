// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import com.fenterix.project.beans.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The content file of a project document.
 */
public class DocInputSource extends InputSource {

	private final Document _doc;

	public DocInputSource(Document pDoc) {
		if (pDoc == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_doc = pDoc;
	}

	public Document getDoc() {
		return _doc;
	}

	public File getFile() {
		return new File(_doc.getAbsoluteContentPath());
	}

	@Override
	public InputStream openStream() throws IOException {
		return new FileInputStream(getFile());
	}

	@Override
	public String getDefaultExtension() {
		String name = getFile().getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
