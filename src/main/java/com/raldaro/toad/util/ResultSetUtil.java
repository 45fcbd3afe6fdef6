package com.raldaro.toad.util;

import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Utility class for extracting data from {@code ResultSet}.
 */
public class ResultSetUtil {

	/**
	 * This is protected so subclasses can override handeSQLException and getDecodedString.
	 */
	protected ResultSetUtil() {
	}

	public static int getColumnType(ResultSetMetaData meta, int index) {
		int columnType;
		try {
			columnType = meta.getColumnType(index);
		} catch (SQLException ex) {
			// Unreadable metadata maps to OTHER, which isStringDataType rejects, so the value is
			// read with getObject.
			columnType = Types.OTHER;
		}
		return columnType;
	}

	protected String getDecodedString(ResultSet rs, int index, Charset encoding) throws SQLException {
		// Convert US-ASCII octets to Latin1 losslessly so that the full value is seen.
		if (encoding.equals(Charset.forName("US-ASCII"))) {
			StringBuilder sb = new StringBuilder();
			byte[] bytes = rs.getBytes(index);
			// Null bytes mean SQL NULL, which falls through to getString.
			if (bytes != null) {
				for (byte b : bytes) {
					// Masking keeps the byte unsigned: byte 0xE9 is -23, and & 0xFF gives 233, the
					// Latin-1 char é.
					sb.append((char) (b & 0xFF));
				}
				return sb.toString();
			}
		}
		return rs.getString(index);
	}

	private Object getFailOverObject(ResultSet rs, int index, int columnType) throws SQLException {
		// Primitive getters return 0 or false for SQL NULL, not null.
		switch (columnType) {
		case Types.LONGNVARCHAR: // FALL THROUGH
		case Types.CHAR:
		case Types.VARCHAR:
			return rs.getString(index);
		case Types.BIT: // FALL THROUGH
		case Types.BOOLEAN:
			return rs.getBoolean(index);
		case Types.TINYINT:
			return rs.getByte(index);
		case Types.BIGINT:
			return rs.getLong(index);
		case Types.LONGVARBINARY: // FALL THROUGH
		case Types.VARBINARY:
		case Types.BINARY:
			return rs.getBytes(index);
		case Types.FLOAT:
			return rs.getDouble(index);
		case Types.NUMERIC: // FALL THROUGH
		case Types.DECIMAL:
			return rs.getBigDecimal(index);
		case Types.INTEGER:
			return rs.getInt(index);
		case Types.SMALLINT:
			return rs.getShort(index);
		case Types.REAL:
			return rs.getFloat(index);
		case Types.DATE:
			return rs.getDate(index);
		case Types.TIME:
			return rs.getTime(index);
		case Types.TIMESTAMP:
			return rs.getTimestamp(index);
		case Types.ARRAY:
			return rs.getArray(index);
		case Types.BLOB:
			return rs.getBlob(index);
		case Types.CLOB:
			return rs.getClob(index);
		case Types.SQLXML:
			return rs.getSQLXML(index);
		default:
			return rs.getObject(index);
		}
	}

	/**
	 * This method does the following:
	 * <ul>
	 * <li>Gets a decoded string for STRING columns.</li>
	 * <li>Fails over to a type-specific ResultSet.getXXX() method if reading the
	 * value raises a {@code NoClassDefFoundError}.</li>
	 * </ul>
	 * 
	 * @param rs         {@code ResultSet}
	 * @param index      column position within {@code ResultSet}
	 * @param encoding   charset used to decode string columns
	 * @return object reference represents the retrieved column value
	 * @throws SQLException if the parameter, index is not a valid column or a
	 *                      database access error occurs or this method is called
	 *                      on a closed result set
	 */
	public Object getObject(ResultSet rs, int index, Charset encoding) throws SQLException {
		try {
			int columnType = getColumnType(rs.getMetaData(), index);
			if (isStringDataType(columnType)) {
				return getDecodedString(rs, index, encoding);
			} else {
				return rs.getObject(index);
			}
		} catch (NoClassDefFoundError e) {
			// This is reached when reading the value needs a class that cannot be loaded. The
			// column type is re-read and a type-specific getter used. An SQLException thrown here
			// propagates, because the sibling catch below does not cover this block.
			int columnType = getColumnType(rs.getMetaData(), index);
			return getFailOverObject(rs, index, columnType);
		} catch (SQLException ex) {
			// Any SQLException from metadata or the read yields the handler's result, UnknownValue
			// by default, instead of propagating.
			return handeSQLException(rs, index, ex);
		}
	}

	/**
	 * Handles {@code SQLException}.
	 * 
	 * @param rs         {@code ResultSet}
	 * @param columnPosition       column position within {@code ResultSet}
	 * @param ex         instance of {@code SQLException} to be handled
	 * @return the shared UnknownValue instance
	 * @see UnknownValue
	 */
	protected Object handeSQLException(ResultSet rs, int columnPosition, SQLException ex) {
		return UnknownValue.getInstance();
	}

	private boolean isStringDataType(int columnType) {
		switch (columnType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			return true;
		default:
			return false;
		}
	}
}
