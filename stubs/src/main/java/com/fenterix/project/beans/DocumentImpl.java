// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractMetaobject;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.impl.ProjectSpace;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bean of pr:Document. Its content path is resolved against the folder of the project it was read from.
 */
public class DocumentImpl extends AbstractMetaobject implements Document {

	private static final long serialVersionUID = 1L;

	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] { R2bHelper.C_PR_DOCUMENT, R2bHelper.C_COMMONS_HAS_NAME })));

	public DocumentImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	public DocumentImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	@Override
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	@Override
	public URIRef getOneAssociatedType() {
		return R2bHelper.C_PR_DOCUMENT;
	}

	@Override
	public String getLogicalPath() {
		Container c = getContainer();
		if (c instanceof AbstractMetaobject) {
			return ((AbstractMetaobject) c).getLogicalPath() + "/" + getPathName();
		}
		return getPathName();
	}

	@Override
	public FormatEnum getFormat() {
		Collection<FormatEnum> vals = getValues(FormatEnum.class, R2bHelper.P_PR_FORMAT);
		return vals.isEmpty() ? null : vals.iterator().next();
	}

	public void setFormat(FormatEnum pFormat) {
		removeTriples(R2bHelper.P_PR_FORMAT);
		getModel().add(newTriple(R2bHelper.P_PR_FORMAT, pFormat));
	}

	@Override
	public Boolean getActive() {
		Element aux = getValue(R2bHelper.P_PR_ACTIVE);
		return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
	}

	@Override
	public boolean hasActive() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_ACTIVE));
	}

	public void setActive(Boolean pActive) {
		removeTriples(R2bHelper.P_PR_ACTIVE);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PR_ACTIVE, pActive, XSD.BOOLEAN) });
	}

	@Override
	public Container getContainer() {
		Collection<Container> vals = getValues(Container.class, R2bHelper.P_PR_CONTAINER);
		return vals.isEmpty() ? null : vals.iterator().next();
	}

	@Override
	public Collection<Document> getRequires() {
		return getValues(Document.class, R2bHelper.P_PR_REQUIRES);
	}

	public void addRequires(Document pDocument) {
		getModel().add(newTriple(R2bHelper.P_PR_REQUIRES, pDocument));
	}

	@Override
	public Collection<Document> getIsRequiredBy() {
		List<Document> result = new ArrayList<Document>();
		for (Triple t : getModel().find(null, R2bHelper.P_PR_REQUIRES, getIdentity())) {
			RdfBean bean = getSpace().get(t.getSubject());
			if (bean instanceof Document) {
				result.add((Document) bean);
			}
		}
		return result;
	}

	@Override
	public String getContentPath() {
		Element aux = getValue(R2bHelper.P_PR_CONTENT_PATH);
		return aux == null || !aux.isLiteral() ? null : aux.asLiteral().getValue();
	}

	public void setContentPath(String pContentPath) {
		removeTriples(R2bHelper.P_PR_CONTENT_PATH);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PR_CONTENT_PATH, pContentPath, XSD.STRING) });
	}

	/**
	 * @return the content path made absolute against the project folder (as given when it is
	 *         absolute already); null when the document has no content path
	 */
	@Override
	public String getAbsoluteContentPath() {
		String path = getContentPath();
		if (path == null) {
			return null;
		}
		File f = new File(path);
		if (!f.isAbsolute() && getSpace() instanceof ProjectSpace) {
			f = new File(((ProjectSpace) getSpace()).getProjectDir(), path);
		}
		return f.getAbsolutePath();
	}

	@Override
	public Validity getValidity() {
		Validity validity = super.getValidity();
		for (InvalidityReason reason : literalReasons(R2bHelper.P_PR_ACTIVE, XSD.BOOLEAN)) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : literalReasons(R2bHelper.P_PR_CONTENT_PATH, XSD.STRING)) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}
}
