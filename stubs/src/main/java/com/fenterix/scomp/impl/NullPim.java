// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import com.fenterix.clerk.scomp.Pim;
import com.fenterix.project.beans.Document;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A pim with no content of its own: it only tells the transformers of its type to run (e.g. the
 * MODEL pim, whose transformers read the global model).
 */
public class NullPim implements Pim {

	private final String _id;

	private final String _name;

	private final String _type;

	public NullPim(String pId, String pName, String pType) {
		if (pId == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_id = pId;
		_name = pName;
		_type = pType;
	}

	@Override
	public String getId() {
		return _id;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public String getFilename() {
		return ScompIO.safeFileName(_id);
	}

	@Override
	public String getFileExtension() {
		return "";
	}

	/** Writes an empty file. */
	@Override
	public void saveAs(File pFile) {
		try {
			File parent = pFile.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			new java.io.FileOutputStream(pFile).close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String getType() {
		return _type;
	}

	@Override
	public Document asDoc() {
		return null;
	}

	@Override
	public String toString() {
		return "NullPim[" + _id + ", " + _type + "]";
	}
}
