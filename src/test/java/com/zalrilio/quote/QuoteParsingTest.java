/*
 * Pins how quotes are decoded from pipe-separated text lines and from tagged binary items between
 * an offset and an end index, and checks that the parser's own main prints matching decoded and
 * expected values.
 */
package com.zalrilio.quote;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;

/** The text-line and binary-packet parsing rules the quote stream rests on. */
class QuoteParsingTest {

    @Test
    void textQuoteFieldsByPosition() {
        // Fields are taken by position: description, bid, ask, high bid, low bid, a time field,
        // indicator, timestamp and market code. A shorter line leaves the missing strings null and
        // the market code -1.
        QuotePriceUpdate q = new QuotePriceUpdate("EURUSD|1.08500|1.08520|1.08610|1.08450|12:00:01|A|1700000000000|7");
        assertEquals("EURUSD", q.getQSDescription());
        assertEquals("1.08500", q.getBid());
        assertEquals("1.08520", q.getAsk());
        assertEquals("1.08610", q.getHighBid());
        assertEquals("1.08450", q.getLowBid());
        assertEquals("A", q.getIndicator());
        assertEquals(1700000000000L, q.getTimestamp());
        assertEquals(7, q.getMarketCode());
        QuotePriceUpdate shortLine = new QuotePriceUpdate("USDJPY|149.500|149.520");
        assertNull(shortLine.getHighBid());
        assertEquals(-1, shortLine.getMarketCode());
    }

    /**
     * Builds one binary item in which each value follows a one-byte tag. The market code takes two
     * big-endian bytes and the name follows a length byte. Prices take three big-endian bytes, so
     * each must stay below 16777216. The eight timestamp bytes 0,0,0,0,0,0,1,0 read as 256. An
     * optional high bid and a final byte close the item.
     */
    static byte[] item(int market, String name, int decimals, int bid, int ask, int high, int end) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(new byte[] { 1, (byte) (market >> 8), (byte) market, 2, (byte) name.length() });
        b.writeBytes(name.getBytes());
        b.writeBytes(new byte[] { 3, (byte) decimals, 4, (byte) (bid >> 16), (byte) (bid >> 8), (byte) bid, 5, (byte) (ask >> 16),
                (byte) (ask >> 8), (byte) ask, 6, 0, 0, 0, 0, 0, 0, 1, 0 });
        if (high > 0) b.writeBytes(new byte[] { 7, (byte) (high >> 16), (byte) (high >> 8), (byte) high });
        b.write(end);
        return b.toByteArray();
    }

    @Test
    void binaryItemsUpToTheEndIndex() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(99); // a byte before the offset
        b.writeBytes(item(7, "EURUSD", 5, 108500, 108520, 108610, 9));
        b.writeBytes(item(8, "USDJPY", 3, 149500, 0, 0, 10)); // no ask: dropped
        b.writeBytes(item(99, "TINY", 5, 123, 456, 0, 10));
        byte[] bytes = b.toByteArray();
        // Parsing starts at offset 1, past the stray byte. With 5 decimals, bid 108500 reads
        // 1.08500 and 123 reads 0.00123, and the item whose ask is 0 is left out.
        ArrayList list = BinaryPacketParser.parseQuoteUpdateList(bytes, 1, bytes.length);
        assertEquals(2, list.size());
        QuotePriceUpdate eurusd = (QuotePriceUpdate) list.get(0);
        assertEquals("1.08500", eurusd.getBid());
        assertEquals("1.08610", eurusd.getHighBid());
        assertNull(eurusd.getLowBid());
        assertEquals("A", eurusd.getIndicator());
        assertEquals(256, eurusd.getTimestamp());
        QuotePriceUpdate tiny = (QuotePriceUpdate) list.get(1);
        assertEquals("0.00123", tiny.getBid());
        assertEquals("I", tiny.getIndicator());
        // Ending the range right after the first item yields only that item, so the end index, not
        // the array length, bounds the scan.
        assertEquals(1, BinaryPacketParser.parseQuoteUpdateList(bytes, 1, 1 + item(7, "EURUSD", 5, 108500, 108520, 108610, 9).length).size());
    }

    @Test
    void mainPrintsEachDecodedValueBesideTheExpectedOne() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            BinaryPacketParser.main(new String[0]);
        } finally {
            // Restoring in finally keeps later tests from writing into the buffer even if main
            // throws.
            System.setOut(old);
        }
        String[] lines = out.toString().trim().split("\\R");
        assertEquals(13, lines.length);
        // The first printed line is not compared. Each later line holds a decoded value and its
        // expected value, separated by " , ".
        for (int i = 1; i < lines.length; i++) {
            String[] pair = lines[i].split(" , ");
            assertEquals(pair[1], pair[0], lines[i]);
        }
    }
}
