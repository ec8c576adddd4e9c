// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (001_clerk scomp/deploy, 002_clerk WebContextImpl, 016_project ProjectMetadataGenerator).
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
