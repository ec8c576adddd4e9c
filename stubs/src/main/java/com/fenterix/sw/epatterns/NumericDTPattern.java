// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.epatterns;

import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.math.BigDecimal;
import java.math.BigInteger;

/** Compares numeric literals (any XSD number type) with a number amount, by value across types. */
public class NumericDTPattern extends AmountPattern<Number> {
	private static final long serialVersionUID = 1L;

	public NumericDTPattern() {
		super(new BAD(null, null, null));
	}

	/** Numbers of any XSD number type compare; only a non-numeric literal fails to match. */
	@Override
	protected boolean onDatatypeClash(URIRef pRefDatatype, Literal pLiteral) {
		return false;
	}

	@Override
	protected Number getValueFromLiteral(Literal pLiteral) {
		return DatatypeMappings.getInstance().literal2Number(pLiteral);
	}

	@Override
	protected int compareAmount(Number pComparisonBase, Number pValue) {
		if (isFloating(pComparisonBase) || isFloating(pValue)) {
			return Double.compare(pComparisonBase.doubleValue(), pValue.doubleValue());
		}
		return toBigDecimal(pComparisonBase).compareTo(toBigDecimal(pValue));
	}

	private static boolean isFloating(Number n) {
		return (n instanceof Double || n instanceof Float)
				&& (Double.isNaN(n.doubleValue()) || Double.isInfinite(n.doubleValue()));
	}

	private static BigDecimal toBigDecimal(Number n) {
		if (n instanceof BigDecimal) {
			return (BigDecimal) n;
		}
		if (n instanceof BigInteger) {
			return new BigDecimal((BigInteger) n);
		}
		if (n instanceof Double || n instanceof Float) {
			return new BigDecimal(n.toString());
		}
		return BigDecimal.valueOf(n.longValue());
	}
}
