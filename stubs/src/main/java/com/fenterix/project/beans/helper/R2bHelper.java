// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.beans.helper;

import com.fenterix.project.beans.DocumentImpl;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.ModuleImpl;
import com.fenterix.project.beans.PackageImpl;
import com.fenterix.project.beans.ProjectImpl;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.AbstractHelper;

/**
 * Registrations of the project ontology (prefix pr): a pr:Project has pr:Module s (pr:project), a
 * module holds pr:Package s and pr:Document s (pr:container, also package in package), a document has
 * a pr:format (one of the pr:Format individuals), pr:active, pr:contentPath and pr:requires. Names are
 * commons:name (commons:HasName).
 */
public class R2bHelper extends AbstractHelper {

	private static final long serialVersionUID = 1L;

	public static final String NS_PR = "http://ontologies.ptbsl.com/clerk/project/1.0/Project.owl#";

	public static final String NS_COMMONS = com.fenterix.commons.beans.helper.R2bHelper.NS_COMMONS;

	public static final URIRef C_PR_PROJECT = new URIRef(NS_PR, "Project");
	public static final URIRef C_PR_CONTAINER = new URIRef(NS_PR, "Container");
	public static final URIRef C_PR_MODULE = new URIRef(NS_PR, "Module");
	public static final URIRef C_PR_PACKAGE = new URIRef(NS_PR, "Package");
	public static final URIRef C_PR_DOCUMENT = new URIRef(NS_PR, "Document");
	public static final URIRef C_PR_FORMAT = new URIRef(NS_PR, "Format");
	public static final URIRef C_COMMONS_HAS_NAME = com.fenterix.commons.beans.helper.R2bHelper.C_COMMONS_HAS_NAME;

	public static final URIRef P_COMMONS_NAME = com.fenterix.commons.beans.helper.R2bHelper.P_COMMONS_NAME;
	public static final URIRef P_PR_CREATOR = new URIRef(NS_PR, "creator");
	public static final URIRef P_PR_CREATED = new URIRef(NS_PR, "created");
	public static final URIRef P_PR_PROJECT = new URIRef(NS_PR, "project");
	public static final URIRef P_PR_CONTAINER = new URIRef(NS_PR, "container");
	public static final URIRef P_PR_FORMAT = new URIRef(NS_PR, "format");
	public static final URIRef P_PR_ACTIVE = new URIRef(NS_PR, "active");
	public static final URIRef P_PR_REQUIRES = new URIRef(NS_PR, "requires");
	public static final URIRef P_PR_CONTENT_PATH = new URIRef(NS_PR, "contentPath");

	public R2bHelper() {
		super();
	}

	@Override
	protected void initClasses() {
		_element2Class.put(C_PR_PROJECT, ProjectImpl.class);
		_class2Element.put(ProjectImpl.class, C_PR_PROJECT);
		_element2Class.put(C_PR_MODULE, ModuleImpl.class);
		_class2Element.put(ModuleImpl.class, C_PR_MODULE);
		_element2Class.put(C_PR_PACKAGE, PackageImpl.class);
		_class2Element.put(PackageImpl.class, C_PR_PACKAGE);
		_element2Class.put(C_PR_DOCUMENT, DocumentImpl.class);
		_class2Element.put(DocumentImpl.class, C_PR_DOCUMENT);
	}

	@Override
	protected void initIndividuals() {
		for (FormatEnum f : FormatEnum.values()) {
			_individuals.put(f.getIdentity(), f);
		}
	}

	@Override
	protected void initHierarchy() {
		_hierarchy.addVertex(C_COMMONS_HAS_NAME);
		_hierarchy.addVertex(C_PR_CONTAINER);
		_hierarchy.addVertex(C_PR_PROJECT);
		_hierarchy.addVertex(C_PR_MODULE);
		_hierarchy.addVertex(C_PR_PACKAGE);
		_hierarchy.addVertex(C_PR_DOCUMENT);
		_hierarchy.addVertex(C_PR_FORMAT);
		_hierarchy.addEdge(C_COMMONS_HAS_NAME, C_PR_PROJECT);
		_hierarchy.addEdge(C_COMMONS_HAS_NAME, C_PR_CONTAINER);
		_hierarchy.addEdge(C_COMMONS_HAS_NAME, C_PR_DOCUMENT);
		_hierarchy.addEdge(C_PR_CONTAINER, C_PR_MODULE);
		_hierarchy.addEdge(C_PR_CONTAINER, C_PR_PACKAGE);
	}
}
