package com.fenterix.clerk.persistence.csql.beans.cre;

import com.fenterix.commons.beans.HasName;
import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * This interface represents a cre:PKColumn as specified the CRE ontology
 */
public interface PKColumn extends HasName, RdfBean {

}
