/*
 * Joins the datatype range, group-by element, property and model-property union contracts into one
 * bean type, adding no members.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.cre.HasDatatypeRange;
import com.fenterix.sw.tools.r2b.RdfBean;

public interface IndividualProperty extends HasDatatypeRange, GroupByElement, Property, IndividualPropertyModelPropertyUnion, RdfBean{

}
