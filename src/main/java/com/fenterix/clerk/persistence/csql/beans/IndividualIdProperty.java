/*
 * Marker interface: an IndividualProperty bean type adding no members of its own.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface IndividualIdProperty extends IndividualProperty, RdfBean{

}
