package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXClientDiscountModel;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Client's discount information
 */
public class FXClientDiscount extends FXClientDiscountModel
{
	/**
	 * FXClientDiscount's constructor
	 * @param msg - msg with required information
	 */
	public FXClientDiscount (NRecord msg) throws FieldNotFoundException
	{
		// All tags are required, and any missing tag throws FieldNotFoundException.
		sObjName = "FXClientDiscount";
		sClientCode = msg.getStringValueByTag ("sClientCode");
		dtDateAdded = msg.getDateValueByTag ("dtDateAdded");
		// The discount is stored and returned without any rescaling, unlike the account amounts.
		numDTMarginDiscount = msg.getDecimalValueByTag ("numDTMarginDiscount");
		// The buy and sell adjustments are read as plain ints and are returned boxed by their
		// getters.
		nBuyPriceAdjust = msg.getIntValueByTag ("nBuyPriceAdjust");
		nSellPriceAdjust = msg.getIntValueByTag ("nSellPriceAdjust");
		nProductGroupType = msg.getIntValueByTag ("nProductGroupType");
	}
	

	/**
	 * return the client code
	 * @return the client code
	 */
	public String getClientCode ()
	{
		return sClientCode;
	}

	/**
	 * return the adding time
	 * @return the adding time
	 */
	public Date getDateAdded ()
	{
		return dtDateAdded;
	}

	/**
	 * return the discount in {@link java.math.BigDecimal BigDecimal} format
	 * @return the discount in {@link java.math.BigDecimal BigDecimal} format
	 */
	public BigDecimal getDTMarginDiscount ()
	{
		return numDTMarginDiscount;
	}

	/**
	 * return the buy price adjustment
	 *
	 * @return the buy price adjustment
	 */
	public Integer getBuyPriceAdjust ()
	{
		return nBuyPriceAdjust;
	}

	/**
	 * return the sell price adjustment
	 *
	 * @return the sell price adjustment
	 */
	public Integer getSellPriceAdjust ()
	{
		return nSellPriceAdjust;
	}

	/**
	 * return the product group type
	 *
	 * @return the product group type
	 */
	public Integer getProductGroupType ()
	{
		return nProductGroupType;
	}
}
