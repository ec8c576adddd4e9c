// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.dt;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.eclipse.rdf4j.model.datatypes.XMLDatatypeUtil;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;

/**
 * Conversions between XML Schema lexical forms and Java values, and lexical validity checks.
 * <p>Java types of {@link #toJava(String, URIRef)}: string-like types (and untyped/unknown) String; boolean Boolean;
 * int Integer; long and unsignedInt Long; short and unsignedByte Short; byte Byte; unsignedShort Integer; integer,
 * unsignedLong and the other integer types BigInteger; decimal BigDecimal; float Float; double Double; date, dateTime,
 * time and the g* types XMLGregorianCalendar; duration Duration; base64Binary and hexBinary byte[].
 */
public class DatatypeMappings {

	private static final DatatypeMappings INSTANCE = new DatatypeMappings();

	private static final Pattern LANGUAGE = Pattern.compile("[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*");
	private static final Pattern NAME = Pattern.compile("[\\p{L}_:][\\p{L}\\p{N}._:\\-\\u00B7\\p{M}]*");
	private static final Pattern NCNAME = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}._\\-\\u00B7\\p{M}]*");
	private static final Pattern NMTOKEN = Pattern.compile("[\\p{L}\\p{N}._:\\-\\u00B7\\p{M}]+");
	private static final Pattern HEX = Pattern.compile("([0-9a-fA-F]{2})*");
	private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/= ]*");

	private final DatatypeFactory _df;

	protected DatatypeMappings() {
		try {
			_df = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static DatatypeMappings getInstance() {
		return INSTANCE;
	}

	/** @return the factory used for calendars and durations */
	public DatatypeFactory getDatatypeFactory() {
		return _df;
	}

	// ------------------------------------------------------------------ validity

	/** @return true if the literal's lexical form is valid for its datatype (untyped literals and unknown datatypes are valid) */
	public boolean isValid(Literal pLiteral) {
		return pLiteral != null && isValid(pLiteral.getValue(), pLiteral.getDatatype());
	}

	/** @return true if pLexical is a valid lexical form of pDatatype */
	public boolean isValid(String pLexical, URIRef pDatatype) {
		if (pLexical == null) {
			return false;
		}
		DT dt = DT.getDTFor(pDatatype);
		String v = collapse(pLexical);
		switch (dt) {
		case UNKNOWN:
		case XSD_STRING:
		case XSD_ANY_SIMPLE_TYPE:
		case XSD_ANY_TYPE:
		case RDF_XML_LITERAL:
			return true;
		case XSD_NORMALIZED_STRING:
			return pLexical.indexOf('\n') < 0 && pLexical.indexOf('\r') < 0 && pLexical.indexOf('\t') < 0;
		case XSD_TOKEN:
			return pLexical.equals(v);
		case XSD_LANGUAGE:
			return pLexical.equals(v) && LANGUAGE.matcher(v).matches();
		case XSD_NAME:
			return pLexical.equals(v) && NAME.matcher(v).matches();
		case XSD_NCNAME:
			return pLexical.equals(v) && NCNAME.matcher(v).matches();
		case XSD_NMTOKEN:
			return pLexical.equals(v) && NMTOKEN.matcher(v).matches();
		case XSD_QNAME:
		case XSD_NOTATION:
			return XMLDatatypeUtil.isValidQName(v);
		case XSD_HEX_BINARY:
			return HEX.matcher(v).matches();
		case XSD_BASE_64_BINARY:
			if (!BASE64.matcher(v).matches()) {
				return false;
			}
			try {
				DatatypeConverter.parseBase64Binary(v);
				return v.replace(" ", "").length() % 4 == 0;
			} catch (RuntimeException e) {
				return false;
			}
		case XSD_ANY_URI:
			return XMLDatatypeUtil.isValidAnyURI(v);
		case XSD_DATE:
		case XSD_DATE_TIME:
		case XSD_TIME:
		case XSD_G_DAY:
		case XSD_G_MONTH:
		case XSD_G_MONTH_DAY:
		case XSD_G_YEAR:
		case XSD_G_YEAR_MONTH:
			try {
				XMLGregorianCalendar c = _df.newXMLGregorianCalendar(v);
				return schemaType(dt).equals(c.getXMLSchemaType());
			} catch (RuntimeException e) {
				return false;
			}
		case XSD_DURATION:
			try {
				_df.newDuration(v);
				return true;
			} catch (RuntimeException e) {
				return false;
			}
		default:
			// numbers and boolean
			return XMLDatatypeUtil.isValidValue(v, SimpleValueFactory.getInstance().createIRI(pDatatype.getURI()));
		}
	}

	private static String collapse(String pLexical) {
		return pLexical.replaceAll("[ \\t\\n\\r]+", " ").trim();
	}

	private static QName schemaType(DT pDT) {
		switch (pDT) {
		case XSD_DATE:
			return DatatypeConstants.DATE;
		case XSD_DATE_TIME:
			return DatatypeConstants.DATETIME;
		case XSD_TIME:
			return DatatypeConstants.TIME;
		case XSD_G_DAY:
			return DatatypeConstants.GDAY;
		case XSD_G_MONTH:
			return DatatypeConstants.GMONTH;
		case XSD_G_MONTH_DAY:
			return DatatypeConstants.GMONTHDAY;
		case XSD_G_YEAR:
			return DatatypeConstants.GYEAR;
		case XSD_G_YEAR_MONTH:
			return DatatypeConstants.GYEARMONTH;
		default:
			return null;
		}
	}

	/** @return true for xsd:date, dateTime, time and the g* types */
	public boolean isGregorianCalendar(URIRef pDatatype) {
		return schemaType(DT.getDTFor(pDatatype)) != null;
	}

	// ------------------------------------------------------------------ lexical -> Java

	/**
	 * @return the Java value of pLexical read as pDatatype (see the class comment for the types)
	 * @throws IllegalArgumentException if pLexical is not a valid lexical form of pDatatype
	 */
	@SuppressWarnings("unchecked")
	public <T> T toJava(String pLexical, URIRef pDatatype) {
		if (pLexical == null) {
			throw new IllegalArgumentException("null lexical form");
		}
		if (!isValid(pLexical, pDatatype)) {
			throw new IllegalArgumentException("'" + pLexical + "' is not a valid " + pDatatype);
		}
		DT dt = DT.getDTFor(pDatatype);
		String v = collapse(pLexical);
		Object r;
		switch (dt) {
		case XSD_BOOLEAN:
			r = Boolean.valueOf("true".equals(v) || "1".equals(v));
			break;
		case XSD_INT:
		case XSD_UNSIGNED_SHORT:
			r = Integer.valueOf(stripPlus(v));
			break;
		case XSD_LONG:
		case XSD_UNSIGNED_INT:
			r = Long.valueOf(stripPlus(v));
			break;
		case XSD_SHORT:
		case XSD_UNSIGNED_BYTE:
			r = Short.valueOf(stripPlus(v));
			break;
		case XSD_BYTE:
			r = Byte.valueOf(stripPlus(v));
			break;
		case XSD_INTEGER:
		case XSD_UNSIGNED_LONG:
		case XSD_NEGATIVE_INTEGER:
		case XSD_NON_NEGATIVE_INTEGER:
		case XSD_NON_POSITIVE_INTEGER:
		case XSD_POSITIVE_INTEGER:
			r = new BigInteger(stripPlus(v));
			break;
		case XSD_DECIMAL:
			r = new BigDecimal(v);
			break;
		case XSD_FLOAT:
			r = Float.valueOf(xsdFloating(v));
			break;
		case XSD_DOUBLE:
			r = Double.valueOf(xsdFloating(v));
			break;
		case XSD_DATE:
		case XSD_DATE_TIME:
		case XSD_TIME:
		case XSD_G_DAY:
		case XSD_G_MONTH:
		case XSD_G_MONTH_DAY:
		case XSD_G_YEAR:
		case XSD_G_YEAR_MONTH:
			r = _df.newXMLGregorianCalendar(v);
			break;
		case XSD_DURATION:
			r = _df.newDuration(v);
			break;
		case XSD_BASE_64_BINARY:
			r = DatatypeConverter.parseBase64Binary(v);
			break;
		case XSD_HEX_BINARY:
			r = DatatypeConverter.parseHexBinary(v);
			break;
		case XSD_STRING:
		case XSD_NORMALIZED_STRING:
		case XSD_ANY_SIMPLE_TYPE:
		case XSD_ANY_TYPE:
		case RDF_XML_LITERAL:
		case UNKNOWN:
			r = pLexical;
			break;
		default:
			// token, language, Name, NCName, NMTOKEN, QName, NOTATION, anyURI
			r = v;
		}
		return (T) r;
	}

	/** @return the Java value of the literal (String for untyped literals) */
	public <T> T toJava(Literal pLiteral) {
		return this.<T> toJava(pLiteral.getValue(), pLiteral.getDatatype());
	}

	private static String stripPlus(String v) {
		return v.startsWith("+") ? v.substring(1) : v;
	}

	private static String xsdFloating(String v) {
		if ("INF".equals(v) || "+INF".equals(v)) {
			return "Infinity";
		}
		if ("-INF".equals(v)) {
			return "-Infinity";
		}
		return v;
	}

	public Boolean literal2Boolean(Literal pLiteral) {
		return this.<Boolean> toJava(pLiteral.getValue(), pLiteral.hasDatatype() ? pLiteral.getDatatype() : XSD.BOOLEAN);
	}

	/** @return the number of a numeric literal (type as {@link #toJava(Literal)}); an untyped literal is read as decimal */
	public Number literal2Number(Literal pLiteral) {
		Object o = pLiteral.hasDatatype() ? toJava(pLiteral) : toJava(pLiteral.getValue(), XSD.DECIMAL);
		if (!(o instanceof Number)) {
			throw new IllegalArgumentException("Not a number literal: " + pLiteral);
		}
		return (Number) o;
	}

	/** @return the number of a numeric literal converted to pClass (BigDecimal, BigInteger, Double, Float, Long, Integer, Short, Byte) */
	@SuppressWarnings("unchecked")
	public <N extends Number> N literal2Number(Class<N> pClass, Literal pLiteral) {
		Number n = literal2Number(pLiteral);
		if (pClass.isInstance(n)) {
			return (N) n;
		}
		Object r;
		if (pClass == Double.class) {
			r = n.doubleValue();
		} else if (pClass == Float.class) {
			r = n.floatValue();
		} else {
			BigDecimal bd = n instanceof BigDecimal ? (BigDecimal) n
					: n instanceof BigInteger ? new BigDecimal((BigInteger) n) : new BigDecimal(n.toString());
			if (pClass == BigDecimal.class) {
				r = bd;
			} else if (pClass == BigInteger.class) {
				r = bd.toBigInteger();
			} else if (pClass == Long.class) {
				r = bd.longValueExact();
			} else if (pClass == Integer.class) {
				r = bd.intValueExact();
			} else if (pClass == Short.class) {
				r = bd.shortValueExact();
			} else if (pClass == Byte.class) {
				r = bd.byteValueExact();
			} else {
				throw new IllegalArgumentException("Unsupported number class " + pClass.getName());
			}
		}
		return (N) r;
	}

	/** @return the calendar of an xsd:date literal (an untyped literal is read as a date) */
	public XMLGregorianCalendar literal2Date(Literal pLiteral) {
		return literal2Date(pLiteral, false);
	}

	/**
	 * @param pLenient true: any calendar literal (date, dateTime, time, g*) is accepted; false: only xsd:date
	 * @return the calendar of the literal
	 */
	public XMLGregorianCalendar literal2Date(Literal pLiteral, boolean pLenient) {
		if (pLenient) {
			URIRef dt = pLiteral.getDatatype();
			if (dt != null && isGregorianCalendar(dt)) {
				return literal2GC(pLiteral, dt);
			}
			return _df.newXMLGregorianCalendar(collapse(pLiteral.getValue()));
		}
		return literal2GC(pLiteral, XSD.DATE);
	}

	public XMLGregorianCalendar literal2DateTime(Literal pLiteral) {
		return literal2GC(pLiteral, XSD.DATE_TIME);
	}

	public XMLGregorianCalendar literal2Time(Literal pLiteral) {
		return literal2GC(pLiteral, XSD.TIME);
	}

	/**
	 * @return the calendar of the literal read as pDatatype (a calendar type); IllegalArgumentException if the
	 *         literal has another datatype or an invalid lexical form
	 */
	public XMLGregorianCalendar literal2GC(Literal pLiteral, URIRef pDatatype) {
		if (!isGregorianCalendar(pDatatype)) {
			throw new IllegalArgumentException("Not a calendar datatype: " + pDatatype);
		}
		if (pLiteral.hasDatatype() && !pDatatype.equals(pLiteral.getDatatype())) {
			throw new IllegalArgumentException("Literal " + pLiteral + " is not of datatype " + pDatatype);
		}
		return this.<XMLGregorianCalendar> toJava(pLiteral.getValue(), pDatatype);
	}

	/** @return the instant of a calendar literal (date, dateTime, time...; undefined fields take their defaults) */
	public Date toDate(Literal pLiteral) {
		URIRef dt = pLiteral.getDatatype();
		XMLGregorianCalendar c = dt != null && isGregorianCalendar(dt) ? literal2GC(pLiteral, dt)
				: _df.newXMLGregorianCalendar(collapse(pLiteral.getValue()));
		return c.toGregorianCalendar().getTime();
	}

	// ------------------------------------------------------------------ Java -> literal

	/**
	 * @return the literal of a Java value, the datatype taken from its class: String xsd:string, Boolean, Integer
	 *         xsd:int, Long, Short, Byte, BigInteger xsd:integer, BigDecimal xsd:decimal, Float, Double,
	 *         XMLGregorianCalendar (its schema type), java.sql.Date xsd:date, java.sql.Time xsd:time, other
	 *         Date/Calendar xsd:dateTime, Duration, byte[] base64Binary, URIRef xsd:anyURI; a Literal is returned as is
	 */
	public Literal toTypedLiteral(Object pValue) {
		if (pValue == null) {
			throw new IllegalArgumentException("null value");
		}
		if (pValue instanceof Literal) {
			return (Literal) pValue;
		}
		if (pValue instanceof String || pValue instanceof Character) {
			return new Literal(pValue.toString(), XSD.STRING);
		}
		if (pValue instanceof XMLGregorianCalendar) {
			return LiteralFactory.newLiteral((XMLGregorianCalendar) pValue);
		}
		return toTypedLiteral(pValue, datatypeOf(pValue));
	}

	private static URIRef datatypeOf(Object pValue) {
		if (pValue instanceof Boolean) {
			return XSD.BOOLEAN;
		}
		if (pValue instanceof Integer) {
			return XSD.INT;
		}
		if (pValue instanceof Long) {
			return XSD.LONG;
		}
		if (pValue instanceof Short) {
			return XSD.SHORT;
		}
		if (pValue instanceof Byte) {
			return XSD.BYTE;
		}
		if (pValue instanceof BigInteger) {
			return XSD.INTEGER;
		}
		if (pValue instanceof BigDecimal) {
			return XSD.DECIMAL;
		}
		if (pValue instanceof Float) {
			return XSD.FLOAT;
		}
		if (pValue instanceof Double) {
			return XSD.DOUBLE;
		}
		if (pValue instanceof Number) {
			return XSD.DECIMAL;
		}
		if (pValue instanceof java.sql.Date) {
			return XSD.DATE;
		}
		if (pValue instanceof java.sql.Time) {
			return XSD.TIME;
		}
		if (pValue instanceof Date || pValue instanceof Calendar) {
			return XSD.DATE_TIME;
		}
		if (pValue instanceof Duration) {
			return XSD.DURATION;
		}
		if (pValue instanceof byte[]) {
			return XSD.BASE_64_BINARY;
		}
		if (pValue instanceof URIRef) {
			return XSD.ANY_URI;
		}
		throw new IllegalArgumentException("No datatype for Java type " + pValue.getClass().getName());
	}

	/**
	 * @return the literal of pDatatype holding pValue: a String is taken as the lexical form; numbers, booleans,
	 *         dates/calendars, durations and byte arrays are written in the datatype's lexical form
	 * @throws IllegalArgumentException if the value does not fit the datatype
	 */
	public Literal toTypedLiteral(Object pValue, URIRef pDatatype) {
		if (pDatatype == null) {
			return toTypedLiteral(pValue);
		}
		if (pValue == null) {
			throw new IllegalArgumentException("null value");
		}
		DT dt = DT.getDTFor(pDatatype);
		String lex;
		if (pValue instanceof Literal) {
			lex = ((Literal) pValue).getValue();
		} else if (pValue instanceof String || pValue instanceof Character) {
			lex = pValue.toString();
		} else if (pValue instanceof Number) {
			lex = numberLexical((Number) pValue, dt);
		} else if (pValue instanceof Boolean) {
			lex = pValue.toString();
		} else if (pValue instanceof Date || pValue instanceof Calendar || pValue instanceof XMLGregorianCalendar) {
			lex = calendarLexical(pValue, dt);
		} else if (pValue instanceof byte[]) {
			lex = dt == DT.XSD_HEX_BINARY ? DatatypeConverter.printHexBinary((byte[]) pValue)
					: DatatypeConverter.printBase64Binary((byte[]) pValue);
		} else if (pValue instanceof URIRef) {
			lex = ((URIRef) pValue).getURI();
		} else {
			lex = pValue.toString();
		}
		if (!isValid(lex, pDatatype)) {
			throw new IllegalArgumentException("Value " + pValue + " does not fit datatype " + pDatatype);
		}
		return new Literal(lex, pDatatype);
	}

	private static String numberLexical(Number pValue, DT pDT) {
		switch (pDT) {
		case XSD_FLOAT:
		case XSD_DOUBLE: {
			double d = pValue.doubleValue();
			if (Double.isNaN(d)) {
				return "NaN";
			}
			if (Double.isInfinite(d)) {
				return d > 0 ? "INF" : "-INF";
			}
			return pDT == DT.XSD_FLOAT ? Float.toString(pValue.floatValue()) : Double.toString(d);
		}
		case XSD_DECIMAL:
			return toBigDecimal(pValue).toPlainString();
		case XSD_INT:
		case XSD_INTEGER:
		case XSD_LONG:
		case XSD_SHORT:
		case XSD_BYTE:
		case XSD_NEGATIVE_INTEGER:
		case XSD_NON_NEGATIVE_INTEGER:
		case XSD_NON_POSITIVE_INTEGER:
		case XSD_POSITIVE_INTEGER:
		case XSD_UNSIGNED_BYTE:
		case XSD_UNSIGNED_INT:
		case XSD_UNSIGNED_LONG:
		case XSD_UNSIGNED_SHORT: {
			BigDecimal bd = toBigDecimal(pValue);
			try {
				return bd.toBigIntegerExact().toString();
			} catch (ArithmeticException e) {
				throw new IllegalArgumentException("Not an integer: " + pValue);
			}
		}
		case XSD_BOOLEAN:
			return toBigDecimal(pValue).signum() != 0 ? "true" : "false";
		default:
			return pValue instanceof BigDecimal ? ((BigDecimal) pValue).toPlainString() : pValue.toString();
		}
	}

	private static BigDecimal toBigDecimal(Number pValue) {
		if (pValue instanceof BigDecimal) {
			return (BigDecimal) pValue;
		}
		if (pValue instanceof BigInteger) {
			return new BigDecimal((BigInteger) pValue);
		}
		if (pValue instanceof Double || pValue instanceof Float) {
			return new BigDecimal(pValue.toString());
		}
		return BigDecimal.valueOf(pValue.longValue());
	}

	private String calendarLexical(Object pValue, DT pDT) {
		XMLGregorianCalendar c;
		if (pValue instanceof XMLGregorianCalendar) {
			c = (XMLGregorianCalendar) ((XMLGregorianCalendar) pValue).clone();
		} else {
			GregorianCalendar gc;
			if (pValue instanceof GregorianCalendar) {
				gc = (GregorianCalendar) pValue;
			} else {
				gc = new GregorianCalendar();
				gc.setTime(pValue instanceof Date ? (Date) pValue : ((Calendar) pValue).getTime());
				if (pValue instanceof Calendar) {
					gc.setTimeZone(((Calendar) pValue).getTimeZone());
				}
			}
			c = _df.newXMLGregorianCalendar(gc);
			if (pDT == DT.XSD_DATE || pDT == DT.XSD_TIME) {
				// local date / local time, as written by hand: no zone offset
				c.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
			}
			if (c.getMillisecond() == 0) {
				c.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
			}
		}
		switch (pDT) {
		case XSD_DATE:
			c.setTime(DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED,
					DatatypeConstants.FIELD_UNDEFINED);
			c.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
			break;
		case XSD_TIME:
			c.setYear(DatatypeConstants.FIELD_UNDEFINED);
			c.setMonth(DatatypeConstants.FIELD_UNDEFINED);
			c.setDay(DatatypeConstants.FIELD_UNDEFINED);
			break;
		case XSD_G_YEAR:
			return String.format("%04d", c.getYear());
		case XSD_G_YEAR_MONTH:
			return String.format("%04d-%02d", c.getYear(), c.getMonth());
		case XSD_G_MONTH:
			return String.format("--%02d", c.getMonth());
		case XSD_G_MONTH_DAY:
			return String.format("--%02d-%02d", c.getMonth(), c.getDay());
		case XSD_G_DAY:
			return String.format("---%02d", c.getDay());
		default:
			break;
		}
		return c.toXMLFormat();
	}
}
