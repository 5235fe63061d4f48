package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;

/**
 * Lookup key for a matrix. It matches by product currency when one is set, and by market code
 * otherwise.
 */
public class MatrixPLKey {
	public static final String OBJECT_NAME="MatrixPLKey";
	private String objName;
	private Integer branchCurrency=0;
	private Integer productCurrency=0;
	private Integer marketCode=0;
	
	public MatrixPLKey(int branchCurrency,
		int productCurrency,
		int marketCode)
	{
		objName=OBJECT_NAME;
		this.branchCurrency=branchCurrency;
		this.productCurrency=productCurrency;
		this.marketCode=marketCode;	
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
	
	/**
	 * Uses only the branch currency, the one field that every rule of equals compares.
	 */
	public int hashCode()
	{
		return branchCurrency.hashCode();
	}
	
	/**
	 * Compares by branch and product currency when this key's product currency is positive, and by
	 * branch and market code when only the market code is positive. A key with neither positive
	 * equals a key with the same three fields.
	 */
	public boolean equals(Object o)
	{
		if (o!=null && o instanceof MatrixPLKey) {
			MatrixPLKey matrixKey=(MatrixPLKey)o;
			if (productCurrency.intValue()>0) {
				if (matrixKey.getBranchCurrency().equals(branchCurrency) && 
					matrixKey.getProductCurrency().equals(productCurrency)) 
				return true;
			} else if (marketCode.intValue()>0){
				if (matrixKey.getBranchCurrency().equals(branchCurrency) &&  
					matrixKey.getMarketCode().equals(marketCode)) 
				return true;
			} else if (matrixKey.getBranchCurrency().equals(branchCurrency) &&
					matrixKey.getProductCurrency().equals(productCurrency) && matrixKey.getMarketCode().equals(marketCode)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The sObjName tag must equal OBJECT_NAME, or this throws MessageException.
	 */
	public MatrixPLKey(NRecord r) throws FieldNotFoundException, IOException, MessageException 
	{ 
		if (((String)r.getValueByTag("sObjName")).equals(OBJECT_NAME)) 
		{	
			this.objName=OBJECT_NAME;
			this.branchCurrency=r.getIntValueByTag("nBranchCurrency");
			this.productCurrency=r.getIntValueByTag("nProductCurrency");
			this.marketCode=r.getIntValueByTag("nMarketCode");
		} else {
			throw new MessageException();
		}
	}
	
	public NRecord getNRecord() throws IOException, MessageException {
		NRecord r=new NRecord();
		r.add("sObjName",objName);
		r.add("nBranchCurrency",branchCurrency);
		r.add("nProductCurrency",productCurrency);
		r.add("nMarketCode",marketCode);
		return r;
	}

	
	
}
