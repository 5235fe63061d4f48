package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXClientAccountModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Client's account information
 */
public class FXClientAccount extends FXClientAccountModel
{

	/**
	 * FXClientAccount's constructor
	 *
	 * @param msg - {@link com.zalrilio.msg.rec.NRecord NRecord}
	 * @throws FieldNotFoundException - FieldNotFoundException
	 * @throws com.zalrilio.msg.MessageException - MessageException
	 */
	public FXClientAccount (NRecord msg) throws FieldNotFoundException, com.zalrilio.msg.MessageException
	{
		// All tags are required; a missing one throws FieldNotFoundException and no object is
		// built.
		sObjName = "FXClientAccount";
		sClientCode = msg.getStringValueByTag ("sClientCode");
		dtDate = msg.getDateValueByTag("dtDate");
		numCommission = msg.getDecimalValueByTag("numCommission");
		numAgentCommission = msg.getDecimalValueByTag("numAgentCommission");
		numInterest = msg.getDecimalValueByTag("numInterest");
		numPL = msg.getDecimalValueByTag("numPL");
		numBalance = msg.getDecimalValueByTag ("numBalance");
		numStorageAdjustment =  msg.getDecimalValueByTag("numStorageAdjustment");
		numBOE =  msg.getDecimalValueByTag("numBOE");
		numMarginDeposit =  msg.getDecimalValueByTag("numMarginDeposit");
		numMarginWithdrawal = msg.getDecimalValueByTag("numMarginWithdrawal");
		numDividend =  msg.getDecimalValueByTag("numDividend");
		numPerformanceFees =  msg.getDecimalValueByTag("numPerformanceFees");
		// nCalcDecimal is the scale every BigDecimal getter rounds to.
		nCalcDecimal =  msg.getIntValueByTag ("nCalcDecimal");
	}
	
	/**
	 * Return the client code
	 * @return client code
	 */
	public String getClientCode ()
	{
		return sClientCode;
	}

	/**
	 * Return the date of this account data
	 * @return date of this account data
	 */
	public java.sql.Date getDate()
	{
		return dtDate;
	}

	/**
	 * Return the commission data
	 * @return commission data
	 */
	public BigDecimal getCommission()
	{
		// The second argument 4 is BigDecimal.ROUND_HALF_UP, so with nCalcDecimal 2 a stored
		// 1.2345 comes back as 1.23 and 1.235 as 1.24. The stored value is left unchanged, since
		// setScale returns a new BigDecimal.
		return numCommission.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the interest data
	 * @return interest data
	 */
	public BigDecimal getInterest()
	{
		return numInterest.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the PL data
	 * @return PL data
	 */
	public BigDecimal getPL()
	{
		return numPL.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the balance data
	 *
	 * @return balance data
	 */
	public BigDecimal getBalance()
	{
		// Balance is taken as sent and is not rebuilt from the other amounts, unlike in
		// FXClientAccountBackDate.
		return numBalance.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the storage adjustment data
	 *
	 * @return storage adjustment data
	 */
	public BigDecimal getStorageAdjustment()
	{
		return this.numStorageAdjustment.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the agent commission data
	 *
	 * @return agent commission data
	 */
	public BigDecimal getAgentCommission()
	{
		return numAgentCommission.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the margin deposit data
	 *
	 * @return margin deposit data
	 */
	public BigDecimal getMarginDeposit()
	{
		return numMarginDeposit.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the margin withdrawal data
	 *
	 * @return margin withdrawal data
	 */
	public BigDecimal getMarginWithdrawal()
	{
		return numMarginWithdrawal.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the BOE data
	 *
	 * @return BOE data
	 */
	public BigDecimal getBOE()
	{
		return this.numBOE.setScale(nCalcDecimal, 4);
	}
	
	/**
	 * Return the Dividend data
	 *
	 * @return Dividend data
	 */
	public BigDecimal getDividend()
	{
		return this.numDividend.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the PerformanceFees data
	 *
	 * @return PerformanceFees data
	 */
	public BigDecimal getPerformanceFees()
	{
		return this.numPerformanceFees.setScale(nCalcDecimal, 4);
	}
}
