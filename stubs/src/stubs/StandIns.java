package stubs;

import java.nio.file.Path;

/**
 * Starts the stand-in servers on loopback in one process, so that they share their price data
 * and sessions: the application server stand-in (AppServerStub), plain and with TLS, and the
 * quote server stand-in (QuoteServerStub), whose ticker moves the prices every second.
 * Arguments (all optional): application server port (default 12000), its TLS port (12443), the
 * quote server's first and last port (12001, 12002).
 */
public class StandIns {

    public static void main(String[] args) throws Exception {
        int asPort = args.length > 0 ? Integer.parseInt(args[0]) : 12000;
        PriceBook prices = new PriceBook(Path.of("stubs", "prices.csv"));
        AppServerStub appServer = new AppServerStub(prices, "stubs/appserver.sql");
        int tlsPort = args.length > 1 ? Integer.parseInt(args[1]) : 12443;
        System.out.println("Application server stand-in on 127.0.0.1:" + appServer.start(asPort) + ", TLS on 127.0.0.1:"
                + appServer.startTls(tlsPort));
        int qsFrom = args.length > 2 ? Integer.parseInt(args[2]) : 12001;
        int qsTo = args.length > 3 ? Integer.parseInt(args[3]) : 12002;
        QuoteServerStub quoteServer = new QuoteServerStub(prices, appServer);
        quoteServer.start(qsFrom, qsTo);
        quoteServer.startTicker(1000);
        System.out.println("Quote server stand-in on 127.0.0.1:" + qsFrom + "-" + qsTo);
        Thread.currentThread().join();
    }
}
