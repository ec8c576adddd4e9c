// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.beans;

import com.fenterix.commons.beans.HasName;

/**
 * Something that holds documents and packages: a module or a package.
 */
public interface Container extends HasName {
}
