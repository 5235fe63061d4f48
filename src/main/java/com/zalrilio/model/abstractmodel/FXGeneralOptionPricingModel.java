/*
 * Serializable holder for option pricing values: a chosen strategy with its premium and
 * settlement, plus scenario template fields such as the currencies, horizon and spot dates,
 * indicative level, the numOut* figures, amount, spot price and a parameter string. It overrides
 * neither equals nor hashCode, so two instances are equal only when they are the same object.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

@SuppressWarnings("serial")
public class FXGeneralOptionPricingModel implements Serializable
{
	public static final String OBJECT_NAME = "FXGeneralOptionPricingModel";
	
    protected String sObjName;

    //Modified parameters
    protected Integer nStrategy;
    protected String sStrategy;

    protected BigDecimal numOptPremium;
    protected BigDecimal numSettlement;

    //Template parameters
    protected Integer nScenGroupID;
    protected String sScenGroupName;
	protected String sFaceCcy;
	protected String sCtrFaceCcy;
	protected Timestamp dtHorDate;
	protected Timestamp dtSpotDate;
    protected BigDecimal numIndicativeLevel;
    protected BigDecimal numOutVolity;
    protected BigDecimal numOutDelta;
    protected BigDecimal numOutGamma;
    protected BigDecimal numOutVega;
    protected BigDecimal numOutPhi;
    protected BigDecimal numOutRho;
    protected BigDecimal numAmount;
    protected BigDecimal numSpotPrice;
    protected String sParams;
    protected Integer nDecimal;

    public String toString()
    {
        // Always returns an empty string, so logging an instance shows no field values.
        return "";
    }

}
