/*
 * Checks the client update poller and application server connection handling as seen from a
 * TradeManager session. Most tests log in, register a RecordingListener, shorten the polling
 * interval and start the poller. They then change server state through a second session, a direct
 * SQL update or a server pause, and wait on the listener's named events with time limits. The last
 * test connects with the TLS flag set instead.
 */
package com.zalrilio.apicore;

import static org.junit.jupiter.api.Assertions.*;

import com.zalrilio.model.FXClientAccount;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXOrderClose;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.LimitType;
import com.zalrilio.trade.OrderSide;
import com.zalrilio.trade.PriceType;
import java.math.BigDecimal;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;

/** The client update poller, application server loss and reconnect, and the TLS connection. */
class ClientUpdateJobsTest extends StandInFixture {

    /**
     * Logs in and registers the listener before shortening the interval and starting the poller,
     * so polls run every 3000 ms from the start and reach the listener.
     */
    TradeManager polling(String user, String password, RecordingListener listener) throws Exception {
        TradeManager tm = login(user, password);
        tm.addClientUpdateListener(listener);
        tm.getControlManager().setClientPollingInterval(3000);
        tm.startClientUpdateListener();
        return tm;
    }

    @Test
    void pollerDeliversChangesMadeThroughAnotherSession() throws Exception {
        RecordingListener listener = new RecordingListener();
        TradeManager demo = polling("demo", "demo123", listener);
        assertTrue(listener.await("branchSetting", 5000));
        assertTrue(listener.events.contains("serverTime"));
        // The poll delivers the product parameters: three products, with EURUSD first, read as the
        // second space-separated word of toString.
        assertEquals(3, ((ArrayList<?>) listener.last.get("productParam")).size());
        assertEquals("EURUSD", ((ArrayList<FXClientProductParam>) listener.last.get("productParam")).get(0).toString().split(" ")[1]);
        // Clearing the recorded events makes the next waits and contains checks see only what
        // follows the agent's order.
        listener.events.clear();

        // A second TradeManager, logged in as agent and activated for C001, places the order, so
        // the demo poller sees a change it did not make itself.
        TradeManager agent = login("agent", "agent123");
        agent.activateClient("C001", "c001pw");
        FXResponse opened = agent.openMarketOrder("GBPUSD", BigDecimal.ONE, OrderSide.BUY, "C001", "", BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, 1, PriceType.LATEST_PRICE, LimitType.DAILY);
        assertEquals(1, opened.getReply());
        assertTrue(listener.await("open", 8000));
        ArrayList<FXOrderOpen> open = (ArrayList<FXOrderOpen>) listener.last.get("open");
        // The poller reports C001's whole open list: four positions, with the new GBPUSD last. The
        // demo session's control manager holds the same four for today.
        assertEquals(4, open.size());
        assertEquals("GBPUSD", open.get(3).getProductName());
        assertEquals(4, demo.getControlManager().getTodayOpenedPositions("C001").size());
        assertTrue(listener.events.contains("dailyOrder"));

        listener.events.clear();
        // Closing the new GBPUSD lot right away gives one closed position and an account P/L of
        // -30.00.
        agent.closeMarketOrder(open.get(3), BigDecimal.ONE, BigDecimal.ZERO, "", 1, PriceType.LATEST_PRICE);
        assertTrue(listener.await("closed", 8000));
        assertEquals(1, ((ArrayList<FXOrderClose>) listener.last.get("closed")).size());
        FXClientAccount account = ((ArrayList<FXClientAccount>) listener.last.get("account")).get(0);
        assertEquals(new BigDecimal("-30.00"), account.getPL());
    }

    @Test
    void secondLoginEndsThePollingSession() throws Exception {
        RecordingListener listener = new RecordingListener();
        TradeManager demo = polling("demo", "demo123", listener);
        assertTrue(listener.await("serverTime", 5000));
        // A second demo login, through a new TradeManager, ends the polling session; the value
        // recorded with sessionInvalid is 13.
        login("demo", "demo123");
        assertTrue(listener.await("sessionInvalid", 8000));
        assertEquals(13, listener.last.get("sessionInvalid"));
        Thread.sleep(500);
        assertTrue(demo.getControlManager().clientUpdateThread.isFinished());
    }

    @Test
    void dealerPollerMovesTheServerTradeDate() throws Exception {
        TradeManager dealer = connect();
        dealer.loginSTPUser("dealer", "dealer123", false);
        dealer.getControlManager().setClientPollingInterval(3000);
        // The trade date moves one day ahead in the database before the poller starts, so before
        // still holds the old date.
        appServer.exec("UPDATE branch SET dtCurrentTrade = DATEADD(DAY, 1, dtCurrentTrade)");
        java.sql.Date before = dealer.getControlManager().getUserInfo().getServerTradeDate();
        dealer.startClientUpdateListener();
        long end = System.currentTimeMillis() + 5000;
        // Checks every 100 ms, for up to 5000 ms, until the stored date changes. The assertion
        // then requires a move of exactly one day, not just any change.
        while (dealer.getControlManager().getUserInfo().getServerTradeDate().equals(before) && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertEquals(before.toLocalDate().plusDays(1), dealer.getControlManager().getUserInfo().getServerTradeDate().toLocalDate());
    }

    @Test
    void lossAndReconnect() throws Exception {
        RecordingListener listener = new RecordingListener();
        TradeManager tm = login("demo", "demo123");
        tm.addClientUpdateListener(listener);
        tm.getControlManager().setClientPollingInterval(3000);
        // With auto reconnect on, a 1000 ms server pause must produce lost and then resume. A
        // later balance request must then succeed with reply 1.
        tm.setASAutoReconnect(true);
        assertTrue(listener.await("serverTime", 5000));

        appServer.pause(1000);
        assertTrue(listener.await("lost", 8000));
        assertTrue(listener.await("resume", 15000));
        assertEquals(1, tm.getAccountBalance("C001", today(tm)).getReply());

        listener.events.clear();
        // With auto reconnect off, a shorter pause still reports lost. Six seconds later there has
        // been no resume, and the manager reports the application server as unavailable.
        tm.setASAutoReconnect(false);
        appServer.pause(500);
        assertTrue(listener.await("lost", 8000));
        Thread.sleep(6000);
        assertFalse(listener.events.contains("resume"));
        assertFalse(tm.getControlManager().isAppServerAvailable());
    }

    @Test
    void tlsConnectAndLogin() throws Exception {
        int tlsPort = appServer.startTls(0);
        // Same constructor shape as TradeExample, but the boolean is true and the port is the one
        // startTls returned. The quote entries are never used, since no quote listener starts.
        TradeManager tm = new TradeManager(new String[] { "127.0.0.1" }, new int[] { tlsPort }, new int[] { tlsPort },
                new boolean[] { true }, new String[] { "127.0.0.1" }, new int[] { 1 }, new int[] { 1 });
        tm.connectToAppServer();
        // Login over TLS returns 2, and a following balance request returns 1.
        assertEquals(2, tm.loginUser("demo", "demo123", false).getReply());
        assertEquals(1, tm.getAccountBalance("C001", today(tm)).getReply());
    }
}
