/*
 * Runs TradeManager's session and account calls against the servers that StandInFixture restarts
 * for every test: user, agent and dealer logins, logout, password changes, balances, positions,
 * client activation, money manager allocation, margin and logging. Because of the restart, changes
 * such as a new password last only within one test. Most tests get a logged-in manager from
 * connect or login, then assert reply codes, messages and the model objects in getResponseObj. A
 * few tests write to the stub's database through appServer.exec before logging in, so the rows are
 * already there when the manager reads them.
 */
package com.zalrilio.apicore;

import static org.junit.jupiter.api.Assertions.*;

import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.FXClientAccountBackDate;
import com.zalrilio.model.FXClientInfo;
import com.zalrilio.model.FXOrderClose;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.FXPAMM;
import com.zalrilio.model.FXUserInfo;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.listener.EventLogListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.Test;

/** The session and account jobs through TradeManager against the application server stand-in. */
class SessionJobsTest extends StandInFixture {

    @Test
    void connectFailsOverToTheAddressThatListens() throws Exception {
        // Binding port 0 and closing the socket at once leaves a free port that nothing listens
        // on, used as the first, dead address.
        int deadPort;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        // Four separate managers each have to reach the listening second address and log in.
        for (int i = 0; i < 4; i++) {
            // Both host entries are loopback and only the ports differ; the quote server entries
            // use port 1, which this login does not need.
            TradeManager tm = new TradeManager(new String[] { "127.0.0.1", "127.0.0.1" }, new int[] { deadPort, asPort },
                    new int[] { deadPort, asPort }, new boolean[] { false, false }, new String[] { "127.0.0.1" },
                    new int[] { 1 }, new int[] { 1 });
            tm.connectToAppServer();
            assertEquals(2, tm.loginUser("demo", "demo123", false).getReply());
        }
    }

    @Test
    void userLoginAndWrongPassword() throws Exception {
        // A rejected login returns 10 with "Invalid Account" and leaves the session ID as the
        // empty string; a retry with the right password on the same manager then succeeds with
        // reply 2.
        TradeManager tm = connect();
        FXResponse wrong = tm.loginUser("demo", "nope", false);
        assertEquals(10, wrong.getReply());
        assertEquals("Invalid Account", wrong.getMessage());
        assertEquals("", tm.getControlManager().getSessionID());

        FXResponse r = tm.loginUser("demo", "demo123", false);
        assertEquals(2, r.getReply());
        assertEquals("Client Login Success", r.getMessage());
        FXUserInfo info = (FXUserInfo) r.getResponseObj();
        assertEquals("C001", info.getUserCode());
        assertFalse(info.getIsAgent());
        // A plain user's activated list holds just its own client code.
        assertEquals(List.of("C001"), tm.getActivatedClientList());
    }

    @Test
    void agentLoginLoadsActivatedClients() throws Exception {
        TradeManager tm = connect();
        FXResponse r = tm.loginUser("agent", "agent123", false);
        // Agent login answers 1 rather than a user's 2. Data is preloaded for the activated C101,
        // which has today's positions, while C102, not activated, has no product list (null rather
        // than empty).
        assertEquals(1, r.getReply());
        assertEquals("Agent Login Success", r.getMessage());
        assertTrue(((FXUserInfo) r.getResponseObj()).getIsAgent());
        assertEquals(List.of("C101"), tm.getActivatedClientList());
        assertEquals(1, tm.getControlManager().getTodayOpenedPositions("C101").size());
        assertNull(tm.getClientTradableProductList("C102"));
    }

    @Test
    void dealerLoginAndLogout() throws Exception {
        TradeManager tm = connect();
        // A wrong dealer password gives 10 as user login does; authSTPUser is called between login
        // and logout.
        assertEquals(10, tm.loginSTPUser("dealer", "bad", false).getReply());
        FXResponse r = tm.loginSTPUser("dealer", "dealer123", false);
        assertEquals(1, r.getReply());
        FXUserInfo info = (FXUserInfo) r.getResponseObj();
        assertTrue(info.getIsDealer());
        assertEquals("dealer", info.getUserCode());
        tm.authSTPUser();
        assertEquals("Success", tm.logoutSTPUser().getMessage());
    }

    @Test
    void changePasswordChecksTheOldOne() throws Exception {
        TradeManager tm = login("demo", "demo123");
        FXResponse wrong = tm.changePassword("bad", "new123");
        // The codes are 10 for a wrong old password, 12 for a new password equal to the old one,
        // and 1 for a real change.
        assertEquals(10, wrong.getReply());
        assertEquals("Invalid Session or Wrong Password", wrong.getMessage());
        assertEquals(12, tm.changePassword("demo123", "demo123").getReply());
        assertEquals(1, tm.changePassword("demo123", "new123").getReply());
        // After logout, fresh connections show the old password refused and the new one accepted.
        tm.logoutUser();
        assertEquals(10, connect().loginUser("demo", "demo123", false).getReply());
        assertEquals(2, connect().loginUser("demo", "new123", false).getReply());
    }

    @Test
    void changeServicePassword() throws Exception {
        TradeManager tm = login("agent", "agent123");
        assertEquals(10, tm.changeServicePassword("bad", "svc456").getReply());
        FXResponse r = tm.changeServicePassword("svc123", "svc456");
        assertEquals(1, r.getReply());
        assertEquals("Success", r.getMessage());
        // The second change uses svc456 as the old password, so the first change took effect at
        // once.
        assertEquals(1, tm.changeServicePassword("svc456", "svc789").getReply());
    }

    @Test
    void logoutEndsTheSession() throws Exception {
        TradeManager tm = login("demo", "demo123");
        String session = tm.getControlManager().getSessionID();
        FXResponse r = tm.logoutUser();
        assertEquals(1, r.getReply());
        assertEquals("Success", r.getMessage());
        // Logout empties the client's session ID and the server forgets the session, so
        // appServer.user returns null for it.
        assertEquals("", tm.getControlManager().getSessionID());
        assertNull(appServer.user(session));
    }

    @Test
    void secondLoginMakesFirstSessionTakeTheOverridePath() throws Exception {
        TradeManager first = login("demo", "demo123");
        RecordingListener listener = new RecordingListener();
        first.addClientUpdateListener(listener);
        // Before any second login, authUser raises no session-invalid event.
        first.authUser();
        assertFalse(listener.events.contains("sessionInvalid"));

        // Logging the same user in on a new manager displaces the first session. The first manager
        // learns this on its next authUser, which fires sessionInvalid, empties its session ID and
        // makes later requests throw FXSessionException.
        login("demo", "demo123");
        first.authUser();
        assertTrue(listener.events.contains("sessionInvalid"));
        assertEquals("", first.getControlManager().getSessionID());
        assertThrows(FXSessionException.class, () -> first.getAccountBalance("C001", "01/01/2026"));
    }

    @Test
    void accountBalance() throws Exception {
        TradeManager tm = login("demo", "demo123");
        // today(tm) reads the server trade date, which is filled in at login.
        FXResponse r = tm.getAccountBalance("C001", today(tm));
        assertEquals(1, r.getReply());
        FXClientAccountBackDate account = (FXClientAccountBackDate) r.getResponseObj();
        assertEquals("C001", account.getClientCode());
        assertEquals(new BigDecimal("10000.00"), account.getBalance());
        // An unknown client code throws FXProcessException with message "Error!" rather than
        // returning a reply code.
        assertEquals("Error!", assertThrows(FXProcessException.class, () -> tm.getAccountBalance("C404", today(tm))).getMessage());
    }

    @Test
    void openPositionsInBothForms() throws Exception {
        TradeManager tm = login("demo", "demo123");
        FXResponse r = tm.getOpenPositionRecord("C001", today(tm));
        ArrayList<FXOrderOpen> open = (ArrayList<FXOrderOpen>) r.getResponseObj();
        assertEquals(3, open.size());
        assertEquals("EURUSD", open.get(0).getProductName());
        assertEquals(new BigDecimal("2.00"), open.get(0).getLot());
        // The overload with branch 1 returns the same positions in the same order, checked through
        // the third entry's ID.
        ArrayList<FXOrderOpen> byBranch = (ArrayList<FXOrderOpen>) tm.getOpenPositionRecord("C001", 1, today(tm)).getResponseObj();
        assertEquals(open.get(2).getID(), byBranch.get(2).getID());
    }

    @Test
    void closedPositions() throws Exception {
        // One settled row for C001 is written straight into the stub database before login; the
        // liquidation record then shows its PL and a settle side of 1.
        appServer.exec("INSERT INTO settle(nID, nOrder, nTicket, sClientCode, nMarketCode, nOpenSide, nSize, numSettlePrice, "
                + "numOpenPrice, nOpenOrder, dtOpenTrade, dtCreate, dtCreateTrade, numPL, nOrderSettleType, nSourceType) "
                + "VALUES (1, 9001, 9001, 'C001', 7, 0, 1.00, 1.08600, 1.08400, 5001, CURRENT_DATE, CURRENT_TIMESTAMP, CURRENT_DATE, 200.00, 1, 3)");
        TradeManager tm = login("demo", "demo123");
        ArrayList<FXOrderClose> closed = (ArrayList<FXOrderClose>) tm.getLiquidationRecord("C001", today(tm)).getResponseObj();
        assertEquals(1, closed.size());
        assertEquals(new BigDecimal("200.00"), closed.get(0).getPL());
        assertEquals(1, closed.get(0).getSettleSide());
    }

    @Test
    void agentActivatesAndDeactivatesClients() throws Exception {
        TradeManager tm = login("agent", "agent123");
        ArrayList<FXClientInfo> all = (ArrayList<FXClientInfo>) tm.getAllClientInfoList().getResponseObj();
        // Four clients come back, and only the third has login status 1.
        assertEquals(4, all.size());
        assertEquals(List.of(0, 0, 1, 0), all.stream().map(FXClientInfo::getLoginStatus).toList());

        // A wrong client password gives 11; the right one appends C102 after C101 and loads its
        // three tradable products.
        assertEquals(11, tm.activateClient("C102", "wrong").getReply());
        FXResponse r = tm.activateClient("C102", "c102pw");
        assertEquals("Success", r.getMessage());
        assertEquals(List.of("C101", "C102"), tm.getActivatedClientList());
        assertEquals(3, tm.getClientTradableProductList("C102").size());

        assertEquals(1, tm.deactivateClient("C101").getReply());
        assertNull(tm.getClientTradableProductList("C101"));
        // Deactivating a client that is already inactive gives 2 instead of 1.
        assertEquals(2, tm.deactivateClient("C101").getReply());
        assertEquals(1, tm.deactivateClient("C102").getReply());
        // Re-authenticating through AccountWorker directly refreshes the manager's activated list,
        // which is then empty.
        AccountWorker.authUser(tm.getControlManager(), tm.getControlManager().getSessionID(), true, "agent", false);
        assertEquals(List.of(), tm.getActivatedClientList());
    }

    @Test
    void moneyManagerModes() throws Exception {
        TradeManager tm = login("agent", "agent123");
        // getMMModeAllocation(false) lists one allocation and getMMModeAllocation(true) lists two.
        ArrayList<FXPAMM> active = (ArrayList<FXPAMM>) tm.getMMModeAllocation(false).getResponseObj();
        assertEquals(1, active.size());
        assertEquals(2, ((ArrayList<?>) tm.getMMModeAllocation(true).getResponseObj()).size());
        // Setting C101 to "2", "0" updates one record; reading it back shows coefficient 2 and
        // status false.
        FXResponse set = tm.setMMModeAllocation("C101", "2", "0");
        assertEquals("1 Record(s) Updated", set.getMessage());
        FXPAMM changed = ((ArrayList<FXPAMM>) tm.getMMModeAllocation(false).getResponseObj()).get(0);
        assertEquals(2, changed.getNCoeff());
        assertFalse(changed.getBStatus());
        NResultSet types = AccountWorker.getMmModeType(tm.getControlManager(), "C101", 1, "en");
        assertEquals(2, types.size());
    }

    @Test
    void tradableProductList() throws Exception {
        TradeManager tm = login("demo", "demo123");
        // The product list keeps the order EURUSD, USDJPY, GBPUSD.
        assertEquals(List.of("EURUSD", "USDJPY", "GBPUSD"), tm.getClientTradableProductList("C001"));
    }

    @Test
    void changePasswordGateBlocksRequestsUntilChanged() throws Exception {
        TradeManager tm = connect();
        FXResponse r = tm.loginUser("fresh", "fresh123", false);
        // The fresh account logs in with "Change User Password". Until the password is changed,
        // other requests return "Please Change Password First" as a message instead of throwing;
        // after the change, the same balance request answers 1.
        assertEquals("Change User Password", r.getMessage());
        assertEquals("Please Change Password First", tm.getAccountBalance("C002", today(tm)).getMessage());
        assertEquals(1, tm.changePassword("fresh123", "fresh456").getReply());
        assertEquals(1, tm.getAccountBalance("C002", today(tm)).getReply());
    }

    @Test
    void passwordGateIsSetAnewAtEachLogin() throws Exception {
        TradeManager tm = connect();
        tm.loginUser("fresh", "fresh123", false);
        tm.logoutUser();
        // After logout, the manager connects again before the next login.
        tm.connectToAppServer();
        tm.loginUser("demo", "demo123", false);
        // The demo login on the same manager is not blocked, so the gate from the fresh login did
        // not carry over.
        assertEquals(1, tm.getAccountBalance("C001", today(tm)).getReply());

        // With nSecurityStatus set to NULL, login still answers 2 but asks for both passwords and
        // reports security status -1.
        appServer.exec("UPDATE users SET nSecurityStatus = NULL WHERE sLoginID = 'demo'");
        FXResponse r = connect().loginUser("demo", "demo123", false);
        assertEquals(2, r.getReply());
        assertEquals("Change Agent Password and User Password", r.getMessage());
        assertEquals(-1, ((FXUserInfo) r.getResponseObj()).getSecurityStatus());
    }

    @Test
    void necessaryMarginOverSeededPositions() throws Exception {
        // The seeded positions sum to 1000 + 500 + 1000 = 2500.00.
        TradeManager tm = login("demo", "demo123");
        // EURUSD buy 2 / sell 1: 1000 * (2 - 1) + 250 * 1 * 2; USDJPY buy 1: 1000
        assertEquals(new BigDecimal("2500.00"), tm.getTodayTotalNecessaryMargin("C001"));
    }

    @Test
    void necessaryMarginPairsEachHedgedUnitOnce() throws Exception {
        // Market code 9 is switched to margin type 2 before the orders are inserted and before
        // login.
        appServer.exec("UPDATE product SET nMarginType = 2 WHERE nMarketCode = 9");
        // Each string is the lot and side of one order row, read through the VALUES alias v(l, s);
        // all three rows share order and ticket number 1.
        for (String lotSide : new String[] { "0.01, 1", "0.02, 0", "0.01, 1" })
            appServer.exec("INSERT INTO orders(nOrder, nTicket, sClientCode, nMarketCode, nSide, nSize, nOutstandingSize, numPrice, dtCreate, "
                    + "dtCreateTrade, nOrderType, nSourceType) SELECT 1, 1, 'C001', 9, s, l, l, 1.26, CURRENT_TIMESTAMP, CURRENT_DATE, 1, 3 "
                    + "FROM (VALUES (" + lotSide + ")) v(l, s)");
        // The 2500.00 from the seeded positions plus two pairs of 0.06 each gives 2500.12.
        TradeManager tm = login("demo", "demo123");
        // GBPUSD by MBP: sell 0.01, buy 0.02, sell 0.01 make two hedged pairs at 3.00 * 2 * 0.01 each
        assertEquals(new BigDecimal("2500.12"), tm.getTodayTotalNecessaryMargin("C001"));
    }

    @Test
    void eventLogListenerGetsTheLibrarysLines() throws Exception {
        // A copy-on-write list accepts lines from any thread while the assertions read it.
        List<String> lines = new CopyOnWriteArrayList<>();
        TradeManager tm = new TradeManager(new String[] { "127.0.0.1" }, new int[] { asPort }, new int[] { asPort },
                new boolean[] { false }, new String[] { "127.0.0.1" }, new int[] { 1 }, new int[] { 1 });
        // The listener is set before connecting, so the connection line is captured. Each line is
        // prefixed with its level letter, and the Throwable variants forward to the plain ones,
        // dropping the Throwable.
        tm.setEventLogListener(new EventLogListener() {
            public void onDebug(String m) { lines.add("D " + m); }
            public void onInfo(String m) { lines.add("I " + m); }
            public void onWarn(String m) { lines.add("W " + m); }
            public void onError(String m) { lines.add("E " + m); }
            public void onFatal(String m) { lines.add("F " + m); }
            public void onDebug(String m, Throwable t) { onDebug(m); }
            public void onInfo(String m, Throwable t) { onInfo(m); }
            public void onWarn(String m, Throwable t) { onWarn(m); }
            public void onError(String m, Throwable t) { onError(m); }
            public void onFatal(String m, Throwable t) { onFatal(m); }
            // Returning true lets debug lines through, which the product list line checked below
            // needs.
            public boolean isDebugEnabled() { return true; }
        });
        tm.connectToAppServer();
        tm.loginUser("demo", "demo123", false);
        assertTrue(lines.contains("I Connected to 127.0.0.1:" + asPort + ". SSL:false"));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("I Login User:demo")));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("D Get Product List: Row Count: 3")));
    }
}
