// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.epatterns;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.io.Serializable;

/**
 * Matches literals whose value lies between a lower and an upper bound, each compared as its boundary says
 * ({@code value <boundary> amount}, e.g. lower GE, upper LE). An unset bound does not constrain.
 */
@SuppressWarnings("rawtypes")
public abstract class RangePattern<T extends Comparable> implements ElementPattern, Serializable {
	private static final long serialVersionUID = 1L;

	private BAD _lower = new BAD(null, null, null);
	private BAD _upper = new BAD(null, null, null);

	public RangePattern() {
	}

	public void setLowerBoundary(Boundary pBoundary, T pAmount, URIRef pDatatype) {
		if (pDatatype != null) {
			checkRefDatatype(pDatatype);
		}
		_lower = new BAD(pBoundary, pAmount, pDatatype);
	}

	public void setUpperBoundary(Boundary pBoundary, T pAmount, URIRef pDatatype) {
		if (pDatatype != null) {
			checkRefDatatype(pDatatype);
		}
		_upper = new BAD(pBoundary, pAmount, pDatatype);
	}

	public void setLowerAmount(T pAmount) {
		_lower = new BAD(_lower.getBoundary(), pAmount, _lower.getDatatype());
	}

	public void setUpperAmount(T pAmount) {
		_upper = new BAD(_upper.getBoundary(), pAmount, _upper.getDatatype());
	}

	public boolean matches(Element pElement) {
		if (pElement == null || !pElement.isLiteral()) {
			return false;
		}
		Literal lit = pElement.asLiteral();
		T value;
		try {
			value = getValueFromLiteral(lit);
		} catch (RuntimeException e) {
			return false;
		}
		return value != null && within(_lower, lit, value) && within(_upper, lit, value);
	}

	@SuppressWarnings("unchecked")
	private boolean within(BAD pBound, Literal pLiteral, T pValue) {
		if (pBound.getBoundary() == null || pBound.getAmount() == null) {
			return true;
		}
		if (onDatatypeClash(pBound.getDatatype(), pLiteral)) {
			return false;
		}
		int cmp = -Integer.signum(compareAmount((T) pBound.getAmount(), pValue));
		return pBound.getBoundary().accepts(cmp);
	}

	protected void checkRefDatatype(URIRef pDatatype) {
	}

	protected abstract T getValueFromLiteral(Literal pLiteral);

	/** @return the comparison of the base (bound) to the value, as Comparable.compareTo */
	protected abstract int compareAmount(T pComparisonBase, T pValue);

	protected boolean onDatatypeClash(URIRef pRefDatatype, Literal pLiteral) {
		return pRefDatatype != null && !pRefDatatype.equals(pLiteral.getDatatype());
	}

	protected static <P> P checkNonNull(P pObject) {
		if (pObject == null) {
			throw new IllegalArgumentException("null argument");
		}
		return pObject;
	}
}
