package com.fenterix.clerk.scomp;

import com.fenterix.clerk.conf.Project;
import com.fenterix.project.beans.Document;

import java.util.Collection;
import java.util.List;

/**
 * Manager component for compiling the schemes
 */
public interface ScompManager {
		
	/**
	 * Executes a total scheme compilation.
	 * @param project The project to compile the scheme
	 * @throws ScompManagementException If an error which causes the scheme to not be 
	 * generated occurs
	 */
	void total(Project project) throws ScompManagementException;
	
	
	/**
	 * Executes an incremental scheme compilation.
	 * @param project The project to compile the scheme
	 * @throws ScompManagementException If an error which causes the scheme to not be 
	 * generated occurs
	 */
	void incremental(Project project) throws ScompManagementException;
	
	
	/**
	 * Executes a partial scheme compilation of the given documents.
	 * @param project Project on which compilation is executed
	 * @param partialSources documents to compile
	 * @throws ScompManagementException If an error which causes the scheme to not be 
	 * generated occurs
	 */
	void partial(Project project,Collection <Document>partialSources) throws ScompManagementException;

	
	/**
	 * Gets the list of errors stored while loading elements
	 * 
	 * @return The error messages
	 */
	List<String> getErrorLoadingElements();


}
