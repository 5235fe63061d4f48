/*
 * Carries one option pricing result read from an NRecord: strategy, premium and settlement,
 * scenario group, face and counter currencies, horizon and spot dates, the indicative level,
 * amount and spot price, plus output volatility and the delta, gamma, vega, phi and rho
 * sensitivities. The constructor copies each tag into a field inherited from
 * FXGeneralOptionPricingModel. The getters return those fields unchanged, with no conversion or
 * scaling.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXGeneralOptionPricingModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * (Price Strategy Mapping)
 * Pricing record
 */

public class FXGeneralOptionPricing extends FXGeneralOptionPricingModel {
	
	/**
	 * Same text the constructor writes into sObjName.
	 */
	public static final String OBJECT_NAME = "FXGeneralOptionPricing";
	/**
	 * @throws FieldNotFoundException
	 *             if NRecord is missing some mandatory field
	 */
	public FXGeneralOptionPricing(NRecord rec) throws FieldNotFoundException, MessageException {
		sObjName = "FXGeneralOptionPricing";
		// Per the Javadoc, a missing mandatory tag throws FieldNotFoundException, and the object
		// is then never built.
		nStrategy = rec.getIntValueByTag("nStrategy");
		sStrategy = rec.getStringValueByTag("sStrategy");
		numOptPremium = rec.getDecimalValueByTag("numOptPremium");
		numSettlement = rec.getDecimalValueByTag("numSettlement");
		nScenGroupID = rec.getIntValueByTag("nScenGroupID");
		sScenGroupName = rec.getStringValueByTag("sScenGroupName");
		sFaceCcy = rec.getStringValueByTag("sFaceCcy");
		sCtrFaceCcy = rec.getStringValueByTag("sCtrFaceCcy");
		dtHorDate = rec.getTimestampValueByTag("dtHorDate");
		dtSpotDate = rec.getTimestampValueByTag("dtSpotDate");
		numIndicativeLevel = rec.getDecimalValueByTag("numIndicativeLevel");
		numOutVolity = rec.getDecimalValueByTag("numOutVolity");
		numOutDelta = rec.getDecimalValueByTag("numOutDelta");
		numOutGamma = rec.getDecimalValueByTag("numOutGamma");
		numOutVega = rec.getDecimalValueByTag("numOutVega");
		numOutPhi = rec.getDecimalValueByTag("numOutPhi");
		numOutRho = rec.getDecimalValueByTag("numOutRho");
		numAmount = rec.getDecimalValueByTag("numAmount");
		numSpotPrice = rec.getDecimalValueByTag("numSpotPrice");
		// sParams is kept as one raw string; nothing here parses or splits it.
		sParams = rec.getStringValueByTag("sParams");
		// nDecimal is not applied to any value in this class; only getDecimal returns it.
		nDecimal = rec.getIntValueByTag("nDecimal");
	}
	
	public Integer getStrategy() {
		return this.nStrategy;
	}
	
	/**
	 * Returns the textual sStrategy, while getStrategy returns the numeric nStrategy.
	 */
	public String getStrategyDesc() {
		return this.sStrategy;
	}
	
	public BigDecimal getOptPremium() {
		return this.numOptPremium;
	}
	
	public BigDecimal getSettlement() {
		return this.numSettlement;
	}
	
	public Integer getScenGroupID() {
		return this.nScenGroupID;
	}
	
	public String getScenGroupName() {
		return this.sScenGroupName;
	}
	
	public String getFaceCcy() {
		return this.sFaceCcy;
	}
	
	public String getCtrFaceCcy() {
		return this.sCtrFaceCcy;
	}
	
	public Timestamp getHorDate() {
		return this.dtHorDate;
	}
	
	public Timestamp getSpotDate() {
		return this.dtSpotDate;
	}
	
	public BigDecimal getIndicativeLevel() {
		return this.numIndicativeLevel;
	}
	
	public BigDecimal getOutVolity() {
		return this.numOutVolity;
	}
	
	public BigDecimal getOutDelta() {
		return this.numOutDelta;
	}
	
	public BigDecimal getOutGamma() {
		return this.numOutGamma;
	}
	
	public BigDecimal getOutVega() {
		return this.numOutVega;
	}
	
	public BigDecimal getOutPhi() {
		return this.numOutPhi;
	}
	
	public BigDecimal getOutRho() {
		return this.numOutRho;
	}
	
	public BigDecimal getAmount() {
		return this.numAmount;
	}
	
	public BigDecimal getSpotPrice() {
		return this.numSpotPrice;
	}
	
	public String getParams() {
		return this.sParams;
	}
	
	public Integer getDecimal() {
		return this.nDecimal;
	}
}
