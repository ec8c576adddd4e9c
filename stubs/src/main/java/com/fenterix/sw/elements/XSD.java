// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

/** XML Schema datatype URIs. */
public final class XSD {
	public static final String NS = "http://www.w3.org/2001/XMLSchema#";

	public static final URIRef ANY_SIMPLE_TYPE = new URIRef(NS, "anySimpleType");
	public static final URIRef ANY_TYPE = new URIRef(NS, "anyType");
	public static final URIRef ANY_URI = new URIRef(NS, "anyURI");
	public static final URIRef BASE_64_BINARY = new URIRef(NS, "base64Binary");
	public static final URIRef BOOLEAN = new URIRef(NS, "boolean");
	public static final URIRef BYTE = new URIRef(NS, "byte");
	public static final URIRef DATE = new URIRef(NS, "date");
	public static final URIRef DATE_TIME = new URIRef(NS, "dateTime");
	public static final URIRef DECIMAL = new URIRef(NS, "decimal");
	public static final URIRef DOUBLE = new URIRef(NS, "double");
	public static final URIRef DURATION = new URIRef(NS, "duration");
	public static final URIRef FLOAT = new URIRef(NS, "float");
	public static final URIRef G_DAY = new URIRef(NS, "gDay");
	public static final URIRef G_MONTH = new URIRef(NS, "gMonth");
	public static final URIRef G_MONTH_DAY = new URIRef(NS, "gMonthDay");
	public static final URIRef G_YEAR = new URIRef(NS, "gYear");
	public static final URIRef G_YEAR_MONTH = new URIRef(NS, "gYearMonth");
	public static final URIRef HEX_BINARY = new URIRef(NS, "hexBinary");
	public static final URIRef INT = new URIRef(NS, "int");
	public static final URIRef INTEGER = new URIRef(NS, "integer");
	public static final URIRef LANGUAGE = new URIRef(NS, "language");
	public static final URIRef LONG = new URIRef(NS, "long");
	public static final URIRef NAME = new URIRef(NS, "Name");
	public static final URIRef NCNAME = new URIRef(NS, "NCName");
	public static final URIRef NEGATIVE_INTEGER = new URIRef(NS, "negativeInteger");
	public static final URIRef NMTOKEN = new URIRef(NS, "NMTOKEN");
	public static final URIRef NON_NEGATIVE_INTEGER = new URIRef(NS, "nonNegativeInteger");
	public static final URIRef NON_POSITIVE_INTEGER = new URIRef(NS, "nonPositiveInteger");
	public static final URIRef NORMALIZED_STRING = new URIRef(NS, "normalizedString");
	public static final URIRef NOTATION = new URIRef(NS, "NOTATION");
	public static final URIRef POSITIVE_INTEGER = new URIRef(NS, "positiveInteger");
	public static final URIRef QNAME = new URIRef(NS, "QName");
	public static final URIRef SHORT = new URIRef(NS, "short");
	public static final URIRef STRING = new URIRef(NS, "string");
	public static final URIRef TIME = new URIRef(NS, "time");
	public static final URIRef TOKEN = new URIRef(NS, "token");
	public static final URIRef UNSIGNED_BYTE = new URIRef(NS, "unsignedByte");
	public static final URIRef UNSIGNED_INT = new URIRef(NS, "unsignedInt");
	public static final URIRef UNSIGNED_LONG = new URIRef(NS, "unsignedLong");
	public static final URIRef UNSIGNED_SHORT = new URIRef(NS, "unsignedShort");

	/** The literal "true"^^xsd:boolean. */
	public static final Literal TRUE = new Literal("true", BOOLEAN);
	/** The literal "false"^^xsd:boolean. */
	public static final Literal FALSE = new Literal("false", BOOLEAN);

	private XSD() {
	}
}
