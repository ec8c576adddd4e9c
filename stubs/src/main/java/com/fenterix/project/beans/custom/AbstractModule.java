// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.beans.custom;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Base of the module beans.
 */
public abstract class AbstractModule extends AbstractMetaobject {

	private static final long serialVersionUID = 1L;

	protected AbstractModule(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractModule(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/** @return the module's name (a module is the root of its logical paths) */
	@Override
	public String getLogicalPath() {
		return getPathName();
	}
}
