package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the quote streaming server ("QS"), which cannot be had here. It listens on a
 * loopback port range and streams the prices of stubs/prices.csv (walked by a ticker thread) as
 * text lines or binary packets, with feed updates on request. Sessions are checked against the
 * application server stand-in running in the same process.
 */
public class QuoteServerStub {

    static final int VENDOR_ID = 1;
    static final String VENDOR = "StandInFeed";

    private final PriceBook prices;
    private final AppServerStub appServer;
    private final List<ServerSocket> servers = new CopyOnWriteArrayList<>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private volatile boolean ticking;

    public QuoteServerStub(PriceBook prices, AppServerStub appServer) {
        this.prices = prices;
        this.appServer = appServer;
    }

    /** Listens on every loopback port from fromPort to toPort (0 to 0 takes a free one) and returns the first. */
    public int start(int fromPort, int toPort) throws IOException {
        int first = -1;
        for (int port = fromPort; port <= toPort; port++) {
            ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            servers.add(server);
            if (first < 0) first = server.getLocalPort();
            AppServerStub.accept(server, sockets, c -> new Stream(c).readRequests());
        }
        return first;
    }

    /** Moves every product to its next tick each tickMillis. */
    public void startTicker(long tickMillis) {
        ticking = true;
        Thread t = new Thread(() -> {
            while (ticking) {
                try {
                    Thread.sleep(tickMillis);
                } catch (InterruptedException e) {
                    return;
                }
                prices.advance();
            }
        }, "qs-ticker");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        ticking = false;
        dropAll();
    }

    private void dropAll() {
        AppServerStub.closeAll(servers, sockets);
    }

    /** Drops every connection and refuses new ones for a while, then listens again on the same ports. */
    public void pause(long millis) {
        int from = servers.stream().mapToInt(ServerSocket::getLocalPort).min().orElse(0);
        int to = servers.stream().mapToInt(ServerSocket::getLocalPort).max().orElse(-1);
        dropAll();
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(millis);
                start(from, to);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "qs-resume");
        t.setDaemon(true);
        t.start();
    }

    /** One client's stream: its settings, what it was last sent, and the thread that sends. */
    private class Stream {
        final Socket socket;
        OutputStream out;
        volatile boolean started, binary;
        volatile long interval;
        volatile String[] filter, feedFilter;
        final Map<Integer, Long> sent = new HashMap<>();
        long lastWrite, sequence;

        Stream(Socket socket) {
            this.socket = socket;
        }

        /** Requests end with '~': REQUEST_QUOTE_STREAM_START / _BINARY_START, _MOBILE_CHANGE and _STOP. */
        void readRequests() {
            try (InputStream in = socket.getInputStream()) {
                out = socket.getOutputStream();
                StringBuilder request = new StringBuilder();
                int b;
                while ((b = in.read()) >= 0) {
                    if (b != '~') {
                        request.append((char) b);
                        continue;
                    }
                    handle(request.toString().split("\\|", -1));
                    request.setLength(0);
                }
            } catch (Exception e) {
            } finally {
                started = false;
                sockets.remove(socket);
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        void handle(String[] f) throws Exception {
            switch (f[0]) {
                case "REQUEST_QUOTE_STREAM_START":
                case "REQUEST_QUOTE_STREAM_BINARY_START": {
                    binary = f[0].contains("BINARY");
                    if (f.length < 10 || appServer.user(f[2]) == null) {
                        if (binary) writeAck("Invalid_Session");
                        else writeLine("Invalid_Session");
                        socket.close();
                        return;
                    }
                    interval = f[4].equals("TICK") ? 0 : Long.parseLong(f[4]);
                    settings(Arrays.copyOfRange(f, 10, f.length));
                    // the reply line is the first snapshot of the stream
                    if (binary) writeQuotes(changed(true));
                    else writeLine(quoteLine(changed(true)));
                    feedProducts();
                    started = true;
                    Thread sender = new Thread(this::send, "qs-stream");
                    sender.setDaemon(true);
                    sender.start();
                    return;
                }
                case "REQUEST_QUOTE_STREAM_MOBILE_CHANGE": {
                    String[] oldFilter = filter, oldFeedFilter = feedFilter;
                    settings(Arrays.copyOfRange(f, 4, f.length));
                    String unknown = unknownProducts(filter);
                    if (unknown != null) {
                        filter = oldFilter;
                        feedFilter = oldFeedFilter;
                        writeLine("Invalid_Change|" + unknown);
                        return;
                    }
                    interval = Long.parseLong(f[3]);
                    synchronized (this) {
                        sent.clear();
                    }
                    feedProducts();
                    return;
                }
                case "REQUEST_QUOTE_STREAM_STOP":
                    started = false;
                    socket.close();
                    return;
                default:
                    writeLine("Invalid_Request");
            }
        }

        /** The optional product filter and FeedUpdate= feed filter, each a comma-separated list. */
        void settings(String[] rest) {
            filter = null;
            feedFilter = null;
            for (String s : rest) {
                if (s.startsWith("FeedUpdate=")) feedFilter = s.substring("FeedUpdate=".length()).split("[,;]");
                else if (!s.isEmpty()) filter = s.split("[,;]");
            }
        }

        String unknownProducts(String[] names) {
            if (names == null) return null;
            for (String n : names)
                if (prices.products().stream().noneMatch(p -> p.description.equals(n.trim()))) return n;
            return null;
        }

        boolean in(String[] names, PriceBook.Product p) {
            return names == null || Arrays.stream(names).anyMatch(n -> n.trim().equals(p.description));
        }

        /** The filtered products whose price changed since they were last sent (all of them when all is set). */
        synchronized List<PriceBook.Product> changed(boolean all) {
            List<PriceBook.Product> list = new ArrayList<>();
            for (PriceBook.Product p : prices.products()) {
                long at = prices.changedAt(p);
                if (!in(filter, p) || !all && sent.containsKey(p.marketCode) && sent.get(p.marketCode) >= at) continue;
                sent.put(p.marketCode, at);
                list.add(p);
            }
            return list;
        }

        void send() {
            try {
                while (started && !socket.isClosed()) {
                    Thread.sleep(Math.max(interval, 50));
                    List<PriceBook.Product> changed = changed(false);
                    if (!changed.isEmpty()) {
                        if (binary) writeQuotes(changed);
                        else writeLine(quoteLine(changed));
                        feedPrices(changed);
                    } else if (System.currentTimeMillis() - lastWrite >= 1000) {
                        if (binary) write(new byte[] { 1, 0 });
                        else writeLine("noData");
                    }
                }
            } catch (Exception e) {
            }
        }

        // ------------------------------------------------------------ text stream

        String quoteLine(List<PriceBook.Product> list) {
            StringBuilder sb = new StringBuilder();
            String time = new SimpleDateFormat("HH:mm:ss").format(new java.util.Date());
            for (PriceBook.Product p : list) {
                if (sb.length() > 0) sb.append('^');
                sb.append(p.description).append('|').append(prices.bid(p).toPlainString()).append('|').append(prices.ask(p).toPlainString())
                        .append('|').append(prices.high(p).toPlainString()).append('|').append(prices.low(p).toPlainString()).append('|')
                        .append(time).append("|A|").append(prices.changedAt(p)).append('|').append(p.marketCode);
            }
            return sb.length() == 0 ? "noData" : sb.toString();
        }

        /** FPV$ (products and vendors of the feed filter) and FV$ (vendor status) once the feed is asked for. */
        void feedProducts() throws IOException {
            if (feedFilter == null) return;
            StringBuilder sb = new StringBuilder("FPV$");
            for (PriceBook.Product p : prices.products())
                if (in(feedFilter, p)) sb.append(sb.length() > 4 ? "^" : "").append(p.marketCode).append('|').append(p.description);
            writeLine(sb.append('&').append(VENDOR_ID).append('|').append(VENDOR).append("|1").toString());
            writeLine("FV$" + VENDOR_ID + "|" + VENDOR + "|1");
        }

        /** FU$sequence&feed prices&engine prices for the changed products of the feed filter. */
        void feedPrices(List<PriceBook.Product> changed) throws IOException {
            if (feedFilter == null) return;
            StringBuilder feed = new StringBuilder(), engine = new StringBuilder();
            for (PriceBook.Product p : changed) {
                if (!in(feedFilter, p)) continue;
                BigDecimal bid = prices.bid(p), ask = prices.ask(p);
                String mid = bid.add(ask).divide(BigDecimal.valueOf(2)).toPlainString();
                long at = prices.changedAt(p);
                feed.append(feed.length() > 0 ? "^" : "").append(VENDOR_ID).append('|').append(p.marketCode).append('|').append(mid)
                        .append('|').append(at).append("|M|").append(mid).append('|').append(mid).append('|').append(bid.toPlainString())
                        .append('|').append(ask.toPlainString()).append('|').append(mid).append('|').append(mid);
                engine.append(engine.length() > 0 ? "^" : "").append(p.marketCode).append('|').append(bid.toPlainString()).append('|')
                        .append(prices.high(p).toPlainString()).append('|').append(prices.low(p).toPlainString()).append('|').append(at)
                        .append('|').append(bid.toPlainString()).append('|').append(sequence);
            }
            if (feed.length() > 0) writeLine("FU$" + (++sequence) + "&" + feed + "&" + engine);
        }

        void writeLine(String line) throws IOException {
            write((line + "\n").getBytes(StandardCharsets.ISO_8859_1));
        }

        // ------------------------------------------------------------ binary stream

        /** One quote packet per product, all written at once. */
        void writeQuotes(List<PriceBook.Product> list) throws IOException {
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            for (PriceBook.Product p : list)
                all.writeBytes(quotePacket(p));
            if (all.size() > 0) write(all.toByteArray());
        }

        byte[] quotePacket(PriceBook.Product p) {
            java.io.ByteArrayOutputStream item = new java.io.ByteArrayOutputStream();
            item.write(1);
            item.write(p.marketCode >> 8);
            item.write(p.marketCode);
            byte[] name = p.description.getBytes(StandardCharsets.US_ASCII);
            item.write(2);
            item.write(name.length);
            item.writeBytes(name);
            item.write(3);
            item.write(p.decimals);
            writePrice(item, 4, prices.bid(p), p.decimals);
            writePrice(item, 5, prices.ask(p), p.decimals);
            item.write(6);
            long at = prices.changedAt(p);
            for (int i = 7; i >= 0; i--)
                item.write((int) (at >> (8 * i)));
            writePrice(item, 7, prices.high(p), p.decimals);
            writePrice(item, 8, prices.low(p), p.decimals);
            item.write(9);
            return packet(item.toByteArray());
        }

        void writePrice(java.io.ByteArrayOutputStream item, int tag, BigDecimal price, int decimals) {
            int v = price.movePointRight(decimals).intValueExact();
            item.write(tag);
            item.write(v >> 16);
            item.write(v >> 8);
            item.write(v);
        }

        /** 2, total length (2 bytes), payload, check byte: XOR of the payload bytes modulo 11. */
        byte[] packet(byte[] payload) {
            byte[] packet = new byte[payload.length + 4];
            int len = packet.length;
            packet[0] = 2;
            packet[1] = (byte) (len >> 8);
            packet[2] = (byte) len;
            System.arraycopy(payload, 0, packet, 3, payload.length);
            byte crc = 0;
            for (byte b : payload)
                crc ^= b;
            packet[len - 1] = (byte) (crc % 11);
            return packet;
        }

        void writeAck(String message) throws IOException {
            byte[] text = message.getBytes(StandardCharsets.US_ASCII);
            byte[] ack = new byte[text.length + 2];
            ack[0] = 3;
            ack[1] = (byte) text.length;
            System.arraycopy(text, 0, ack, 2, text.length);
            write(ack);
        }

        synchronized void write(byte[] bytes) throws IOException {
            out.write(bytes);
            out.flush();
            lastWrite = System.currentTimeMillis();
        }
    }
}
