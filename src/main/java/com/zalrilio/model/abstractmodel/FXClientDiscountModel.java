/*
 * Serializable discount entry for one client: a margin discount, buy and sell price adjustments
 * and a product group type. equals and hashCode use only sClientCode, so entries for different
 * product groups of the same client are treated as equal.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

@SuppressWarnings("serial")
public class FXClientDiscountModel implements Serializable
{
    public static final String OBJECT_NAME = "FXClientDiscount";
    
    protected String sObjName;
    protected String sClientCode;
	protected Date dtDateAdded;
	protected BigDecimal numDTMarginDiscount;
	protected Integer nBuyPriceAdjust;
	protected Integer nSellPriceAdjust;
	protected Integer nProductGroupType;
	
	public boolean equals(Object o) 
	{
		if (this == o) return true;
		if ( o instanceof FXClientDiscountModel ) return ((FXClientDiscountModel)o).sClientCode.equals(sClientCode);
		return false;
	}	
	
	public String toString()
	{
		// Null fields print as "null". With adjustments 3 and 5 the tail reads "Adjust: 3/5", and
		// dtDateAdded prints in java.sql.Date's yyyy-mm-dd form.
		return sClientCode + " DateAdded: " + dtDateAdded + " Discount: " + numDTMarginDiscount + " Adjust: " + nBuyPriceAdjust + "/" +nSellPriceAdjust;
	}
	
	public int hashCode() {
		return sClientCode.hashCode();
	}

	public String getObjName() {
		return sObjName;
	}
}
