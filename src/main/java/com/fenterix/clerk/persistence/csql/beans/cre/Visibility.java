package com.fenterix.clerk.persistence.csql.beans.cre;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * This interface represents a cre:Visibility as specified the CRE ontology
 */
public interface Visibility extends RdfBean {

}
