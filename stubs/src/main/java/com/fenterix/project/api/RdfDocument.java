// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.api;

import com.fenterix.project.beans.Document;
import com.fenterix.sw.Model;

/**
 * The RDF content of a document.
 */
public interface RdfDocument {

	public Document getDocument();

	public Model getModel();
}
