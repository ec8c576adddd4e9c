// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.parsers;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Makes models: empty ones, or read from an RDF document. */
public interface ModelBuilder {

	Model newModel();

	/** Reads the file into a new model; IOException also for a malformed document. */
	Model newModel(Syntax pSyntax, File pFile) throws IOException;

	/** Reads the stream (not closed) into a new model; IOException also for a malformed document. */
	Model newModel(Syntax pSyntax, InputStream pInput) throws IOException;

	/**
	 * true: RDF lists and containers stay plain rdf:first/rdf:rest (rdf:_n) triples; false: each is read as one
	 * {@link com.fenterix.sw.elements.ElementContainer} node.
	 */
	void setContainersAsTriples(boolean pAsTriples);
}
