// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.dt;

import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.util.HashMap;
import java.util.Map;

/** The datatypes the library knows (XML Schema built-ins and rdf:XMLLiteral); UNKNOWN for any other URI. */
public enum DT {
	RDF_XML_LITERAL(RDF.XML_LITERAL),
	XSD_ANY_SIMPLE_TYPE(XSD.ANY_SIMPLE_TYPE),
	XSD_ANY_TYPE(XSD.ANY_TYPE),
	XSD_ANY_URI(XSD.ANY_URI),
	XSD_BASE_64_BINARY(XSD.BASE_64_BINARY),
	XSD_BOOLEAN(XSD.BOOLEAN),
	XSD_BYTE(XSD.BYTE),
	XSD_DATE(XSD.DATE),
	XSD_DATE_TIME(XSD.DATE_TIME),
	XSD_DECIMAL(XSD.DECIMAL),
	XSD_DOUBLE(XSD.DOUBLE),
	XSD_DURATION(XSD.DURATION),
	XSD_FLOAT(XSD.FLOAT),
	XSD_G_DAY(XSD.G_DAY),
	XSD_G_MONTH(XSD.G_MONTH),
	XSD_G_MONTH_DAY(XSD.G_MONTH_DAY),
	XSD_G_YEAR(XSD.G_YEAR),
	XSD_G_YEAR_MONTH(XSD.G_YEAR_MONTH),
	XSD_HEX_BINARY(XSD.HEX_BINARY),
	XSD_INT(XSD.INT),
	XSD_INTEGER(XSD.INTEGER),
	XSD_LANGUAGE(XSD.LANGUAGE),
	XSD_LONG(XSD.LONG),
	XSD_NAME(XSD.NAME),
	XSD_NCNAME(XSD.NCNAME),
	XSD_NEGATIVE_INTEGER(XSD.NEGATIVE_INTEGER),
	XSD_NMTOKEN(XSD.NMTOKEN),
	XSD_NON_NEGATIVE_INTEGER(XSD.NON_NEGATIVE_INTEGER),
	XSD_NON_POSITIVE_INTEGER(XSD.NON_POSITIVE_INTEGER),
	XSD_NORMALIZED_STRING(XSD.NORMALIZED_STRING),
	XSD_NOTATION(XSD.NOTATION),
	XSD_POSITIVE_INTEGER(XSD.POSITIVE_INTEGER),
	XSD_QNAME(XSD.QNAME),
	XSD_SHORT(XSD.SHORT),
	XSD_STRING(XSD.STRING),
	XSD_TIME(XSD.TIME),
	XSD_TOKEN(XSD.TOKEN),
	XSD_UNSIGNED_BYTE(XSD.UNSIGNED_BYTE),
	XSD_UNSIGNED_INT(XSD.UNSIGNED_INT),
	XSD_UNSIGNED_LONG(XSD.UNSIGNED_LONG),
	XSD_UNSIGNED_SHORT(XSD.UNSIGNED_SHORT),
	/** Any datatype URI not listed above (also a null datatype). */
	UNKNOWN(null);

	private static final Map<URIRef, DT> BY_URI = new HashMap<URIRef, DT>();
	static {
		for (DT dt : values()) {
			if (dt._datatype != null) {
				BY_URI.put(dt._datatype, dt);
			}
		}
	}

	private final URIRef _datatype;

	DT(URIRef pDatatype) {
		_datatype = pDatatype;
	}

	/** @return the datatype URI, null for UNKNOWN */
	public URIRef getDatatype() {
		return _datatype;
	}

	/** @return the constant of the datatype, UNKNOWN (never null) if it is none of the known ones */
	public static DT getDTFor(URIRef pDatatype) {
		DT dt = pDatatype == null ? null : BY_URI.get(pDatatype);
		return dt == null ? UNKNOWN : dt;
	}
}
