/*
 * Runs the binary quote stream for a ControlManager and passes its events on to registered quote
 * listeners. Hosts and port ranges come from a ChannelAddress or from explicit arrays.
 * startStreamConnector turns them into a StreamConnector that reports back to this object as its
 * StreamListener. Listener failures are logged rather than propagated. Chart, extra, price and
 * advanced product lists are also kept here. close detaches the connector and resets the shared
 * state.
 */
package com.zalrilio.apicore;

import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.quote.StreamConnector;
import com.zalrilio.quote.StreamListener;
import com.zalrilio.trade.listener.QuoteListener;
import com.zalrilio.util.ChannelAddress;
import com.zalrilio.util.FastArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class QSManager implements StreamListener {

    //parent manager
    private ControlManager manager;
    //list of quote listener; events go to a snapshot, so listeners may be added or removed meanwhile
    private CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /**
     * Branch sent to the stream: -1 means none known. It changes only when the manager reports a
     * code other than -1, or when close resets it.
     */
    private int branchCode = -1;
    /**
     * Products whose description occurs within this string are dropped from new-product lists;
     * close resets it to empty.
     */
    private String quoteFilter = "";
    //Quote connector
    protected StreamConnector streamConnector = null; //use for get quotevalue
    private FastArrayList quoteExtraProducts = new FastArrayList();
    private FastArrayList quoteAdvancedList = new FastArrayList();
    private FastArrayList priceExtraProducts = new FastArrayList();
    private FastArrayList chartProducts = new FastArrayList();
    //Quote port setup, Quote host setup
    private ArrayList qsPorts[];
    private String qsHosts[];

    public QSManager(ControlManager manager, ChannelAddress channelAddress) {
        this(manager, channelAddress.getQsPorts(), channelAddress.getQsHosts());
    }

    public QSManager(ControlManager manager, ArrayList[] qsPorts, String[] qsHosts) {
        this.manager = manager;
        this.qsPorts = qsPorts;
        this.qsHosts = qsHosts;
    }

    /**
     * Only startStreamConnector reads these arrays, so a new address takes effect at the next
     * start.
     */
    public void setChannelAddress(ChannelAddress channelAddress) {
        qsPorts = channelAddress.getQsPorts();
        qsHosts = channelAddress.getQsHosts();
    }

    /**
     * Add the quote listener if it is not added yet. May be called any time.
     */
    public void addListener(QuoteListener l) {
        listeners.addIfAbsent(l);
    }

    /**
     * Remove the quote listener. May be called any time.
     */
    public void removeListener(QuoteListener l) {
        listeners.remove(l);
    }

    /**
     * Get copy of the listeners list.
     */
    public ArrayList getListenerList() {
        return new ArrayList(listeners);
    }

    //-------------------------- QUOTE connector -----------------------
    public StreamConnector startStreamConnector() {
        // Each host's port list must be non-empty and hold Integers, because only its first and
        // last entries form the range. For example, [9000, 9001, 9002] gives start 9000 and end
        // 9002, and an empty list throws IndexOutOfBoundsException. After close, qsPorts is null
        // until setChannelAddress is called.
        int startPorts[] = new int[qsPorts.length];
        int endPorts[] = new int[qsPorts.length];
        for (int index = 0; index < qsPorts.length; index++) {
            startPorts[index] = ((Integer) qsPorts[index].get(0)).intValue();
            endPorts[index] = ((Integer) qsPorts[index].get(qsPorts[index].size() - 1)).intValue();
        }
        // A -1 from the manager keeps the code stored earlier, so a restart still sends the last
        // known branch.
        if (manager.getBranchCode() != -1) {
            branchCode = manager.getBranchCode();
        }
        // Passing this object as the stream listener routes stream events into the on-methods
        // below. The session type is "A" for an agent and "C" otherwise.
        streamConnector = new StreamConnector(this, qsHosts, startPorts, endPorts, true, (manager.getIsAgent() ? "A" : "C"),
                manager.getSessionID(), branchCode, 500L);

        manager.onEventLog(1, "Start binary quote message");

        streamConnector.start();
        return streamConnector;
    }

    public void stopStreamConnector() {
        if (streamConnector != null) {
            // Removes this manager as the connector's listener before closing it. The field is not
            // cleared, so the connector getters below still reach the closed object.
            streamConnector.removeListener(this);
            streamConnector.close();
        }
    }

    public void onStreamStartReply(boolean isAccept) {
    }

    public void onHeartBeat() {
    }

    public void onQuoteDataChange(Map fullQuote, ArrayList updateList, ArrayList newProductList) {
        //remove filtered quotes when the quote tab is supported
        if (newProductList != null && manager.getIsSupportQuoteTab()) {
            for (int i = 0; i < newProductList.size(); i++) {
                QuotePriceUpdate q = (QuotePriceUpdate) newProductList.get(i);
                // The test asks whether the description is a substring of quoteFilter. The list is
                // edited in place, so listeners and the caller see it filtered. After a removal, i
                // steps back so the entry shifted into slot i is checked too: removing B from [A,
                // B, C] at i = 1 leaves i at 1 again for C.
                if (quoteFilter.contains(q.getQSDescription())) {
                    newProductList.remove(i);
                    i--;
                }
            }
        }
        //pass to all instance about quote change
        for (Object listener : listeners) {
            // A Throwable from one listener is logged at level 3 and the loop goes on, so one
            // faulty listener cannot block the rest.
            try {
                ((QuoteListener) listener).onQuoteChange(fullQuote, updateList, newProductList);
            } catch (Throwable th) {
                manager.onEventLog(3, "Error in QuoteListener#onQuoteChange", th);
            }
        }
    }

    public void onQuoteServerLost() {
        // Logged at level 1, then each listener is told, with the same per-listener error
        // isolation as quote changes.
        manager.onEventLog(1, "onQuoteServerLost");
        for (Object listener : listeners) {
            try {
                ((QuoteListener) listener).onQuoteServerLost();
            } catch (Throwable th) {
                manager.onEventLog(3, "Error in QuoteListener#onQuoteServerLost", th);
            }
        }
    }

    public void onQuoteServerResumeSuccess() {
        manager.onEventLog(1, "onQuoteServerResumeSuccess");
        for (Object listener : listeners) {
            try {
                ((QuoteListener) listener).onQuoteServerResumed();
            } catch (Throwable th) {
                manager.onEventLog(3, "Error in QuoteListener#onQuoteServerResumed", th);
            }
        }
    }

    public void onInvalidChange(java.lang.String invalidBuffer) {
        //not use
    }

    //MODEL
    public List getStreamProductTradingList() {
        // Returns null until startStreamConnector has created a connector.
        if (streamConnector != null) {
            return streamConnector.getStreamProductTradingList();
        }
        return null;
    }

    public void close() {
        stopStreamConnector();
        listeners.clear();

        qsPorts = null;
        qsHosts = null;

        branchCode = -1;
        quoteFilter = "";
        quoteExtraProducts.clear();
        priceExtraProducts.clear();
    }

    /**
     * Set request quote type. Not used by this manager.
     */
    public void setRequestQuoteType(int typeInt) {
    }

    //---------------------------- QS connector ------------------------
    /**
     * If QS connector need to use for reply chart quote, please set this
     * value to update chartProduct
     */
    public void setChartProduct(ArrayList chartProduct) {
        // A null list clears the chart products, an empty one is ignored, and any other replaces
        // the field with a new FastArrayList built from it. The extra and price setters follow the
        // same three cases.
        if (chartProduct == null) {
            chartProducts.clear();
            return;
        } else if (chartProduct.size() == 0) {
            return;
        }
        chartProducts = new FastArrayList(chartProduct);
    }

    public void addChartProduct(String strProduct) {
        chartProducts.addSet(strProduct);
    }

    public void removeChartProduct(String strProduct) {
        // Only the first matching entry is removed; a product that is not in the list is ignored.
        int ix = chartProducts.indexOf(strProduct);
        if (ix != -1) {
            chartProducts.remove(ix);
        }
    }

    public void setPipCalculaterProduct(String pipProduct) {
        //not use
    }

    public void removePipCalculaterProduct() {
        //not use
    }

    public void setLimitOpenProduct(String pipProduct) {
        //not use
    }

    public void removeLimitOpenProduct() {
        //not use
    }

    /**
     * Set extra product. The selection type is not used.
     */
    public void setQuoteExtraProduct(ArrayList extraProduct, int typeSelectedInt) {
        if (extraProduct == null) {
            quoteExtraProducts.clear();
            return;
        } else if (extraProduct.size() == 0) {
            return;
        }
        quoteExtraProducts = new FastArrayList(extraProduct);
    }

    /**
     *  Update the quote advanced list
     */
    public void editQuoteAdvancedList(String newExtra, String oldExtra) {
        // A null newExtra removes oldExtra. Otherwise a non-empty oldExtra is replaced at its
        // first match, keeping its position: [X, Y] with ("Z", "Y") becomes [X, Z]. If nothing
        // matches or oldExtra is empty, newExtra goes through addSet. oldExtra must not be null
        // when newExtra is set, or equals throws NullPointerException.
        if (newExtra == null) {
            quoteAdvancedList.remove(oldExtra);
        } else {
            boolean isReplace = false;
            if (!oldExtra.equals("")) {
                for (int i = 0; i < quoteAdvancedList.size(); i++) {
                    if (quoteAdvancedList.get(i).equals(oldExtra)) {
                        quoteAdvancedList.set(i, newExtra);
                        isReplace = true;
                        break;
                    }
                }
            }
            if (!isReplace) {
                quoteAdvancedList.addSet(newExtra);
            }
        }
    }

    public void setPriceExtraProduct(ArrayList chartExtraProduct) {
        if (chartExtraProduct == null) {
            priceExtraProducts.clear();
            return;
        } else if (chartExtraProduct.size() == 0) {
            return;
        }
        priceExtraProducts = new FastArrayList(chartExtraProduct);
    }

    public void addPriceExtraProduct(String strProduct) {
        priceExtraProducts.addSet(strProduct);
    }

    public void removePriceExtraProduct(String strProduct) {
        int ix = priceExtraProducts.indexOf(strProduct);
        if (ix != -1) {
            priceExtraProducts.remove(ix);
        }
    }

    public java.util.Map getFullQuotePriceUpdateMap() {
        // Like the auto-reconnect methods below, this calls the connector directly and throws
        // NullPointerException if startStreamConnector has not run.
        return streamConnector.getQuotePriceUpdateMap();
    }

    /**
     * Set Enable Auto Reconnect
     *
     * @param isEnableAutoReconnect
     */
    public void setEnableAutoReconnect(boolean isEnableAutoReconnect) {
        streamConnector.setEnableAutoReconnect(isEnableAutoReconnect);
    }

    public boolean getEnableAutoReconnect() {
        return streamConnector.getEnableAutoReconnect();
    }
}
