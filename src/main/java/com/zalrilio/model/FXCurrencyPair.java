/*
 * Holds the fixed description of one currency pair: type code, display and quote-server names, bid
 * and ask side, pipette and decimal counts. The constructor sets all of them once.
 */
package com.zalrilio.model;

/**
 * Currency pair descriptor, one constant a pair in ModelConst.CurrencyPair.
 */
public class FXCurrencyPair {
	public static final String OBJECT_NAME = "FXCurrencyPair";

	protected String sObjName = OBJECT_NAME;

	protected Integer nCurrencyPairType;
	protected String  sDescription;
	protected Integer nBidSide;
	protected Integer nAskSide;
	protected Integer nPipette;
	protected Integer nDecimal;
	protected String  sQSDescription;

	/**
	 * The int arguments are autoboxed into the Integer fields, so none of those is null after
	 * construction; the two String fields may be.
	 */
	public FXCurrencyPair(int currencyPairType, String description, int bidSide, int askSide, int pipette, int decimal, String qsDescription){
		nCurrencyPairType = currencyPairType;
		sDescription      = description;
		nBidSide          = bidSide;
		nAskSide          = askSide;
		nPipette          = pipette;
		nDecimal          = decimal;
		sQSDescription    = qsDescription;
	}
}
