// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.impl.utils;

import com.fenterix.commons.beans.helper.R2bHelper;
import com.fenterix.project.beans.Project;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.project.impl.ProjectSpace;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.tools.r2b.AbstractHelper;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.io.File;
import java.util.Set;

/**
 * Reads a design project's folder. The folder holds the project descriptor, {@value #DESCRIPTOR_TTL}
 * (Turtle) or {@value #DESCRIPTOR_RDF} (RDF/XML): one pr:Project with its pr:Module s, pr:Package s and
 * pr:Document s (vocabulary in {@link com.fenterix.project.beans.helper.R2bHelper}); each document's
 * pr:contentPath names its content file relative to the folder.
 */
public final class LoadFiles {

	public static final String DESCRIPTOR_TTL = "project.ttl";

	public static final String DESCRIPTOR_RDF = "project.rdf";

	private LoadFiles() {
	}

	/**
	 * @return the project described in the folder
	 * @throws ProjectException if the folder has no readable descriptor or it describes not exactly one project
	 */
	public static Project loadProjectFromDir(File pDir) throws ProjectException {
		return getProject(loadSpace(pDir));
	}

	/** @return the descriptor file of the folder */
	public static File getDescriptor(File pDir) throws ProjectException {
		if (pDir == null || !pDir.isDirectory()) {
			throw new ProjectException("Not a project folder: " + pDir);
		}
		File ttl = new File(pDir, DESCRIPTOR_TTL);
		if (ttl.isFile()) {
			return ttl;
		}
		File rdf = new File(pDir, DESCRIPTOR_RDF);
		if (rdf.isFile()) {
			return rdf;
		}
		throw new ProjectException(String.format("No project descriptor (%s or %s) in %s", DESCRIPTOR_TTL, DESCRIPTOR_RDF, pDir.getAbsolutePath()));
	}

	/** @return the bean space over the folder's descriptor */
	public static ProjectSpace loadSpace(File pDir) throws ProjectException {
		File descriptor = getDescriptor(pDir);
		Syntax syntax = descriptor.getName().endsWith(".ttl") ? Syntax.TURTLE : Syntax.RDF_XML;
		Model model;
		try {
			ModelBuilder builder = new MemMultiIndexModelBuilder();
			builder.setContainersAsTriples(false);
			model = builder.newModel(syntax, descriptor);
		} catch (Exception e) {
			throw new ProjectException("Cannot read the project descriptor " + descriptor.getAbsolutePath() + ": " + e.getMessage(), e);
		}
		AbstractHelper helper = new com.fenterix.project.beans.helper.R2bHelper();
		new R2bHelper().transfer(helper);
		return new ProjectSpace(model, helper, pDir.getAbsoluteFile());
	}

	/** @return the one project of the space */
	public static Project getProject(ProjectSpace pSpace) throws ProjectException {
		Set<RdfBean> projects = pSpace.getBeansByType(com.fenterix.project.beans.helper.R2bHelper.C_PR_PROJECT);
		if (projects.size() != 1) {
			throw new ProjectException(String.format("The descriptor of %s describes %d projects (one expected)", pSpace.getProjectDir(), projects.size()));
		}
		return (Project) projects.iterator().next();
	}
}
