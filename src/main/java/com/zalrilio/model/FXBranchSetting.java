/*
 * Branch configuration loaded from an NRecord. The constructor pulls each setting by its string
 * tag into fields inherited from FXBranchSettingModel. These cover identity, size and
 * price-variation limits, automatic hedge and settle thresholds, commissions, undo rules, strike
 * points, a set of currency-pair exchange rates and a free-form parameter map. Getters return
 * these values unchanged, and isMultiAgent and isRealtimeExchangeRate read string flags from the
 * map. The constructor passes on FieldNotFoundException, MessageException and IOException from the
 * lookups, so a failed load never yields an object.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXBranchSettingModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.HashMap;

/**
 * User's branch settings model.
 */
// ==============================================================================
public class FXBranchSetting extends FXBranchSettingModel {

    /**
     * Each assignment is an independent tag lookup, so no step depends on the order of the others.
     * Counts and limits use getIntValueByTag, sizes, prices and rates use getDecimalValueByTag,
     * and flags use getBooleanValueByTag; nChgOverall is the only long.
     */
    public FXBranchSetting(NRecord rec) throws FieldNotFoundException, MessageException, IOException {

        // The object name is a fixed label, not read from the record.
        sObjName = "FXBranchSetting";
        nBranchCode = rec.getIntValueByTag("nBranchCode");
        sBranchName = rec.getStringValueByTag("sBranchName");

        nBranchCurrencyType = rec.getIntValueByTag("nBranchCurrencyType");
        nBranchType = rec.getIntValueByTag("nBranchType");
        nMarketType = rec.getIntValueByTag("nMarketType");
        sPhone = rec.getStringValueByTag("sPhone");
        // The trade date is kept as the record's string, unlike dtDate, which is read as a date.
        sCurrentTradeDate = rec.getStringValueByTag("sCurrentTradeDate");

        // Size limits are BigDecimal, so non-integer sizes are kept exactly; the variation and
        // auto-reject limits below are read as whole integers.
        nOutstandingSizeLimit = rec.getDecimalValueByTag("nOutstandingSizeLimit");
        nMinSize = rec.getDecimalValueByTag("nMinSize");
        nMaxSize = rec.getDecimalValueByTag("nMaxSize");
        nOCOLimit = rec.getIntValueByTag("nOCOLimit");
        nPriceLimitVariationLimit = rec.getIntValueByTag("nPriceLimitVariationLimit");
        nPriceStopVariationLimit = rec.getIntValueByTag("nPriceStopVariationLimit");
        nPriceLimitOpenVariationLimit = rec.getIntValueByTag("nPriceLimitOpenVariationLimit");
        nSLTPVariationLimit = rec.getIntValueByTag("nSLTPVariationLimit");
        nAutoRejectLimit = rec.getIntValueByTag("nAutoRejectLimit");

        nAutoSizeLimit = rec.getDecimalValueByTag("nAutoSizeLimit");
        numAutoHedgeStrikePoint = rec.getDecimalValueByTag("numAutoHedgeStrikePoint");
        numAutoSettleStrikePoint = rec.getDecimalValueByTag("numAutoSettleStrikePoint");
        numAgentCommissionOpen = rec.getDecimalValueByTag("numAgentCommissionOpen");
        numAgentCommissionSettle = rec.getDecimalValueByTag("numAgentCommissionSettle");

        bFXQuote = rec.getBooleanValueByTag("bFXQuote");
        nUndoTimeout = rec.getIntValueByTag("nUndoTimeout");
        nUndoLimit = rec.getIntValueByTag("nUndoLimit");
        bAutoAccept = rec.getBooleanValueByTag("bAutoAccept");
        bOTMarginCall = rec.getBooleanValueByTag("bOTMarginCall");

        numFXDayEndStrikePoint = rec.getDecimalValueByTag("numFXDayEndStrikePoint");
        numFXWeekendStrikePoint = rec.getDecimalValueByTag("numFXWeekendStrikePoint");
        numCFDDayEndStrikePoint = rec.getDecimalValueByTag("numCFDDayEndStrikePoint");
        numCFDWeekendStrikePoint = rec.getDecimalValueByTag("numCFDWeekendStrikePoint");
        numCFDMarketCloseStrikePoint = rec.getDecimalValueByTag("numCFDMarketCloseStrikePoint");
        numFXMarketCloseStrikePoint = rec.getDecimalValueByTag("numFXMarketCloseStrikePoint");

        numUSDRate = rec.getDecimalValueByTag("numUSDRate");
        numJPYRate = rec.getDecimalValueByTag("numJPYRate");
        numCHFJPYRate = rec.getDecimalValueByTag("numCHFJPYRate");
        numCADJPYRate = rec.getDecimalValueByTag("numCADJPYRate");
        numEURGBPRate = rec.getDecimalValueByTag("numEURGBPRate");

        numUSDIDRRate = rec.getDecimalValueByTag("numUSDIDRRate");
        numAUDUSDRate = rec.getDecimalValueByTag("numAUDUSDRate");
        numEURAUDRate = rec.getDecimalValueByTag("numEURAUDRate");
        numAUDJPYRate = rec.getDecimalValueByTag("numAUDJPYRate");

        nChgOverall = rec.getLongValueByTag("nChgOverall");

        numEURRate = rec.getDecimalValueByTag("numEURRate");
        numGBPRate = rec.getDecimalValueByTag("numGBPRate");
        numEURJPYRate = rec.getDecimalValueByTag("numEURJPYRate");
        numGBPJPYRate = rec.getDecimalValueByTag("numGBPJPYRate");
        numUSDCNYRate = rec.getDecimalValueByTag("numUSDCNYRate");

        numUSDTWDRate = rec.getDecimalValueByTag("numUSDTWDRate");
        numGBPTWDRate = rec.getDecimalValueByTag("numGBPTWDRate");
        numEURTWDRate = rec.getDecimalValueByTag("numEURTWDRate");
        numTWDJPYRate = rec.getDecimalValueByTag("numTWDJPYRate");

        numUSDHKDRate = rec.getDecimalValueByTag("numUSDHKDRate");
        numGBPHKDRate = rec.getDecimalValueByTag("numGBPHKDRate");
        numEURHKDRate = rec.getDecimalValueByTag("numEURHKDRate");
        numHKDJPYRate = rec.getDecimalValueByTag("numHKDJPYRate");

        dtDate = rec.getDateValueByTag("dtDate");
        // This tag is stored in bRealtimeExchangeRate, while isRealtimeExchangeRate reads the
        // nRealtimeExchangeRate entry of the parameter map instead.
        bRealtimeExchangeRate = rec.getBooleanValueByTag("bRealtimeExchangeRate");

        bEnableStopLossTakeProfit = rec.getBooleanValueByTag("bEnableStopLossTakeProfit");
        // The parameter map is built from the same record by ModelHelper and cast to HashMap;
        // isMultiAgent and isRealtimeExchangeRate expect its values to be Strings.
        branchParameters = (HashMap) ModelHelper.getParamMapFromNRecord(rec);

    }

    // ---------------------------------------------
    public Integer getBranchCurrencyType() {
        // Getters from here on return the stored objects as they are. BigDecimal, Integer and
        // String are immutable, but the Date from getDate and the map from getBranchParameters are
        // shared with this object.
        return nBranchCurrencyType;
    }

    public Integer getBranchType() {
        return nBranchType;
    }

    public Integer getMarketType() {
        return nMarketType;
    }

    public String getBranchPhone() {
        return sPhone;
    }

    public String getCurrentTradeDate() {
        return sCurrentTradeDate;
    }

    // ---------------------------------------------
    // ----------- Calculation Setting methods -----
    // ---------------------------------------------
    public BigDecimal getOutstandingSizeLimit() {
        // Outstanding, minimum and maximum size are BigDecimal; compare them with compareTo rather
        // than equals, since equals also checks scale, for example 1.0 against 1.00.
        return nOutstandingSizeLimit;
    }

    public BigDecimal getMinSize() {
        return nMinSize;
    }

    public BigDecimal getMaxSize() {
        return nMaxSize;
    }

    /**
     * These limits are returned as Integer, so comparing two of them with == tests identity;
     * outside the small cached range, for example 1000 against 1000, the result can be false.
     */
    public Integer getOCOLimit() {
        return nOCOLimit;
    }

    public Integer getPriceLimitVariationLimit() {
        return nPriceLimitVariationLimit;
    }

    public Integer getPriceStopVariationLimit() {
        return nPriceStopVariationLimit;
    }

    public Integer getPriceLimitOpenVariationLimit() {
        return nPriceLimitOpenVariationLimit;
    }

    public Integer getSLTPVariationLimit() {
        return nSLTPVariationLimit;
    }

    public Integer getAutoRejectLimit() {
        return nAutoRejectLimit;
    }

    // ---------------------------------------------
    public BigDecimal getAutoSizeLimit() {
        return nAutoSizeLimit;
    }

    public BigDecimal getAutoHedgeStrikePoint() {
        return numAutoHedgeStrikePoint;
    }

    // ---------------------------------------------
    public BigDecimal getAutoSettleStrikePoint() {
        return numAutoSettleStrikePoint;
    }

    // ---------------------------------------------
    public BigDecimal getAgentCommissionOpen() {
        return numAgentCommissionOpen;
    }

    // ---------------------------------------------
    public BigDecimal getAgentCommissionSettle() {
        return numAgentCommissionSettle;
    }

    // ---------------------------------------------
    public Boolean getFXQuote() {
        // Flag getters return the Boolean wrapper; unboxing it in a condition throws if the stored
        // value is null.
        return bFXQuote;
    }

    // ---------------------------------------------
    public Integer getUndoTimeout() {
        return nUndoTimeout;
    }

    // ---------------------------------------------
    public Integer getUndoLimit() {
        return nUndoLimit;
    }

    // ---------------------------------------------
    public Boolean getAutoAccept() {
        return bAutoAccept;
    }

    // ---------------------------------------------
    public Boolean getOTMarginCall() {
        return bOTMarginCall;
    }

    // ---------------------------------------------
    public BigDecimal getFXDayEndStrikePoint() {
        // Strike points come in FX and CFD pairs for day end, weekend and market close; pick the
        // getter that matches both the instrument kind and the event.
        return numFXDayEndStrikePoint;
    }

    public BigDecimal getFXWeekendStrikePoint() {
        return numFXWeekendStrikePoint;
    }

    public BigDecimal getCFDDayEndStrikePoint() {
        return numCFDDayEndStrikePoint;
    }

    public BigDecimal getCFDWeekendStrikePoint() {
        return numCFDWeekendStrikePoint;
    }

    public BigDecimal getCFDMarketCloseStrikePoint() {
        return numCFDMarketCloseStrikePoint;
    }

    public BigDecimal getFXMarketCloseStrikePoint() {
        return numFXMarketCloseStrikePoint;
    }

    // ---------------------------------------------
    // ----------- Exchange rate setting methods ---
    // ---------------------------------------------
    public BigDecimal getUSDRate() {
        // Rates are fixed at construction, and no method here changes them; a fresh
        // FXBranchSetting is needed to see new values.
        return numUSDRate;
    }

    // ---------------------------------------------
    public BigDecimal getJPYRate() {
        return numJPYRate;
    }

    // ---------------------------------------------
    public BigDecimal getCHFJPYRate() {
        return numCHFJPYRate;
    }

    // ---------------------------------------------
    public BigDecimal getCADJPYRate() {
        return numCADJPYRate;
    }

    // ---------------------------------------------
    public BigDecimal getEURRate() {
        return numEURRate;
    }

    // ---------------------------------------------
    public BigDecimal getGBPRate() {
        return numGBPRate;
    }

    // ---------------------------------------------
    public BigDecimal getEURJPYRate() {
        return numEURJPYRate;
    }

    public BigDecimal getGBPJPYRate() {
        return numGBPJPYRate;
    }

    public BigDecimal getEURGBPRate() {
        return numEURGBPRate;
    }

    // ---------------------------------------------
    public BigDecimal getUSDIDRRate() {
        return numUSDIDRRate;
    }

    public BigDecimal getAUDUSDRate() {
        return numAUDUSDRate;
    }

    public BigDecimal getEURAUDRate() {
        return numEURAUDRate;
    }

    public BigDecimal getAUDJPYRate() {
        return numAUDJPYRate;
    }

    // ---------------------------------------------
    public BigDecimal getUSDCNYRate() {
        return numUSDCNYRate;
    }

    // Taiwan Exchange Rate ----------------------
    // ---------------------------------------------
    public BigDecimal getUSDTWDRate() {
        return numUSDTWDRate;
    }

    public BigDecimal getGBPTWDRate() {
        return numGBPTWDRate;
    }

    public BigDecimal getEURTWDRate() {
        return numEURTWDRate;
    }

    public BigDecimal getTWDJPYRate() {
        return numTWDJPYRate;
    }

    // Hong Kong Exchange Rate -------------------
    // ---------------------------------------------

    public BigDecimal getUSDHKDRate() {
        return numUSDHKDRate;
    }

    public BigDecimal getGBPHKDRate() {
        return numGBPHKDRate;
    }

    public BigDecimal getEURHKDRate() {
        return numEURHKDRate;
    }

    public BigDecimal getHKDJPYRate() {
        return numHKDJPYRate;
    }

    // ---------------------------------------------
    public Date getDate() {
        return dtDate;
    }

    // ---------------------------------------------
    public HashMap getBranchParameters() {
        return branchParameters;
    }

    // ---------------------------------------------
    public boolean isMultiAgent() {
        // Only the string "1" means true; a missing key or any other string, for example "0",
        // "true" or " 1", gives false, and a value that is not a String throws ClassCastException.
        String value = (String) branchParameters.get("nMultiAgent");
        if (value == null)
            return false;

        return value.equals("1");
    }

    // ---------------------------------------------
    public boolean isRealtimeExchangeRate() {
        // Applies the same rule as isMultiAgent to the nRealtimeExchangeRate entry; the
        // bRealtimeExchangeRate field is not consulted.
        String value = (String) branchParameters.get("nRealtimeExchangeRate");
        if (value == null)
            return false;

        return value.equals("1");
    }

    /**
     * Unlike the map-based checks, this returns the flag read from the bEnableStopLossTakeProfit
     * tag, unboxed to a primitive.
     */
    public boolean isEnableSLTP() {
        return bEnableStopLossTakeProfit;
    }
}
