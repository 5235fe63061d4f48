package stubs;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in price data shared by the quote server and application server stand-ins: the products
 * of stubs/prices.csv and the bid/ask tick each of them is at. advance() moves every product to
 * its next tick, keeping each product's high and low bid.
 */
public class PriceBook {

    public static class Product {
        public final int marketCode;
        public final String description;
        public final int decimals;
        final List<BigDecimal[]> ticks = new ArrayList<>();
        int index;
        BigDecimal high, low;
        long changedAt = System.currentTimeMillis();

        Product(int marketCode, String description, int decimals) {
            this.marketCode = marketCode;
            this.description = description;
            this.decimals = decimals;
        }
    }

    private final List<Product> products = new ArrayList<>();

    public PriceBook(Path file) throws IOException {
        for (String line : Files.readAllLines(file)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cols = line.split(",", 4);
            Product p = new Product(Integer.parseInt(cols[0].trim()), cols[1].trim(), Integer.parseInt(cols[2].trim()));
            for (String tick : cols[3].trim().split("\\s+")) {
                String[] ba = tick.split("/");
                p.ticks.add(new BigDecimal[] { new BigDecimal(ba[0]), new BigDecimal(ba[1]) });
            }
            p.high = p.low = p.ticks.get(0)[0];
            products.add(p);
        }
    }

    public List<Product> products() {
        return products;
    }

    public synchronized Product product(int marketCode) {
        for (Product p : products)
            if (p.marketCode == marketCode) return p;
        return null;
    }

    public synchronized void advance() {
        for (Product p : products) {
            p.index = (p.index + 1) % p.ticks.size();
            BigDecimal bid = bid(p);
            if (bid.compareTo(p.high) > 0) p.high = bid;
            if (bid.compareTo(p.low) < 0) p.low = bid;
            p.changedAt = System.currentTimeMillis();
        }
    }

    public synchronized BigDecimal bid(Product p) {
        return p.ticks.get(p.index)[0];
    }

    public synchronized BigDecimal ask(Product p) {
        return p.ticks.get(p.index)[1];
    }

    public synchronized BigDecimal high(Product p) {
        return p.high;
    }

    public synchronized BigDecimal low(Product p) {
        return p.low;
    }

    public synchronized long changedAt(Product p) {
        return p.changedAt;
    }
}
