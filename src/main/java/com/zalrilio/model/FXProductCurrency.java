/*
 * Value object for a product currency, keyed by nProductCurrencyType. equals and hashCode use only
 * that code, so two instances with the same type but a different symbol or description compare
 * equal and collide in hash sets. needRoundCalcField reports whether nCalcDecimal is zero or
 * negative.
 */
package com.zalrilio.model;

public class FXProductCurrency{
	public static final String OBJECT_NAME          = "FXProductCurrency";
	
	/**
	 * The field initializer runs before the constructor body, so getObjName returns
	 * "FXProductCurrency" unless a subclass reassigns this protected field.
	 */
	protected String sObjName = OBJECT_NAME;
	
    /*** Currency Shared Value ***/
    protected Integer nProductCurrencyType;
    protected String  sDescription;
    protected String  sSymbol;
    protected Integer nCalcDecimal;
	
	public FXProductCurrency(int productCurrencyType, String description, String symbol, int calcDecimal){
		nProductCurrencyType = productCurrencyType;
		sDescription         = description;
		sSymbol              = symbol;
		nCalcDecimal         = calcDecimal;
	}
	
    public Integer getProductCurrencyType(){
        return nProductCurrencyType;
    }

    public String getDescription(){
        return sDescription;
    }

    public String getSymbol(){
        return sSymbol;
    }

    public Integer getCalcDecimal(){
        return nCalcDecimal;
    }
    
    /**
     * Example: a calcDecimal of 0 or -1 gives true, while 2 gives false.
     */
    public boolean needRoundCalcField(){
    	if(nCalcDecimal.intValue() <= 0){
    		return true;
    	}
    	
    	return false;
    }
    
	
	/**
	 * Compares the type codes with Integer.equals, which matches hashCode because hashCode unboxes
	 * the same Integer. Subclass instances also pass the instanceof test and compare by code.
	 */
	public boolean equals(Object obj){
		if(this == obj){
			   return true;
		}
		else if(obj instanceof FXProductCurrency){
			return ((FXProductCurrency)obj).nProductCurrencyType.equals(this.nProductCurrencyType);
		}
		return false;		
	}
	
	public String toString(){
		return sDescription;    	
	}
	
	public int hashCode(){
	    return nProductCurrencyType;		
	}
	
	public String getObjName(){
		return sObjName;
	}
}
