// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the list beans: an ordered list of beans over one ElementContainer node (an RDF list read
 * as one node). Members are resolved through the space as the list's content type; edits go to the
 * container, which tells the models holding it.
 */
public abstract class AbstractRefList<T extends RdfBean> extends AbstractRdfBean {
	private static final long serialVersionUID = 1L;

	protected AbstractRefList(RdfBeanSpace pSpace, ElementContainer pIdentity) {
		super(pSpace, pIdentity);
	}

	/** @return the ontology class of the members */
	protected abstract Element getContentType();

	private ElementContainer container() {
		return getIdentity().asElementContainer();
	}

	@SuppressWarnings("unchecked")
	private T resolve(Element pMember) {
		return (T) getSpace().get(pMember, getContentType());
	}

	/** @return the member beans in order (members with no bean are left out) */
	public List<T> getElements() {
		List<T> result = new ArrayList<T>(container().size());
		for (Element member : container().getElements()) {
			T bean = resolve(member);
			if (bean != null) {
				result.add(bean);
			} else {
				LOG.warn("member {} of list {} has no bean", member, getIdentity());
			}
		}
		return Collections.unmodifiableList(result);
	}

	public int size() {
		return container().size();
	}

	public void add(T pElement) {
		container().add(pElement.getIdentity());
	}

	public void add(int pIndex, T pElement) {
		container().add(pIndex, pElement.getIdentity());
	}

	public void replace(int pIndex, T pElement) {
		container().set(pIndex, pElement.getIdentity());
	}

	public boolean remove(T pElement) {
		return container().remove(pElement.getIdentity());
	}

	public T remove(int pIndex) {
		return resolve(container().remove(pIndex));
	}

	public T get(int pIndex) {
		return resolve(container().get(pIndex));
	}

	public boolean contains(T pElement) {
		return container().contains(pElement.getIdentity());
	}
}
