/*
 * Holds the host, port and SSL flag of one server endpoint, fixed at construction, with equality
 * and hashing over all three.
 */
package com.zalrilio.conn.client;

public class ServerAddress {

    private String ip;
    private int port;
    private boolean ssl;

    public ServerAddress(String ip, int port, boolean ssl) {

        this.ip = ip;
        this.port = port;
        this.ssl = ssl;
    }

    public String getIP() {

        return this.ip;
    }

    public int getPort() {

        return this.port;
    }

    public boolean isSSL() {

        return this.ssl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // 判别类型。判别为ServerAddress才继续
        if (!(obj instanceof ServerAddress)) {
            return false;
        }

        if (!((ServerAddress) obj).ip.equals(this.ip) || ((ServerAddress) obj).port != this.port
                || ((ServerAddress) obj).ssl != this.ssl) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return this.ip + ":" + this.port + ", SSL: " + this.ssl;
    }

    /**
     * Agrees with equals, since equal addresses give equal sums. For example, port 9000 plain and
     * port 8999 with SSL on the same ip also collide, and equals still tells them apart.
     */
    @Override
    public int hashCode() {
        return this.ip.hashCode() + this.port + (this.ssl ? 1 : 0);
    }
}
