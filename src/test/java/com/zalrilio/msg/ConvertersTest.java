/*
 * Round-trips values through ModelHelper's converters and compares the result with the input.
 * Price maps, matrix PL and rebase maps, parameter maps, ordered reply maps and exception log
 * lists each go to bytes, a record or a result set, and back. The last test splits a stream of
 * three encoded commands to check that GParser hands over only complete messages.
 */
package com.zalrilio.msg;

import static org.junit.jupiter.api.Assertions.*;

import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.ELInfo;
import com.zalrilio.model.MatrixPL;
import com.zalrilio.model.MatrixPLKey;
import com.zalrilio.model.MatrixRebase;
import com.zalrilio.model.MatrixRebaseKey;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.rec.NEncoding;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.msg.rec.TRecord;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** ModelHelper's converters, each there and back, and GParser over a stream of messages. */
class ConvertersTest {

    @Test
    void priceMapWithStringArraysAndNulls() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("plain", "1.085");
        map.put("array", new String[] { "a", null, "c" });
        map.put("empty", new String[0]);
        map.put("time", Timestamp.valueOf("2026-01-02 03:04:05"));
        Map<String, Object> back = ModelHelper.compressByteToPriceHashMap(ModelHelper.priceHashMapToCompressByte(map));
        assertEquals("1.085", back.get("plain"));
        // A null inside a String array survives, but an empty array comes back as the empty
        // string.
        assertArrayEquals(new String[] { "a", null, "c" }, (String[]) back.get("array"));
        assertEquals("", back.get("empty"));
        assertEquals(Timestamp.valueOf("2026-01-02 03:04:05"), back.get("time"));
    }

    @Test
    void matrixPlAndRebaseMaps() throws Exception {
        HashMap<MatrixPLKey, MatrixPL> pl = new HashMap<>();
        pl.put(new MatrixPLKey(3, 4, 7), new MatrixPL(11, 3, 4, 7, 1, 5, 2, 6));
        // The map holds a single entry, so the first entry of the decoded map is the one written.
        Map.Entry<MatrixPLKey, MatrixPL> plBack = ModelHelper.compressByteToMatrixPLMap(ModelHelper.matrixPLMapToCompressByte(pl))
                .entrySet().iterator().next();
        assertEquals(7, plBack.getKey().getMarketCode());
        // toString lists the eight constructor values in order, separated by commas.
        assertEquals("11,3,4,7,1,5,2,6", plBack.getValue().toString());
        // keys equal by branch and product currency find the entry; rows equal by matrix ID are one
        assertSame(pl.get(new MatrixPLKey(3, 4, 7)), pl.get(new MatrixPLKey(3, 4, 9)));
        assertNotNull(pl.get(new MatrixPLKey(3, 4, 9)));
        // Two rows with the same values, one of them decoded, make a set of size one.
        assertEquals(1, new HashSet<>(List.of(new MatrixPL(11, 3, 4, 7, 1, 5, 2, 6), plBack.getValue())).size());

        HashMap<MatrixRebaseKey, MatrixRebase> rebase = new HashMap<>();
        rebase.put(new MatrixRebaseKey(3, 4, 8), new MatrixRebase(12, 3, 4, 8, 2, 1, 1, 9));
        Map.Entry<MatrixRebaseKey, MatrixRebase> rebaseBack = ModelHelper
                .compressByteToMatrixRebaseMap(ModelHelper.matrixRebaseMapToCompressByte(rebase)).entrySet().iterator().next();
        assertEquals(4, rebaseBack.getKey().getProductCurrency());
        // A key that differs only in its third value still finds the entry.
        assertNotNull(rebase.get(new MatrixRebaseKey(3, 4, 9)));
        assertEquals(12, rebaseBack.getValue().getMatrixID());
        // The last constructor value comes back as currency 2.
        assertEquals(9, rebaseBack.getValue().getCurrency2());
    }

    @Test
    void parameterMapInARecord() throws Exception {
        NRecord rec = ModelHelper.addParamMapToNRecord(Map.of("a", "1", "b", "2"), new NRecord().add("x", 1));
        assertEquals(Map.of("a", "1", "b", "2"), ModelHelper.getParamMapFromNRecord(rec));
        // A null map gives null back, not an empty map.
        assertNull(ModelHelper.getParamMapFromNRecord(ModelHelper.addParamMapToNRecord(null, new NRecord())));
    }

    @Test
    void linkedHashMapReplyKeepsKeysInOrder() throws Exception {
        LinkedHashMap<String, GMessage> replies = new LinkedHashMap<>();
        // Keys are inserted z before a, so a map that sorted its keys would fail the order check.
        for (String key : new String[] { "z", "a" }) {
            CommandBuilder cb = new CommandBuilder("REPLY_" + key, (byte) 2);
            cb.add(key);
            replies.put(key, cb.getCommand());
        }
        LinkedHashMap<String, GMessage> back = ModelHelper.nRecordToLinkedHashMapReply(ModelHelper.linkedHashMapReplyToNRecord(replies));
        assertEquals(List.of("z", "a"), new ArrayList<>(back.keySet()));
        // Tag 100 holds the command name and tag 0 holds the first value added.
        assertEquals("REPLY_a", TRecord.readFrom(back.get("a")).getStringValueByTag(100));
        assertEquals("z", TRecord.readFrom(back.get("z")).getStringValueByTag(0));
    }

    @Test
    void exceptionLogListAsResultSet() throws Exception {
        // The trace is 40 copies of an 18-character string, 720 characters in all, yet the key
        // read back has 504.
        ELInfo info = new ELInfo("win", "java.lang.Error: x".repeat(40), 1700000000000L, "C1");
        // The update makes the later time and client the last occurrence and the last client.
        info.updateELInfo(1700000001000L, "C2");
        ArrayList<ELInfo> list = new ArrayList<>(List.of(info));
        GMessage m = new GMessage(true, false, true, true, 1024, 1024, 1024);
        ModelHelper.exceptionLogListToNResultSet(list).writeTo(m, new NEncoding());
        // The header is set and the message packed after writing, then read in place without being
        // turned into bytes.
        m.setHeader((byte) 2);
        m.pack();
        ArrayList back = ModelHelper.nResultSetToArrayList(ModelHelper.getNResultSetResult(m));
        assertEquals(1, ModelHelper.nRecordToArrayList(ModelHelper.exceptionLogListToNResultSet(list).getRecord(0)).size());
        ELInfo e = (ELInfo) back.get(0);
        assertEquals(info.getELKey(), e.getELKey());
        assertEquals(504, e.getELKey().length());
        assertEquals(1700000001000L, e.getLastOccur());
        assertEquals("C2", e.getLastClient());
        assertTrue(e.toString().contains(" x 2 "));
    }

    @Test
    void parserDeliversTwoMessagesThenTheThirdWhenItsRestArrives() throws Exception {
        java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < 3; i++) {
            // Payloads of 0, 300 and 600 characters make the third message longer than 200 bytes.
            CommandBuilder cb = new CommandBuilder("CMD" + i, (byte) 2);
            cb.add("x".repeat(300 * i));
            stream.writeBytes(cb.getCommand().toByteArray(false));
        }
        byte[] bytes = stream.toByteArray();
        List<String> got = new ArrayList<>();
        // Errors are appended to got as well, so any parse error would break the list comparisons.
        GParser parser = new GParser(64, 64, 4096, new GParserListener() {
            public boolean onMessage(GMessage message) {
                try {
                    got.add(TRecord.readFrom(message).getStringValueByTag(100));
                } catch (MessageException e) {
                    got.add(e.toString());
                }
                return true;
            }

            public void onParseError(MessageException e) {
                got.add(e.toString());
            }
        }, false);
        // Cutting 200 bytes from the end leaves the first two messages whole and the third
        // incomplete.
        int cut = bytes.length - 200;
        parser.transferToBuffer(bytes, 0, cut);
        assertEquals(List.of("CMD0", "CMD1"), got);
        // The rest is given as a stream, so both input forms are used.
        parser.transferToBuffer(new java.io.ByteArrayInputStream(bytes, cut, 200));
        assertEquals(List.of("CMD0", "CMD1", "CMD2"), got);
    }
}
