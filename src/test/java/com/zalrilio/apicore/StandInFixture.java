/*
 * Starts a fresh AppServerStub and QuoteServerStub before each test and stops both after it; the
 * two share one PriceBook read from stubs/prices.csv. Ports are passed as 0 so free ones are
 * picked, and the bound ports are kept in asPort and qsPort for connect.
 */
package com.zalrilio.apicore;

import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import stubs.AppServerStub;
import stubs.PriceBook;
import stubs.QuoteServerStub;

/** Starts fresh application server and quote server stand-ins on free loopback ports for each test. */
abstract class StandInFixture {

    PriceBook prices;
    AppServerStub appServer;
    int asPort;
    QuoteServerStub quoteServer;
    int qsPort;

    @BeforeEach
    void startStandIn() throws Exception {
        prices = new PriceBook(Path.of("stubs", "prices.csv"));
        appServer = new AppServerStub(prices, "stubs/appserver.sql");
        asPort = appServer.start(0);
        quoteServer = new QuoteServerStub(prices, appServer);
        qsPort = quoteServer.start(0, 0);
    }

    @AfterEach
    void stopStandIn() {
        appServer.stop();
        quoteServer.stop();
    }

    /**
     * Builds a manager aimed only at the two stub ports and connects it without logging in.
     */
    TradeManager connect() throws Exception {
        TradeManager tm = new TradeManager(new String[] { "127.0.0.1" }, new int[] { asPort }, new int[] { asPort },
                new boolean[] { false }, new String[] { "127.0.0.1" }, new int[] { qsPort }, new int[] { qsPort });
        tm.connectToAppServer();
        return tm;
    }

    /**
     * The login reply is ignored; callers check the outcome themselves.
     */
    TradeManager login(String user, String password) throws Exception {
        TradeManager tm = connect();
        tm.loginUser(user, password, false);
        return tm;
    }

    /**
     * This needs a logged-in manager, since the trade date comes from the user info filled in at
     * login.
     */
    static String today(TradeManager tm) {
        return ControlManager.DATE_FORMATTER.format(tm.getControlManager().getUserInfo().getServerTradeDate());
    }
}
