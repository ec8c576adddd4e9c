// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.impl;

import com.fenterix.project.api.IErroneousElement;
import com.fenterix.sw.elements.Element;

import java.io.File;

/**
 * A fault found while loading a project.
 */
public class ErroneousElement implements IErroneousElement {

	private final File _file;

	private final Element _element;

	private final String _message;

	public ErroneousElement(File pFile, Element pElement, String pMessage) {
		_file = pFile;
		_element = pElement;
		_message = pMessage;
	}

	@Override
	public File getErroneusFile() {
		return _file;
	}

	@Override
	public Element getElement() {
		return _element;
	}

	@Override
	public String getMessage() {
		return _message;
	}

	@Override
	public String toString() {
		return _file + (_element == null ? "" : " (" + _element + ")") + ": " + _message;
	}
}
