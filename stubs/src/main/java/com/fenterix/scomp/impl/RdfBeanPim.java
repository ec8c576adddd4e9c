// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import com.fenterix.clerk.scomp.Pim;
import com.fenterix.project.beans.Document;
import com.fenterix.sw.Model;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A pim over one RDF bean (e.g. the project itself); it has no document.
 */
public class RdfBeanPim implements Pim {

	private final String _id;

	private final String _name;

	private final RdfBean _bean;

	private final String _type;

	private String _filename;

	public RdfBeanPim(String pId, String pName, RdfBean pBean, String pType) {
		if (pId == null || pBean == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_id = pId;
		_name = pName;
		_bean = pBean;
		_type = pType;
	}

	public RdfBean getRdfBean() {
		return _bean;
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
		return _filename != null ? _filename : ScompIO.safeFileName(_id);
	}

	public void setFilename(String pFilename) {
		_filename = pFilename;
	}

	@Override
	public String getFileExtension() {
		return "rdf";
	}

	/** Writes the bean's statements as RDF/XML. */
	@Override
	public void saveAs(File pFile) {
		Model model = new MemMultiIndexModelBuilder().newModel();
		model.add(_bean.getTriples());
		try {
			ScompIO.writeRdf(model, pFile);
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
		return "RdfBeanPim[" + _id + ", " + _type + "]";
	}
}
