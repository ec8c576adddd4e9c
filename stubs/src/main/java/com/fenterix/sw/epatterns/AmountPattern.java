// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.epatterns;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.io.Serializable;

/**
 * Matches literals whose value compares to an amount as the boundary says ({@code value <boundary> amount}, see
 * {@link Boundary}). Subclasses read the value of a literal and compare values of their type T.
 */
public abstract class AmountPattern<T> implements ElementPattern, Serializable {
	private static final long serialVersionUID = 1L;

	protected BAD _bad;

	protected AmountPattern(BAD pBad) {
		setBad(pBad == null ? new BAD(null, null, null) : pBad);
	}

	protected AmountPattern(Boundary pBoundary, T pAmount, URIRef pDatatype) {
		this(new BAD(pBoundary, pAmount, pDatatype));
	}

	public void setBad(BAD pBad) {
		if (pBad.getDatatype() != null) {
			checkRefDatatype(pBad.getDatatype());
		}
		_bad = pBad;
	}

	/** @param pAmount a value of type T, or a literal holding one */
	public void setAmount(Object pAmount) {
		_bad = new BAD(_bad.getBoundary(), pAmount, _bad.getDatatype());
	}

	public void setBoundary(Boundary pBoundary) {
		_bad = new BAD(pBoundary, _bad.getAmount(), _bad.getDatatype());
	}

	public void setDatatype(URIRef pDatatype) {
		setBad(new BAD(_bad.getBoundary(), _bad.getAmount(), pDatatype));
	}

	public boolean matches(Element pElement) {
		return pElement != null && pElement.isLiteral() && subclassedMatch(pElement.asLiteral());
	}

	/** Matching of a literal; by default {@link #matchesAmountLiteral(Literal)}. */
	protected boolean subclassedMatch(Literal pLiteral) {
		return matchesAmountLiteral(pLiteral);
	}

	/**
	 * @return true if the literal's datatype does not clash with the reference datatype and its value compares to
	 *         the amount as the boundary says; false for a literal whose value can't be read
	 */
	@SuppressWarnings("unchecked")
	protected boolean matchesAmountLiteral(Literal pLiteral) {
		if (_bad.getBoundary() == null || _bad.getAmount() == null) {
			return false;
		}
		if (onDatatypeClash(_bad.getDatatype(), pLiteral)) {
			return false;
		}
		int cmp;
		try {
			Object a = _bad.getAmount();
			T amount = a instanceof Literal ? getValueFromLiteral((Literal) a) : (T) a;
			T value = getValueFromLiteral(pLiteral);
			if (value == null) {
				return false;
			}
			// compareAmount(base, value) is base.compareTo(value): its negation orders the value against the amount
			cmp = -Integer.signum(compareAmount(amount, value));
		} catch (RuntimeException e) {
			// unreadable literal, or values that can't be compared
			return false;
		}
		return _bad.getBoundary().accepts(cmp);
	}

	/** Checks the reference datatype; IllegalArgumentException if the pattern can't work with it. */
	protected void checkRefDatatype(URIRef pDatatype) {
	}

	protected abstract T getValueFromLiteral(Literal pLiteral);

	/** @return the comparison of the base (amount) to the value, as Comparable.compareTo */
	protected abstract int compareAmount(T pComparisonBase, T pValue);

	/** @return true if the literal's datatype clashes with the reference datatype (the literal then doesn't match) */
	protected boolean onDatatypeClash(URIRef pRefDatatype, Literal pLiteral) {
		return pRefDatatype != null && !pRefDatatype.equals(pLiteral.getDatatype());
	}

	protected static <P> P checkNonNull(P pObject) {
		if (pObject == null) {
			throw new IllegalArgumentException("null argument");
		}
		return pObject;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + _bad;
	}
}
