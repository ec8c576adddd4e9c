/*
 * Binds values into JDBC prepared statements, or splices them into SQL text, according to a mapped
 * column type. The setValue overload that takes a length sends non-null BLOB and CLOB values to
 * stream binders and everything else to a type switch that converts each value through
 * ValueTransformer. setAbout binds identifier columns. Identifiers are URIRefs or strings whose
 * local name carries the real key after "@@". A value counts as null when isNull says so under the
 * configuration's null behaviour, and it is then bound with setNull.
 */
package com.fenterix.clerk.persistence.core.relational;

import com.fenterix.clerk.commons.DeleteOnCloseFileInputStream;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.map.impl.ColumnType;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.LegacyClass;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * utility class for value handling
 * 
 */
public class ValueUtils {
    /**
     * Used only by saveInputStream, to log a copy failure before it is rethrown.
     */
    private static Logger LOG = LoggerFactory.getLogger(ValueUtils.class);

    /**
     * sets the given value to the statement
     * 
     * @param ps
     * @param value
     * @param length
     * @param type
     * @param position
     * @throws Exception
     */
    public static void setValue(PreparedStatement ps, Object value, Integer length, ColumnType type, int position, PersistenceConfiguration conf)
            throws Exception {
        // The explicit length matters only for BLOB and CLOB. A null-like value skips the stream
        // binders, so the fallback setValue binds SQL NULL with the column's SQL type.
        if (type == ColumnTypeEnum.BLOB && value != null && !isNull(conf,value)) {
            setBlob(ps, value, length, position);
        } else if (type == ColumnTypeEnum.CLOB && value != null && !isNull(conf, value)) {
            setClob(ps, value, length, position);
        } else {
            // The length is dropped here. Every non-stream type, and every null-like BLOB or CLOB
            // value, is handled by the type switch or the null binding.
            setValue(ps, value, type, position, conf);
        }
    }

    /**
     * sets the given value to the statement. It must be a about or temporal ID
     * 
     * @param ps
     * @param value
     * @param position
     * @throws Exception
     */
    public static void setAbout(PreparedStatement ps, Object value, int position, com.fenterix.clerk.persistence.map.impl.Class range,
            PersistenceConfiguration conf) throws Exception {
        // A Java null, or a value that the null behaviour treats as null, goes to the setNull
        // branch.
        if (value != null && !isNull(conf,value)) {
            // Integer values are already real keys and are bound directly, without looking for the
            // "@@" marker.
            if (value instanceof Integer) {
                ps.setInt(position, (Integer) value);
            } else {
                String localname = null;
                if (value instanceof URIRef) {
                    localname = ((URIRef) value).getLocalName();
                } else {
                    localname = value.toString();
                }
                // The key is the text after "@@", so "item@@42" gives "42". A local name without
                // the marker is taken as a temporary identifier that has not been inserted yet,
                // and it is rejected.
                int index = localname.indexOf("@@");
                if (index < 0) {
                    throw new PersistenceException(" invalid value " + value + " It is possible that this is a temporary identifier appeal had not been inserted yet");
                }
                String realAbout = localname.substring(index + 2);
                // LegacyClass ranges keep string keys. Every other range needs a numeric key, so
                // non-digit text makes parseInt throw NumberFormatException.
                if (range instanceof LegacyClass) {
                    ps.setString(position, realAbout);
                } else {
                    ps.setInt(position, Integer.parseInt(realAbout));
                }
            }
        } else {
            // The NULL is typed INTEGER only for a non-enumerated NativeClass range. Legacy and
            // enumerated ranges get VARCHAR.
            int sqlType = Types.VARCHAR;
            if(range instanceof NativeClass && !((NativeClass)range).getEnumerated()){
                sqlType = Types.INTEGER;
            }
            ps.setNull(position, sqlType);
        }
    }

    /**
     * sets the given value to the statement
     * 
     * @param ps
     * @param value
     * @param type
     * @param position
     * @throws Exception
     */
    public static void setValue(PreparedStatement ps, Object value, ColumnType type, int position, PersistenceConfiguration conf) throws Exception {
        // A URIRef is checked before the null test, so it never goes through isNull. Its key is
        // bound as an int for INT columns and as text for every other column type.
        if (value instanceof URIRef) {
            String localname = ((URIRef) value).getLocalName();
            int index = localname.indexOf("@@");
            if (index < 0) {
                throw new PersistenceException(" invalid URIRef " + value + " It is possible that this is a temporary identifier appeal had not been inserted yet");
            }
            String ln = localname.substring(index + 2);
            if (type == ColumnTypeEnum.INT) {
                ps.setInt(position, Integer.parseInt(ln));
            } else {
                ps.setString(position, ln);
            }
        } else if (value != null && !isNull(conf,value)) {
            // The cast assumes the ColumnType is a ColumnTypeEnum constant. Any other
            // implementation raises ClassCastException.
            switch ((ColumnTypeEnum) type) {
            case BLOB:
                setBlob(ps, value, position);
                break;
            case BOOLEAN:
                // Booleans are stored as the integer that obtainValueAsBoolean returns.
                ps.setInt(position, ValueTransformer.obtainValueAsBoolean(value));
                break;
            case CLOB:
                setClob(ps, value, position);
                break;
            case DATE:
                ps.setDate(position, ValueTransformer.obtainValueAsSQLDate(value, conf));
                break;
            case DATETIME:
                ps.setTimestamp(position, ValueTransformer.obtainValueAsTimestamp(value, conf));
                break;
            case DECIMAL:
                ps.setBigDecimal(position, ValueTransformer.obtainValueAsBigDecimal(value, conf));
                break;
            case DOUBLE:
                ps.setDouble(position, ValueTransformer.obtainValueAsDouble(value, conf));
                break;
            case FLOAT:
                ps.setFloat(position, ValueTransformer.obtainValueAsFloat(value, conf));
                break;
            case INT:
                ps.setInt(position, ValueTransformer.obtainValueAsInt(value, conf));
                break;
            case LONG:
                ps.setLong(position, ValueTransformer.obtainValueAsLong(value, conf));
                break;
            case BIGINTEGER:
                // BIGINTEGER columns are bound as long. longValue keeps only the low 64 bits of a
                // larger value.
                ps.setLong(position, ValueTransformer.obtainValueAsBigInteger(value, conf).longValue());
                break;
            case SMALLINT:
                ps.setShort(position, ValueTransformer.obtainValueAsShort(value, conf));
                break;
            case STRING:
            case CHAR:
                ps.setString(position, ValueTransformer.obtainValueAsString(value));
                break;
            case TIME:
                ps.setTime(position, ValueTransformer.obtainValueAsTime(value, conf));
                break;
            // This is reached by any enum constant not listed above.
            default:
                throw new PersistenceException("Unknown format");
            }
        } else {
            // The column type is mapped to a java.sql.Types code so that the NULL carries a
            // parameter type.
            ps.setNull(position, ValueTransformer.columnTypesToSqlType(type));
        }
    }

    /**
     * returns the given sql sentece with the param set
     * 
     * @param sql
     * @param value
     * @param type
     * @param position
     * @param isStringValue
     * @param conf
     * @throws Exception
     */
    public static String setValue(String sql, Object value, ColumnType type, int position, boolean isStringValue, PersistenceConfiguration conf) throws Exception {
        // placeholders before this position were replaced by earlier calls (QuerySelector.getSql)
        String[] params = new String[position];
        // A URIRef key is extracted by the same "@@" rule used in the PreparedStatement binding.
        if (value instanceof URIRef) {
            String localname = ((URIRef) value).getLocalName();
            int index = localname.indexOf("@@");
            if (index < 0) {
                throw new PersistenceException(" invalid URIRef " + value + " It is possible that this is a temporary identifier appeal had not been inserted yet");
            }
            String ln = localname.substring(index + 2);
            params[position - 1] = ln;
        } else if (value != null && !isNull(conf,value)) {
            switch ((ColumnTypeEnum) type) {
            case BLOB:
                // The whole stream is read into memory and consumed, so it cannot be read again
                // afterwards.
                if (value instanceof InputStream) {
                    // the data goes into the text as hex digits, the SQL form of a binary value
                    params[position - 1] = DatatypeConverter.printHexBinary(IOUtils.toByteArray((InputStream) value));
                } else {
                    throw new UnsupportedOperationException("only InputStream are supported for BLOB fields");
                }
                break;
            case BOOLEAN:
                // The boolean is written as the decimal text of its integer form.
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsBoolean(value));
                break;
            case CLOB:
                // A Literal is unwrapped to its raw value before it is converted to a string.
                if (value instanceof Literal) {
                    value = ((Literal) value).getValue();
                }
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsString(value));
                break;
            case DATE:
                // Date, Timestamp and Time values become their JDBC escape text through toString.
                // For example, a Date gives the form yyyy-mm-dd.
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsSQLDate(value, conf));
                break;
            case DATETIME:
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsTimestamp(value, conf));
                break;
            case DECIMAL:
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsBigDecimal(value, conf));
                break;
            case DOUBLE:
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsDouble(value, conf));
                break;
            case FLOAT:
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsFloat(value, conf));
                break;
            case INT:
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsInt(value, conf));
                break;
            case LONG:
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsLong(value, conf));
                break;
            case BIGINTEGER:
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsBigInteger(value, conf));
                break;
            case SMALLINT:
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsShort(value, conf));
                break;
            case STRING:
            case CHAR:
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsString(value));
                break;
            case TIME:
                params[position - 1] = String.valueOf(ValueTransformer.obtainValueAsTime(value, conf));
                break;
            default:
                throw new PersistenceException("Unknown format");
            }
        } else {
            // A null param is written as the SQL keyword NULL, without quotes, whatever
            // isStringValue says.
            params[position - 1] = null;
        }
        StringBuffer buff = new StringBuffer(sql);
        // the first "?" left outside quoted values is the one of this position
        int index = -1;
        boolean quoted = false;
        // The scan stops at the first "?" that is outside single quotes. A doubled quote toggles
        // the flag twice, so the state is kept across it. In "a='x?' AND b=?" the first "?" is
        // skipped and index points at the second.
        for (int i = 0; i < buff.length() && index < 0; i++) {
            if (buff.charAt(i) == '\'') {
                quoted = !quoted;
            } else if (buff.charAt(i) == '?' && !quoted) {
                index = i;
            }
        }
        // Only slot position-1 of params is ever filled. Lower slots stay null and are not read.
        int i = position - 1;
        // If the text has no unquoted "?", index stays -1 and replace throws
        // StringIndexOutOfBoundsException.
        if (params[i] == null) {
            buff.replace(index, index + 1, "NULL");
        } else if (isStringValue) {
            // String values are wrapped in quotes with embedded quotes doubled, so O'Brien becomes
            // 'O''Brien'.
            buff.replace(index, index + 1, "'" + StringUtils.replace(params[i], "'", "''") + "'");
        } else {
            // Non-string values, such as numbers, are inserted verbatim.
            buff.replace(index, index + 1, params[i]);
        }
        return buff.toString();
    }



    /**
     * 
     * @param ps
     * @param value
     * @param length
     * @param position
     * @throws Exception
     */
    private static void setClob(PreparedStatement ps, Object value, Integer length, int position) throws Exception {
        // With no length, the other overload measures String values itself.
        if (length == null) {
            setClob(ps, value, position);
        } else {
            // The driver is told how many characters to read from the reader.
            ps.setCharacterStream(position, ValueTransformer.obtainValueAsReader(value), length);
        }
    }

    /**
     * 
     * @param ps
     * @param value
     * @param position
     * @throws Exception
     */
    private static void setClob(PreparedStatement ps, Object value, int position) throws Exception {
        // A Literal is unwrapped so that a String inside it can be measured.
        if (value instanceof Literal) {
            value = ((Literal) value).getValue();
        }
        // Only String values get an explicit character count. Other values use the
        // setCharacterStream form that takes no length.
        int length = 0;
        if(value instanceof String){
            length = ((String)value).length();
        }
        if (value instanceof String) {
            ps.setCharacterStream(position, ValueTransformer.obtainValueAsReader(value), length);
        } else {
            ps.setCharacterStream(position, ValueTransformer.obtainValueAsReader(value));
        }
    }

    /**
     * 
     * @param ps
     * @param value
     * @param position
     * @throws Exception
     */
    private static void setBlob(PreparedStatement ps, Object value, int position) throws Exception {
        if (value instanceof InputStream) {
            // The stream is copied to a temporary file so its byte count is known before binding.
            // deleteOnExit requests removal of the file at normal JVM exit.
            File f = File.createTempFile("persistence_", "_blob");
            f.deleteOnExit();
            saveInputStream(f, (InputStream) value);
            // The file length is narrowed to int. Files longer than Integer.MAX_VALUE bytes would
            // give a wrong length.
            ps.setBinaryStream(position, new DeleteOnCloseFileInputStream(f), new Long(f.length()).intValue());
        } else {
            throw new UnsupportedOperationException("only InputStream are supported for BLOB fields");
        }
    }

    /**
     * 
     * @param ps
     * @param value
     * @param length
     * @param position
     * @throws Exception
     */
    private static void setBlob(PreparedStatement ps, Object value, Integer length, int position) throws Exception {
        // When the caller knows the length, the stream is bound directly and no temporary file is
        // made.
        if (length == null) {
            setBlob(ps, value, position);
        } else {
            if (value instanceof InputStream) {
                ps.setBinaryStream(position, (InputStream) value, length);
            } else {
                throw new UnsupportedOperationException("only InputStream are supported for BLOB fields");
            }
        }
    }

    /**
     * 
     * @param file
     * @param body
     */
    public static void saveInputStream(File file, InputStream body) {
        // The stream is copied one byte at a time until read returns -1. body is left open, so the
        // caller must close it. Any failure is logged and rethrown wrapped in a RuntimeException.
        try {
            int c;
            OutputStream f = new FileOutputStream(file);
            while ((c = body.read()) > -1) {
                f.write(c);
            }
            f.close();
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * @param conf 
     * @param value
     * @return
     */
    public static boolean isNull(PersistenceConfiguration conf, Object value) {
        // Java null is always null, even when no configuration is given.
        if (value == null) {
            return true;
        }
        String asString = value.toString();
        // Without a configuration or a null behaviour, only Java null counts as null.
        if (conf == null || conf.getNullBehaviour() == null) {
            return false;
        }
        // The pattern must match the whole toString text, because matches is used. For example, a
        // pattern "NULL" matches "NULL" but not "NOT NULL".
        Pattern p = conf.getNullBehaviour().getNullRegexp();
        if (p != null && p.matcher(asString).matches()) {
            return true;
        }
        // Checked after the pattern. With this option, "" and "   " count as null.
        if (conf.getNullBehaviour().treatWhitespaceAsNull()) {
            if (asString.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

 
    /**
     * @param ps
     * @param value
     * @param sqlType
     * @param position
     * @param conf
     * @throws Exception
     */
    public static void setValue(PreparedStatement ps, String value, int sqlType, int position, PersistenceConfiguration conf) throws Exception {
        // CLOB and LONGVARCHAR strings are bound as a character stream, with the String length as
        // the count. Other SQL types are converted to a matching Java object and passed to
        // setObject.
        if(sqlType == Types.CLOB || sqlType == Types.LONGVARCHAR){
            setClob(ps, value, null, position);
        }else{
            ps.setObject(position, ValueTransformer.obtainValueAsSqlType(value, sqlType, conf), sqlType);
        }
    }


}
