/*
 * Expands configured hosts and port ranges into candidate addresses and hands them out one at a
 * time, in random order, with at most two ports per host. resetRunningAddress rebuilds the list
 * and nextRunningAddress consumes it.
 */
package com.zalrilio.conn.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class ServerAddressBook {

    private ArrayList addresses = new ArrayList();
    private ArrayList runningAddresses = new ArrayList();
    private Random random = new Random(System.currentTimeMillis());

    public ServerAddressBook(String[] ips, int[] portLows, int[] portHighs, boolean[] useSSLs) {

        // Arrays are read in parallel by index, and each port range is inclusive: 9000 to 9002
        // gives three addresses.
        int index = ips.length;
        ServerAddress address = null;
        for (; index-- > 0;) {
            int portStart = portLows[index];
            int portEnd = portHighs[index];
            for (int port = portStart; port <= portEnd; port++) {
                address = new ServerAddress(ips[index], port, useSSLs[index]);
                this.addresses.add(address);
            }
        }

        resetRunningAddress();
    }

    public void resetRunningAddress() {

        this.runningAddresses.clear();
        HashMap count = new HashMap();

        ServerAddress address = null;
        Collections.shuffle(this.addresses, this.random);

        int size = this.addresses.size();
        for (int index = size; index-- > 0;) {
            address = (ServerAddress) this.addresses.get(index);
            Integer ipCount = (Integer) count.get(address.getIP());
            // A host already taken twice is skipped; for example, a three-port host and a one-port
            // host yield two candidates plus one.
            if (ipCount != null && ipCount.intValue() >= 2) {
                continue;
            }

            this.runningAddresses.add(address);

            int curCount = (ipCount == null ? 0 : ipCount.intValue()) + 1;
            count.put(address.getIP(), Integer.valueOf(curCount));
        }
    }

    /**
     * Returns null once the list is used up, until the next reset.
     */
    public ServerAddress nextRunningAddress() {

        if (this.runningAddresses.size() <= 0) {
            return null;
        }

        return (ServerAddress) this.runningAddresses.remove(0);
    }
}
