package stubs;

import java.nio.file.Path;

/**
 * Starts the stand-in servers on loopback in one process, so that they share their price data
 * and sessions: the application server stand-in (AppServerStub).
 * Arguments (all optional): application server port (default 12000).
 */
public class StandIns {

    public static void main(String[] args) throws Exception {
        int asPort = args.length > 0 ? Integer.parseInt(args[0]) : 12000;
        PriceBook prices = new PriceBook(Path.of("stubs", "prices.csv"));
        AppServerStub appServer = new AppServerStub(prices, "stubs/appserver.sql");
        System.out.println("Application server stand-in on 127.0.0.1:" + appServer.start(asPort));
        Thread.currentThread().join();
    }
}
