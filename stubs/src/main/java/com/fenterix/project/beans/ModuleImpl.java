// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractModule;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Bean of pr:Module.
 */
public class ModuleImpl extends AbstractModule implements Module {

	private static final long serialVersionUID = 1L;

	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] { R2bHelper.C_PR_MODULE, R2bHelper.C_PR_CONTAINER, R2bHelper.C_COMMONS_HAS_NAME })));

	public ModuleImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	public ModuleImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	@Override
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	@Override
	public URIRef getOneAssociatedType() {
		return R2bHelper.C_PR_MODULE;
	}

	@Override
	public Project getProject() {
		Collection<Project> vals = getValues(Project.class, R2bHelper.P_PR_PROJECT);
		return vals.isEmpty() ? null : vals.iterator().next();
	}

	public void setProject(Project pProject) {
		removeTriples(R2bHelper.P_PR_PROJECT);
		getModel().add(newTriple(R2bHelper.P_PR_PROJECT, pProject));
	}
}
