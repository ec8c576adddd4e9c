// Stand-in for the maker's library com.fenterix.rules (extended-datatype ontology beans): working replacement written
// from the callers (the csql beans that hold an ed:Datatype value).
package com.fenterix.rules.ed.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * Bean of an extended datatype (ed:Datatype); callers only link it as a property value.
 */
public interface Datatype extends RdfBean {
}
