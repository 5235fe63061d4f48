/*
 * Describes a branch currency by type code, description, symbol and calculation decimals. Equality
 * and hashing rest on the type code alone, so instances with equal codes collapse to one entry in
 * hash collections.
 */
package com.zalrilio.model;

/**
 * Branch currency model.
 */
// ==============================================================================
public class FXBranchCurrency {

    public static final String OBJECT_NAME = "FXBranchCurrency";
    protected String sObjName = OBJECT_NAME; // Object name.
    protected Integer nBranchCurrencyType;
    protected String sDescription;
    protected String sSymbol;
    /**
     * needRoundCalcField returns true when this is 0 or below; for example, 0 gives true and 2
     * gives false.
     */
    protected Integer nCalcDecimal;

    // ---------------------------------------------
    public FXBranchCurrency(int currencyType, String name, String symbol, int calcDecimal) {
        nBranchCurrencyType = currencyType;
        sDescription = name;
        sSymbol = symbol;
        nCalcDecimal = calcDecimal;
    }

    // ---------------------------------------------
    public int getBranchCurrencyType() {
        return nBranchCurrencyType;
    }

    // ---------------------------------------------
    public String getDescription() {
        return sDescription;
    }

    // ---------------------------------------------
    public String getSymbol() {
        return sSymbol;
    }

    // ---------------------------------------------
    public Integer getCalcDecimal() {
        return nCalcDecimal;
    }

    // ---------------------------------------------
    public boolean needRoundCalcField() {
        return (nCalcDecimal > 0) ? false : true;
    }

    // ---------------------------------------------
    public boolean equals(Object obj) {
        // Two currencies are equal when their type codes match, whatever their description or
        // symbol; this agrees with hashCode returning the type code.
        if (this == obj)
            return true;
        else if (obj instanceof FXBranchCurrency)
            return ((FXBranchCurrency) obj).nBranchCurrencyType.equals(this.nBranchCurrencyType);
        else
            return false;
    }

    // ---------------------------------------------
    public String toString() {
        // Only the description is printed, so two types with the same description look identical
        // as text.
        return sDescription;
    }

    // ---------------------------------------------
    public int hashCode() {
        return nBranchCurrencyType;
    }

    // ---------------------------------------------
    public String getObjName() {
        return sObjName;
    }

}
