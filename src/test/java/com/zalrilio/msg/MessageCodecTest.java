/*
 * Round-trips values through the message library: each test fills a GMessage through
 * CommandBuilder, TRecord or NResultSet, serializes it with toByteArray(false), parses the bytes
 * into a second GMessage built with the same settings, and reads the values back. TRecord fields
 * are read by numeric tag and NRecord fields by name.
 */
package com.zalrilio.msg;

import static org.junit.jupiter.api.Assertions.*;

import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.rec.NByteArrayField;
import com.zalrilio.msg.rec.NEncoding;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.msg.rec.TByteArrayField;
import com.zalrilio.msg.rec.TRecord;
import java.math.BigDecimal;
import org.junit.jupiter.api.Test;

class MessageCodecTest {

    @Test
    void commandTravelsAsBytesAndParsesBackInOrder() throws Exception {
        // The command name and the byte after it come back at tags 100 and 101. Each add call
        // takes the next tag from 0, so the three arguments land at tags 0, 1 and 2 in the order
        // they were added.
        CommandBuilder builder = new CommandBuilder("GET_ACCOUNT_BALANCE", (byte) 2);
        builder.add("C001");
        builder.add(7);
        builder.add("01/02/2026 00:00:00.000");
        GMessage sent = builder.getCommand();
        byte[] wire = sent.toByteArray(false);

        GMessage received = new GMessage(true, false, true, true, 1024, 1024, 1024);
        // The whole array length is passed to parse. The test never sets a header on the built
        // command, yet it is expected to read 0.
        assertTrue(received.parse(wire, wire.length));
        assertEquals(0, received.getHeader());
        TRecord command = TRecord.readFrom(received);
        assertEquals("GET_ACCOUNT_BALANCE", command.getStringValueByTag(100));
        assertEquals(2, command.getByteValueByTag(101).intValue());
        assertEquals("C001", command.getStringValueByTag(0));
        assertEquals(7, command.getIntValueByTag(1));
        assertEquals("01/02/2026 00:00:00.000", command.getStringValueByTag(2));
    }

    @Test
    void compressedByteFieldsDecompressAndNullFloatsTravel() throws Exception {
        // Both the named and the tagged byte-array field accept the compressed bytes, and
        // getDecompByteArray gives back the original five bytes.
        byte[] packed = new QuickByteBuffer("hello".getBytes(), 5, true).compress().toByteArray();
        assertEquals("hello", new String(new NByteArrayField("b", packed).getDecompByteArray().toByteArray()));
        assertEquals("hello", new String(new TByteArrayField(1, packed).getDecompByteArray().toByteArray()));

        GMessage msg = new GMessage(true, false, true, true, 1024, 1024, 1024);
        // A null Float keeps its tag through pack and parse and reads back as null, not as zero,
        // beside a real 1.5f.
        new TRecord().add(1, (Float) null).add(2, 1.5f).writeTo(msg);
        msg.pack();
        byte[] wire = msg.toByteArray(false);
        GMessage received = new GMessage(true, false, true, true, 1024, 1024, 1024);
        assertTrue(received.parse(wire, wire.length));
        TRecord back = TRecord.readFrom(received);
        assertNull(back.getValueByTag(1));
        assertEquals(1.5f, back.getValueByTag(2));
    }

    @Test
    void resultSetWithTagSetReadsBackThroughModelHelper() throws Exception {
        NResultSet set = new NResultSet();
        set.add(new NRecord().add("sClientCode", "C001").add("numBalance", new BigDecimal("1250.50")));
        set.add(new NRecord().add("sClientCode", "C002").add("numBalance", (BigDecimal) null));
        // createTagSet must succeed before writing. Column names come back in add order, so
        // numBalance is column 1, and the second row's null decimal reads back as null.
        assertTrue(set.createTagSet());
        GMessage msg = new GMessage(true, false, true, true, 1024, 1024, 1024);
        set.writeTo(msg, new NEncoding());
        msg.setHeader((byte) 2);
        msg.pack();
        byte[] wire = msg.toByteArray(false);
        GMessage received = new GMessage(true, false, true, true, 1024, 1024, 1024);
        assertTrue(received.parse(wire, wire.length));

        NResultSet back = ModelHelper.getNResultSetResult(received);
        assertEquals(2, back.getColumnCount());
        assertEquals("numBalance", back.getColumnTag(1));
        // next steps through the rows like a cursor: true for each of the two rows, then false.
        assertTrue(back.next());
        assertEquals("C001", back.rec().getStringValueByTag("sClientCode"));
        assertEquals(new BigDecimal("1250.50"), back.rec().getDecimalValueByTag("numBalance"));
        assertTrue(back.next());
        assertEquals("C002", back.rec().getStringValueByTag("sClientCode"));
        assertNull(back.rec().getDecimalValueByTag("numBalance"));
        assertFalse(back.next());
    }
}
