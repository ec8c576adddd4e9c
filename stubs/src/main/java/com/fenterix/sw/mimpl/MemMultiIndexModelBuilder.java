// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.mimpl;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.parsers.NamespaceManager;
import com.fenterix.sw.rio.RioConverter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Makes {@link MemMultiIndexModel}s, reading documents through RDF4J Rio. */
public class MemMultiIndexModelBuilder implements ModelBuilder {

	private final NamespaceManager _namespaces;
	private volatile boolean _containersAsTriples = true;

	public MemMultiIndexModelBuilder() {
		this(null);
	}

	/** @param pNamespaces receives the prefixes declared by the documents read (may be null) */
	public MemMultiIndexModelBuilder(NamespaceManager pNamespaces) {
		_namespaces = pNamespaces;
	}

	public Model newModel() {
		return new MemMultiIndexModel();
	}

	public Model newModel(Syntax pSyntax, File pFile) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(pFile));
		try {
			MemMultiIndexModel m = new MemMultiIndexModel();
			RioConverter.read(m, pSyntax, in, pFile.toURI().toString(), _containersAsTriples, _namespaces);
			return m;
		} finally {
			in.close();
		}
	}

	public Model newModel(Syntax pSyntax, InputStream pInput) throws IOException {
		MemMultiIndexModel m = new MemMultiIndexModel();
		RioConverter.read(m, pSyntax, pInput, null, _containersAsTriples, _namespaces);
		return m;
	}

	public void setContainersAsTriples(boolean pAsTriples) {
		_containersAsTriples = pAsTriples;
	}
}
