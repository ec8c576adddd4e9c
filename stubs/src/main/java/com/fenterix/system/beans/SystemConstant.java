// Stand-in for the maker's library com.fenterix.system (system ontology): working replacement written from the callers
// (csql SystemConstantImpl, AbstractRelationalExpression, QueryBeans/VelocityUtils); URIs are those the csql R2bHelper names.
package com.fenterix.system.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * A system constant (sys:SystemConstant individual); callers use its identity.
 */
public interface SystemConstant extends RdfBean {
}
