/*
 * Runs one scripted session against the trading library and prints each step. main builds a
 * TradeManager for a single host and registers this object as event log listener before
 * connecting. It logs in and adds the client update listener only if the login reply is 2 or less.
 * It then reads the account, opens a one-lot EURUSD buy, finds that position by ID in a fresh
 * open-position list, closes it and prints the liquidation records. Quotes start last, and
 * quotesShown is the only state the listener methods keep.
 */
package example;

import com.zalrilio.apicore.TradeManager;
import com.zalrilio.model.FXClientAccountBackDate;
import com.zalrilio.model.FXOrderClose;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.LimitType;
import com.zalrilio.trade.MarketOrderReply;
import com.zalrilio.trade.OrderSide;
import com.zalrilio.trade.PriceType;
import com.zalrilio.trade.listener.ClientUpdateListener;
import com.zalrilio.trade.listener.EventLogListener;
import com.zalrilio.trade.listener.QuoteListener;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * The library's caller, as a trading front end would be: logs in to the application server,
 * prints the balance, open positions and necessary margin, opens a market order, lists it,
 * closes it, prints the closed position, and logs out.
 * It also prints the first quotes that stream in from the quote server.
 * Arguments (all optional): host (default 127.0.0.1), application server port (12000),
 * user (demo), password (demo123), quote server port (12001).
 */
public class TradeExample implements EventLogListener, ClientUpdateListener, QuoteListener {

    public static void main(String[] args) throws Exception {
        // Arguments are positional, so giving a user means giving host and port first. A
        // non-numeric port makes Integer.parseInt throw NumberFormatException before anything
        // connects.
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int asPort = args.length > 1 ? Integer.parseInt(args[1]) : 12000;
        String user = args.length > 2 ? args[2] : "demo";
        String password = args.length > 3 ? args[3] : "demo123";
        int qsPort = args.length > 4 ? Integer.parseInt(args[4]) : 12001;
        TradeExample frontEnd = new TradeExample();

        // Each array has one element, so the manager knows one application server and one quote
        // server, with the same port in both port arrays of each. ClientUpdateJobsTest sets this
        // boolean to true for its TLS connection.
        TradeManager tm = new TradeManager(new String[] { host }, new int[] { asPort }, new int[] { asPort },
                new boolean[] { false }, new String[] { host }, new int[] { qsPort }, new int[] { qsPort });
        // Set before connectToAppServer, so log lines produced while connecting and logging in
        // already reach the handlers below.
        tm.setEventLogListener(frontEnd);
        tm.connectToAppServer();
        FXResponse login = tm.loginUser(user, password, false);
        System.out.println("Login: " + login.getMessage());
        // A reply above 2 ends main here, before the client update listener is added.
        // ClientUpdateJobsTest gets 2 from loginUser with valid credentials.
        if (login.getReply() > 2) return;
        tm.addClientUpdateListener(frontEnd);

        String client = tm.getControlManager().getUserInfo().getUserCode();
        // The record queries take the date as an MM/dd/yyyy string, built from the server's trade
        // date rather than the local clock.
        String today = new SimpleDateFormat("MM/dd/yyyy").format(tm.getControlManager().getUserInfo().getServerTradeDate());
        FXClientAccountBackDate account = (FXClientAccountBackDate) tm.getAccountBalance(client, today).getResponseObj();
        System.out.println("Balance of " + client + ": " + account.getBalance());
        for (Object o : (ArrayList<?>) tm.getOpenPositionRecord(client, today).getResponseObj()) {
            FXOrderOpen order = (FXOrderOpen) o;
            System.out.println("Open position " + order.getID() + ": " + (order.getSide() == 0 ? "buy " : "sell ")
                    + order.getLot() + " " + order.getProductName() + " at " + order.getOpenPrice());
        }
        System.out.println("Necessary margin: " + tm.getTodayTotalNecessaryMargin(client));

        FXResponse opened = tm.openMarketOrder("EURUSD", BigDecimal.ONE, OrderSide.BUY, client, "", BigDecimal.ZERO, BigDecimal.ZERO,
                BigDecimal.ZERO, 1, PriceType.LATEST_PRICE, LimitType.DAILY);
        MarketOrderReply order = (MarketOrderReply) opened.getResponseObj();
        System.out.println("Market order: " + opened.getMessage() + ", position " + order.getID() + " at " + order.getOrderPrice());
        for (Object o : (ArrayList<?>) tm.getOpenPositionRecord(client, today).getResponseObj()) {
            FXOrderOpen position = (FXOrderOpen) o;
            // The primitive position ID is compared with the unboxed reply ID, so the match is by
            // value and only the position just opened is closed.
            if (position.getID() != order.getID().longValue()) continue;
            System.out.println("Listed: position " + position.getID() + " " + position.getLot() + " " + position.getProductName());
            // Closes the whole lot, so the position leaves the open list and appears in the
            // liquidation records read next.
            FXResponse closed = tm.closeMarketOrder(position, position.getLot(), BigDecimal.ZERO, "", 1, PriceType.LATEST_PRICE);
            System.out.println("Close: " + closed.getMessage() + " at " + ((MarketOrderReply) closed.getResponseObj()).getSettlePrice());
        }
        for (Object o : (ArrayList<?>) tm.getLiquidationRecord(client, today).getResponseObj()) {
            FXOrderClose closed = (FXOrderClose) o;
            System.out.println("Closed position " + closed.getID() + ": " + closed.getLot() + " " + closed.getProductName() + " from "
                    + closed.getOpenPrice() + " to " + closed.getClosePrice() + ", P/L " + closed.getPL());
        }

        // The three-second sleep gives the stream time to fill getLastestQuoteMap before its keys
        // are printed.
        tm.startQuoteUpdateListener();
        tm.addQuoteListener(frontEnd);
        Thread.sleep(3000);
        System.out.println("Latest quotes: " + tm.getLastestQuoteMap().keySet());

        System.out.println("Logout: " + tm.logoutUser().getMessage());
        // System.exit ends the JVM even while library threads, such as the quote listener started
        // above, are still running.
        System.exit(0);
    }

    /**
     * Counts quotes seen by onQuoteChange; it only grows.
     */
    private int quotesShown;

    // EventLogListener: the library's own log lines
    public void onDebug(String msg) { }
    public void onInfo(String msg) { System.out.println("[info] " + msg); }
    public void onWarn(String msg) { System.out.println("[warn] " + msg); }
    public void onError(String msg) { System.out.println("[error] " + msg); }
    public void onFatal(String msg) { System.out.println("[fatal] " + msg); }
    /**
     * Debug lines are dropped in both forms, matching isDebugEnabled returning false.
     */
    public void onDebug(String msg, Throwable t) { }
    /**
     * Each Throwable overload appends the throwable's toString and forwards to the one-argument
     * handler, so the prefix is written in one place.
     */
    public void onInfo(String msg, Throwable t) { onInfo(msg + " " + t); }
    public void onWarn(String msg, Throwable t) { onWarn(msg + " " + t); }
    public void onError(String msg, Throwable t) { onError(msg + " " + t); }
    public void onFatal(String msg, Throwable t) { onFatal(msg + " " + t); }
    public boolean isDebugEnabled() { return false; }

    // ClientUpdateListener: what the client update poller reports
    public void onClientAccountChanged(ArrayList clientAccounts) { System.out.println("Accounts changed: " + clientAccounts); }
    public void onOpenPositionChanged(ArrayList positions) { System.out.println("Open positions changed: " + positions.size()); }
    public void onClosedPositionChanged(ArrayList positions) { System.out.println("Closed positions changed: " + positions.size()); }
    public void onLimitOpenChanged(ArrayList orders) { System.out.println("Limit open orders: " + orders.size()); }
    public void onLimitSettleChanged(ArrayList orders) { System.out.println("Limit settle orders: " + orders.size()); }
    public void onUserSessionInvalid() { System.out.println("Session ended by another login"); }
    public void onClientSessionInvalid(String[] clientCodes) { System.out.println("Client sessions ended: " + String.join(",", clientCodes)); }
    public void onAppServerLost() { System.out.println("Application server lost"); }
    public void onAppServerResume() { System.out.println("Application server resumed"); }

    // QuoteListener: prices from the quote server
    public void onQuoteChange(Map prices, ArrayList changed, ArrayList newProducts) {
        // Only the changed list is walked; the full price map and the new-product list are
        // ignored.
        for (Object o : changed) {
            QuotePriceUpdate quote = (QuotePriceUpdate) o;
            // The post-increment compares the old count, so quotes 0 to 5 are printed and every
            // later one still bumps the counter.
            if (quotesShown++ < 6) System.out.println("Quote " + quote.getQSDescription() + " " + quote.getBid() + "/" + quote.getAsk());
        }
    }
    public void onQuoteServerLost() { System.out.println("Quote server lost"); }
    public void onQuoteServerResumed() { System.out.println("Quote server resumed"); }
}
