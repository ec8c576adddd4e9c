// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.api;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Project;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.sw.elements.Element;

import java.io.File;
import java.util.Collection;
import java.util.Date;

/**
 * Loads one design project (its folder) at a time and answers questions about it.
 */
public interface ProjectManager {

	/**
	 * Loads the project of a folder (unloading the one loaded before).
	 * 
	 * @param pProjectDir the project's sources folder
	 * @param pTolerant true: faulty documents are collected in the error list and loading goes on;
	 *            false: the first faulty document fails the load
	 */
	public void load(File pProjectDir, boolean pTolerant) throws ProjectException;

	public void unload();

	public boolean isLoaded();

	/** @return the loaded project, or null */
	public Project getProject();

	/** @return the loaded project's folder, or null */
	public File getProjectDir();

	/** @return the documents of that format */
	public Collection<Document> getDocumentsByType(FormatEnum pFormat) throws ProjectException;

	/** @return the project element (document, package, module, project) of that URI or local name, or null */
	public Object getMetaobject(String pId) throws ProjectException;

	/** @return the project element of that identity, or null */
	public Object getMetaobject(Element pId) throws ProjectException;

	/** @return the documents added, modified and removed since pSince */
	public ProjectDiff getDiff(Date pSince) throws ProjectException;

	/** @return the faults of the last load, or null when no project is loaded */
	public ErrorList getErrorList();

	/** @return the RDF content of a document */
	public RdfDocument getRdfDocument(Document pDocument) throws ProjectException;
}
