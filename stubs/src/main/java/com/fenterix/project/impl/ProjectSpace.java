// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.impl;

import com.fenterix.sw.Model;
import com.fenterix.sw.tools.r2b.AbstractHelper;
import com.fenterix.sw.tools.r2b.CachedBeanSpace;

import java.io.File;

/**
 * The bean space of a loaded project: also knows the folder the project was read from (document
 * content paths are relative to it).
 */
public class ProjectSpace extends CachedBeanSpace {

	private static final long serialVersionUID = 1L;

	private final File _projectDir;

	public ProjectSpace(Model pModel, AbstractHelper pHelper, File pProjectDir) {
		super(pModel, pHelper);
		_projectDir = pProjectDir;
	}

	public File getProjectDir() {
		return _projectDir;
	}
}
