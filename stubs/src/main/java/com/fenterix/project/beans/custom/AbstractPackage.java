// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.beans.custom;

import com.fenterix.project.beans.Container;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the package beans: a package's logical path is its container's path plus its name.
 */
public abstract class AbstractPackage extends AbstractMetaobject {

	private static final long serialVersionUID = 1L;

	protected AbstractPackage(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractPackage(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/** @return the module or package holding this package, or null */
	public abstract Container getContainer();

	/** @return the module this package is in (through its parent packages), or null */
	public AbstractModule getModule() {
		Set<Object> seen = new HashSet<Object>();
		Object c = getContainer();
		while (c instanceof AbstractPackage && seen.add(c)) {
			c = ((AbstractPackage) c).getContainer();
		}
		return c instanceof AbstractModule ? (AbstractModule) c : null;
	}

	@Override
	public String getLogicalPath() {
		Container c = getContainer();
		if (c instanceof AbstractMetaobject && c != this) {
			return ((AbstractMetaobject) c).getLogicalPath() + "/" + getPathName();
		}
		return getPathName();
	}
}
