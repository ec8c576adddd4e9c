// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.epatterns;

import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.Duration;

/** Compares xsd:duration literals with a duration amount (durations that can't be ordered never match). */
public class DurationPattern extends AmountPattern<Duration> {
	private static final long serialVersionUID = 1L;

	public DurationPattern() {
		super(new BAD(null, null, XSD.DURATION));
	}

	public DurationPattern(Boundary pBoundary, Duration pAmount) {
		super(pBoundary, pAmount, XSD.DURATION);
	}

	public DurationPattern(Boundary pBoundary, Literal pDuration) {
		this(pBoundary, DatatypeMappings.getInstance().<Duration> toJava(pDuration.getValue(), XSD.DURATION));
	}

	@Override
	protected void checkRefDatatype(URIRef pDatatype) {
		if (!XSD.DURATION.equals(pDatatype)) {
			throw new IllegalArgumentException("Not a duration datatype: " + pDatatype);
		}
	}

	@Override
	protected Duration getValueFromLiteral(Literal pLiteral) {
		return DatatypeMappings.getInstance().<Duration> toJava(pLiteral.getValue(), XSD.DURATION);
	}

	@Override
	protected int compareAmount(Duration pComparisonBase, Duration pValue) {
		int r = pComparisonBase.compare(pValue);
		if (r == DatatypeConstants.INDETERMINATE) {
			throw new IllegalArgumentException("Durations " + pComparisonBase + " and " + pValue + " can't be ordered");
		}
		return r;
	}
}
