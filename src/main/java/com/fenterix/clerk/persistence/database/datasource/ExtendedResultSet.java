/*
 * Wraps a JDBC result set so that closing it also releases the statement and the connection the
 * rows came from. Every other ResultSet method passes its arguments unchanged to the wrapped
 * result set and returns its answer, so the cursor position, column values and pending row updates
 * all live in that one object. Only close() touches the connection, and the logger is used only
 * there. Callers move the cursor with next() or the positioning methods, read or update columns,
 * and then call close() once to release all three resources.
 */
package com.fenterix.clerk.persistence.database.datasource;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link ResultSet} that reads through the result set it wraps and owns the connection handed to
 * it: {@link #close()} closes the result set, its statement and that connection.
 */
@SuppressWarnings("deprecation")
public class ExtendedResultSet implements ResultSet {

	/**
	 * Used only by close(), to record at debug level that the statement could not be fetched.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ExtendedResultSet.class);

	/**
	 * The result set every call goes to. Each method dereferences it, so it must not be null.
	 */
	private final ResultSet rs;
	/**
	 * Only close() uses this connection, and it closes it there. It may be null, in which case
	 * close() releases just the result set and its statement.
	 */
	private final Connection connection;

	/**
	 * Neither argument is checked. After construction, the caller should not close the connection
	 * directly, because close() closes it and a second close would go to an already closed
	 * connection.
	 */
	public ExtendedResultSet(ResultSet pResultSet, Connection pConnection) {
		rs = pResultSet;
		connection = pConnection;
	}

	/**
	 * Closes the wrapped result set, then its statement, then the connection; a failure in one step
	 * does not keep the later ones from running, and the first failure is thrown at the end.
	 */
	@Override
	public void close() throws SQLException {
		// Holds the first failure seen, so that the later close steps still run and only that
		// first exception is thrown at the end.
		SQLException failure = null;
		// The statement is fetched before rs.close(), because JDBC lets a closed result set throw
		// on getStatement(), which would leave the statement open.
		Statement statement = null;
		try {
			statement = rs.getStatement();
		} catch (SQLException e) {
			// This failure is only logged and is not kept in failure. The close then goes on with
			// the statement still null, so that step is skipped.
			LOG.debug("unable to get the statement of the result set", e);
		}
		try {
			// For example, if this throws A and connection.close() later throws B, close() throws
			// A and B is dropped.
			rs.close();
		} catch (SQLException e) {
			failure = e;
		}
		// getStatement() returns null for result sets not made by a statement, such as some from
		// DatabaseMetaData, so there is nothing to close in that case.
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				// A failure here is kept only when rs.close() succeeded, so the earliest failure
				// wins.
				if (failure == null) {
					failure = e;
				}
			}
		}
		// The connection is closed last, after the objects that were made from it.
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				if (failure == null) {
					failure = e;
				}
			}
		}
		// Reaching here with failure set means every close step has already been tried.
		if (failure != null) {
			throw failure;
		}
	}

	/**
	 * JDBC rows start at 1. A negative value counts from the end, so absolute(-1) moves to the
	 * last row. The result is false when the cursor lands outside the rows.
	 */
	@Override
	public boolean absolute(int pFirst) throws SQLException {
		return rs.absolute(pFirst);
	}

	@Override
	public void afterLast() throws SQLException {
		rs.afterLast();
	}

	@Override
	public void beforeFirst() throws SQLException {
		rs.beforeFirst();
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		rs.cancelRowUpdates();
	}

	@Override
	public void clearWarnings() throws SQLException {
		rs.clearWarnings();
	}

	@Override
	public void deleteRow() throws SQLException {
		rs.deleteRow();
	}

	/**
	 * Passes the label through, and JDBC returns the first matching column when two share a label.
	 */
	@Override
	public int findColumn(String pFirst) throws SQLException {
		return rs.findColumn(pFirst);
	}

	@Override
	public boolean first() throws SQLException {
		return rs.first();
	}

	@Override
	public Array getArray(String pFirst) throws SQLException {
		return rs.getArray(pFirst);
	}

	@Override
	public Array getArray(int pFirst) throws SQLException {
		return rs.getArray(pFirst);
	}

	@Override
	public InputStream getAsciiStream(String pFirst) throws SQLException {
		return rs.getAsciiStream(pFirst);
	}

	@Override
	public InputStream getAsciiStream(int pFirst) throws SQLException {
		return rs.getAsciiStream(pFirst);
	}

	/**
	 * Deprecated in JDBC, which is why the class suppresses deprecation warnings. pSecond is the
	 * number of digits after the decimal point.
	 */
	@Override
	public BigDecimal getBigDecimal(String pFirst, int pSecond) throws SQLException {
		return rs.getBigDecimal(pFirst, pSecond);
	}

	@Override
	public BigDecimal getBigDecimal(String pFirst) throws SQLException {
		return rs.getBigDecimal(pFirst);
	}

	@Override
	public BigDecimal getBigDecimal(int pFirst, int pSecond) throws SQLException {
		return rs.getBigDecimal(pFirst, pSecond);
	}

	@Override
	public BigDecimal getBigDecimal(int pFirst) throws SQLException {
		return rs.getBigDecimal(pFirst);
	}

	/**
	 * JDBC expects the stream to be read fully before another column is read or the cursor moves,
	 * because the driver may reuse it.
	 */
	@Override
	public InputStream getBinaryStream(String pFirst) throws SQLException {
		return rs.getBinaryStream(pFirst);
	}

	@Override
	public InputStream getBinaryStream(int pFirst) throws SQLException {
		return rs.getBinaryStream(pFirst);
	}

	@Override
	public Blob getBlob(String pFirst) throws SQLException {
		return rs.getBlob(pFirst);
	}

	@Override
	public Blob getBlob(int pFirst) throws SQLException {
		return rs.getBlob(pFirst);
	}

	@Override
	public boolean getBoolean(String pFirst) throws SQLException {
		return rs.getBoolean(pFirst);
	}

	@Override
	public boolean getBoolean(int pFirst) throws SQLException {
		return rs.getBoolean(pFirst);
	}

	@Override
	public byte getByte(String pFirst) throws SQLException {
		return rs.getByte(pFirst);
	}

	@Override
	public byte getByte(int pFirst) throws SQLException {
		return rs.getByte(pFirst);
	}

	@Override
	public byte[] getBytes(String pFirst) throws SQLException {
		return rs.getBytes(pFirst);
	}

	@Override
	public byte[] getBytes(int pFirst) throws SQLException {
		return rs.getBytes(pFirst);
	}

	@Override
	public Reader getCharacterStream(String pFirst) throws SQLException {
		return rs.getCharacterStream(pFirst);
	}

	@Override
	public Reader getCharacterStream(int pFirst) throws SQLException {
		return rs.getCharacterStream(pFirst);
	}

	@Override
	public Clob getClob(String pFirst) throws SQLException {
		return rs.getClob(pFirst);
	}

	@Override
	public Clob getClob(int pFirst) throws SQLException {
		return rs.getClob(pFirst);
	}

	@Override
	public int getConcurrency() throws SQLException {
		return rs.getConcurrency();
	}

	@Override
	public String getCursorName() throws SQLException {
		return rs.getCursorName();
	}

	/**
	 * The Calendar gives the time zone the driver uses to build the Date when the database stores
	 * the value without one.
	 */
	@Override
	public Date getDate(String pFirst, Calendar pSecond) throws SQLException {
		return rs.getDate(pFirst, pSecond);
	}

	@Override
	public Date getDate(String pFirst) throws SQLException {
		return rs.getDate(pFirst);
	}

	@Override
	public Date getDate(int pFirst, Calendar pSecond) throws SQLException {
		return rs.getDate(pFirst, pSecond);
	}

	@Override
	public Date getDate(int pFirst) throws SQLException {
		return rs.getDate(pFirst);
	}

	@Override
	public double getDouble(String pFirst) throws SQLException {
		return rs.getDouble(pFirst);
	}

	@Override
	public double getDouble(int pFirst) throws SQLException {
		return rs.getDouble(pFirst);
	}

	/**
	 * The direction and the fetch size are hints to the driver about how it should fetch rows. The
	 * wrapper itself does not buffer rows.
	 */
	@Override
	public int getFetchDirection() throws SQLException {
		return rs.getFetchDirection();
	}

	@Override
	public int getFetchSize() throws SQLException {
		return rs.getFetchSize();
	}

	@Override
	public float getFloat(String pFirst) throws SQLException {
		return rs.getFloat(pFirst);
	}

	@Override
	public float getFloat(int pFirst) throws SQLException {
		return rs.getFloat(pFirst);
	}

	@Override
	public int getHoldability() throws SQLException {
		return rs.getHoldability();
	}

	/**
	 * JDBC returns 0 for an SQL NULL here, so the caller needs wasNull() afterwards to tell NULL
	 * apart from a stored 0.
	 */
	@Override
	public int getInt(String pFirst) throws SQLException {
		return rs.getInt(pFirst);
	}

	@Override
	public int getInt(int pFirst) throws SQLException {
		return rs.getInt(pFirst);
	}

	@Override
	public long getLong(String pFirst) throws SQLException {
		return rs.getLong(pFirst);
	}

	@Override
	public long getLong(int pFirst) throws SQLException {
		return rs.getLong(pFirst);
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return rs.getMetaData();
	}

	@Override
	public Reader getNCharacterStream(String pFirst) throws SQLException {
		return rs.getNCharacterStream(pFirst);
	}

	@Override
	public Reader getNCharacterStream(int pFirst) throws SQLException {
		return rs.getNCharacterStream(pFirst);
	}

	@Override
	public NClob getNClob(String pFirst) throws SQLException {
		return rs.getNClob(pFirst);
	}

	@Override
	public NClob getNClob(int pFirst) throws SQLException {
		return rs.getNClob(pFirst);
	}

	@Override
	public String getNString(String pFirst) throws SQLException {
		return rs.getNString(pFirst);
	}

	@Override
	public String getNString(int pFirst) throws SQLException {
		return rs.getNString(pFirst);
	}

	/**
	 * The driver converts the column to the requested class, and throws SQLException if it cannot
	 * do that conversion.
	 */
	@Override
	public <T> T getObject(String pFirst, Class<T> pSecond) throws SQLException {
		return rs.getObject(pFirst, pSecond);
	}

	@Override
	public Object getObject(String pFirst, Map<String, Class<?>> pSecond) throws SQLException {
		return rs.getObject(pFirst, pSecond);
	}

	@Override
	public Object getObject(String pFirst) throws SQLException {
		return rs.getObject(pFirst);
	}

	@Override
	public <T> T getObject(int pFirst, Class<T> pSecond) throws SQLException {
		return rs.getObject(pFirst, pSecond);
	}

	@Override
	public Object getObject(int pFirst, Map<String, Class<?>> pSecond) throws SQLException {
		return rs.getObject(pFirst, pSecond);
	}

	@Override
	public Object getObject(int pFirst) throws SQLException {
		return rs.getObject(pFirst);
	}

	@Override
	public Ref getRef(String pFirst) throws SQLException {
		return rs.getRef(pFirst);
	}

	@Override
	public Ref getRef(int pFirst) throws SQLException {
		return rs.getRef(pFirst);
	}

	@Override
	public int getRow() throws SQLException {
		return rs.getRow();
	}

	@Override
	public RowId getRowId(String pFirst) throws SQLException {
		return rs.getRowId(pFirst);
	}

	@Override
	public RowId getRowId(int pFirst) throws SQLException {
		return rs.getRowId(pFirst);
	}

	@Override
	public SQLXML getSQLXML(String pFirst) throws SQLException {
		return rs.getSQLXML(pFirst);
	}

	@Override
	public SQLXML getSQLXML(int pFirst) throws SQLException {
		return rs.getSQLXML(pFirst);
	}

	@Override
	public short getShort(String pFirst) throws SQLException {
		return rs.getShort(pFirst);
	}

	@Override
	public short getShort(int pFirst) throws SQLException {
		return rs.getShort(pFirst);
	}

	/**
	 * Returns the wrapped result set's statement. Closing that statement directly leaves the
	 * connection held here open until close() runs.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		return rs.getStatement();
	}

	@Override
	public String getString(String pFirst) throws SQLException {
		return rs.getString(pFirst);
	}

	@Override
	public String getString(int pFirst) throws SQLException {
		return rs.getString(pFirst);
	}

	@Override
	public Time getTime(String pFirst, Calendar pSecond) throws SQLException {
		return rs.getTime(pFirst, pSecond);
	}

	@Override
	public Time getTime(String pFirst) throws SQLException {
		return rs.getTime(pFirst);
	}

	@Override
	public Time getTime(int pFirst, Calendar pSecond) throws SQLException {
		return rs.getTime(pFirst, pSecond);
	}

	@Override
	public Time getTime(int pFirst) throws SQLException {
		return rs.getTime(pFirst);
	}

	@Override
	public Timestamp getTimestamp(String pFirst, Calendar pSecond) throws SQLException {
		return rs.getTimestamp(pFirst, pSecond);
	}

	@Override
	public Timestamp getTimestamp(String pFirst) throws SQLException {
		return rs.getTimestamp(pFirst);
	}

	@Override
	public Timestamp getTimestamp(int pFirst, Calendar pSecond) throws SQLException {
		return rs.getTimestamp(pFirst, pSecond);
	}

	@Override
	public Timestamp getTimestamp(int pFirst) throws SQLException {
		return rs.getTimestamp(pFirst);
	}

	@Override
	public int getType() throws SQLException {
		return rs.getType();
	}

	@Override
	public URL getURL(String pFirst) throws SQLException {
		return rs.getURL(pFirst);
	}

	@Override
	public URL getURL(int pFirst) throws SQLException {
		return rs.getURL(pFirst);
	}

	/**
	 * Deprecated in JDBC, which is another reason for the class's suppressed deprecation warnings.
	 */
	@Override
	public InputStream getUnicodeStream(String pFirst) throws SQLException {
		return rs.getUnicodeStream(pFirst);
	}

	@Override
	public InputStream getUnicodeStream(int pFirst) throws SQLException {
		return rs.getUnicodeStream(pFirst);
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return rs.getWarnings();
	}

	@Override
	public void insertRow() throws SQLException {
		rs.insertRow();
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		return rs.isAfterLast();
	}

	@Override
	public boolean isBeforeFirst() throws SQLException {
		return rs.isBeforeFirst();
	}

	/**
	 * Reports only the wrapped result set's state. The connection's state is not checked.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		return rs.isClosed();
	}

	@Override
	public boolean isFirst() throws SQLException {
		return rs.isFirst();
	}

	@Override
	public boolean isLast() throws SQLException {
		return rs.isLast();
	}

	/**
	 * Asks only the wrapped result set. The wrapper class itself is not taken into account.
	 */
	@Override
	public boolean isWrapperFor(Class<?> pFirst) throws SQLException {
		return rs.isWrapperFor(pFirst);
	}

	@Override
	public boolean last() throws SQLException {
		return rs.last();
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		rs.moveToCurrentRow();
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		rs.moveToInsertRow();
	}

	/**
	 * The cursor starts before the first row, so the first call moves to row 1. The result is
	 * false once the rows are used up, and always false for an empty result.
	 */
	@Override
	public boolean next() throws SQLException {
		return rs.next();
	}

	@Override
	public boolean previous() throws SQLException {
		return rs.previous();
	}

	@Override
	public void refreshRow() throws SQLException {
		rs.refreshRow();
	}

	/**
	 * Moves by pFirst rows from the current row. A negative value moves back, so relative(-1)
	 * behaves like previous().
	 */
	@Override
	public boolean relative(int pFirst) throws SQLException {
		return rs.relative(pFirst);
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		return rs.rowDeleted();
	}

	@Override
	public boolean rowInserted() throws SQLException {
		return rs.rowInserted();
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		return rs.rowUpdated();
	}

	/**
	 * The driver may reject the direction, for example when the result set is forward-only.
	 */
	@Override
	public void setFetchDirection(int pFirst) throws SQLException {
		rs.setFetchDirection(pFirst);
	}

	@Override
	public void setFetchSize(int pFirst) throws SQLException {
		rs.setFetchSize(pFirst);
	}

	/**
	 * Resolved by the wrapped result set alone, so the answer concerns that result set and
	 * whatever it wraps.
	 */
	@Override
	public <T> T unwrap(Class<T> pFirst) throws SQLException {
		return rs.unwrap(pFirst);
	}

	/**
	 * Like every update method here, this changes only the current row or the insert row inside
	 * the wrapped result set. Nothing reaches the database until updateRow() or insertRow() is
	 * called.
	 */
	@Override
	public void updateArray(String pFirst, Array pSecond) throws SQLException {
		rs.updateArray(pFirst, pSecond);
	}

	@Override
	public void updateArray(int pFirst, Array pSecond) throws SQLException {
		rs.updateArray(pFirst, pSecond);
	}

	@Override
	public void updateAsciiStream(String pFirst, InputStream pSecond, int pThird) throws SQLException {
		rs.updateAsciiStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateAsciiStream(String pFirst, InputStream pSecond, long pThird) throws SQLException {
		rs.updateAsciiStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateAsciiStream(String pFirst, InputStream pSecond) throws SQLException {
		rs.updateAsciiStream(pFirst, pSecond);
	}

	@Override
	public void updateAsciiStream(int pFirst, InputStream pSecond, int pThird) throws SQLException {
		rs.updateAsciiStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateAsciiStream(int pFirst, InputStream pSecond, long pThird) throws SQLException {
		rs.updateAsciiStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateAsciiStream(int pFirst, InputStream pSecond) throws SQLException {
		rs.updateAsciiStream(pFirst, pSecond);
	}

	@Override
	public void updateBigDecimal(String pFirst, BigDecimal pSecond) throws SQLException {
		rs.updateBigDecimal(pFirst, pSecond);
	}

	@Override
	public void updateBigDecimal(int pFirst, BigDecimal pSecond) throws SQLException {
		rs.updateBigDecimal(pFirst, pSecond);
	}

	/**
	 * The int and long length variants give how many bytes to read from the stream, while the
	 * variant without a length reads until the stream ends.
	 */
	@Override
	public void updateBinaryStream(String pFirst, InputStream pSecond, int pThird) throws SQLException {
		rs.updateBinaryStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateBinaryStream(String pFirst, InputStream pSecond, long pThird) throws SQLException {
		rs.updateBinaryStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateBinaryStream(String pFirst, InputStream pSecond) throws SQLException {
		rs.updateBinaryStream(pFirst, pSecond);
	}

	@Override
	public void updateBinaryStream(int pFirst, InputStream pSecond, int pThird) throws SQLException {
		rs.updateBinaryStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateBinaryStream(int pFirst, InputStream pSecond, long pThird) throws SQLException {
		rs.updateBinaryStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateBinaryStream(int pFirst, InputStream pSecond) throws SQLException {
		rs.updateBinaryStream(pFirst, pSecond);
	}

	@Override
	public void updateBlob(String pFirst, InputStream pSecond, long pThird) throws SQLException {
		rs.updateBlob(pFirst, pSecond, pThird);
	}

	@Override
	public void updateBlob(String pFirst, InputStream pSecond) throws SQLException {
		rs.updateBlob(pFirst, pSecond);
	}

	@Override
	public void updateBlob(String pFirst, Blob pSecond) throws SQLException {
		rs.updateBlob(pFirst, pSecond);
	}

	@Override
	public void updateBlob(int pFirst, InputStream pSecond, long pThird) throws SQLException {
		rs.updateBlob(pFirst, pSecond, pThird);
	}

	@Override
	public void updateBlob(int pFirst, InputStream pSecond) throws SQLException {
		rs.updateBlob(pFirst, pSecond);
	}

	@Override
	public void updateBlob(int pFirst, Blob pSecond) throws SQLException {
		rs.updateBlob(pFirst, pSecond);
	}

	@Override
	public void updateBoolean(String pFirst, boolean pSecond) throws SQLException {
		rs.updateBoolean(pFirst, pSecond);
	}

	@Override
	public void updateBoolean(int pFirst, boolean pSecond) throws SQLException {
		rs.updateBoolean(pFirst, pSecond);
	}

	@Override
	public void updateByte(String pFirst, byte pSecond) throws SQLException {
		rs.updateByte(pFirst, pSecond);
	}

	@Override
	public void updateByte(int pFirst, byte pSecond) throws SQLException {
		rs.updateByte(pFirst, pSecond);
	}

	@Override
	public void updateBytes(String pFirst, byte[] pSecond) throws SQLException {
		rs.updateBytes(pFirst, pSecond);
	}

	@Override
	public void updateBytes(int pFirst, byte[] pSecond) throws SQLException {
		rs.updateBytes(pFirst, pSecond);
	}

	@Override
	public void updateCharacterStream(String pFirst, Reader pSecond, int pThird) throws SQLException {
		rs.updateCharacterStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateCharacterStream(String pFirst, Reader pSecond, long pThird) throws SQLException {
		rs.updateCharacterStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateCharacterStream(String pFirst, Reader pSecond) throws SQLException {
		rs.updateCharacterStream(pFirst, pSecond);
	}

	@Override
	public void updateCharacterStream(int pFirst, Reader pSecond, int pThird) throws SQLException {
		rs.updateCharacterStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateCharacterStream(int pFirst, Reader pSecond, long pThird) throws SQLException {
		rs.updateCharacterStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateCharacterStream(int pFirst, Reader pSecond) throws SQLException {
		rs.updateCharacterStream(pFirst, pSecond);
	}

	@Override
	public void updateClob(String pFirst, Reader pSecond, long pThird) throws SQLException {
		rs.updateClob(pFirst, pSecond, pThird);
	}

	@Override
	public void updateClob(String pFirst, Reader pSecond) throws SQLException {
		rs.updateClob(pFirst, pSecond);
	}

	@Override
	public void updateClob(String pFirst, Clob pSecond) throws SQLException {
		rs.updateClob(pFirst, pSecond);
	}

	@Override
	public void updateClob(int pFirst, Reader pSecond, long pThird) throws SQLException {
		rs.updateClob(pFirst, pSecond, pThird);
	}

	@Override
	public void updateClob(int pFirst, Reader pSecond) throws SQLException {
		rs.updateClob(pFirst, pSecond);
	}

	@Override
	public void updateClob(int pFirst, Clob pSecond) throws SQLException {
		rs.updateClob(pFirst, pSecond);
	}

	@Override
	public void updateDate(String pFirst, Date pSecond) throws SQLException {
		rs.updateDate(pFirst, pSecond);
	}

	@Override
	public void updateDate(int pFirst, Date pSecond) throws SQLException {
		rs.updateDate(pFirst, pSecond);
	}

	@Override
	public void updateDouble(String pFirst, double pSecond) throws SQLException {
		rs.updateDouble(pFirst, pSecond);
	}

	@Override
	public void updateDouble(int pFirst, double pSecond) throws SQLException {
		rs.updateDouble(pFirst, pSecond);
	}

	@Override
	public void updateFloat(String pFirst, float pSecond) throws SQLException {
		rs.updateFloat(pFirst, pSecond);
	}

	@Override
	public void updateFloat(int pFirst, float pSecond) throws SQLException {
		rs.updateFloat(pFirst, pSecond);
	}

	@Override
	public void updateInt(String pFirst, int pSecond) throws SQLException {
		rs.updateInt(pFirst, pSecond);
	}

	@Override
	public void updateInt(int pFirst, int pSecond) throws SQLException {
		rs.updateInt(pFirst, pSecond);
	}

	@Override
	public void updateLong(String pFirst, long pSecond) throws SQLException {
		rs.updateLong(pFirst, pSecond);
	}

	@Override
	public void updateLong(int pFirst, long pSecond) throws SQLException {
		rs.updateLong(pFirst, pSecond);
	}

	@Override
	public void updateNCharacterStream(String pFirst, Reader pSecond, long pThird) throws SQLException {
		rs.updateNCharacterStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateNCharacterStream(String pFirst, Reader pSecond) throws SQLException {
		rs.updateNCharacterStream(pFirst, pSecond);
	}

	@Override
	public void updateNCharacterStream(int pFirst, Reader pSecond, long pThird) throws SQLException {
		rs.updateNCharacterStream(pFirst, pSecond, pThird);
	}

	@Override
	public void updateNCharacterStream(int pFirst, Reader pSecond) throws SQLException {
		rs.updateNCharacterStream(pFirst, pSecond);
	}

	@Override
	public void updateNClob(String pFirst, Reader pSecond, long pThird) throws SQLException {
		rs.updateNClob(pFirst, pSecond, pThird);
	}

	@Override
	public void updateNClob(String pFirst, Reader pSecond) throws SQLException {
		rs.updateNClob(pFirst, pSecond);
	}

	@Override
	public void updateNClob(String pFirst, NClob pSecond) throws SQLException {
		rs.updateNClob(pFirst, pSecond);
	}

	@Override
	public void updateNClob(int pFirst, Reader pSecond, long pThird) throws SQLException {
		rs.updateNClob(pFirst, pSecond, pThird);
	}

	@Override
	public void updateNClob(int pFirst, Reader pSecond) throws SQLException {
		rs.updateNClob(pFirst, pSecond);
	}

	@Override
	public void updateNClob(int pFirst, NClob pSecond) throws SQLException {
		rs.updateNClob(pFirst, pSecond);
	}

	@Override
	public void updateNString(String pFirst, String pSecond) throws SQLException {
		rs.updateNString(pFirst, pSecond);
	}

	@Override
	public void updateNString(int pFirst, String pSecond) throws SQLException {
		rs.updateNString(pFirst, pSecond);
	}

	/**
	 * Sets the column to SQL NULL in the pending update. It takes effect, like other updates, with
	 * updateRow() or insertRow().
	 */
	@Override
	public void updateNull(String pFirst) throws SQLException {
		rs.updateNull(pFirst);
	}

	@Override
	public void updateNull(int pFirst) throws SQLException {
		rs.updateNull(pFirst);
	}

	/**
	 * For the variant with pThird, the value gives the number of digits after the decimal point
	 * for decimal values, or the length for stream and reader values.
	 */
	@Override
	public void updateObject(String pFirst, Object pSecond, int pThird) throws SQLException {
		rs.updateObject(pFirst, pSecond, pThird);
	}

	@Override
	public void updateObject(String pFirst, Object pSecond) throws SQLException {
		rs.updateObject(pFirst, pSecond);
	}

	@Override
	public void updateObject(int pFirst, Object pSecond, int pThird) throws SQLException {
		rs.updateObject(pFirst, pSecond, pThird);
	}

	@Override
	public void updateObject(int pFirst, Object pSecond) throws SQLException {
		rs.updateObject(pFirst, pSecond);
	}

	@Override
	public void updateRef(String pFirst, Ref pSecond) throws SQLException {
		rs.updateRef(pFirst, pSecond);
	}

	@Override
	public void updateRef(int pFirst, Ref pSecond) throws SQLException {
		rs.updateRef(pFirst, pSecond);
	}

	/**
	 * Writes the pending column updates of the current row to the database. It cannot be used
	 * while the cursor is on the insert row.
	 */
	@Override
	public void updateRow() throws SQLException {
		rs.updateRow();
	}

	@Override
	public void updateRowId(String pFirst, RowId pSecond) throws SQLException {
		rs.updateRowId(pFirst, pSecond);
	}

	@Override
	public void updateRowId(int pFirst, RowId pSecond) throws SQLException {
		rs.updateRowId(pFirst, pSecond);
	}

	@Override
	public void updateSQLXML(String pFirst, SQLXML pSecond) throws SQLException {
		rs.updateSQLXML(pFirst, pSecond);
	}

	@Override
	public void updateSQLXML(int pFirst, SQLXML pSecond) throws SQLException {
		rs.updateSQLXML(pFirst, pSecond);
	}

	@Override
	public void updateShort(String pFirst, short pSecond) throws SQLException {
		rs.updateShort(pFirst, pSecond);
	}

	@Override
	public void updateShort(int pFirst, short pSecond) throws SQLException {
		rs.updateShort(pFirst, pSecond);
	}

	@Override
	public void updateString(String pFirst, String pSecond) throws SQLException {
		rs.updateString(pFirst, pSecond);
	}

	@Override
	public void updateString(int pFirst, String pSecond) throws SQLException {
		rs.updateString(pFirst, pSecond);
	}

	@Override
	public void updateTime(String pFirst, Time pSecond) throws SQLException {
		rs.updateTime(pFirst, pSecond);
	}

	@Override
	public void updateTime(int pFirst, Time pSecond) throws SQLException {
		rs.updateTime(pFirst, pSecond);
	}

	@Override
	public void updateTimestamp(String pFirst, Timestamp pSecond) throws SQLException {
		rs.updateTimestamp(pFirst, pSecond);
	}

	@Override
	public void updateTimestamp(int pFirst, Timestamp pSecond) throws SQLException {
		rs.updateTimestamp(pFirst, pSecond);
	}

	/**
	 * Refers to the column read most recently, so it must be called right after that getter and
	 * before any other column is read.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		return rs.wasNull();
	}
}
