/*
 * Holds a key of three integer codes, branch currency, product currency and market code, that can
 * be written to an NRecord and rebuilt from one whose sObjName is "MatrixRebaseKey". All three
 * codes default to 0. equals treats a code above zero as the one to match: the key's own product
 * code is tried first, then its market code, and all three are compared only when both are 0 or
 * less.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

public class MatrixRebaseKey
{
	public MatrixRebaseKey(int branchCurrency, int productCurrency, int marketCode)
	{
		objName = "MatrixRebaseKey";
		this.branchCurrency = branchCurrency;
		this.productCurrency = productCurrency;
		this.marketCode = marketCode;
	}
	/**
	 * Rebuilds a key from a record made by getNRecord; a record whose sObjName is anything other
	 * than OBJECT_NAME throws MessageException.
	 */
	public MatrixRebaseKey(NRecord record)throws FieldNotFoundException,java.io.IOException,MessageException
	{
		if(((String)record.getValueByTag("sObjName")).equals(OBJECT_NAME))
		{
	    	objName = OBJECT_NAME;
	    	branchCurrency = record.getIntValueByTag("nBranchCurrency");	
	    	productCurrency = record.getIntValueByTag("nProductCurrency");	
	    	marketCode = record.getIntValueByTag("nMarketCode");	    	
		}
		else throw new MessageException();
	}
	/**
	 * Writes the same four tags the record constructor reads, so a key survives the round trip
	 * unchanged.
	 */
	public NRecord getNRecord()throws java.io.IOException,MessageException
	{
		NRecord rec = new NRecord();
		rec.add("sObjName", objName);
		rec.add("nBranchCurrency", branchCurrency);
		rec.add("nProductCurrency", productCurrency);
		rec.add("nMarketCode", marketCode);
		return rec;
	}
	public Integer getBranchCurrency()
	{
		return branchCurrency;
	}
	public Integer getProductCurrency()
	{
		return productCurrency;
	}
	public Integer getMarketCode()
	{
		return marketCode;
	}
	public String getObjName()
	{
		return objName;
	}
	public int hashCode()  
	{
		// Only the branch currency, the one field that every rule of equals compares.
		return  branchCurrency;
	}
	public boolean equals(Object obj)  
	{
		if((obj == null) || !(obj instanceof MatrixRebaseKey) )
		{
			return false;
		}
		else
		{
			MatrixRebaseKey key = (MatrixRebaseKey)obj;
			// The fields that count are picked from this key's values, not the argument's.
			// Example: this = (1, 5, 0) and other = (1, 5, 9) are equal, since product 5 > 0
			// compares only branch and product; this = (1, 0, 0) needs all three codes to match.
			if(productCurrency > 0)
			{
				if(key.getBranchCurrency().equals(branchCurrency) && key.getProductCurrency().equals(productCurrency)) return true;
				else return false;
			}
			else if(marketCode > 0)
			{
				if(key.getBranchCurrency().equals(branchCurrency) && key.getMarketCode().equals(marketCode)) return true;
				else return false;
			}
			else return key.getBranchCurrency().equals(branchCurrency) && key.getProductCurrency().equals(productCurrency)
					&& key.getMarketCode().equals(marketCode);
		}
	}
	private String objName;
	private Integer branchCurrency= 0;
	public final static String OBJECT_NAME = "MatrixRebaseKey";
	private Integer productCurrency = 0;
	private Integer marketCode = 0;


}
