/*
 * Exposes a graph node as an order-by element bean whose two properties, an order property and an
 * ascending-order flag, live as triples in the model reached through getModel(). Each property has
 * a set, get, remove and has group, plus a boolean validity check and a method that collects
 * invalidity reasons. isValid combines the boolean checks and getValidity merges the reasons.
 * Setters first remove every triple for their predicate and then add one, so a value written
 * through them replaces the earlier one rather than accumulating.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractOrderByElement;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.LiteralRangeViolation;
import com.fenterix.sw.tools.r2b.LiteralRangeViolationType;
import com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class OrderByElementImpl extends AbstractOrderByElement {
	
	/**
	 * Unmodifiable, so callers of getAssociatedTypes cannot change it; it holds only the order-by
	 * element class, which is also ONE_ASSOCIATED_TYPE.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new URIRef[] {R2bHelper.C_CSQL_ORDER_BY_ELEMENT})));
	
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_ORDER_BY_ELEMENT;
	

	public OrderByElementImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	public OrderByElementImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	@Override
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	@Override
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	@Override
	public void setOrderProperty(SortableProperty pOrderProperty) {
		// Removing before adding keeps at most one value written through this setter; without it a
		// second call would leave two order properties, and getOrderProperty would return
		// whichever the collection yields first.
		removeTriples(R2bHelper.P_CSQL_ORDER_PROPERTY);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_CSQL_ORDER_PROPERTY, pOrderProperty)});
	}

	@Override
	public SortableProperty getOrderProperty() {
		Collection<SortableProperty> values = getValues(SortableProperty.class, R2bHelper.P_CSQL_ORDER_PROPERTY);
		// With several values only the first one the collection's iterator yields is returned; no
		// values gives null.
		return (values.isEmpty() ? null : values.iterator().next());
	}

	@Override
	public void removeOrderProperty() {
		removeTriples(R2bHelper.P_CSQL_ORDER_PROPERTY);
	}

	@Override
	public boolean hasOrderProperty() {
		// Only tests that a triple with this subject and predicate exists, so it is true even when
		// the value would fail isOrderPropertyValid.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_ORDER_PROPERTY));
	}

	@Override
	public boolean isOrderPropertyValid() {
		// With no values the loop never runs and the result stays true, so an absent order
		// property is not an error here.
		Collection<Element> values = getValues(R2bHelper.P_CSQL_ORDER_PROPERTY);
		RdfBean aux;
		boolean result = true;
		for (Element value : values) {
			try {
				// A value passes only if the bean space resolves it to a bean whose class
				// implements SortableProperty; a null bean or any exception from the lookup counts
				// as invalid.
				aux = getSpace().get(value);
				if (aux != null) {
					result = (SortableProperty.class.isAssignableFrom(aux.getClass()));
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			// Stops at the first invalid value, since one failure decides the answer.
			if (result == false) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getOrderPropertyInvalidityReasons() {
		// Unlike isOrderPropertyValid this does not stop early: every failing value adds its own
		// range violation, which carries the value's types from the model.
		Collection<InvalidityReason> reasons = new HashSet<>(3);
		Collection<Element> values = getValues(R2bHelper.P_CSQL_ORDER_PROPERTY);
		RdfBean aux;
		boolean result = true;
		for (Element value : values) {
			// Types are read before the lookup so the violation can report them even when the
			// lookup throws.
			Collection<Element> types = getModel().getTypes(value);
			try {
				aux = getSpace().get(value);
				if (aux != null) {
					if (! SortableProperty.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_ORDER_PROPERTY, value, SortableProperty.class, types));
						continue;
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_ORDER_PROPERTY, value, SortableProperty.class, types));
					continue;
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_ORDER_PROPERTY, value, SortableProperty.class, types));
				continue;
			}
		}
		return reasons;
	}

	@Override
	public void setAscendingOrder(Boolean pAscendingOrder) {
		removeTriples(R2bHelper.P_CSQL_ASCENDING_ORDER);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_CSQL_ASCENDING_ORDER, pAscendingOrder, XSD.BOOLEAN)});
	}

	@Override
	public Boolean getAscendingOrder() {
		Element aux = getValue(R2bHelper.P_CSQL_ASCENDING_ORDER);
		// Null when no triple exists; otherwise the literal's lexical value is converted to a Java
		// Boolean through the datatype mappings for xsd:boolean.
		return ((aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
	}

	@Override
	public void removeAscendingOrder() {
		removeTriples(R2bHelper.P_CSQL_ASCENDING_ORDER);
	}

	@Override
	public boolean hasAscendingOrder() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_ASCENDING_ORDER));
	}

	@Override
	public boolean isAscendingOrderValid() {
		Collection<Element> values = getValues(R2bHelper.P_CSQL_ASCENDING_ORDER);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else {
				// Each value must be a literal that has a datatype, whose datatype is xsd:boolean,
				// and whose lexical form the mappings accept; any failure marks the property
				// invalid.
				if ((! value.asLiteral().hasDatatype()) || (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) || (! getDtMappings().isValid(value.asLiteral()))) {
					result = false;
				}
			}
			if (result == false) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getAscendingOrderInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<>(3);
		Collection<Element> values = getValues(R2bHelper.P_CSQL_ASCENDING_ORDER);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_ASCENDING_ORDER, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			} else {
				LiteralRangeViolationType type = null;
				// Only the first failing check is recorded per value; for example a literal typed
				// xsd:string gets WRONG_TYPE and its lexical form is never examined.
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (! getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_ASCENDING_ORDER, value, XSD.BOOLEAN, type));
					continue;
				}
			}
		}
		return reasons;
	}

	@Override
	protected Collection<URIRef> getRestrictedProperties() {
		// No properties are restricted for this bean; the returned empty set is immutable.
		return Collections.emptySet();
	}

	@Override
	public boolean isValid() {
		// Short-circuits, so the ascending-order check runs only if the order property passes.
		return (isOrderPropertyValid() && isAscendingOrderValid());
	}

	@Override
	public Validity getValidity() {
		// Collects the reasons from both properties without stopping, under the same conditions
		// the boolean checks use, so no reason is added exactly when isValid would return true.
		Validity validity = new Validity();
		for (InvalidityReason reason : getOrderPropertyInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getAscendingOrderInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}

}
