/*
 * Checks quote delivery two ways: through TradeManager, which starts its quote listener and fills
 * the latest quote map, and through a StreamConnector built directly with a logged-in session ID.
 * One Recorder class implements all three listener interfaces. It writes status callbacks as
 * strings to the shared events list and data objects to its items list. Tests poll these with
 * await until a condition holds or the time limit passes.
 */
package com.zalrilio.apicore;

import static org.junit.jupiter.api.Assertions.*;

import com.zalrilio.quote.EnginePriceUpdate;
import com.zalrilio.quote.FeedPriceUpdate;
import com.zalrilio.quote.ProductUpdate;
import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.quote.StreamConnector;
import com.zalrilio.quote.StreamFeedListener;
import com.zalrilio.quote.StreamListener;
import com.zalrilio.quote.VendorUpdate;
import com.zalrilio.trade.listener.QuoteListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The quote jobs: through the facade, and StreamConnector used directly, against the quote server stand-in. */
class QuoteJobsTest extends StandInFixture {

    /**
     * Callbacks may add from other threads while the test iterates, and CopyOnWriteArrayList lets
     * contains and streams run alongside those adds without ConcurrentModificationException.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    StreamConnector connector;

    static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        // The condition is checked once more after the deadline, so a state reached during the
        // last sleep still counts. A timeout returns false for assertTrue to report.
        return condition.getAsBoolean();
    }

    @AfterEach
    void closeConnector() {
        // Only connectors stored in the field are closed here; TradeManager quote listeners are
        // not.
        if (connector != null) connector.close();
    }

    class Recorder implements StreamListener, StreamFeedListener, QuoteListener {
        /**
         * volatile, so a map stored from a callback thread is seen by the test thread.
         */
        volatile Map<?, ?> full;
        final List<Object> items = new CopyOnWriteArrayList<>();

        public void onStreamStartReply(boolean ok) { events.add("start " + ok); }
        public void onHeartBeat() { events.add("heartbeat"); }
        public void onQuoteDataChange(Map map, ArrayList updates, ArrayList added) { full = map; items.addAll(updates); }
        public void onQuoteServerLost() { events.add("lost"); }
        /**
         * Both resume callbacks record the same string, so tests see "resumed" whichever interface
         * reports it.
         */
        public void onQuoteServerResumeSuccess() { events.add("resumed"); }
        public void onInvalidChange(String info) { events.add("invalid " + info); }
        public void onFeedProductChange(ArrayList products, ArrayList vendors) { items.addAll(products); items.addAll(vendors); }
        public void onFeedStatusChange(ArrayList vendors) { events.add("vendors " + vendors.size()); }
        public void onFeedQuoteChange(long sequence, ArrayList feed, ArrayList engine) { items.addAll(feed); items.addAll(engine); }
        public void onQuoteChange(Map prices, ArrayList changed, ArrayList added) { full = prices; items.addAll(changed); }
        public void onQuoteServerResumed() { events.add("resumed"); }
    }

    StreamConnector direct(Recorder recorder, String filter, boolean binary) throws Exception {
        TradeManager tm = login("demo", "demo123");
        connector = new StreamConnector(recorder, new String[] { "127.0.0.1" }, new int[] { qsPort }, new int[] { qsPort }, true, "C",
                tm.getControlManager().getSessionID(), 1, 100L, filter);
        connector.setBinary(binary);
        return connector;
    }

    TradeManager quoting(Recorder recorder) throws Exception {
        TradeManager tm = login("demo", "demo123");
        tm.startQuoteUpdateListener();
        tm.addQuoteListener(recorder);
        // Waits until the map holds all three products, so tests begin from a full snapshot.
        assertTrue(await(() -> tm.getLastestQuoteMap().size() == 3, 5000));
        return tm;
    }

    @Test
    void facadeQuotesAndLatestQuoteMap() throws Exception {
        Recorder recorder = new Recorder();
        TradeManager tm = quoting(recorder);
        prices.advance();
        // Bids are compared as strings, so the exact digits, including trailing zeros, must match.
        assertTrue(await(() -> recorder.items.stream().anyMatch(q -> ((QuotePriceUpdate) q).getBid().equals("1.08530")), 5000));
        QuotePriceUpdate eurusd = (QuotePriceUpdate) tm.getLastestQuoteMap().get("EURUSD");
        assertEquals("1.08550", eurusd.getAsk());
        // The high bid follows the new, higher bid of 1.08530.
        assertEquals("1.08530", eurusd.getHighBid());
        assertEquals(7, eurusd.getMarketCode());
        assertEquals(3, recorder.full.size());
    }

    @Test
    void quoteServerLossAndResume() throws Exception {
        Recorder recorder = new Recorder();
        TradeManager tm = quoting(recorder);
        quoteServer.pause(500);
        assertTrue(await(() -> events.contains("lost"), 5000));
        assertTrue(await(() -> events.contains("resumed"), 10000));

        tm.setQSAutoReconnect(false);
        events.clear();
        quoteServer.pause(500);
        assertTrue(await(() -> events.contains("lost"), 5000));
        Thread.sleep(4000);
        assertFalse(events.contains("resumed"));
    }

    @Test
    void aListenerMayRemoveItselfWhileEventsAreDelivered() throws Exception {
        TradeManager tm = login("demo", "demo123");
        tm.startQuoteUpdateListener();
        QSManager qs = tm.getControlManager().qsMgr;
        Recorder recorder = new Recorder();
        qs.addListener(new Recorder() {
            // This listener overrides onQuoteServerLost, so it adds nothing to events; any "lost"
            // entry comes from recorder.
            public void onQuoteServerLost() { qs.removeListener(this); }
        });
        qs.addListener(recorder);
        // Calls the manager's handler directly. recorder, added after the self-removing listener,
        // must still be notified, and afterwards the list holds only recorder.
        qs.onQuoteServerLost();
        assertTrue(events.contains("lost"));
        assertEquals(List.of(recorder), qs.getListenerList());
    }

    @Test
    void binaryStreamWithSeveralPacketsInOneRead() throws Exception {
        Recorder recorder = new Recorder();
        direct(recorder, null, true).start();
        // the snapshot is written as three packets at once
        assertTrue(await(() -> recorder.items.size() >= 3, 5000));
        // The three packets arrive in one read and must come out as three updates in send order.
        assertEquals(List.of("EURUSD", "USDJPY", "GBPUSD"),
                recorder.items.subList(0, 3).stream().map(q -> ((QuotePriceUpdate) q).getQSDescription()).toList());
        QuotePriceUpdate usdjpy = (QuotePriceUpdate) connector.getQuotePriceUpdateMap().get("USDJPY");
        assertEquals("149.500", usdjpy.getBid());
        assertEquals("149.520", usdjpy.getAsk());
        // The test also expects a resumed event within 2000 ms of the snapshot.
        assertTrue(await(() -> events.contains("resumed"), 2000));
    }

    @Test
    void feedListenerGetsProductsVendorsAndPrices() throws Exception {
        Recorder recorder = new Recorder();
        StreamConnector c = direct(recorder, null, false);
        // The feed listener is added with an EURUSD filter before start, so product, vendor and
        // feed price callbacks begin with the stream.
        c.addFeedListener(recorder, "EURUSD");
        c.start();
        assertTrue(await(() -> events.contains("vendors 1"), 5000));
        ProductUpdate product = (ProductUpdate) recorder.items.stream().filter(i -> i instanceof ProductUpdate).findFirst().get();
        assertEquals(7, product.getMarketCode());
        VendorUpdate vendor = (VendorUpdate) recorder.items.stream().filter(i -> i instanceof VendorUpdate).findFirst().get();
        assertEquals("StandInFeed", vendor.getVendorDescription());
        prices.advance();
        assertTrue(await(() -> recorder.items.stream().anyMatch(i -> i instanceof EnginePriceUpdate), 5000));
        FeedPriceUpdate feed = (FeedPriceUpdate) recorder.items.stream().filter(i -> i instanceof FeedPriceUpdate).findFirst().get();
        assertEquals(7, feed.getMarketCode());
        // The feed price 1.08540 lies midway between the advanced bid 1.08530 and ask 1.08550,
        // while the engine update carries the bid itself.
        assertEquals("1.08540", feed.getPrice());
        EnginePriceUpdate engine = (EnginePriceUpdate) recorder.items.stream().filter(i -> i instanceof EnginePriceUpdate).findFirst().get();
        assertEquals("1.08530", engine.getBid());
    }

    @Test
    void changeSettingAppliesTheNewFilter() throws Exception {
        Recorder recorder = new Recorder();
        StreamConnector c = direct(recorder, "EURUSD", false);
        c.start();
        assertTrue(await(() -> c.getQuotePriceUpdateMap().containsKey("EURUSD"), 5000));
        assertEquals(1, c.getQuotePriceUpdateMap().size());
        // The new filter is comma-separated and replaces the old one, so EURUSD leaves the map.
        c.changeSetting(1, "USDJPY,GBPUSD");
        assertTrue(await(() -> c.getQuotePriceUpdateMap().size() == 2, 5000));
        assertFalse(c.getQuotePriceUpdateMap().containsKey("EURUSD"));
        c.changeSetting(1, "XAUUSD");
        // An unknown product name comes back through onInvalidChange with the name as its text.
        assertTrue(await(() -> events.contains("invalid XAUUSD"), 5000));
    }

    @Test
    void unknownSessionStopsTheConnector() throws Exception {
        Recorder recorder = new Recorder();
        // This constructor takes no filter, and the session ID is one the server does not know.
        connector = new StreamConnector(recorder, new String[] { "127.0.0.1" }, new int[] { qsPort }, new int[] { qsPort }, true, "C",
                "no-such-session", 1, 100L);
        connector.start();
        assertTrue(await(connector::isStopped, 5000));
        // The connector stops without reporting a quote server loss and never fills its map.
        assertFalse(events.contains("lost"));
        assertTrue(connector.getQuotePriceUpdateMap().isEmpty());
    }
}
