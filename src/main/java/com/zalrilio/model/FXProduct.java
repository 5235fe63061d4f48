/*
 * Holds a product description read once from an NRecord: market code, contract size, name, two
 * margin figures and a margin type code. There are no setters, so values never change after
 * construction.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;

public class FXProduct {

	private int		marketCode;
	private int		contractSize;
	private String 	productName;
	private BigDecimal dayMargin;
	private BigDecimal dayHedgeMargin;
	private int marginType;
	
	/**
	 * If any lookup throws FieldNotFoundException or MessageException, construction stops and no
	 * product is created.
	 */
	public FXProduct(NRecord nRec) throws FieldNotFoundException, MessageException {
		marketCode = nRec.getIntValueByTag("nMarketCode");
		contractSize = nRec.getIntValueByTag("nContractSize");
		// The product name comes from the sForexProductDescription tag.
		productName = nRec.getStringValueByTag("sForexProductDescription");
		dayMargin = nRec.getDecimalValueByTag("numDayMargin");
		dayHedgeMargin = nRec.getDecimalValueByTag("numDayHedgeMargin");
		marginType = nRec.getIntValueByTag("nMarginType");
	}
	
	public int getMarketCode() { return marketCode; }
	public int getContractSize() { return contractSize; }
	public String getProductName() { return productName; }
	public BigDecimal getDayMargin() { return dayMargin; }
	public BigDecimal getDayHedgeMargin() { return dayHedgeMargin; }
	public int getMarginType() { return marginType; }
}
