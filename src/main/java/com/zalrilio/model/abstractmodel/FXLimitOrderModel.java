/*
 * Serializable limit order row in one of two shapes chosen by nType. OPEN rows carry nLimitOpenID
 * and are identified by it; CLOSE rows carry nLimitStopID plus settlement fields and are
 * identified by that. equals, hashCode and toString each branch on this object's nType, and any
 * other value yields false, -1 and an empty string.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

@SuppressWarnings("serial")
public class FXLimitOrderModel implements Serializable
{
	/**
	 * nType is a primitive int, so a new instance starts as OPEN (0) until it is set.
	 */
	public static final int OPEN = 0;
	public static final int CLOSE = 1;
	
	protected int nType;
	
	protected String sObjName;
	
	protected Long nLimitOpenID;
	protected Long nID;
	protected Integer nOrder;
	protected Integer nTicket;
	protected String sClientCode;
	protected Integer nMarketCode;
	protected Integer nSide;
	protected BigDecimal nSize;
	protected BigDecimal nFilledSize;
	protected BigDecimal nRemainSize;
	protected Integer nOrderType;
	protected BigDecimal numLimitPrice;
	protected BigDecimal numStopPrice;
	protected Timestamp dtLimitReached;
	protected Date dtLimitReachedTrade;
	protected Timestamp dtCreate;
	protected Date dtCreateTrade;
	protected Timestamp dtOutstanding;
	protected Date dtOutstandingTrade;
	//SL/TP
	protected BigDecimal numStopLoss;
	protected BigDecimal numTakeProfit;
	protected Integer nOrderStatusType;
	protected BigDecimal numUpperBarrier;
	protected BigDecimal numLowerBarrier;
	protected Timestamp dtActivated;
	protected String sProductName;
	
	protected Integer nLimitStopID;
    protected Integer nSettleID;
    protected Integer nOrderSettleStatusType;
    protected Integer nOrderSettleType;
    protected Timestamp dtExecute;
    protected Date dtExecuteTrade;
    protected Integer nOpenSide;
    protected Integer nSettleSide;
    protected Integer nDecimal;
    protected BigDecimal numPrice;
    
    protected BigDecimal nOrderSize;
    protected String sAgentCode;
    protected Integer nAgentGroupType;
    
    protected Integer nChangeID;

	public boolean equals(Object o) 
	{
        if (o instanceof FXLimitOrderModel)
        {
            // Compares the Long open ids by value, so 7L equals 7L. o's own nType is not
            // consulted.
            if (nType == OPEN) return ((FXLimitOrderModel)o).nLimitOpenID.equals(nLimitOpenID);
            if (nType == CLOSE) return ((FXLimitOrderModel)o).nLimitStopID.equals(nLimitStopID);
        }
        return false;
    }	
	
	public String toString()
	{
		if (nType == OPEN) return "FXOLO:" + nLimitOpenID + " M:" + nMarketCode + " B/S:" + nSide + " OS:" + nSize;
		// The CLOSE label prints nID, not nLimitStopID, so the text can differ from the key that
		// equals and hashCode use.
		if (nType == CLOSE) return "FXOLS:" + nID + " M:" + nMarketCode + " B/S:" + nSide + " OS:" + nSize;
		return "";
	}

    public int hashCode() {
    	// The Long id is narrowed with intValue, so ids past the int range wrap, but equal ids
    	// still hash alike.
    	if (nType == OPEN) return nLimitOpenID.intValue();
    	if (nType == CLOSE) return nLimitStopID.intValue();
    	return -1;
    }

    public String getObjName() {
        return sObjName;
    }
}
