/*
 * Checks that JDBC rows survive conversion into message result sets and client models. Each test
 * gets a private in-memory H2 table t holding one row with a value in every column type and one
 * row of nulls. Query results go into NResultSet, whose tags are column labels, or into
 * TResultSet, whose integer tags come from a mapper. Each is written into a GMessage, sent through
 * bytes with travel and read back with typed getters. A client table then tests FXClient built
 * from rows, and client lists in full and lite form.
 */
package com.zalrilio.msg;

import static org.junit.jupiter.api.Assertions.*;

import com.zalrilio.model.FXClient;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.rec.NEncoding;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.TEncoding;
import com.zalrilio.msg.rec.TRecord;
import com.zalrilio.msg.rec.TResultSet;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** JDBC result sets turned into message result sets and client models, written and read back. */
class JdbcConversionTest {

    Connection db;
    Statement st;

    @BeforeEach
    void table() throws Exception {
        // An unnamed in-memory database belongs to this connection alone; DATABASE_TO_UPPER=FALSE
        // keeps labels such as nInt in their written case, which the string tags depend on.
        db = DriverManager.getConnection("jdbc:h2:mem:;DATABASE_TO_UPPER=FALSE");
        st = db.createStatement();
        st.execute("CREATE TABLE t(nInt INT, nTiny TINYINT, nSmall SMALLINT, nBig BIGINT, numDec DECIMAL(10,3), dbl DOUBLE PRECISION, "
                + "s VARCHAR, dt DATE, tm TIME, ts TIMESTAMP, b BOOLEAN, bytes VARBINARY, f REAL, ch CHAR(2))");
        st.execute("INSERT INTO t VALUES (7, 3, 300, 9000000000, 12.345, 2.5, 'abc', DATE '2026-01-02', TIME '10:11:12', "
                + "TIMESTAMP '2026-01-02 10:11:12.5', TRUE, X'0102FF', 1.25, 'xy')");
        // Thirteen "NULL, " plus a final NULL fill all 14 columns.
        st.execute("INSERT INTO t VALUES (" + "NULL, ".repeat(13) + "NULL)");
    }

    @AfterEach
    void close() throws Exception {
        // Closing the only connection drops the unnamed database, so no table survives to the next
        // test.
        db.close();
    }

    /**
     * The header is set before anything is written.
     */
    static GMessage message(int header) throws MessageException {
        GMessage m = new GMessage(true, false, true, true, 1024, 1024, 1024);
        m.setHeader((byte) header);
        return m;
    }

    /**
     * Packs the message, turns it into bytes, parses them into a new message and asserts that the
     * parse succeeded, so reads go through the wire form rather than the original object.
     */
    static GMessage travel(GMessage m) throws MessageException {
        m.pack();
        byte[] wire = m.toByteArray(false);
        GMessage back = new GMessage(true, false, true, true, 1024, 1024, 1024);
        assertTrue(back.parse(wire, wire.length));
        return back;
    }

    @Test
    void nResultSetKeepsEachColumnTypeAndItsNulls() throws Exception {
        // NULL AS nothing adds a 15th column with no values; NULLS LAST puts the value row at
        // index 0 and the null row at index 1.
        ResultSet rs = st.executeQuery("SELECT t.*, NULL AS nothing FROM t ORDER BY nInt NULLS LAST");
        GMessage m = message(2);
        new NResultSet(rs).writeTo(m, new NEncoding());
        NResultSet back = ModelHelper.getNResultSetResult(travel(m));
        assertEquals(15, back.getColumnCount());
        NRecord r = back.getRecord(0);
        assertEquals(7, r.getIntValueByTag("nInt"));
        assertEquals((byte) 3, r.getByteValueByTag("nTiny"));
        assertEquals((short) 300, r.getShortValueByTag("nSmall"));
        assertEquals(9000000000L, r.getLongValueByTag("nBig"));
        assertEquals(new BigDecimal("12.345"), r.getDecimalValueByTag("numDec"));
        assertEquals(2.5, r.getDoubleValueByTag("dbl"));
        assertEquals("abc", r.getStringValueByTag("s"));
        assertEquals(Date.valueOf("2026-01-02"), r.getDateValueByTag("dt"));
        // TIME is read with the untyped getter and compared with a Time.
        assertEquals(Time.valueOf("10:11:12"), r.getValueByTag("tm"));
        assertEquals(Timestamp.valueOf("2026-01-02 10:11:12.5"), r.getTimestampValueByTag("ts"));
        assertEquals(Boolean.TRUE, r.getBooleanValueByTag("b"));
        assertArrayEquals(new byte[] { 1, 2, -1 }, r.getByteArrayValueByTag("bytes"));
        assertEquals(1.25f, r.getFloatValueByTag("f"));
        assertEquals("xy", r.getStringValueByTag("ch"));
        assertNull(r.getValueByTag("nothing"));
        NRecord nulls = back.getRecord(1);
        // Each of the 15 columns is null in the second row; the failure message names the column.
        for (int i = 0; i < 15; i++)
            assertNull(nulls.getValueByIndex(i), back.getColumnTag(i));
    }

    @Test
    void tResultSetMapsColumnsToTags() throws Exception {
        ResultSet rs = st.executeQuery("SELECT t.*, NULL AS nothing FROM t ORDER BY nInt NULLS LAST");
        GMessage m = message(2);
        // The mapper gets 1-based indexes: the 15th column, at position 14, gets tag 15 * 10 =
        // 150, and nInt gets tag 10.
        new TResultSet(rs, (index, label) -> index * 10).writeTo(m, new TEncoding());
        TResultSet back = TResultSet.readFrom(travel(m));
        assertEquals(15, back.getColumnCount());
        assertEquals(150, back.getColumnTag(14));
        TRecord r = back.getRecord(0);
        assertEquals(7, r.getIntValueByTag(10));
        assertEquals((byte) 3, r.getByteValueByTag(20));
        assertEquals((short) 300, r.getShortValueByTag(30));
        assertEquals(9000000000L, r.getLongValueByTag(40));
        assertEquals(new BigDecimal("12.345"), r.getDecimalValueByTag(50));
        assertEquals(2.5, r.getDoubleValueByTag(60));
        assertEquals("abc", r.getStringValueByTag(70));
        assertEquals(Date.valueOf("2026-01-02"), r.getDateValueByTag(80));
        assertEquals(Time.valueOf("10:11:12"), r.getValueByTag(90));
        assertEquals(Timestamp.valueOf("2026-01-02 10:11:12.5"), r.getTimestampValueByTag(100));
        assertEquals(Boolean.TRUE, r.getBooleanValueByTag(110));
        assertArrayEquals(new byte[] { 1, 2, -1 }, (byte[]) r.getValueByTag(120));
        assertEquals(1.25f, r.getFloatValueByTag(130));
        assertEquals("xy", r.getStringValueByTag(140));
        assertNull(r.getValueByTag(150));
        TRecord nulls = back.getRecord(1);
        // Only these tags are checked in the null row: decimal, string, date, time, timestamp,
        // bytes, char and the extra column.
        for (int tag : new int[] { 50, 70, 80, 90, 100, 120, 140, 150 })
            assertNull(nulls.getValueByTag(tag), "tag " + tag);
    }

    @Test
    void clientFromResultSetAndBackThroughItsRecord() throws Exception {
        // The second client row leaves most columns NULL and has an empty agent password.
        st.execute("CREATE TABLE client(sClientCode VARCHAR, nBranchCode SMALLINT, sAgentCode VARCHAR, sLoginID VARCHAR, sFirstName VARCHAR, "
                + "sLastName VARCHAR, nClientStatusType INT, bAutoMargin INT, bFreeMargin BOOLEAN, sAgentPassword VARCHAR, "
                + "nChgDiscount SMALLINT, nChgAccount INT, nChgProductParam BIGINT, nChgOrder BIGINT, nChgOrderSettle BIGINT, "
                + "nChgLimitOpen BIGINT, nChgLimitSettle BIGINT, dtChgTimestamp TIMESTAMP)");
        st.execute("INSERT INTO client VALUES ('C1', 2, 'G1', 'c1', 'Ann', 'Lee', 1, 1, FALSE, 'pw', 4, 5, 6, 7, 8, 9, 10, "
                + "TIMESTAMP '2026-03-04 00:00:00'), ('C2', NULL, NULL, 'c2', 'Bo', 'Ng', NULL, 2, NULL, '', NULL, NULL, NULL, NULL, "
                + "NULL, NULL, NULL, NULL)");
        ResultSet rs = st.executeQuery("SELECT * FROM client ORDER BY sClientCode");
        ArrayList<FXClient> clients = new ArrayList<>();
        while (rs.next())
            clients.add(new FXClient(rs));
        FXClient c1 = clients.get(0), c2 = clients.get(1);
        assertEquals(2, c1.getBranchCode());
        // bAutoMargin is an INT: 1 reads as TRUE and 2 as FALSE. NULL columns such as the branch,
        // free margin and change fields read as null, not as zero or false.
        assertEquals(Boolean.TRUE, c1.getAutoMargin());
        // The SMALLINT and INT change counters read back as Long, and the TIMESTAMP column reads
        // back as a Date.
        assertEquals(4L, c1.getChgDiscount());
        assertEquals(5L, c1.getChgAccount());
        assertEquals(Date.valueOf("2026-03-04"), c1.getChgTimestamp());
        assertNull(c2.getBranchCode());
        assertEquals(Boolean.FALSE, c2.getAutoMargin());
        assertNull(c2.getFreeMargin());
        assertNull(c2.getChgDiscount());
        assertNull(c2.getChgTimestamp());

        HashMap<String, String> params = new HashMap<>();
        params.put("lang", "en");
        // Parameters go on the first client only, so the second comes back with null parameters.
        c1.setClientParameters(params);
        GMessage m = message(2);
        ModelHelper.clientListToNResultSet(clients, false).writeTo(m, new NEncoding());
        ArrayList<FXClient> back = ModelHelper.nResultSetToClientList(ModelHelper.getNResultSetResult(travel(m)));
        assertEquals("C1", back.get(0).getClientCode());
        assertEquals("pw", back.get(0).getAgentPassword());
        assertEquals(10L, back.get(0).getChgLimitSettle());
        assertEquals("en", back.get(0).getClientParameters().get("lang"));
        assertEquals("Bo", back.get(1).getFirstName());
        assertNull(back.get(1).getClientParameters());

        GMessage lite = message(2);
        // The lite form marks the clients as lite and leaves out the login ID.
        ModelHelper.clientListToNResultSet(clients, true).writeTo(lite, new NEncoding());
        FXClient liteBack = (FXClient) ModelHelper.nResultSetToClientList(ModelHelper.getNResultSetResult(travel(lite))).get(0);
        assertTrue(liteBack.isLite());
        assertNull(liteBack.getLoginID());
        // Converting a single record gives a list of one client.
        assertEquals(1, ModelHelper.nRecordToClientArrayList(ModelHelper.clientListToNResultSet(clients, false).getRecord(0), false).size());
    }

    @Test
    void nullLargeObjectsAndDoublePrecisionFloats() throws Exception {
        // H2's FLOAT without a precision is double precision, so 0.1 comes back exactly as the
        // double 0.1.
        st.execute("CREATE TABLE lob(bl BLOB, cl CLOB, fl FLOAT)");
        st.execute("INSERT INTO lob VALUES (X'0102', 'text', 0.1), (NULL, NULL, NULL)");
        String query = "SELECT * FROM lob ORDER BY fl NULLS LAST";
        GMessage n = message(2);
        new NResultSet(st.executeQuery(query)).writeTo(n, new NEncoding());
        NResultSet nBack = ModelHelper.getNResultSetResult(travel(n));
        assertArrayEquals(new byte[] { 1, 2 }, nBack.getRecord(0).getByteArrayValueByTag("bl"));
        assertEquals("text", nBack.getRecord(0).getStringValueByTag("cl"));
        assertEquals(0.1, nBack.getRecord(0).getDoubleValueByTag("fl"));
        for (int i = 0; i < 3; i++)
            assertNull(nBack.getRecord(1).getValueByIndex(i));

        GMessage t = message(2);
        // The mapper returns the 1-based index itself, so cl is tag 2 and fl is tag 3.
        new TResultSet(st.executeQuery(query), (index, label) -> index).writeTo(t, new TEncoding());
        TResultSet tBack = TResultSet.readFrom(travel(t));
        assertEquals("text", tBack.getRecord(0).getStringValueByTag(2));
        assertEquals(0.1, tBack.getRecord(0).getDoubleValueByTag(3));
        assertNull(tBack.getRecord(1).getValueByTag(2));
    }
}
