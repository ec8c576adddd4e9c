/*
 * Reads one result-set column, by alias or by 1-based position, into a Java value chosen by its
 * ColumnType, and builds string, typed-literal or URIRef forms on top of that value. Both getValue
 * overloads share the same type mapping, so the formatting and literal helpers can rely on it; for
 * example, TIME and DATETIME always come back as Long milliseconds.
 */
package com.fenterix.clerk.persistence.core.relational;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.map.impl.ColumnType;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.ObjectProperty;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.io.Reader;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public class RSValueUtils {

	/**
	 * Numeric cases test getObject for null first because JDBC getters such as getInt return 0 for
	 * SQL NULL, which would make a missing value indistinguishable from zero.
	 */
	public static Object getValue(ColumnType type, String colAlias, ResultSet rs) throws Exception {
		switch ((ColumnTypeEnum) (Object) type) {
			case STRING:
			case CHAR:
			case DURATION:
				return rs.getString(colAlias);
			case INT:
				if (rs.getObject(colAlias) == null)
					return null;
				return rs.getInt(colAlias);
			case LONG:
				if (rs.getObject(colAlias) == null)
					return null;
				return rs.getLong(colAlias);
			case BIGINTEGER:
				if (rs.getObject(colAlias) == null)
					return null;
				return ValueTransformer.obtainValueAsBigInteger(rs.getObject(colAlias), null);
			// TIME and DATETIME are returned as epoch milliseconds in a Long, while DATE stays a
			// java.sql.Date; formatValue depends on this split.
			case TIME:
				Time t = rs.getTime(colAlias);
				if (t == null)
					return null;
				return t.getTime();
			case DATE:
				return rs.getDate(colAlias);
			case DATETIME:
				Timestamp ts = rs.getTimestamp(colAlias);
				if (ts == null)
					return null;
				return ts.getTime();
			case BOOLEAN:
				String b = rs.getString(colAlias);
				if (b == null)
					return null;
				// Anything other than "0", "F" or "false" (in any case) reads as true, so "N"
				// would yield true.
				return !"0".equals(b) && !"F".equalsIgnoreCase(b) && !"false".equalsIgnoreCase(b);
			case DECIMAL:
				if (rs.getObject(colAlias) == null)
					return null;
				return rs.getBigDecimal(colAlias);
			case DOUBLE:
				if (rs.getObject(colAlias) == null)
					return null;
				return rs.getDouble(colAlias);
			case FLOAT:
				if (rs.getObject(colAlias) == null)
					return null;
				return rs.getFloat(colAlias);
			// SMALLINT is read as a Long, not a Short.
			case SMALLINT:
				if (rs.getObject(colAlias) == null)
					return null;
				return rs.getLong(colAlias);
			// The binary stream comes straight from the result set, so it must be read before the
			// cursor moves or closes. CLOB content, by contrast, is read fully into a String.
			case BLOB:
				return rs.getBinaryStream(colAlias);
			case CLOB:
				Reader reader = rs.getCharacterStream(colAlias);
				return ValueTransformer.reader2String(reader);
		}
		// Reached for any enum constant not handled above.
		throw new PersistenceException("Unknown type " + type);
	}

	/**
	 * Same mapping as the alias version, addressing the column by 1-based index.
	 */
	public static Object getValue(ColumnType type, int position, ResultSet rs) throws Exception {
		switch ((ColumnTypeEnum) (Object) type) {
			case STRING:
			case CHAR:
			case DURATION:
				return rs.getString(position);
			case INT:
				if (rs.getObject(position) == null)
					return null;
				return rs.getInt(position);
			case LONG:
				if (rs.getObject(position) == null)
					return null;
				return rs.getLong(position);
			case BIGINTEGER:
				if (rs.getObject(position) == null)
					return null;
				return ValueTransformer.obtainValueAsBigInteger(rs.getObject(position), null);
			case TIME:
				Time t = rs.getTime(position);
				if (t == null)
					return null;
				return t.getTime();
			case DATE:
				return rs.getDate(position);
			case DATETIME:
				Timestamp ts = rs.getTimestamp(position);
				if (ts == null)
					return null;
				return ts.getTime();
			case BOOLEAN:
				String b = rs.getString(position);
				if (b == null)
					return null;
				return !"0".equals(b) && !"F".equalsIgnoreCase(b) && !"false".equalsIgnoreCase(b);
			case DECIMAL:
				if (rs.getObject(position) == null)
					return null;
				return rs.getBigDecimal(position);
			case DOUBLE:
				if (rs.getObject(position) == null)
					return null;
				return rs.getDouble(position);
			case FLOAT:
				if (rs.getObject(position) == null)
					return null;
				return rs.getFloat(position);
			case SMALLINT:
				if (rs.getObject(position) == null)
					return null;
				return rs.getLong(position);
			case BLOB:
				return rs.getBinaryStream(position);
			case CLOB:
				Reader reader = rs.getCharacterStream(position);
				return ValueTransformer.reader2String(reader);
		}
		throw new PersistenceException("Unknown type " + type);
	}

	public static String getValueAsString(ColumnType type, String colAlias, PersistenceConfiguration conf, ResultSet rs) throws Exception {
		Object value = getValue(type, colAlias, rs);
		return formatValue(value, type, conf);
	}

	public static String getValueAsString(ColumnType type, int position, PersistenceConfiguration conf, ResultSet rs) throws Exception {
		Object value = getValue(type, position, rs);
		return formatValue(value, type, conf);
	}

	/**
	 * A null value yields whatever the configured null behaviour returns, so the result is not
	 * necessarily null.
	 */
	private static String formatValue(Object value, ColumnType type, PersistenceConfiguration conf) throws Exception {
		if (value == null) {
			return conf.getNullBehaviour().nullReturn();
		}
		switch ((ColumnTypeEnum) (Object) type) {
			case STRING:
			case CHAR:
			case DURATION:
				return value.toString();
			case INT: // java.lang.Integer
			case LONG:// java.lang.Long
			case BIGINTEGER:// java.math.BigInteger
			case DECIMAL: // java.math.BigDecimal
			case DOUBLE:// java.lang.Double
			case FLOAT:// java.lang.Float
			case SMALLINT:// java.lang.Long
				return conf.getNumberFormat().format(value);
			// The casts to Long and Date hold only because getValue produced those types for these
			// cases.
			case TIME: // java.lang.Long
				return conf.getTimeFormat().format((Long) value);
			case DATE: // java.sql.Date
				return conf.getDateFormat().format((Date) value);
			case DATETIME:// java.lang.Long
				return conf.getDateTimeFormat().format((Long) value);
			// When booleanAsText is set this gives "true" or "false", otherwise "1" or "0".
			case BOOLEAN:// java.lang.Boolean
				if (conf.getBooleanAsText()) {
					return Boolean.toString((Boolean) (value));
				} else {
					return (Boolean) (value) ? "1" : "0";
				}
			// BLOB and CLOB land here and yield value.toString().
			default:
				return value.toString();
		}
	}

	/**
	 * SQL NULL gives a null literal rather than a typed empty one; any other value is converted to
	 * the given datatype by the shared DatatypeMappings instance.
	 */
	public static Literal getLiteral(ColumnTypeEnum columnType, URIRef literalType, String colAlias, ResultSet rs) throws Exception {
		Object value = getValue((ColumnType) (Object) columnType, colAlias, rs);
		if (value == null) {
			return null;
		}
		return DatatypeMappings.getInstance().toTypedLiteral(value, literalType);
	}

	public static Literal getLiteral(ColumnTypeEnum columnType, URIRef literalType, int position, ResultSet rs) throws Exception {
		Object value = getValue((ColumnType) (Object) columnType, position, rs);
		if (value == null) {
			return null;
		}
		return DatatypeMappings.getInstance().toTypedLiteral(value, literalType);
	}

	/**
	 * Convenience form taking the datatype as a URI string.
	 */
	public static Literal getLiteral(ColumnTypeEnum columnType, String literalType, String colAlias, ResultSet rs) throws Exception {
		return getLiteral(columnType, new URIRef(literalType), colAlias, rs);
	}

	/**
	 * Uses the property's column type and its datatype range as the literal type.
	 */
	public static Literal getLiteral(DatatypeProperty prop, String colAlias, ResultSet rs) throws Exception {
		return getLiteral(prop.getColumn().getColumnType(), prop.getDatatypeRange(), colAlias, rs);
	}

	public static URIRef getURIRef(ObjectProperty prop, String colAlias, ResultSet rs) throws Exception {
		return getURIRef((ColumnType) (Object) prop.getColumn().getColumnType(), colAlias, prop.getDomain().getRuntimeUriRef(), rs);
	}

	public static URIRef getURIRef(ColumnType columnType, String colAlias, String domainRuntimeUriRef, ResultSet rs) throws Exception {
		Object value = getValue(columnType, colAlias, rs);
		if (value == null) {
			return null;
		}
		return new URIRef(domainRuntimeUriRef + "@@" + value.toString());
	}

	public static URIRef getURIRef(ColumnType columnType, int position, String domainRuntimeUriRef, ResultSet rs) throws Exception {
		Object value = getValue(columnType, position, rs);
		if (value == null) {
			return null;
		}
		return new URIRef(domainRuntimeUriRef + "@@" + value.toString());
	}
}
