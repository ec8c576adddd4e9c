// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractMetaobject;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Bean of pr:Project.
 */
public class ProjectImpl extends AbstractMetaobject implements Project {

	private static final long serialVersionUID = 1L;

	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] { R2bHelper.C_PR_PROJECT, R2bHelper.C_COMMONS_HAS_NAME })));

	public ProjectImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	public ProjectImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	@Override
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	@Override
	public URIRef getOneAssociatedType() {
		return R2bHelper.C_PR_PROJECT;
	}

	@Override
	public String getLogicalPath() {
		return getPathName();
	}

	@Override
	public String getCreator() {
		Element aux = getValue(R2bHelper.P_PR_CREATOR);
		return aux == null || !aux.isLiteral() ? null : aux.asLiteral().getValue();
	}

	public void setCreator(String pCreator) {
		removeTriples(R2bHelper.P_PR_CREATOR);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PR_CREATOR, pCreator, XSD.STRING) });
	}

	@Override
	public XMLGregorianCalendar getCreated() {
		Element aux = getValue(R2bHelper.P_PR_CREATED);
		return aux == null || !aux.isLiteral() ? null : getDtMappings().literal2DateTime(aux.asLiteral());
	}

	public void setCreated(XMLGregorianCalendar pCreated) {
		removeTriples(R2bHelper.P_PR_CREATED);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PR_CREATED, pCreated.toXMLFormat(), XSD.DATE_TIME) });
	}

	@Override
	public Validity getValidity() {
		Validity validity = super.getValidity();
		for (InvalidityReason reason : literalReasons(R2bHelper.P_PR_CREATOR, XSD.STRING)) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : literalReasons(R2bHelper.P_PR_CREATED, XSD.DATE_TIME)) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}
}
