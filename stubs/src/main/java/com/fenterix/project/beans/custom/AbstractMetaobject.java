// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.beans.custom;

import com.fenterix.commons.beans.HasNameImpl;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Base of the project's named elements (project, module, package, document).
 */
public abstract class AbstractMetaobject extends HasNameImpl {

	private static final long serialVersionUID = 1L;

	protected AbstractMetaobject(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractMetaobject(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * @return the element's place in the project: the names of its module, its packages and itself
	 *         joined with "/" (e.g. "module/pkg/doc")
	 */
	public abstract String getLogicalPath();

	/** @return the name, or the identity's local name when it has none */
	protected String getPathName() {
		String name = getOneName();
		return name != null ? name : getIdentity().asURIRef().getLocalName();
	}
}
