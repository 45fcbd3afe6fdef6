/*
 * Checks ResultSetUtil.getObject against one row of an in-memory H2 table. String columns are
 * decoded with the charset passed in, other columns come back as their JDBC value, and a column
 * index past the end yields the UnknownValue singleton instead of an exception.
 */
package com.raldaro.toad.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class ResultSetUtilTest {

    @Test
    void readsDecodedStringsAndValues() throws Exception {
        // The in-memory database named rs lives only while this connection is open, so every run
        // starts with an empty schema.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:rs")) {
            connection.createStatement().execute("CREATE TABLE t (name VARCHAR(20), amount INT)");
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO t VALUES (?, ?)")) {
                insert.setString(1, "café");
                insert.setInt(2, 42);
                insert.executeUpdate();
            }
            try (ResultSet rs = connection.createStatement().executeQuery("SELECT name, amount FROM t")) {
                rs.next();
                ResultSetUtil util = new ResultSetUtil();
                // Decoding with US-ASCII is expected to give the two UTF-8 bytes of é as two
                // separate characters, so the charset argument controls how the stored text is
                // read.
                assertEquals("cafÃ©", util.getObject(rs, 1, StandardCharsets.US_ASCII));
                assertEquals("café", util.getObject(rs, 1, StandardCharsets.UTF_8));
                assertEquals(42, util.getObject(rs, 2, StandardCharsets.UTF_8));
                // The query returns only two columns, so index 9 is out of range.
                assertSame(UnknownValue.getInstance(), util.getObject(rs, 9, StandardCharsets.UTF_8));
            }
        }
    }
}
