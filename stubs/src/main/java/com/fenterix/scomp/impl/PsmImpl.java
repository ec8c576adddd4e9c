// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import com.fenterix.clerk.scomp.Pim;
import com.fenterix.clerk.scomp.Psm;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A compile result (PSM unit): an id, a name (the id unless set), a type, a file name and extension,
 * the folder path under the PSM folder, the pim it came from, and its content.
 */
public class PsmImpl implements Psm {

	private final String _id;

	private final InputSource _content;

	private String _name;

	private String _type;

	private String _filename;

	private String _fileExtension;

	private String[] _relativePath = new String[0];

	private Pim _source;

	public PsmImpl(String pId, InputSource pContent) {
		if (pId == null || pContent == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_id = pId;
		_content = pContent;
	}

	@Override
	public String getId() {
		return _id;
	}

	@Override
	public String getName() {
		return _name != null ? _name : _id;
	}

	public void setName(String pName) {
		_name = pName;
	}

	@Override
	public String getType() {
		return _type;
	}

	public void setType(String pType) {
		_type = pType;
	}

	/** @return the file name (without extension): the one set, else the name */
	@Override
	public String getFilename() {
		return _filename != null ? _filename : ScompIO.safeFileName(getName());
	}

	public void setFilename(String pFilename) {
		_filename = pFilename;
	}

	/** @return the extension set, else the usual one of the content */
	@Override
	public String getFileExtension() {
		return _fileExtension != null ? _fileExtension : _content.getDefaultExtension();
	}

	public void setFileExtension(String pFileExtension) {
		_fileExtension = pFileExtension;
	}

	public InputSource getContent() {
		return _content;
	}

	@Override
	public void saveAs(File pFile) {
		try {
			ScompIO.copy(_content, pFile);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot save psm " + _id + " to " + pFile, e);
		}
	}

	@Override
	public String[] getRelativePath() {
		return _relativePath.clone();
	}

	public void setRelativePath(String... pRelativePath) {
		_relativePath = pRelativePath == null ? new String[0] : pRelativePath.clone();
	}

	@Override
	public Pim getSource() {
		return _source;
	}

	public void setSource(Pim pSource) {
		_source = pSource;
	}

	@Override
	public String toString() {
		return "Psm[" + _id + ", " + _type + "]";
	}
}
