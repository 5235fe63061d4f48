/*
 * Drives TradeManager's order, limit order and history calls against the inherited application
 * server and checks replies, fill prices and the records read back. Each test acts and then reads
 * state through a separate query (open positions, liquidation, limit records, logs or history)
 * rather than trusting the reply alone. A EURUSD buy fills at 1.08520 and a sell at 1.08500;
 * prices.advance moves the bid to 1.08530. Lots come back with two decimals and limit prices with
 * six. BigDecimal.equals compares scale too, so expectations are written with those scales.
 */
package com.zalrilio.apicore;

import static org.junit.jupiter.api.Assertions.*;

import com.zalrilio.model.FXClientAccountBackDate;
import com.zalrilio.model.FXHistoricalOrder;
import com.zalrilio.model.FXLimitOrderOpen;
import com.zalrilio.model.FXLimitOrderSettle;
import com.zalrilio.model.FXOrderClose;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.LimitOrderReply;
import com.zalrilio.trade.LimitType;
import com.zalrilio.trade.MarketOrderReply;
import com.zalrilio.trade.OrderSide;
import com.zalrilio.trade.PriceType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The order, limit order and history jobs through TradeManager against the application server stand-in. */
class OrderJobsTest extends StandInFixture {

    static final BigDecimal ZERO = BigDecimal.ZERO;

    static BigDecimal bd(String v) {
        return new BigDecimal(v);
    }

    /**
     * Opens a EURUSD market order with every other argument fixed, so only client, side and lot
     * vary. The lot goes through bd, so "0" reaches the server as BigDecimal zero.
     */
    FXResponse open(TradeManager tm, String client, OrderSide side, String lot) throws Exception {
        return tm.openMarketOrder("EURUSD", bd(lot), side, client, "", ZERO, ZERO, ZERO, 1, PriceType.LATEST_PRICE, LimitType.DAILY);
    }

    ArrayList<FXOrderOpen> openPositions(TradeManager tm, String client) throws Exception {
        // Reads open positions for the date from today(tm); the cast expects FXOrderOpen rows.
        return (ArrayList<FXOrderOpen>) tm.getOpenPositionRecord(client, today(tm)).getResponseObj();
    }

    static FXOrderOpen byId(List<FXOrderOpen> orders, long id) {
        // Linear search by position ID that returns null when nothing matches;
        // openAndCloseMarketOrder relies on this to show the closed position is gone.
        return orders.stream().filter(o -> o.getID() == id).findFirst().orElse(null);
    }

    @Test
    void openAndCloseMarketOrder() throws Exception {
        TradeManager tm = login("demo", "demo123");
        FXResponse opened = open(tm, "C001", OrderSide.BUY, "1");
        assertEquals(1, opened.getReply());
        MarketOrderReply reply = (MarketOrderReply) opened.getResponseObj();
        assertEquals(bd("1.08520"), reply.getOrderPrice());
        FXOrderOpen position = byId(openPositions(tm, "C001"), reply.getID());
        // The lot was sent as bd("1") but comes back as 1.00, and bd("1") would fail this check
        // because equals compares scale.
        assertEquals(bd("1.00"), position.getLot());

        prices.advance(); // bid 1.08530
        FXResponse closed = tm.closeMarketOrder(position, bd("1"), ZERO, "", 1, PriceType.LATEST_PRICE);
        assertEquals(1, closed.getReply());
        // Closing the buy settles at the advanced bid, 1.08530.
        assertEquals(bd("1.08530"), ((MarketOrderReply) closed.getResponseObj()).getSettlePrice());
        assertNull(byId(openPositions(tm, "C001"), reply.getID()));
        ArrayList<FXOrderClose> settled = (ArrayList<FXOrderClose>) tm.getLiquidationRecord("C001", today(tm)).getResponseObj();
        // 10.00 for a 0.00010 move on one lot, from 1.08520 to 1.08530.
        // hedgeSettleClosesTheMatchedLots shows the same ratio, with 0.00050 giving 50.00.
        assertEquals(bd("10.00"), settled.get(0).getPL());
        FXClientAccountBackDate account = (FXClientAccountBackDate) tm.getAccountBalance("C001", today(tm)).getResponseObj();
        assertEquals(bd("10010.00"), account.getBalance());
    }

    @Test
    void marketOrderForSeveralClients() throws Exception {
        TradeManager tm = login("agent", "agent123");
        // Clients go in one semicolon-separated string. One FXResponse carries one reply per
        // client, in that order, each with its own code and message.
        FXResponse r = tm.openMarketOrderMultiple("EURUSD", "C101;C102", OrderSide.SELL, "G01", "", bd("2"), ZERO, ZERO, 1,
                PriceType.LATEST_PRICE, LimitType.DAILY);
        ArrayList<MarketOrderReply> replies = (ArrayList<MarketOrderReply>) r.getResponseObj();
        assertEquals(2, replies.size());
        assertEquals("C101", replies.get(0).getClientCode());
        assertEquals(1, replies.get(0).getReply());
        // The sell fills at 1.08500, 0.00020 under the 1.08520 buy fill. That is the same gap as
        // between the bid 1.08530 and ask 1.08550 that QuoteJobsTest reads after an advance.
        assertEquals(bd("1.08500"), replies.get(0).getOrderPrice());
        assertEquals("C102", replies.get(1).getClientCode());
        // A refused client does not stop the other: C101 gets reply 1, while C102 gets a refusal
        // message.
        assertEquals("Not Your Client", replies.get(1).getMessage());
        assertEquals(2, openPositions(tm, "C101").size());
    }

    @Test
    void boOpenAndClose() throws Exception {
        TradeManager tm = login("demo", "demo123");
        // openMarketOrderBO takes numeric codes, 9 and 1, in place of a product name, and the
        // trailing null arguments are left unset.
        FXResponse opened = tm.openMarketOrderBO("C001", 9, 1, OrderSide.BUY, bd("3"), ZERO, "bo", "", ZERO, false, null, null, null);
        assertEquals(1, opened.getReply());
        long id = ((MarketOrderReply) opened.getResponseObj()).getID();
        FXOrderOpen position = byId(openPositions(tm, "C001"), id);
        assertEquals(1, position.getSide());
        assertEquals(bd("3.00"), position.getLot());

        // Closing 2 of the 3 lots keeps the position open with 1.00 outstanding, so the same ID is
        // still found afterwards.
        FXResponse closed = tm.closeMarketOrderBO(id, "C001", 9, 1, OrderSide.SELL, bd("2"), ZERO, "bo", false, "", ZERO, false,
                null, null, null);
        assertEquals(1, closed.getReply());
        assertEquals(bd("1.26530"), ((MarketOrderReply) closed.getResponseObj()).getSettlePrice());
        assertEquals(bd("1.00"), byId(openPositions(tm, "C001"), id).getOutstandingLot());
    }

    @Test
    void hedgeSettleClosesTheMatchedLots() throws Exception {
        TradeManager tm = login("demo", "demo123");
        ControlManager cm = tm.getControlManager();
        // Calls the worker directly with the session ID, without TradeManager. Market code 7 is
        // EURUSD, as QuoteJobsTest asserts, and the result set has two rows.
        NResultSet result = MarketOrderWorker.combineHedgeSettleOrder(cm, cm.getSessionID(), false, 7, "C001", 0, ZERO, ZERO, null,
                null, null, null, null);
        assertEquals(2, result.size());
        // After the hedge settle, one EURUSD position is left: side 0, with 1.00 outstanding.
        List<FXOrderOpen> eurusd = openPositions(tm, "C001").stream().filter(o -> o.getMarketCode() == 7).toList();
        assertEquals(1, eurusd.size());
        assertEquals(0, eurusd.get(0).getSide());
        assertEquals(bd("1.00"), eurusd.get(0).getOutstandingLot());
        ArrayList<FXOrderClose> settled = (ArrayList<FXOrderClose>) tm.getLiquidationRecord("C001", today(tm)).getResponseObj();
        // the buy lot at 1.08400 closes at the sell lot's 1.08450
        assertEquals(bd("50.00"), settled.get(0).getPL());
    }

    @Test
    void setAmendCancelLimitOpen() throws Exception {
        TradeManager tm = login("demo", "demo123");
        // Set as GTC. The stored price has six decimals, hence 148.000000, and the record reports
        // limit order type 5.
        FXResponse set = tm.setLimitOpen("C001", "USDJPY", OrderSide.BUY, bd("148.000"), LimitType.GTC, ZERO, ZERO, ZERO, ZERO);
        assertEquals(1, set.getReply());
        long id = ((LimitOrderReply) set.getResponseObj()).getLimitOpenID();
        ArrayList<FXLimitOrderOpen> list = (ArrayList<FXLimitOrderOpen>) tm.getLimitOpenRecord().getResponseObj();
        assertEquals(1, list.size());
        assertEquals(bd("148.000000"), list.get(0).getLimitPrice());
        assertEquals(5, list.get(0).getLimitOrderType().getType());

        // Amending changes price, limit type and stop loss but keeps the limit open ID from
        // setLimitOpen.
        assertEquals(1, tm.amendLimitOpen(list.get(0), bd("147.500"), LimitType.DAILY, bd("147.000"), ZERO, ZERO, ZERO).getReply());
        FXLimitOrderOpen amended = ((ArrayList<FXLimitOrderOpen>) tm.getLimitOpenRecord().getResponseObj()).get(0);
        assertEquals(id, amended.getLimitOpenID());
        assertEquals(bd("147.500000"), amended.getLimitPrice());
        assertEquals(bd("147.000000"), amended.getStopLoss());

        assertEquals("Cancel Success", tm.cancelLimitOpen(amended).getMessage());
        assertEquals(0, ((ArrayList<?>) tm.getLimitOpenRecord().getResponseObj()).size());
        // A second cancel of the same order is refused with a different message rather than
        // succeeding again.
        assertEquals("Invalid Limit Order Info", tm.cancelLimitOpen(amended).getMessage());
    }

    @Test
    void limitOpenForSeveralClientsInOneRequest() throws Exception {
        TradeManager tm = login("agent", "agent123");
        // Unlike marketOrderForSeveralClients, C102 is activated first, and here both clients get
        // reply 1.
        tm.activateClient("C102", "c102pw");
        // Prices pair with clients by position in the two semicolon lists: C101 at 1.09000 and
        // C102 at 1.09100, which the second limit record confirms.
        FXResponse r = tm.setLimitOpenMultiple("C101;C102", "EURUSD", OrderSide.SELL, "1.09000;1.09100", LimitType.DAILY, ZERO, ZERO,
                ZERO, ZERO);
        ArrayList<LimitOrderReply> replies = (ArrayList<LimitOrderReply>) r.getResponseObj();
        assertEquals(List.of("C101", "C102"), replies.stream().map(LimitOrderReply::getClientCode).toList());
        assertEquals(List.of(1, 1), replies.stream().map(LimitOrderReply::getReply).toList());
        ArrayList<FXLimitOrderOpen> list = (ArrayList<FXLimitOrderOpen>) tm.getLimitOpenRecord().getResponseObj();
        assertEquals(bd("1.091000"), list.get(1).getLimitPrice());
        assertEquals("C102", list.get(1).getClientCode());
    }

    @Test
    void setAmendCancelLimitSettle() throws Exception {
        TradeManager tm = login("demo", "demo123");
        // Takes the first position already open for C001; this test opens none itself.
        FXOrderOpen position = openPositions(tm, "C001").get(0);
        FXResponse set = tm.setLimitSettle(position, bd("1.09000"), LimitType.GTF, bd("1.08000"), ZERO);
        assertEquals(1, set.getReply());
        ArrayList<FXLimitOrderSettle> list = (ArrayList<FXLimitOrderSettle>) tm.getLimitSettleRecord().getResponseObj();
        assertEquals(1, list.size());
        // The limit settle record carries the position's ID, and its limit settle ID equals
        // getLimitStopID from the set reply.
        assertEquals(position.getID(), list.get(0).getID());
        assertEquals(((LimitOrderReply) set.getResponseObj()).getLimitStopID(), list.get(0).getLimitSettleID());

        assertEquals(1, tm.amendLimitSettle(list.get(0), bd("1.09500"), LimitType.GTC, bd("1.08100"), ZERO).getReply());
        FXLimitOrderSettle amended = ((ArrayList<FXLimitOrderSettle>) tm.getLimitSettleRecord().getResponseObj()).get(0);
        assertEquals(bd("1.095000"), amended.getLimitPrice());
        assertEquals(bd("1.081000"), amended.getStopPrice());

        assertEquals(1, tm.cancelLimitSettle(amended).getReply());
        assertEquals(0, ((ArrayList<?>) tm.getLimitSettleRecord().getResponseObj()).size());
    }

    @Test
    void tradingHistoryByDateAndByNid() throws Exception {
        TradeManager tm = login("demo", "demo123");
        // Two opens and one close; the test expects three history rows with sides 0, 1 and 1.
        long first = ((MarketOrderReply) open(tm, "C001", OrderSide.BUY, "1").getResponseObj()).getID();
        long second = ((MarketOrderReply) open(tm, "C001", OrderSide.SELL, "2").getResponseObj()).getID();
        tm.closeMarketOrder(byId(openPositions(tm, "C001"), first), bd("1"), ZERO, "", 1, PriceType.LATEST_PRICE);

        ArrayList<FXHistoricalOrder> all = (ArrayList<FXHistoricalOrder>) tm.getTradingHistoryRecord("C001", today(tm)).getResponseObj();
        assertEquals(3, all.size());
        assertEquals(List.of(0, 1, 1), all.stream().map(FXHistoricalOrder::getSide).toList());
        assertEquals("EURUSD", all.get(2).getProductName());
        // an open row, whose settle ID is null, and the settle row of the same order
        assertEquals(0, all.indexOf(all.get(0)));
        // indexOf calls equals against each earlier row, so index 2 shows the settle row equals
        // neither earlier row. It also shows that comparing it with the open row, whose settle ID
        // is null, does not throw.
        assertEquals(2, all.indexOf(all.get(2)));
        // Given the first order's ID, the by-NID query returns one row: the second order's.
        ArrayList<FXHistoricalOrder> later = (ArrayList<FXHistoricalOrder>) tm.getTradingHistoryRecordByNID("C001", 1, first)
                .getResponseObj();
        assertEquals(1, later.size());
        assertEquals(second, later.get(0).getOpenID());
    }

    @Test
    void limitOpenAndLimitSettleLogs() throws Exception {
        TradeManager tm = login("demo", "demo123");
        tm.setLimitOpen("C001", "EURUSD", OrderSide.BUY, bd("1.08000"), LimitType.DAILY, ZERO, ZERO, ZERO, ZERO);
        tm.cancelLimitOpen(((ArrayList<FXLimitOrderOpen>) tm.getLimitOpenRecord().getResponseObj()).get(0));
        ArrayList<FXLimitOrderOpen> openLog = (ArrayList<FXLimitOrderOpen>) tm.getLimitOpenLog("C001", today(tm)).getResponseObj();
        // Setting and then cancelling leaves two log entries, whose status types the test pins as
        // 9 then 4.
        assertEquals(List.of(9, 4), openLog.stream().map(l -> l.getLimitOrderStatusType().getType()).toList());

        tm.setLimitSettle(openPositions(tm, "C001").get(0), bd("1.09000"), LimitType.DAILY, ZERO, ZERO);
        ArrayList<FXLimitOrderSettle> settleLog = (ArrayList<FXLimitOrderSettle>) tm.getLimitSettleLog("C001", today(tm)).getResponseObj();
        assertEquals(1, settleLog.size());
        assertEquals(bd("1.090000"), settleLog.get(0).getLimitPrice());
    }

    @Test
    void refusedOrdersCarryTheServersReply() throws Exception {
        TradeManager tm = login("demo", "demo123");
        // A zero lot is refused with reply 11 and a message, not an exception.
        FXResponse zero = open(tm, "C001", OrderSide.BUY, "0");
        assertEquals(11, zero.getReply());
        assertEquals("Invalid Lot", zero.getMessage());
        // Unknown market code 99 is refused with Invalid Product.
        FXResponse unknown = tm.openMarketOrderBO("C001", 99, 0, OrderSide.BUY, bd("1"), ZERO, "", "", ZERO, false, null, null, null);
        assertEquals("Invalid Product", unknown.getMessage());
        // The third open position is closed, then the same object is closed again. The second
        // close and a limit settle on it both get reply 13, and the message is also on the
        // MarketOrderReply.
        FXOrderOpen position = openPositions(tm, "C001").get(2);
        assertEquals(1, tm.closeMarketOrder(position, bd("1"), ZERO, "", 1, PriceType.LATEST_PRICE).getReply());
        FXResponse again = tm.closeMarketOrder(position, bd("1"), ZERO, "", 1, PriceType.LATEST_PRICE);
        assertEquals(13, again.getReply());
        assertEquals("Position Closed", ((MarketOrderReply) again.getResponseObj()).getMessage());
        assertEquals(13, tm.setLimitSettle(position, bd("150"), LimitType.DAILY, ZERO, ZERO).getReply());
    }
}
