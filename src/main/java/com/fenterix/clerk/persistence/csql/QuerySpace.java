/*
 * Declares lookups over query definitions, keyed by a resource element. The lookups return the
 * query bean, its bean space, its properties (optionally with derived ones), its runtime URI lists
 * and its parameters. They also give the type, column type and editability of a single property.
 * Most lookups accept any Element, but getResources and isEditable need URIRefs.
 */
package com.fenterix.clerk.persistence.csql;

import com.fenterix.clerk.persistence.api.core.UnknownQueryException;
import com.fenterix.clerk.persistence.csql.beans.IResource;
import com.fenterix.clerk.persistence.csql.beans.Parameter;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.Collection;
import java.util.List;

public interface QuerySpace {
	public Query getQuery(Element pResourceUri) throws UnknownQueryException;
	public RdfBeanSpace getSpace(Element pResourceUri) throws Exception;
	public Collection<IResource> getResources(URIRef pResourceUri, URIRef pProperyUri) throws Exception;
	public boolean isEditable(URIRef pResourceUri, URIRef pProperyUri) throws Exception;
	public URIRef getResourceRuntimeUriRef(Element pResourceUri) throws Exception;
	public List<URIRef> getRuntimeUriRefs(Element pResourceUri) throws UnknownQueryException;
	public List<URIRef> getRuntimeCsqlUriRefs(Element pResourceUri) throws UnknownQueryException;
	public List<Property> getProperties(Element pResourceUri) throws UnknownQueryException;
	/**
	 * The two getProperties overloads differ only in the pWithDerivedProps flag.
	 */
	public List<Property> getProperties(Element pResourceUri, boolean pWithDerivedProps) throws UnknownQueryException;
	public URIRef getType(Element resourceUri, URIRef propertyUriRef) throws Exception;
	public ColumnTypeEnum getColumnType(Element resourceUri,
			URIRef propertyUriRef) throws Exception;
	public Collection<Parameter> getParameters(Element resourceUri) throws Exception;
	/**
	 * unload has no public modifier but is still public, because every interface method is.
	 */
	void unload();
}
