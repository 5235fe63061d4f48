package stubs;

import com.zalrilio.model.FXClient;
import com.zalrilio.model.ModelConst.BinaryCmd;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.GParser;
import com.zalrilio.msg.GParserListener;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NEncoding;
import com.zalrilio.msg.rec.NIntField;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.msg.rec.NStringField;
import com.zalrilio.msg.rec.TRecord;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import org.h2.tools.RunScript;

/**
 * Stand-in for the forex application server ("AppServer"), which cannot be had here. It listens on
 * loopback, frames with the project's own message library and answers each command from an
 * in-memory H2 database seeded from stubs/appserver.sql, in the reply forms the client reads:
 * header 2 result set, 1 untagged int, 5 untagged text, 6 record.
 */
public class AppServerStub {

    static final SimpleDateFormat DATE = new SimpleDateFormat("MM/dd/yyyy");
    static final int OVERRIDE_STATUS = 13;
    private static final AtomicInteger DB_COUNT = new AtomicInteger();

    final Connection db;
    final PriceBook prices;
    static final char[] STORE_PASSWORD = "<KEYSTORE_PASSWORD>".toCharArray();
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private final List<ServerSocket> servers = new CopyOnWriteArrayList<>();

    public AppServerStub(PriceBook prices, String seedFile) throws Exception {
        this.prices = prices;
        db = DriverManager.getConnection("jdbc:h2:mem:appserver" + DB_COUNT.incrementAndGet()
                + ";DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE");
        try (FileReader seed = new FileReader(seedFile)) {
            RunScript.execute(db, seed);
        }
        for (PriceBook.Product p : prices.products())
            exec("INSERT INTO quote VALUES (?, ?, ?)", p.marketCode, p.description, p.decimals);
    }

    /** Listens on the loopback port (0 takes a free one) and returns it. */
    public int start(int port) throws IOException {
        return listen(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
    }

    /**
     * Listens with TLS on the loopback port (0 takes a free one) and returns it. The key pair is
     * the one in the classpath resource /ssltruststore that the build makes with keytool.
     */
    public int startTls(int port) throws Exception {
        KeyStore store = KeyStore.getInstance("jks");
        try (InputStream in = AppServerStub.class.getResourceAsStream("/ssltruststore")) {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(store, STORE_PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(port, 50,
                InetAddress.getLoopbackAddress());
        server.setEnabledProtocols(new String[] { "TLSv1.2" });
        return listen(server);
    }

    private int listen(ServerSocket server) {
        servers.add(server);
        accept(server, sockets, this::serve);
        return server.getLocalPort();
    }

    /** Accepts connections on a daemon thread and serves each on a daemon thread of its own. */
    static void accept(ServerSocket server, List<Socket> sockets, java.util.function.Consumer<Socket> serve) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket c = server.accept();
                    sockets.add(c);
                    Thread conn = new Thread(() -> serve.accept(c), "stand-in-conn");
                    conn.setDaemon(true);
                    conn.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Closes every connection and stops listening. */
    public void stop() {
        closeAll(servers, sockets);
    }

    /** Closes (and forgets) each listening socket, then closes each connection. */
    static void closeAll(List<ServerSocket> servers, List<Socket> sockets) {
        for (ServerSocket s : servers) {
            servers.remove(s);
            try {
                s.close();
            } catch (IOException e) {
            }
        }
        for (Socket c : sockets) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /** Drops every connection and refuses new ones for a while, then listens again on the same ports. */
    public void pause(long millis) {
        List<ServerSocket> old = new ArrayList<>(servers);
        stop();
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(millis);
                for (ServerSocket s : old) {
                    if (s instanceof SSLServerSocket) startTls(s.getLocalPort());
                    else start(s.getLocalPort());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "appserver-resume");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket socket) {
        try (InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            GParser parser = new GParser(1024, 4096, 1 << 20, new GParserListener() {
                public boolean onMessage(GMessage message) {
                    try {
                        GMessage reply = handleMessage(message);
                        out.write(reply.toByteArray(true), 0, reply.getMessageSize());
                        out.flush();
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }

                public void onParseError(MessageException e) {
                }
            }, false);
            while (parser.transferToBuffer(in) >= 0) {
            }
        } catch (IOException e) {
        } finally {
            sockets.remove(socket);
        }
    }

    GMessage handleMessage(GMessage message) throws Exception {
        if (message.getHeader() != BinaryCmd.MULTI_COMMAND_HEADER) return handle(TRecord.readFrom(message));
        // A multi-command message: each field a compressed command under its key
        java.util.LinkedHashMap<String, GMessage> replies = ModelHelper.nRecordToLinkedHashMapReply(NRecord.readFrom(message, new NEncoding()));
        for (Map.Entry<String, GMessage> command : replies.entrySet())
            command.setValue(handle(TRecord.readFrom(command.getValue())));
        return reply(BinaryCmd.RETURN_RECORD, ModelHelper.linkedHashMapReplyToNRecord(replies));
    }

    synchronized GMessage handle(TRecord c) throws Exception {
        String name = c.getStringValueByTag(BinaryCmd.CMD_FIELD_CMD_NAME_TAG);
        try {
            switch (name) {
                case "LOGIN_USER_EX2": return loginUser(str(c, 0), str(c, 1));
                case "LOGIN_DEALER": return loginDealer(str(c, 0), str(c, 1));
                case "LOGOUT_USER":
                case "LOGOUT_DEALER": return intReply(exec("UPDATE session SET bValid = FALSE WHERE sSessionID = ? AND bValid", str(c, 0)) == 1 ? 1 : 2);
                case "SET_USER_PASSWORD": return setPassword(str(c, 0), "sPassword", str(c, 2), str(c, 3));
                case "SET_USER_AGENT_PASSWORD": return setPassword(str(c, 0), "sServicePassword", str(c, 1), str(c, 2));
                case "AUTH_USER_EX": return authUser(str(c, 0));
                case "authDealer": return text(user(str(c, 0)) != null ? "Done!" : "Invalid Session!");
                case "GET_FOREX_PRODUCT_LIST":
                    if (user(str(c, 3)) == null) return text("Not Yet Authenticated!");
                    return query("SELECT * FROM vProduct ORDER BY nMarketCode");
                case "GET_ACCOUNT_BALANCE": {
                    NResultSet balance = set("SELECT * FROM vAccount WHERE sClientCode = ? AND dtRecordTrade <= ? ORDER BY dtRecordTrade DESC LIMIT 1",
                            str(c, 0), date(str(c, 2)));
                    return balance.getRecordCount() == 0 ? text("Error!") : reply(BinaryCmd.RETURN_RESULTSET, balance);
                }
                case "GET_ACCOUNT_OUTSTANDING_ORDER":
                    if (user(str(c, 4)) == null) return text("Not Yet Authenticated!");
                    return query("SELECT * FROM vOrderOpen WHERE sClientCode = ? AND dtOutstandingTrade <= ? ORDER BY nID",
                            str(c, 0), date(str(c, 2)));
                case "GET_ACCOUNT_STATEMENT_SETTLE_ORDER":
                    if (user(str(c, 4)) == null) return text("Not Yet Authenticated!");
                    return query("SELECT * FROM vOrderClose WHERE sClientCode = ? AND dtExecuteTrade = ? ORDER BY nSettleID",
                            str(c, 0), date(str(c, 2)));
                case "GET_CLIENT_LIST_WITH_EFFECTIVE_MARGIN_BY_AGENT": return clientInfoList(str(c, 0));
                case "LOGIN_CLIENT": return loginClient(str(c, 0), str(c, 1), str(c, 3));
                case "LOGOUT_CLIENT": return logoutClient(str(c, 0), str(c, 1));
                case "GET_MMMODE": return getMmMode(str(c, 0), num(c, 1));
                case "SET_MMMODE": return setMmMode(str(c, 0), str(c, 1), str(c, 2), str(c, 3));
                case "GET_MMMODE_TYPE": return query("SELECT nParam, sDescription FROM mmmodetype ORDER BY nParam");
                case "GET_CLIENT_UPDATE_MAP_LT": return clientUpdateMap(str(c, 0), (byte[]) c.getValueByTag(2));
                case "GET_DEALER_UPDATE_MAP": return dealerUpdateMap(str(c, 0));
                default: return orders(name, c);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return text("Error!");
        }
    }

    /** The order, limit order and history commands; session first in each. */
    private GMessage orders(String name, TRecord c) throws Exception {
        Map<String, Object> u = user(str(c, 0));
        if (u == null) return text("Not Yet Authenticated!");
        Object[] clients = clientCodes(u);
        switch (name) {
            case "OPEN_MARKET_ORDER": return records(openOrder(clients, str(c, 2), num(c, 4), num(c, 6), dec(c, 7), str(c, 12)));
            case "OPEN_MARKET_ORDER_MULTIPLE": {
                List<NRecord> list = new ArrayList<>();
                for (String client : str(c, 7).split(";"))
                    list.add(openOrder(clients, client.trim(), num(c, 4), num(c, 6), dec(c, 8), str(c, 12)));
                return records(list.toArray(new NRecord[0]));
            }
            case "OPEN_MARKET_ORDER_BO": return records(openOrder(clients, str(c, 1), num(c, 2), num(c, 3), dec(c, 5), str(c, 7)));
            case "SETTLE_MARKET_ORDER": return records(settle(clients, lng(c, 2), str(c, 3), dec(c, 8), null));
            case "SETTLE_MARKET_ORDER_BO": return records(settle(clients, lng(c, 1), str(c, 2), dec(c, 6), null));
            case "COMBINE_HEDGE_SETTLE_MARKET_ORDER": return hedgeSettle(clients, num(c, 2), str(c, 3), num(c, 4));
            case "SET_LIMIT_OPEN_ORDER_SLTP":
                return records(setLimitOpen(clients, c.getValueByTag(2) == null ? null : lng(c, 2), str(c, 3), num(c, 5), num(c, 6), dec(c, 7),
                        num(c, 8), dec(c, 9), dec(c, 10)));
            case "CANCEL_LIMIT_OPEN_ORDER": {
                int n = exec("UPDATE limitopen SET nOrderStatusType = 4, nChangeID = nChangeID + 1 WHERE nLimitOpenID = ? "
                        + "AND sClientCode = ? AND sClientCode = ANY(?) AND nOrderStatusType = 9", lng(c, 2), str(c, 3), clients);
                if (n == 1) logLimitOpen(lng(c, 2), str(c, 3));
                return intReply(n == 1 ? 1 : 12);
            }
            case "SET_LIMIT_SETTLE_ORDER":
                return records(setLimitSettle(clients, lng(c, 2), c.getValueByTag(3) == null ? null : num(c, 3), str(c, 4), dec(c, 8), num(c, 9),
                        dec(c, 10)));
            case "CANCEL_LIMIT_SETTLE_ORDER": {
                int n = exec("UPDATE limitsettle SET nOrderSettleStatusType = 3, nChangeID = nChangeID + 1 WHERE nID = ? "
                        + "AND nLimitStopID = ? AND sClientCode = ? AND sClientCode = ANY(?) AND nOrderSettleStatusType = 1", lng(c, 2),
                        num(c, 3), str(c, 4), clients);
                if (n == 1) logLimitSettle(num(c, 3), str(c, 4));
                return intReply(n == 1 ? 1 : 12);
            }
            case "GET_LIMIT_OPEN_ORDER":
                return query("SELECT * FROM vLimitOpen WHERE nOrderStatusType = 9 AND sClientCode = ANY(?) ORDER BY nLimitOpenID", (Object) clients);
            case "GET_LIMIT_SETTLE_ORDER":
                return query("SELECT * FROM vLimitSettle WHERE nOrderSettleStatusType = ANY(?) AND sClientCode = ANY(?) "
                        + "ORDER BY nLimitStopID", java.util.Arrays.stream(str(c, 2).split(";")).map(Integer::valueOf).toArray(), clients);
            // The history commands carry the client code where the worker names a start date
            case "GET_HISTORICAL_TRADING_LOG":
                return query("SELECT * FROM tradelog WHERE sClientCode = ? AND sClientCode = ANY(?) AND dtCreateTrade = ? ORDER BY nLogID",
                        firstWord(str(c, 2)), clients, date(str(c, 3)));
            case "GET_TRADING_LOG_BY_NID_BY_API":
                return query("SELECT * FROM tradelog WHERE sClientCode = ? AND sClientCode = ANY(?) AND nID > ? ORDER BY nLogID",
                        str(c, 2), clients, lng(c, 4));
            case "GET_LIMIT_OPEN_HISTORY":
                return query("SELECT * FROM limitopenlog WHERE sClientCode = ? AND sClientCode = ANY(?) AND dtCreateTrade = ?",
                        firstWord(str(c, 2)), clients, date(str(c, 3)));
            case "GET_LIMIT_SETTLE_HISTORY":
                return query("SELECT * FROM limitsettlelog WHERE sClientCode = ? AND sClientCode = ANY(?) AND dtCreateTrade = ?",
                        firstWord(str(c, 2)), clients, date(str(c, 3)));
            default: return text("Error!");
        }
    }

    static String firstWord(String value) {
        return value.trim().split(" ")[0];
    }

    static final String[] ORDER_MESSAGES = { "", "Success", "", "", "", "", "", "", "", "", "Invalid Session", "Invalid Lot",
            "Invalid Product", "Position Closed", "Not Your Client" };

    private NRecord result(NRecord r, int reply, String client) {
        return r.add("nReply", reply).add("nResult", reply == 1 ? 1 : 0).add("sMessage", ORDER_MESSAGES[reply]).add("sClientCode", client);
    }

    static GMessage records(NRecord... records) throws MessageException {
        NResultSet set = new NResultSet();
        for (NRecord r : records)
            set.add(r);
        return reply(BinaryCmd.RETURN_RESULTSET, set);
    }

    private Object[] clientCodes(Map<String, Object> u) throws SQLException {
        return clients(u).stream().map(FXClient::getClientCode).toArray();
    }

    private static boolean trades(Object[] clients, String client) {
        return java.util.Arrays.asList(clients).contains(client);
    }

    private java.sql.Date tradeDate(String client) throws SQLException {
        return (java.sql.Date) row("SELECT b.dtCurrentTrade FROM branch b JOIN client c ON c.nBranchCode = b.nBranchCode "
                + "WHERE c.sClientCode = ?", client).get("dtCurrentTrade");
    }

    private int nextTicket() throws SQLException {
        return ((Number) row("SELECT NEXT VALUE FOR ticket AS t").get("t")).intValue();
    }

    /** Counts a change of one kind for a client, for the client update poller. */
    void touch(String client, String counter) throws SQLException {
        exec("UPDATE client SET " + counter + " = " + counter + " + 1 WHERE sClientCode = ?", client);
    }

    private java.sql.Date branchDate(Object branchCode) throws SQLException {
        return (java.sql.Date) row("SELECT dtCurrentTrade FROM branch WHERE nBranchCode = ?", branchCode).get("dtCurrentTrade");
    }

    private boolean knownProduct(Integer market) throws SQLException {
        return market != null && prices.product(market) != null && row("SELECT 1 FROM product WHERE nMarketCode = ?", market) != null;
    }

    private NRecord openOrder(Object[] clients, String client, Integer market, Integer side, BigDecimal lot, String ref)
            throws SQLException {
        NRecord r = new NRecord();
        int reply = !trades(clients, client) ? 14 : !knownProduct(market) ? 12 : lot == null || lot.signum() <= 0 ? 11 : 1;
        if (reply == 1) {
            PriceBook.Product p = prices.product(market);
            BigDecimal price = side == 0 ? prices.ask(p) : prices.bid(p);
            int ticket = nextTicket();
            exec("INSERT INTO orders(nOrder, nTicket, sClientCode, nMarketCode, nSide, nSize, nOutstandingSize, numPrice, dtCreate, "
                    + "dtCreateTrade, nOrderType, nSourceType, sRefID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, 3, ?)", ticket, ticket,
                    client, market, side, lot, lot, price, now(), tradeDate(client), ref);
            long id = ((Number) row("SELECT nID FROM orders WHERE nTicket = ?", ticket).get("nID")).longValue();
            exec("INSERT INTO tradelog(nOpenClose, dtCreate, dtCreateTrade, sClientCode, sAgentCode, sDescription, nMarketCode, nOpenSide, "
                    + "nSize, nTicket, numOpenPrice, nOpenOrder, nOrder, nID, nDecimal, nAgentGroupType, nOrderType, nOrderStatusType, "
                    + "nSourceType, sRefID, dtOutstanding, dtOutstandingTrade) SELECT 0, dtCreate, dtCreateTrade, sClientCode, sAgentCode, "
                    + "sProductName, nMarketCode, nSide, nSize, nTicket, numPrice, nOrder, nOrder, nID, nDecimal, 0, nOrderType, 1, 3, sRefID, "
                    + "dtOutstanding, dtOutstandingTrade FROM vOrderOpen WHERE nID = ?", id);
            touch(client, "nChgOrder");
            r.add("nTicket", ticket).add("nOrder", ticket).add("nID", id).add("numOrderPrice", price);
        }
        return result(r, reply, client);
    }

    /** Settles up to lot of a position at the given price, or at the current one when price is null. */
    private NRecord settle(Object[] clients, long id, String client, BigDecimal lot, BigDecimal price) throws SQLException {
        NRecord r = new NRecord();
        Map<String, Object> o = row("SELECT o.*, q.sForexProductDescription, p.nContractSize FROM orders o JOIN quote q ON "
                + "q.nMarketCode = o.nMarketCode JOIN product p ON p.nMarketCode = o.nMarketCode WHERE o.nID = ? AND o.sClientCode = ?",
                id, client);
        int reply = !trades(clients, client) ? 14 : o == null || ((BigDecimal) o.get("nOutstandingSize")).signum() <= 0 ? 13
                : lot == null || lot.signum() <= 0 ? 11 : 1;
        if (reply == 1) {
            BigDecimal outstanding = (BigDecimal) o.get("nOutstandingSize");
            BigDecimal qty = lot.min(outstanding);
            int side = (Integer) o.get("nSide");
            PriceBook.Product p = prices.product((Integer) o.get("nMarketCode"));
            BigDecimal settlePrice = price != null ? price : side == 0 ? prices.bid(p) : prices.ask(p);
            BigDecimal openPrice = (BigDecimal) o.get("numPrice");
            BigDecimal pl = settlePrice.subtract(openPrice).multiply(qty).multiply(new BigDecimal((Integer) o.get("nContractSize")));
            if (side == 1) pl = pl.negate();
            // A USD-based pair books its profit or loss in the quote currency: convert it to USD
            if (((String) o.get("sForexProductDescription")).startsWith("USD")) pl = pl.divide(settlePrice, 2, RoundingMode.HALF_UP);
            pl = round(pl);
            int ticket = nextTicket();
            exec("INSERT INTO settle(nID, nOrder, nTicket, sClientCode, nMarketCode, nOpenSide, nSize, numSettlePrice, numOpenPrice, "
                    + "nOpenOrder, dtOpenTrade, dtCreate, dtCreateTrade, numPL, nOrderSettleType, nSourceType, sRefID) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, 3, ?)", id, ticket, ticket, client, o.get("nMarketCode"), side,
                    qty, settlePrice, openPrice, o.get("nOrder"), o.get("dtCreateTrade"), now(), tradeDate(client), pl, o.get("sRefID"));
            exec("UPDATE orders SET nOutstandingSize = nOutstandingSize - ? WHERE nID = ?", qty, id);
            exec("UPDATE account SET numPL = numPL + ? WHERE sClientCode = ? AND dtRecordTrade = (SELECT MAX(dtRecordTrade) FROM account "
                    + "WHERE sClientCode = ?)", pl, client, client);
            exec("INSERT INTO tradelog(nOpenClose, dtCreate, dtCreateTrade, sClientCode, sAgentCode, sDescription, nMarketCode, nOpenSide, "
                    + "nSize, nTicket, numOpenPrice, nOpenOrder, nOrder, nID, nDecimal, nAgentGroupType, nOrderType, nOrderStatusType, "
                    + "nSourceType, sRefID, dtExecute, dtExecuteTrade, nSettleID, numSettlePrice, nSettleOrder, numPL) SELECT 1, dtCreate, "
                    + "dtCreateTrade, sClientCode, sAgentCode, sProductName, nMarketCode, nOpenSide, nSize, nTicket, numOpenPrice, nOpenOrder, "
                    + "nOrder, nID, nDecimal, 0, nOrderSettleType, 1, nSourceType, sRefID, dtExecute, dtExecuteTrade, nSettleID, numPrice, "
                    + "nOrder, numPL FROM vOrderClose WHERE nTicket = ?", ticket);
            touch(client, "nChgOrder");
            touch(client, "nChgOrderSettle");
            touch(client, "nChgAccount");
            r.add("nTicket", ticket).add("nOrder", ticket).add("nID", id).add("numSettlePrice", settlePrice).add("numPL", pl);
        }
        return result(r, reply, client);
    }

    /**
     * Closes a client's matched buy and sell lots of one product (market code in tag 2, client in
     * tag 3, at most the lot in tag 4, 0 for all): the buy lot at the sell lot's open price, the
     * sell lot at its own.
     */
    private GMessage hedgeSettle(Object[] clients, Integer market, String client, Integer maxLot) throws Exception {
        List<NRecord> out = new ArrayList<>();
        BigDecimal left = maxLot == null || maxLot <= 0 ? null : new BigDecimal(maxLot);
        String open = "SELECT * FROM orders WHERE sClientCode = ? AND nMarketCode = ? AND nSide = ? AND nOutstandingSize > 0 ORDER BY nID";
        while (trades(clients, client) && (left == null || left.signum() > 0)) {
            Map<String, Object> buy = row(open, client, market, 0), sell = row(open, client, market, 1);
            if (buy == null || sell == null) break;
            BigDecimal qty = ((BigDecimal) buy.get("nOutstandingSize")).min((BigDecimal) sell.get("nOutstandingSize"));
            if (left != null) {
                qty = qty.min(left);
                left = left.subtract(qty);
            }
            BigDecimal sellPrice = (BigDecimal) sell.get("numPrice");
            out.add(settle(clients, ((Number) buy.get("nID")).longValue(), client, qty, sellPrice));
            out.add(settle(clients, ((Number) sell.get("nID")).longValue(), client, qty, sellPrice));
        }
        if (out.isEmpty()) out.add(result(new NRecord(), trades(clients, client) ? 13 : 14, client));
        return records(out.toArray(new NRecord[0]));
    }

    private void logLimitOpen(long id, String client) throws SQLException {
        exec("INSERT INTO limitopenlog SELECT * FROM vLimitOpen WHERE nLimitOpenID = ?", id);
        touch(client, "nChgLimitOpen");
    }

    private void logLimitSettle(int id, String client) throws SQLException {
        exec("INSERT INTO limitsettlelog SELECT * FROM vLimitSettle WHERE nLimitStopID = ?", id);
        touch(client, "nChgLimitSettle");
    }

    /** A new limit open order when id is null (one lot: the command carries no size), else an amendment. */
    private NRecord setLimitOpen(Object[] clients, Long id, String client, Integer market, Integer side, BigDecimal price,
            Integer expiry, BigDecimal stopLoss, BigDecimal takeProfit) throws SQLException {
        NRecord r = new NRecord();
        int reply = !trades(clients, client) ? 14 : !knownProduct(market) ? 12 : price == null || price.signum() <= 0 ? 11 : 1;
        if (reply == 1 && id == null) {
            int ticket = nextTicket();
            exec("INSERT INTO limitopen(nOrder, nTicket, sClientCode, nMarketCode, nSide, nSize, numLimitPrice, numStopLoss, "
                    + "numTakeProfit, nOrderType, nOrderStatusType, dtCreate, dtCreateTrade, nChangeID) VALUES (?, ?, ?, ?, ?, 1.00, ?, ?, ?, "
                    + "?, 9, ?, ?, 0)", ticket, ticket, client, market, side, price, stopLoss, takeProfit, expiry, now(), tradeDate(client));
            id = ((Number) row("SELECT nLimitOpenID FROM limitopen WHERE nTicket = ?", ticket).get("nLimitOpenID")).longValue();
        } else if (reply == 1 && exec("UPDATE limitopen SET numLimitPrice = ?, numStopLoss = ?, numTakeProfit = ?, nOrderType = ?, "
                + "nChangeID = nChangeID + 1 WHERE nLimitOpenID = ? AND sClientCode = ? AND nOrderStatusType = 9", price, stopLoss,
                takeProfit, expiry, id, client) == 0)
            reply = 13;
        if (reply == 1) {
            logLimitOpen(id, client);
            r.add("nLimitOpenID", id).add("nTicket", (Integer) row("SELECT nTicket FROM limitopen WHERE nLimitOpenID = ?", id).get("nTicket"));
        }
        return result(r, reply, client);
    }

    /** A limit (and stop) to settle an open position when stopID is null, else an amendment. */
    private NRecord setLimitSettle(Object[] clients, long positionID, Integer stopID, String client, BigDecimal price, Integer expiry,
            BigDecimal stopPrice) throws SQLException {
        NRecord r = new NRecord();
        Map<String, Object> o = row("SELECT * FROM orders WHERE nID = ? AND sClientCode = ? AND nOutstandingSize > 0", positionID, client);
        int reply = !trades(clients, client) ? 14 : o == null ? 13 : price == null || price.signum() <= 0 ? 11 : 1;
        if (reply == 1 && stopID == null) {
            int ticket = nextTicket();
            exec("INSERT INTO limitsettle(nID, nOrder, nTicket, sClientCode, nMarketCode, nOpenSide, nSize, numLimitPrice, numStopPrice, "
                    + "nOrderSettleType, nOrderSettleStatusType, dtCreate, dtCreateTrade, nChangeID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, "
                    + "?, ?, 0)", positionID, ticket, ticket, client, o.get("nMarketCode"), o.get("nSide"), o.get("nOutstandingSize"), price,
                    stopPrice, expiry, now(), tradeDate(client));
            stopID = (Integer) row("SELECT nLimitStopID FROM limitsettle WHERE nTicket = ?", ticket).get("nLimitStopID");
        } else if (reply == 1 && exec("UPDATE limitsettle SET numLimitPrice = ?, numStopPrice = ?, nOrderSettleType = ?, "
                + "nChangeID = nChangeID + 1 WHERE nLimitStopID = ? AND nID = ? AND nOrderSettleStatusType = 1", price, stopPrice, expiry,
                stopID, positionID) == 0)
            reply = 13;
        if (reply == 1) {
            logLimitSettle(stopID, client);
            r.add("nLimitStopID", stopID).add("nTicket", (Integer) row("SELECT nTicket FROM limitsettle WHERE nLimitStopID = ?", stopID)
                    .get("nTicket"));
        }
        return result(r, reply, client);
    }

    // ---------------------------------------------------------------- sessions and logins

    /** The user row of a valid session, or null. */
    public Map<String, Object> user(String sessionID) throws SQLException {
        return row("SELECT u.* FROM session s JOIN users u ON u.sLoginID = s.sLoginID WHERE s.sSessionID = ? AND s.bValid",
                sessionID);
    }

    private String openSession(String loginID) throws SQLException {
        exec("UPDATE session SET bValid = FALSE, nLoginOverrideStatus = ? WHERE sLoginID = ? AND bValid", OVERRIDE_STATUS,
                loginID);
        String id = UUID.randomUUID().toString();
        exec("INSERT INTO session(sSessionID, sLoginID, bValid) VALUES (?, ?, TRUE)", id, loginID);
        return id;
    }

    private GMessage loginUser(String loginID, String password) throws Exception {
        Map<String, Object> u = row("SELECT u.*, b.sBranchCompanyName, b.sBranchCurrency, b.dtCurrentTrade FROM users u "
                + "JOIN branch b ON b.nBranchCode = u.nBranchCode WHERE u.sLoginID = ? AND NOT u.bDealer", loginID);
        boolean ok = u != null && password != null && password.equals(u.get("sPassword"));
        boolean agent = ok && (Boolean) u.get("bAgent");
        NRecord r = new NRecord();
        r.add("sLoginID", loginID);
        r.add("nLoginStatus", ok ? (agent ? 1 : 2) : 10);
        r.add("sSessionID", ok ? openSession(loginID) : "");
        r.add("bAgent", agent);
        r.add("sUserCode", ok ? (String) u.get("sUserCode") : null);
        r.add("nBranchCode", ok ? (Integer) u.get("nBranchCode") : null);
        r.add("sFirstName", ok ? (String) u.get("sFirstName") : null);
        r.add("sLastName", ok ? (String) u.get("sLastName") : null);
        r.add("sBranchCompanyName", ok ? (String) u.get("sBranchCompanyName") : null);
        r.add("sBranchCurrency", ok ? (String) u.get("sBranchCurrency") : null);
        r.add("nSecurityStatus", ok ? (Integer) u.get("nSecurityStatus") : null);
        r.add("nAgentGroupType", ok ? (Integer) u.get("nAgentGroupType") : null);
        r.add("dtCurrentTrade", ok ? (java.sql.Date) u.get("dtCurrentTrade") : null);
        if (ok) r.add("clientList", ModelHelper.nResultSetToCompressByte(ModelHelper.clientListToNResultSet(clients(u), false)));
        r.add("serverGMT", 0L);
        r.add("serverTimeZone", "UTC");
        return reply(BinaryCmd.RETURN_RECORD, r);
    }

    private GMessage loginDealer(String loginID, String password) throws Exception {
        Map<String, Object> u = row("SELECT u.*, b.dtCurrentTrade FROM users u JOIN branch b ON b.nBranchCode = u.nBranchCode "
                + "WHERE u.sLoginID = ? AND u.bDealer", loginID);
        boolean ok = u != null && password != null && password.equals(u.get("sPassword"));
        NRecord r = new NRecord();
        r.add("sDealerUsername", loginID);
        r.add("nLoginStatus", ok ? 1 : 10);
        r.add("sSessionID", ok ? openSession(loginID) : "");
        r.add("nBranchCode", ok ? (Integer) u.get("nBranchCode") : null);
        r.add("sFirstName", ok ? (String) u.get("sFirstName") : null);
        r.add("sLastName", ok ? (String) u.get("sLastName") : null);
        r.add("nSecurityStatus", ok ? (Integer) u.get("nSecurityStatus") : null);
        r.add("dtCurrentTrade", ok ? (java.sql.Date) u.get("dtCurrentTrade") : null);
        r.add("serverGMT", 0L);
        r.add("serverTimeZone", "UTC");
        return reply(BinaryCmd.RETURN_RECORD, r);
    }

    /** The clients a user's session trades for: an agent's activated clients, or the user's own. */
    ArrayList<FXClient> clients(Map<String, Object> u) throws SQLException {
        boolean agent = (Boolean) u.get("bAgent");
        try (PreparedStatement ps = prepare(agent ? "SELECT * FROM client WHERE sAgentCode = ? AND bActivated ORDER BY sClientCode"
                : "SELECT * FROM client WHERE sLoginID = ?", agent ? u.get("sUserCode") : u.get("sLoginID"));
                ResultSet rs = ps.executeQuery()) {
            ArrayList<FXClient> list = new ArrayList<>();
            while (rs.next())
                list.add(new FXClient(rs));
            return list;
        }
    }

    private GMessage setPassword(String sessionID, String column, String oldPassword, String newPassword) throws Exception {
        Map<String, Object> u = user(sessionID);
        if (u == null || oldPassword == null || !oldPassword.equals(u.get(column))) return intReply(10);
        if (column.equals("sPassword") && oldPassword.equals(newPassword)) return intReply(12);
        exec("UPDATE users SET " + column + " = ?, nSecurityStatus = -2 WHERE sLoginID = ?", newPassword, u.get("sLoginID"));
        return intReply(1);
    }

    private GMessage authUser(String sessionID) throws Exception {
        Map<String, Object> s = row("SELECT * FROM session WHERE sSessionID = ?", sessionID);
        if (s == null) return text("Not Yet Authenticated!");
        if (!(Boolean) s.get("bValid")) {
            NResultSet set = new NResultSet();
            set.add(new NRecord().add("sReturn", "Invalid Session!").add("nLoginOverrideStatus", (Integer) s.get("nLoginOverrideStatus")));
            return reply(BinaryCmd.RETURN_RESULTSET, set);
        }
        return reply(BinaryCmd.RETURN_RESULTSET, ModelHelper.clientListToNResultSet(clients(user(sessionID)), false));
    }

    // ---------------------------------------------------------------- agents and their clients

    private GMessage clientInfoList(String sessionID) throws Exception {
        Map<String, Object> u = user(sessionID);
        if (u == null) return text("Not Yet Authenticated!");
        boolean agent = (Boolean) u.get("bAgent");
        return query("SELECT c.sClientCode, c.sAgentCode, a.numBalance + a.numPL AS numEffMargin, 0.00 AS numNecessaryMargin, "
                + "0.00 AS numFloatingPL, a.numBalance + a.numPL AS numBalance, CASE WHEN c.bActivated THEN 1 ELSE 0 END AS nLoginStatus "
                + "FROM client c JOIN account a ON a.sClientCode = c.sClientCode WHERE " + (agent ? "c.sAgentCode" : "c.sLoginID")
                + " = ? AND a.dtRecordTrade = (SELECT MAX(dtRecordTrade) FROM account WHERE sClientCode = c.sClientCode) "
                + "ORDER BY c.sClientCode", agent ? u.get("sUserCode") : u.get("sLoginID"));
    }

    private GMessage loginClient(String sessionID, String clientCode, String password) throws Exception {
        Map<String, Object> u = user(sessionID);
        if (u == null) return intReply(10);
        Map<String, Object> client = row("SELECT * FROM client WHERE sClientCode = ? AND sAgentCode = ?", clientCode, u.get("sUserCode"));
        if (client == null || !(Boolean) u.get("bAgent") || !client.get("sAgentPassword").equals(password)) return intReply(11);
        exec("UPDATE client SET bActivated = TRUE WHERE sClientCode = ?", clientCode);
        return intReply(1);
    }

    private GMessage logoutClient(String sessionID, String clientCode) throws Exception {
        Map<String, Object> u = user(sessionID);
        if (u == null) return intReply(0);
        return intReply(exec("UPDATE client SET bActivated = FALSE WHERE sClientCode = ? AND sAgentCode = ? AND bActivated", clientCode,
                u.get("sUserCode")) == 1 ? 1 : 2);
    }

    private GMessage getMmMode(String sessionID, Integer includeInactive) throws Exception {
        Map<String, Object> u = user(sessionID);
        if (u == null) return text("Not Yet Authenticated!");
        return query("SELECT sClientCode, nParam, nStatus, nClientActive FROM mmmode WHERE (sAgentCode = ? OR sClientCode = ?) "
                + "AND (nClientActive = 1 OR ? = 1) ORDER BY sClientCode", u.get("sUserCode"), u.get("sUserCode"), includeInactive);
    }

    private GMessage setMmMode(String sessionID, String clientCode, String param, String status) throws Exception {
        Map<String, Object> u = user(sessionID);
        int count = u == null ? -1 : exec("UPDATE mmmode SET nParam = ?, nStatus = ? WHERE sClientCode = ? AND sAgentCode = ?",
                Integer.valueOf(param), "1".equals(status) || "true".equalsIgnoreCase(status), clientCode, u.get("sUserCode"));
        NResultSet set = new NResultSet();
        set.add(new NRecord().add("nRecordCount", count));
        return reply(BinaryCmd.RETURN_RESULTSET, set);
    }

    // ---------------------------------------------------------------- client update maps

    /** An invalid session's map, or null while the session is valid. */
    private NRecord sessionState(String sessionID) throws SQLException {
        Map<String, Object> session = row("SELECT * FROM session WHERE sSessionID = ?", sessionID);
        NRecord r = new NRecord().add("serverTime", now());
        if (session != null && (Boolean) session.get("bValid")) return null;
        r.add("isSessionValid", "0");
        if (session != null) r.add("nLoginOverrideStatus", (Integer) session.get("nLoginOverrideStatus"));
        return r;
    }

    /**
     * A probe (the client list sent in lite form) tells whether the session's clients changed
     * since its last full poll; a full poll carries the lists.
     */
    private GMessage clientUpdateMap(String sessionID, byte[] clientList) throws Exception {
        NRecord invalid = sessionState(sessionID);
        if (invalid != null) return reply(BinaryCmd.RETURN_RECORD, invalid);
        Map<String, Object> u = user(sessionID);
        Object[] clients = clientCodes(u);
        long changes = ((Number) row("SELECT COALESCE(SUM(nChgAccount + nChgProductParam + nChgOrder + nChgOrderSettle + nChgLimitOpen "
                + "+ nChgLimitSettle), 0) AS n FROM client WHERE sClientCode = ANY(?)", (Object) clients).get("n")).longValue();
        NResultSet sent = ModelHelper.compressByteToNResultSet(clientList);
        boolean probe = sent == null || sent.size() == 0 || (Boolean) sent.getRecord(0).getValueByTag("bLite");
        NRecord r = new NRecord().add("serverTime", now()).add("isSessionValid", "1");
        if (probe) return reply(BinaryCmd.RETURN_RECORD, r.add("isClientUpdated", changes == (Long) row("SELECT nSeenChange FROM session WHERE sSessionID = ?",
                sessionID).get("nSeenChange") ? 0 : 1));
        exec("UPDATE session SET nSeenChange = ? WHERE sSessionID = ?", changes, sessionID);
        NRecord branch = set("SELECT * FROM vBranchSetting WHERE nBranchCode = ?", u.get("nBranchCode")).getRecord(0);
        branch.setResultSet(null);
        ModelHelper.addParamMapToNRecord(null, branch);
        java.sql.Date today = branchDate(u.get("nBranchCode"));
        r.add("branchSetting", ModelHelper.nRecordToCompressByte(branch));
        r.add("clientList", ModelHelper.nResultSetToCompressByte(ModelHelper.clientListToNResultSet(clients(u), false)));
        r.add("clientAccountList", list("SELECT * FROM vClientAccount WHERE sClientCode = ANY(?)", (Object) clients));
        r.add("clientProductParamList", list("SELECT * FROM vProductParam WHERE sClientCode = ANY(?)", (Object) clients));
        r.add("outstandingOrderList", list("SELECT * FROM vOrderOpen WHERE sClientCode = ANY(?) ORDER BY nID", (Object) clients));
        r.add("dailyOrderList", list("SELECT * FROM vOrderOpen WHERE sClientCode = ANY(?) AND dtCreateTrade = ? ORDER BY nID", clients, today));
        r.add("dailyOrderSettleList", list("SELECT * FROM vOrderClose WHERE sClientCode = ANY(?) AND dtExecuteTrade = ? ORDER BY nSettleID",
                clients, today));
        r.add("limitOpenList", list("SELECT * FROM vLimitOpen WHERE sClientCode = ANY(?) AND nOrderStatusType = 9", (Object) clients));
        r.add("limitSettleList", list("SELECT * FROM vLimitSettle WHERE sClientCode = ANY(?) AND nOrderSettleStatusType = 1",
                (Object) clients));
        return reply(BinaryCmd.RETURN_RECORD, r);
    }

    private GMessage dealerUpdateMap(String sessionID) throws Exception {
        NRecord invalid = sessionState(sessionID);
        if (invalid != null) return reply(BinaryCmd.RETURN_RECORD, invalid);
        Map<String, Object> u = user(sessionID);
        java.sql.Date trade = branchDate(u.get("nBranchCode"));
        return reply(BinaryCmd.RETURN_RECORD, new NRecord().add("serverTime", now()).add("isSessionValid", "1").add("dtCurrentTradeDate",
                new Timestamp(trade.getTime())));
    }

    private byte[] list(String sql, Object... args) throws Exception {
        return ModelHelper.nResultSetToCompressByte(set(sql, args));
    }

    // ---------------------------------------------------------------- arguments, replies and SQL

    static String str(TRecord c, int tag) throws Exception {
        return c.containsTag(tag) ? (String) c.getValueByTag(tag) : null;
    }

    static Integer num(TRecord c, int tag) throws Exception {
        return c.getIntValueByTag(tag);
    }

    static BigDecimal dec(TRecord c, int tag) throws Exception {
        return c.getDecimalValueByTag(tag);
    }

    static long lng(TRecord c, int tag) throws Exception {
        return ((Number) c.getValueByTag(tag)).longValue();
    }

    /** The date of a "MM/dd/yyyy hh:mm:ss.SSS" argument. */
    static java.sql.Date date(String value) throws Exception {
        synchronized (DATE) {
            return new java.sql.Date(DATE.parse(value.trim().split(" ")[0]).getTime());
        }
    }

    static BigDecimal round(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    static GMessage message(int header) throws MessageException {
        GMessage m = new GMessage(true, false, true, true, 1024, 1024, 1024);
        m.setHeader((byte) header);
        return m;
    }

    static GMessage intReply(int value) throws MessageException {
        GMessage m = message(BinaryCmd.RETURN_INTEGER);
        new NIntField("", value).writeTo(m, new NEncoding(), false);
        m.pack();
        return m;
    }

    static GMessage text(String value) throws MessageException {
        GMessage m = message(BinaryCmd.RETURN_STRING);
        new NStringField("", value).writeTo(m, new NEncoding(), false);
        m.pack();
        return m;
    }

    static GMessage reply(int header, NRecord record) throws MessageException {
        GMessage m = message(header);
        record.writeTo(m, new NEncoding());
        m.pack();
        return m;
    }

    static GMessage reply(int header, NResultSet set) throws MessageException {
        GMessage m = message(header);
        set.writeTo(m, new NEncoding());
        m.pack();
        return m;
    }

    NResultSet set(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            return new NResultSet(rs);
        }
    }

    GMessage query(String sql, Object... args) throws Exception {
        return reply(BinaryCmd.RETURN_RESULTSET, set(sql, args));
    }

    PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++)
            ps.setObject(i + 1, args[i]);
        return ps;
    }

    public int exec(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        }
    }

    List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> list = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (int i = 1; i <= md.getColumnCount(); i++)
                    row.put(md.getColumnLabel(i), rs.getObject(i));
                list.add(row);
            }
            return list;
        }
    }

    Map<String, Object> row(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> list = rows(sql, args);
        return list.isEmpty() ? null : list.get(0);
    }
}
