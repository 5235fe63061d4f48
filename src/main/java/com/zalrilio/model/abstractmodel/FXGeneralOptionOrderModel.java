/*
 * Serializable flat row for a general option order. The inline group comments mark fields drawn
 * from the order itself, the product pair, the outstanding position, the face currency and the
 * settlement. nType decides how the row behaves: only OPEN rows take an identity from nID for
 * equals, hashCode and toString. Any other nType makes equals return false for every argument,
 * hashCode return -1 and toString return an empty string.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

@SuppressWarnings("serial")
public class FXGeneralOptionOrderModel implements Serializable
{
    /**
     * These are the values for nType. nType is a primitive int, so a new instance starts as OPEN
     * (0).
     */
    public static final int OPEN = 0;
    public static final int CLOSE = 1;

    protected String sObjName;

    protected int nType;

    //FXOrder
    protected Integer nOrder;
    protected Integer nTicket;
    protected Integer nBatchID;
    protected Timestamp dtCreate;
    protected Date dtCreateTrade;
    protected String sClientCode;
    protected Integer nMarketCode;
    protected Integer nSide;
    protected BigDecimal nSize;
    protected Integer nBranchCode;
    protected String sAgentCode;
    protected String sRemark;

    protected Integer nSourceType;
    protected Long nID;
    protected BigDecimal numSpotPrice;
    protected Integer nAgentGroupType;
    protected Timestamp dtOptionExpiry;
    protected Integer nCutTime;
    protected Integer nOptionStatusType;
    protected Integer nOptionType;
    protected Integer nStrategy;
    protected BigDecimal numStrikePrice;
    protected BigDecimal numTriggerPrice;
    protected BigDecimal numHiTrigger;
    protected BigDecimal numLoTrigger;
    protected BigDecimal numPayout;
    protected BigDecimal numDelta;
    protected BigDecimal numVega;
    protected BigDecimal numOptPremium;
    protected Timestamp dtPremium;
    protected Timestamp dtDelivery;
    protected Integer nDeliveryType;
    protected Integer nDerivedOrder;

    //FXForexProductPair
    protected String sProductName;
    protected Integer nDecimal;

    //Outstanding
    protected Timestamp dtOutstanding;
    protected Date dtOutstandingTrade;
    protected Integer nOrderType;
    protected Integer nOrderStatusType;
    protected BigDecimal nOutstandingSize;
    protected BigDecimal numUnitCommission;
    protected BigDecimal numOpenCommission;
    protected Integer nUnitContractSize;
    protected BigDecimal numFloatingPL;

    //FXForexPair
    protected String sFaceCcy;

    //Settle
    protected Integer nParentOrder;
    protected Integer nSettleID;
    protected Integer nOpenOrder;
    protected Timestamp dtExecute;
    protected Date dtExecuteTrade;
    protected BigDecimal numPrice;
    protected Integer nOrderSettleType;
    protected Integer nOrderSettleStatusType;
    protected Integer nOptionSettleType;
    protected Integer nOpenSide;
    protected Integer nSettleSide;
    protected BigDecimal numEM;
    protected BigDecimal numPL;
    protected BigDecimal numSettleCommission;
    protected BigDecimal numCommission;
    protected BigDecimal numOpenPrice;
    protected Timestamp dtOpen;
    protected Date dtOpenTrade;

    public boolean equals(Object o)
    {
        // Only this object's nType is tested, not o's, so an OPEN row equals any row with the same
        // nID, whether OPEN or CLOSE.
        if (o instanceof FXGeneralOptionOrderModel && nType == OPEN)
        {
            return ((FXGeneralOptionOrderModel) o).nID.equals(nID);
        }
        return false;
    }

    public String toString()
    {
        // Unboxes nSide, which must be non-null; 0 prints Buy and any other value prints Sell.
        // Example: nID 42, market 5, side 0 and outstanding 1000 give "FXO:42 M:5Buy OS:1000 $: ".
        if (nType == OPEN) return "FXO:" + nID + " M:" + nMarketCode + (nSide == 0 ? "Buy" : "Sell") + " OS:" + nOutstandingSize + " $: ";
        return "";
    }

    public int hashCode()
    {
        // Narrows the Long id with intValue, so ids beyond the int range wrap. Equal ids still
        // give equal hashes, which keeps the equals contract.
        if (nType == OPEN) return nID.intValue();
        return -1;
    }

    public String getObjName() {
        return sObjName;
    }
}
