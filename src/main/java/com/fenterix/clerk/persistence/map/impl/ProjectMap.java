/*
 * Contract for a project map bean with five properties: build version, project URI reference,
 * model version, classes and database type. Each property gets the same six operations: read,
 * replace, remove, test presence, check validity and list invalidity reasons.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.commons.beans.HasName;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface ProjectMap
  extends HasName,RdfBean
{
	
	String getBuildVersion();
	
	void  setBuildVersion(String pBuildVersion);
	
	void  removeBuildVersion();
	
	boolean hasBuildVersion();
	
	boolean isBuildVersionValid();
	
	Collection<InvalidityReason>  getBuildVersionInvalidityReasons();
	
	
	String getProjectUriRef();
	
	void  setProjectUriRef(String pProjectUriRef);
	
	void  removeProjectUriRef();
	
	boolean hasProjectUriRef();
	
	boolean isProjectUriRefValid();
	
	Collection<InvalidityReason>  getProjectUriRefInvalidityReasons();
	
	
	/**
	 * Model version is declared Boolean, unlike the String-typed build version.
	 */
	Boolean getModelVersion();
	
	void  setModelVersion(Boolean pModelVersion);
	
	void  removeModelVersion();
	
	boolean hasModelVersion();
	
	boolean isModelVersionValid();
	
	Collection<InvalidityReason>  getModelVersionInvalidityReasons();
	
	
	/**
	 * Classes is the only property here typed as a bean rather than a String or Boolean.
	 */
	ListClasses getClasses();
	
	void  setClasses(ListClasses pClasses);
	
	void  removeClasses();
	
	boolean hasClasses();
	
	boolean isClassesValid();
	
	Collection<InvalidityReason>  getClassesInvalidityReasons();
    
    
    String getDbType();
	
	void  setDbType(String pDbType);
	
	void  removeDbType();
	
	boolean hasDbType();
	
	boolean isDbTypeValid();
	
	Collection<InvalidityReason>  getDbTypeInvalidityReasons();
	
}
