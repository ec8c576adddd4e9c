/*
 * Base for resource beans that picks which visibility resource, public or private, backs the
 * resource.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.Resource;
import com.fenterix.clerk.persistence.csql.beans.cre.VisibilityResource;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * @see com.fenterix.clerk.persistence.csql.beans.Resource
 */
public abstract class AbstractResource extends AbstractRdfBean implements Resource {
  /**
   * Main constructor.
   */
  protected AbstractResource(
    RdfBeanSpace pBeanSpace, Element pIdentity
  ) { super(pBeanSpace, pIdentity); }

  /** Generic implicit constructor. */
  protected AbstractResource(RdfBeanSpace pBeanSpace) { super(pBeanSpace); }

  /**
   * Prefers the public visibility resource and falls back to the private one; each counts only if
   * it has a table name. Returns null when neither qualifies.
   */
  public VisibilityResource getMaxVr(){
	 if(hasPublicVisibilityResource()&&getOnePublicVisibilityResource().hasTableName())
	  return getOnePublicVisibilityResource();
	 if(hasPrivateVisibilityResource()&&getOnePrivateVisibilityResource().hasTableName())
		  return getOnePrivateVisibilityResource();		 
	 return null;
  }

  public String getType(){
		return "Resource";
	}

}
