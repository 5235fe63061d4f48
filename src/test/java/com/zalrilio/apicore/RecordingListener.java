/*
 * Turns each client update callback into a named entry appended to events, in arrival order with
 * repeats kept, and keeps the latest non-null argument for each name in last. Tests read both
 * fields directly, or call await to poll until a given name shows up.
 */
package com.zalrilio.apicore;

import com.zalrilio.trade.listener.FEClientUpdateListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records the client update events a front end would get, with the last argument of each. */
class RecordingListener implements FEClientUpdateListener {

    final CopyOnWriteArrayList<String> events = new CopyOnWriteArrayList<>();
    final Map<String, Object> last = new ConcurrentHashMap<>();

    /**
     * A null argument still adds the event but leaves any earlier value in last, since
     * ConcurrentHashMap rejects null values anyway.
     */
    private void on(String event, Object arg) {
        events.add(event);
        if (arg != null) last.put(event, arg);
    }

    /**
     * Checks every 50 ms until the name appears or millis have passed, then checks once more so an
     * event landing at the deadline still counts; zero or negative millis just report the current
     * state.
     */
    boolean await(String event, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!events.contains(event) && System.currentTimeMillis() < end)
            Thread.sleep(50);
        return events.contains(event);
    }

    public void onClientAccountChanged(ArrayList a) { on("account", a); }
    public void onOpenPositionChanged(ArrayList a) { on("open", a); }
    public void onClosedPositionChanged(ArrayList a) { on("closed", a); }
    public void onLimitOpenChanged(ArrayList a) { on("limitOpen", a); }
    public void onLimitSettleChanged(ArrayList a) { on("limitSettle", a); }
    /**
     * Both session-invalid overloads record the same name; only the int one stores its reason.
     */
    public void onUserSessionInvalid() { on("sessionInvalid", null); }
    public void onClientSessionInvalid(String[] codes) { on("clientSessionInvalid", codes); }
    public void onAppServerLost() { on("lost", null); }
    public void onAppServerResume() { on("resume", null); }
    public void onClientProductParamChanged(ArrayList a) { on("productParam", a); }
    public void onDailyOrderChanged(ArrayList a) { on("dailyOrder", a); }
    /**
     * Only the date is kept; the latency is dropped.
     */
    public void onServerTimeChanged(Date d, long latency) { on("serverTime", d); }
    public void onBranchSettingChanged() { on("branchSetting", null); }
    public void onOrderListChanged() { on("orderList", null); }
    public void onPriceRateUpdateMapChanged() { on("priceRate", null); }
    public void onInitClientUpdateThreadIntervals() { on("initIntervals", null); }
    public void onUserSessionInvalid(int reason) { on("sessionInvalid", reason); }
}
