/*
 * Converts loosely typed values (database results, RDF Literal objects, strings, boxed numbers,
 * calendars) into the Java and java.sql types used for JDBC, and maps XSD datatypes and column
 * types to java.sql.Types codes. The two dispatchers, obtainValueAsSqlType and
 * obtainValueAsColumnType, first screen null-like values through ValueUtils.isNull and then route
 * to one per-type converter. Each converter returns a value of its own target type unchanged,
 * hands a Literal to the DatatypeMappings singleton, narrows or widens other boxed numbers, and
 * otherwise parses toString with a format taken from PersistenceConfiguration. Every date and time
 * converter goes through obtainValueAsDate. No state is kept between calls.
 */
package com.fenterix.clerk.persistence.core.relational;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.map.impl.ColumnType;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Utility class for transform Database Values to Java Objects and vice-versa
 * 
 */
public class ValueTransformer {

	/**
	 * Chooses a Reader by runtime type: byte streams are decoded with the platform default
	 * charset, and strings and Literal lexical values are wrapped in a StringReader. An existing
	 * Reader comes back as the same instance, so closing the result closes the caller's reader.
	 * Any other value uses toString, so a null value throws NullPointerException.
	 */
	public static Reader obtainValueAsReader(Object value) {
		if (value instanceof InputStream) {
			return new InputStreamReader((InputStream) value);
		} else if (value instanceof String) {
			return new StringReader((String) value);
		} else if (value instanceof Literal) {
			return new StringReader(((Literal) value).getValue());
		} else if (value instanceof Reader) {
			return (Reader) value;
		}
		return new StringReader(value.toString());
	}

	/**
	 * Literals yield their lexical value rather than Literal.toString. Every other value uses
	 * toString, so null throws here, and the dispatchers screen null-like values before calling.
	 */
	public static String obtainValueAsString(Object value) {
		if (value instanceof Literal) {
			return ((Literal) value).getValue();
		}
		return value.toString();
	}

	/**
	 * Returns 1 or 0 rather than a boolean, and both dispatchers pass that int on for boolean
	 * columns; null gives 0.
	 */
	public static int obtainValueAsBoolean(Object value) {
		if (value == null)
			return 0;
		boolean result = false;
		if (value instanceof Boolean) {
			result = (Boolean) value;
		} else if (value instanceof Integer) {
			result = ((Integer) value) != 0;
		} else if (value instanceof Literal) {
			DatatypeMappings dt = DatatypeMappings.getInstance();
			result = dt.literal2Boolean((Literal) value);
		} else {
			// String forms "T" and "1" give 1, and "F" and "0" give 0. These equals checks match
			// only String values, so a Long 1L misses them and reaches Boolean.parseBoolean("1"),
			// which yields 0. That parser accepts only "true" in any letter case, so "yes" or "Y"
			// also give 0.
			if ("T".equals(value))
				result = true;
			else if ("F".equals(value)) {
				result = false;
			} else if ("1".equals(value)) {
				result = true;
			} else if ("0".equals(value)) {
				result = false;
			} else {
				result = Boolean.parseBoolean(value.toString());
			}
		}
		if (result)
			return 1;
		else
			return 0;
	}

	/**
	 * Boxed numbers use the BigDecimal constructors, so a Double or Float keeps its exact binary
	 * value: 0.1 becomes 0.1000000000000000055… rather than 0.1.
	 */
	public static BigDecimal obtainValueAsBigDecimal(Object value, PersistenceConfiguration conf) throws ParseException {
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		} else if (value instanceof Literal) {
			return DatatypeMappings.getInstance().literal2Number(BigDecimal.class, (Literal) value);
		} else if (value instanceof Double) {
			return new BigDecimal((Double) value);
		} else if (value instanceof Integer) {
			return new BigDecimal((Integer) value);
		} else if (value instanceof BigInteger) {
			return new BigDecimal((BigInteger) value);
		} else if (value instanceof Byte) {
			return new BigDecimal((Byte) value);
		} else if (value instanceof Short) {
			return new BigDecimal((Short) value);
		} else if (value instanceof Long) {
			return new BigDecimal((Long) value);
		} else if (value instanceof Float) {
			return new BigDecimal((Float) value);
		}
		// The configured format is cloned before setParseBigDecimal, so the configuration's own
		// instance keeps its parsing mode for the other converters that use it. With that flag
		// set, DecimalFormat.parse returns a BigDecimal for ordinary numbers.
		NumberFormat format = (NumberFormat) conf.getNumberFormat().clone();
		if (format instanceof DecimalFormat) {
			((DecimalFormat) format).setParseBigDecimal(true);
			return (BigDecimal) format.parse(value.toString());
		}
		// Reached only when the configured format is not a DecimalFormat. The text must then
		// follow BigDecimal's own syntax, such as "1234.5" or "1.2E3".
		return new BigDecimal(value.toString());
	}

	/**
	 * Other numeric types widen through doubleValue, so integers above 2^53 round to the nearest
	 * double: 2^53+1 as a Long becomes 2^53.
	 */
	public static Double obtainValueAsDouble(Object value, PersistenceConfiguration conf) throws ParseException {
		if (value instanceof Double) {
			return (Double) value;
		} else if (value instanceof Literal) {
			return DatatypeMappings.getInstance().literal2Number(Double.class, (Literal) value);
		} else if (value instanceof BigDecimal) {
			return ((BigDecimal) value).doubleValue();
		} else if (value instanceof Integer) {
			return ((Integer) value).doubleValue();
		} else if (value instanceof BigInteger) {
			return ((BigInteger) value).doubleValue();
		} else if (value instanceof Byte) {
			return ((Byte) value).doubleValue();
		} else if (value instanceof Short) {
			return ((Short) value).doubleValue();
		} else if (value instanceof Long) {
			return ((Long) value).doubleValue();
		} else if (value instanceof Float) {
			return ((Float) value).doubleValue();
		}
		// NumberFormat.parse reads from the start and may stop before the end. With a
		// comma-grouping format, "1,234.5xyz" gives 1234.5, and text with no leading number throws
		// ParseException.
		NumberFormat format = conf.getNumberFormat();
		return format.parse(value.toString()).doubleValue();
	}

	/**
	 * Narrowing follows the Java rules: doubles and floats truncate toward zero (3.9 → 3), while
	 * Long, BigInteger and BigDecimal keep only the low 32 bits of the integer part, so
	 * 4294967301L (2^32+5) becomes 5.
	 */
	public static Integer obtainValueAsInt(Object value, PersistenceConfiguration conf) throws ParseException {
		if (value instanceof Integer) {
			return (Integer) value;
		} else if (value instanceof Literal) {
			return DatatypeMappings.getInstance().literal2Number(Integer.class, (Literal) value);
		} else if (value instanceof BigDecimal) {
			return ((BigDecimal) value).intValue();
		} else if (value instanceof Double) {
			return ((Double) value).intValue();
		} else if (value instanceof BigInteger) {
			return ((BigInteger) value).intValue();
		} else if (value instanceof Byte) {
			return ((Byte) value).intValue();
		} else if (value instanceof Short) {
			return ((Short) value).intValue();
		} else if (value instanceof Long) {
			return ((Long) value).intValue();
		} else if (value instanceof Float) {
			return ((Float) value).intValue();
		}
		NumberFormat format = conf.getNumberFormat();
		// The parsed number is narrowed the same way, so "2.75" gives 2.
		return format.parse(value.toString()).intValue();
	}

	/**
	 * Follows the int converter with 16-bit narrowing: an Integer 70000 keeps its low 16 bits and
	 * becomes 4464.
	 */
	public static Short obtainValueAsShort(Object value, PersistenceConfiguration conf) throws ParseException {
		if (value instanceof Short) {
			return (Short) value;
		} else if (value instanceof Literal) {
			return DatatypeMappings.getInstance().literal2Number(Short.class, (Literal) value);
		} else if (value instanceof Integer) {
			return ((Integer) value).shortValue();
		} else if (value instanceof BigDecimal) {
			return ((BigDecimal) value).shortValue();
		} else if (value instanceof Double) {
			return ((Double) value).shortValue();
		} else if (value instanceof BigInteger) {
			return ((BigInteger) value).shortValue();
		} else if (value instanceof Byte) {
			return ((Byte) value).shortValue();
		} else if (value instanceof Short) {
			return ((Short) value).shortValue();
		} else if (value instanceof Long) {
			return ((Long) value).shortValue();
		} else if (value instanceof Float) {
			return ((Float) value).shortValue();
		}
		NumberFormat format = conf.getNumberFormat();
		return format.parse(value.toString()).shortValue();
	}

	/**
	 * Conversion to float rounds to 24 significant bits, so a Long 16777217 becomes 16777216.
	 */
	public static Float obtainValueAsFloat(Object value, PersistenceConfiguration conf) throws ParseException {
		if (value instanceof Float) {
			return (Float) value;
		} else if (value instanceof Literal) {
			return DatatypeMappings.getInstance().literal2Number(Float.class, (Literal) value);
		} else if (value instanceof BigDecimal) {
			return ((BigDecimal) value).floatValue();
		} else if (value instanceof Double) {
			return ((Double) value).floatValue();
		} else if (value instanceof BigInteger) {
			return ((BigInteger) value).floatValue();
		} else if (value instanceof Byte) {
			return ((Byte) value).floatValue();
		} else if (value instanceof Short) {
			return ((Short) value).floatValue();
		} else if (value instanceof Long) {
			return ((Long) value).floatValue();
		} else if (value instanceof Integer) {
			return ((Integer) value).floatValue();
		}
		NumberFormat format = conf.getNumberFormat();
		return format.parse(value.toString()).floatValue();
	}

	/**
	 * Double and Float inputs truncate toward zero, and BigDecimal or BigInteger values outside
	 * long range keep only their low 64 bits.
	 */
	public static Long obtainValueAsLong(Object value, PersistenceConfiguration conf) throws ParseException {
		if (value instanceof Long) {
			return (Long) value;
		} else if (value instanceof Literal) {
			return DatatypeMappings.getInstance().literal2Number(Long.class, (Literal) value);
		} else if (value instanceof BigDecimal) {
			return ((BigDecimal) value).longValue();
		} else if (value instanceof Double) {
			return ((Double) value).longValue();
		} else if (value instanceof BigInteger) {
			return ((BigInteger) value).longValue();
		} else if (value instanceof Byte) {
			return ((Byte) value).longValue();
		} else if (value instanceof Short) {
			return ((Short) value).longValue();
		} else if (value instanceof Integer) {
			return ((Integer) value).longValue();
		} else if (value instanceof Float) {
			return ((Float) value).longValue();
		}
		NumberFormat format = conf.getNumberFormat();
		return format.parse(value.toString()).longValue();
	}

	/**
	 * Every route other than BigInteger and Literal passes through a long. Fractions are dropped
	 * (12.7 → 12), and the result is limited to what a long holds.
	 */
	public static BigInteger obtainValueAsBigInteger(Object value, PersistenceConfiguration conf) throws ParseException {
		if (value instanceof BigInteger) {
			return (BigInteger) value;
		} else if (value instanceof Literal) {
			return DatatypeMappings.getInstance().literal2Number(BigInteger.class, (Literal) value);
		} else if (value instanceof BigDecimal) {
			return BigInteger.valueOf(((BigDecimal) value).longValue());
		} else if (value instanceof Double) {
			return BigInteger.valueOf(((Double) value).longValue());
		} else if (value instanceof Long) {
			return BigInteger.valueOf((Long) value);
		} else if (value instanceof Byte) {
			return BigInteger.valueOf(((Byte) value).longValue());
		} else if (value instanceof Short) {
			return BigInteger.valueOf(((Short) value).longValue());
		} else if (value instanceof Integer) {
			return BigInteger.valueOf(((Integer) value).longValue());
		} else if (value instanceof Float) {
			return BigInteger.valueOf(((Float) value).longValue());
		}
		NumberFormat format = conf.getNumberFormat();
		return BigInteger.valueOf(format.parse(value.toString()).longValue());
	}

	/**
	 * Non-Date input is resolved by obtainValueAsDate with the date-only format and rewrapped by
	 * its millisecond value. A Time or Timestamp is a java.util.Date, so it passes through that
	 * call unchanged and is copied with the same instant.
	 */
	public static Date obtainValueAsSQLDate(Object value, PersistenceConfiguration conf) throws ParseException {
		if (value instanceof java.sql.Date) {
			return (java.sql.Date) value;
		}
		java.util.Date date = obtainValueAsDate(value, conf.getDateFormat(), conf);
		return new java.sql.Date(date.getTime());
	}

	/**
	 * Text is first parsed with the time format. On a ParseException the value is retried as a
	 * timestamp, which parses with the date-time format, and the Time keeps that timestamp's
	 * milliseconds.
	 */
	public static java.sql.Time obtainValueAsTime(Object value, PersistenceConfiguration conf) throws ParseException {
		if (value instanceof java.sql.Time) {
			return (java.sql.Time) value;
		}
		try {
			java.util.Date date = obtainValueAsDate(value, conf.getTimeFormat(), conf);
			return new java.sql.Time(date.getTime());
		} catch (ParseException e) {
			try {
				// provavelmente foi retornado do banco como timestamp
				Timestamp ts = obtainValueAsTimestamp(value, conf);
				return new java.sql.Time(ts.getTime());
			} catch (Exception e2) {
				// If the timestamp retry fails for any reason, the first ParseException is
				// rethrown, so callers see the time-format failure rather than the second error.
				throw e;
			}
		}
	}

	/**
	 * Text is parsed with the date-time format. A java.util.Date or a number becomes a Timestamp
	 * built from the same millisecond count.
	 */
	public static Timestamp obtainValueAsTimestamp(Object value, PersistenceConfiguration conf) throws ParseException {
		if (value instanceof Timestamp) {
			return (Timestamp) value;
		}
		java.util.Date date = obtainValueAsDate(value, conf.getDateTimeFormat(), conf);
		return new java.sql.Timestamp(date.getTime());
	}

	/*
	 * Conversions with Calendar
	 */
	public static java.util.Date obtainValueAsDate(Object value, DateFormat dateFormat, PersistenceConfiguration conf)
			throws ParseException {
		// Checked first, so any java.util.Date subclass, the java.sql types included, is returned
		// untouched and the format is not consulted.
		if (value instanceof java.util.Date) {
			return (java.util.Date) value;
		} else if (value instanceof Calendar) {
			return calendarToDate((Calendar) value, conf);
		} else if (value instanceof XMLGregorianCalendar) {
			return xGCToDate((XMLGregorianCalendar) value, conf);
		} else if (value instanceof Literal) {
			// DatatypeMappings turns the Literal into an XMLGregorianCalendar, which then takes
			// the same path as direct XMLGregorianCalendar input.
			XMLGregorianCalendar cal = DatatypeMappings.getInstance().literal2Date((Literal) value, true);
			return xGCToDate(cal, conf);
		} else if (value instanceof Long) {
			// caso banco retorno time como long
			return longToDate((Long) value, conf);
		} else if (value instanceof BigDecimal) {
			// Numbers count milliseconds since the epoch. Fractional BigDecimal, Double or Float
			// values are truncated first, so 1500.9 means 1500 ms after the epoch.
			return longToDate(((BigDecimal) value).longValue(), conf);
		} else if (value instanceof Double) {
			return longToDate(((Double) value).longValue(), conf);
		} else if (value instanceof BigInteger) {
			return longToDate(((BigInteger) value).longValue(), conf);
		} else if (value instanceof Byte) {
			return longToDate(((Byte) value).longValue(), conf);
		} else if (value instanceof Short) {
			return longToDate(((Short) value).longValue(), conf);
		} else if (value instanceof Integer) {
			return longToDate(((Integer) value).longValue(), conf);
		} else if (value instanceof Float) {
			return longToDate(((Float) value).longValue(), conf);
		}
		// Only values of an unrecognised type reach the format passed in, which is why the date,
		// time and timestamp converters each supply a different one.
		return dateFormat.parse(value.toString());
	}

	public static java.util.Date calendarToDate(Calendar value, PersistenceConfiguration conf) {
		// Works on a clone, so the caller's calendar keeps its own time zone.
		java.util.Calendar cal = (java.util.Calendar) value.clone();
		cal.setTimeZone(conf.getTimeZone());
		return cal.getTime();
	}

	public static java.util.Date xGCToDate(XMLGregorianCalendar value, PersistenceConfiguration conf) {
		// XML calendars go through toGregorianCalendar and then share the clone-and-rezone
		// handling of Calendar input.
		return calendarToDate(value.toGregorianCalendar(), conf);
	}

	/**
	 * A java.util.Date carries only a millisecond count, so the Date returned from the zoned
	 * Calendar holds the same instant as the input.
	 */
	public static java.util.Date longToDate(Long value, PersistenceConfiguration conf) {
		java.util.Calendar d = Calendar.getInstance(conf.getTimeZone());
		d.setTime(new java.util.Date(value));
		return d.getTime();
	}

	/**
	 * Returns null for a null reader. Does not close the reader, so the caller still owns it.
	 */
	public static String reader2String(Reader reader) throws Exception {
		StringBuffer buf = new StringBuffer();
		if (reader == null) {
			return null;
		}
		int c = reader.read();
		// Reads one character at a time until read returns a value that is not positive; that
		// includes -1 at end of stream.
		while (c > 0) {
			buf.append((char) c);
			c = reader.read();
		}
		return buf.toString();
	}

	/**
	 * Unsigned XSD integer types get the same code as their signed counterparts. Any other
	 * datatype, null included, fails every equals check and ends in PersistenceException.
	 */
	public static int datatypeToSqlType(URIRef type) throws PersistenceException {
		if (XSD.INT.equals(type) || XSD.UNSIGNED_INT.equals(type)) {
			return java.sql.Types.INTEGER;
		} else if (XSD.LONG.equals(type) || XSD.UNSIGNED_LONG.equals(type)) {
			return java.sql.Types.BIGINT;
		} else if (XSD.FLOAT.equals(type)) {
			return java.sql.Types.FLOAT;
		} else if (XSD.DOUBLE.equals(type)) {
			return java.sql.Types.DOUBLE;
		} else if (XSD.BOOLEAN.equals(type)) {
			return java.sql.Types.BOOLEAN;
		} else if (XSD.DECIMAL.equals(type)) {
			return java.sql.Types.DECIMAL;
		} else if (XSD.STRING.equals(type)) {
			return java.sql.Types.VARCHAR;
		} else if (XSD.DATE.equals(type)) {
			return java.sql.Types.DATE;
		} else if (XSD.DATE_TIME.equals(type)) {
			return java.sql.Types.TIMESTAMP;
		} else if (XSD.TIME.equals(type)) {
			return java.sql.Types.TIME;
		}
		throw new PersistenceException("Unknown type " + type);
	}

	public static int columnTypesToSqlType(ColumnType type) throws PersistenceException {
		// The cast needs the enum implementation of ColumnType: any other implementation throws
		// ClassCastException, and a null type makes the switch throw NullPointerException.
		switch ((ColumnTypeEnum) type) {
		case BLOB:
			return java.sql.Types.BLOB;
		case BOOLEAN:
			// BOOLEAN columns report CHAR here, and BIGINTEGER columns below report DECIMAL.
			return java.sql.Types.CHAR;
		case CHAR:
			return java.sql.Types.CHAR;
		case CLOB:
			return java.sql.Types.CLOB;
		case DATE:
			return java.sql.Types.DATE;
		case DATETIME:
			return java.sql.Types.TIMESTAMP;
		case DECIMAL:
			return java.sql.Types.DECIMAL;
		case BIGINTEGER:
			return java.sql.Types.DECIMAL;
		case DOUBLE:
			return java.sql.Types.DOUBLE;
		case FLOAT:
			return java.sql.Types.FLOAT;
		case INT:
			return java.sql.Types.INTEGER;
		case LONG:
			return java.sql.Types.BIGINT;
		case SMALLINT:
			return java.sql.Types.SMALLINT;
		case STRING:
			return java.sql.Types.VARCHAR;
		case TIME:
			return java.sql.Types.TIME;
		default:
			throw new PersistenceException("Unknown type " + type);
		}
	}

	public static Object obtainValueAsSqlType(Object value, int sqlType, PersistenceConfiguration conf)
			throws Exception {
		// Values that ValueUtils.isNull judges null under the configuration become SQL NULL before
		// any conversion.
		if (ValueUtils.isNull(conf, value))
			return null;
		switch (sqlType) {
		case java.sql.Types.BIGINT:
			return obtainValueAsLong(value, conf);
		case java.sql.Types.BOOLEAN:
			// Yields an Integer 0 or 1, not a Boolean, for BOOLEAN parameters.
			return obtainValueAsBoolean(value);
		case java.sql.Types.CHAR:
			return obtainValueAsString(value);
		case java.sql.Types.DECIMAL:
			return obtainValueAsBigDecimal(value, conf);
		case java.sql.Types.DATE:
			return obtainValueAsSQLDate(value, conf);
		case java.sql.Types.DOUBLE:
			return obtainValueAsDouble(value, conf);
		case java.sql.Types.FLOAT:
			return obtainValueAsFloat(value, conf);
		case java.sql.Types.INTEGER:
			return obtainValueAsInt(value, conf);
		case java.sql.Types.SMALLINT:
			return obtainValueAsShort(value, conf);
		case java.sql.Types.TIME:
			return obtainValueAsTime(value, conf);
		case java.sql.Types.TIMESTAMP:
			return obtainValueAsTimestamp(value, conf);
		case java.sql.Types.VARCHAR:
			return obtainValueAsString(value);
		}
		// Codes with no case, such as BLOB, CLOB or BIT, end here.
		throw new PersistenceException("Unknown format " + sqlType);
	}

	@SuppressWarnings("incomplete-switch")
	public static Object obtainValueAsColumnType(Object value, ColumnType type, PersistenceConfiguration conf)
			throws Exception {
		// A URIRef stands for a related resource whose local name must hold "@@" followed by the
		// id. For example, "item@@42" yields the Integer 42 for an INT column. A name without the
		// marker, or any other column type, throws PersistenceException, and a non-numeric id
		// makes parseInt throw NumberFormatException.
		if (value instanceof URIRef) {// Caso seja notificado um relacionamento
										// porem ainda nao foi gerado seu id
										// temporario, eh inserido a URIRef como
										// valor deste relacionamento
			String localname = ((URIRef) value).getLocalName();
			int index = localname.indexOf("@@");
			if (index < 0) {
				throw new PersistenceException(" invalid URIRef " + value
						+ " It is possible that this is a temporary identifier appeal had not been inserted yet");
			}
			// the id follows the two-character "@@" marker
			String id = localname.substring(index + 2);
			if (type == ColumnTypeEnum.INT) {
				return Integer.parseInt(id);
			}
			throw new PersistenceException(" invalid value " + value + "can't transform URIRef to " + type);
		} else if (ValueUtils.isNull(conf, value)) {
			// Null-like values return null for every column type except BOOLEAN, which falls
			// through to the boolean converter, where a Java null gives 0.
			switch ((ColumnTypeEnum) type) {
			case BOOLEAN:
				break;
			default:
				return null;
			}
		}
		// BLOB and CLOB have no case here, so they reach the PersistenceException after the
		// switch; the incomplete-switch suppression above covers that.
		switch ((ColumnTypeEnum) type) {
		case BOOLEAN:
			return obtainValueAsBoolean(value);
		case CHAR:
			return obtainValueAsString(value);
		case DATE:
			return obtainValueAsSQLDate(value, conf);
		case DATETIME:
			return obtainValueAsTimestamp(value, conf);
		case DECIMAL:
			return obtainValueAsBigDecimal(value, conf);
		case DOUBLE:
			return obtainValueAsDouble(value, conf);
		case FLOAT:
			return obtainValueAsFloat(value, conf);
		case INT:
			return obtainValueAsInt(value, conf);
		case LONG:
			return obtainValueAsLong(value, conf);
		case SMALLINT:
			return obtainValueAsShort(value, conf);
		case STRING:
			return obtainValueAsString(value);
		case TIME:
			return obtainValueAsTime(value, conf);
		case BIGINTEGER:
			return obtainValueAsBigInteger(value, conf);
		}
		throw new PersistenceException("Unknown format " + type);
	}
}
