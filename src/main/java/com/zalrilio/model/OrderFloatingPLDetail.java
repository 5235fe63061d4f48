/*
 * Holds the floating profit-or-loss result for one order: its ID, the market price, two exchange
 * rates with their product codes, and the P/L value. All of these are read and written through
 * plain accessors.
 */
package com.zalrilio.model;

import java.math.BigDecimal;

public class OrderFloatingPLDetail
{
	public long getOrderID()
	{
		return orderID;
	}
	public BigDecimal getMarketPrice()
	{
		return marketPrice;
	}
	public BigDecimal getExchangeRate1()
	{
		return exchangeRate1;
	}
	public BigDecimal getExchangeRate2()
	{
		return exchangeRate2;
	}
	public BigDecimal getFloatingPL()
	{
		return floatingPL;
	}
	public int getExchangeRateProduct1()
	{
		return exchangeRateProduct1;
	}
	public int getExchangeRateProduct2()
	{
		return exchangeRateProduct2;
	}
	
	public void setOrderID(long orderID)
	{
		this.orderID = orderID;
	}
	public void setMarketPrice(BigDecimal marketPrice)
	{
		this.marketPrice = marketPrice;
	}
	public void setExchangeRate1(BigDecimal exchangeRate1)
	{
		this.exchangeRate1 = exchangeRate1;
	}
	public void setExchangeRate2(BigDecimal exchangeRate2)
	{
		this.exchangeRate2 = exchangeRate2;
	}
	public void setFloatingPL(BigDecimal floatingPL)
	{
		this.floatingPL = floatingPL;
	}
	/**
	 * Index 1 or 2 picks which product code to store; any other index changes nothing.
	 */
	public void setExchangeRateProduct(int index, int iCode)
	{
		switch(index)
		{
			case 1:
				exchangeRateProduct1 = iCode;
				break;
			case 2:
				exchangeRateProduct2 = iCode;
				break;
		}
	}	

	private long orderID;
	private BigDecimal marketPrice;
	private BigDecimal exchangeRate1;
	private BigDecimal exchangeRate2;
	private BigDecimal floatingPL;
	/**
	 * Stays -1 until setExchangeRateProduct stores a code for this slot.
	 */
	private int exchangeRateProduct1 = -1;
	private int exchangeRateProduct2 = -1;
	public final static String OBJECT_NAME = "OrderFloatingPLDetail";
}
