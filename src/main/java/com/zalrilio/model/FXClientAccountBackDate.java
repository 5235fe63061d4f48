package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXClientAccountModel;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Client's back dated account information
 */
public class FXClientAccountBackDate extends FXClientAccountModel
{
	/**
	 * FXClientAccount's constructor
	 *
	 * @param msg - {@link com.zalrilio.msg.rec.NRecord NRecord}
	 * @throws com.zalrilio.msg.rec.FieldNotFoundException - FieldNotFoundException
	 */
	public FXClientAccountBackDate (NRecord msg) throws FieldNotFoundException
	{
		try
		{
			// This class uses the same object name as FXClientAccount.
			sObjName = "FXClientAccount";
			sClientCode = msg.getStringValueByTag ("sClientCode");
			// Several tags differ from FXClientAccount: the date comes from "dtRecordTrade", the
			// storage adjustment from "numAdjustment", and deposits and withdrawals from
			// "numDeposit" and "numWithdrawal".
			dtDate = msg.getDateValueByTag ("dtRecordTrade");
			numStorageAdjustment = msg.getDecimalValueByTag("numAdjustment");
			numPerformanceFees = msg.getDecimalValueByTag("numPerformanceFees");
			// commissions are stored with the opposite sign
			numCommission = msg.getDecimalValueByTag("numCommission").multiply(new BigDecimal("-1"));
			// The agent and client commissions are flipped the same way, so a sent 12.50 is stored
			// as -12.50.
			numAgentCommission = msg.getDecimalValueByTag("numAgentCommission").multiply(new BigDecimal("-1"));
			numClientCommission = msg.getDecimalValueByTag("numClientCommission").multiply(new BigDecimal("-1"));
			numInterest = msg.getDecimalValueByTag("numInterest");
			numPL = msg.getDecimalValueByTag("numPL");
			numBOE = msg.getDecimalValueByTag ("numBOE");
			// The sent balance is kept as the previous balance, and numBalance is worked out from
			// it below.
			numPreBalance = msg.getDecimalValueByTag("numBalance");
			numProjectedMargin = msg.getDecimalValueByTag ("numProjectedMargin");
			numFloatingPL = msg.getDecimalValueByTag("numFloatingPL");
			numEM = msg.getDecimalValueByTag("numEM");
			numMarginDeposit =  msg.getDecimalValueByTag("numDeposit");
			numMarginWithdrawal = msg.getDecimalValueByTag("numWithdrawal");
			numNM = msg.getDecimalValueByTag("numNecessaryMargin");
			sCurrDesc = msg.getStringValueByTag ("sCurrencyDescription");
			sFirstName = msg.getStringValueByTag ("sFirstName");
			sLastName = msg.getStringValueByTag ("sLastName");
			numDividend =  msg.getDecimalValueByTag("numDividend");
			numPremium =  msg.getDecimalValueByTag("numPremium");
			// The balance is the previous balance plus deposits, less withdrawals, plus PL,
			// interest, client and agent commission, BOE, dividend, storage adjustment and
			// performance fees. numCommission, numPremium, numFloatingPL and the margins are not
			// part of it. For example, 1000 + 200 - 50 + 30 + 0 + (-10) + (-5) + 0 + 0 + 0 + 0 =
			// 1165. Every term must be non-null at this point.
			numBalance = numPreBalance.add(numMarginDeposit).subtract(numMarginWithdrawal).add(numPL).add(numInterest).add(numClientCommission)
													.add(numAgentCommission).add(numBOE)
													.add(numDividend).add(numStorageAdjustment).add(numPerformanceFees);
			// nCalcDecimal and the branch name are read after the balance is computed.
			nCalcDecimal =  msg.getIntValueByTag ("nCalcDecimal");
			sBranchName = msg.getStringValueByTag ("sBranchName");
		}
		catch (FieldNotFoundException e)
		{
			// A missing tag fails the construction rather than leave the later fields unset.
			e.printStackTrace ();
			throw e;
		}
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
	 * Return the date for this account data
	 * @return the date for this account data
	 */
	public java.sql.Date getDate()
	{
		return this.dtDate;
	}

	/**
	 * Return the commission data
	 * @return commission data
	 */
	public BigDecimal getCommission()
	{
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
		return this.numPL.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the projected margin data
	 * @return projected margin data
	 */
	public BigDecimal getProjectedMargin()
	{
		// A missing projected margin comes back as null rather than being scaled.
		return (this.numProjectedMargin == null) ? null : this.numProjectedMargin.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the floating PL data
	 * @return floating PL data
	 */
	public BigDecimal getFloatingPL()
	{
		return this.numFloatingPL.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the balance data
	 * @return balance data
	 */
	public BigDecimal getBalance()
	{
		return this.numBalance.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the necessary margin data
	 * @return necessary margin data
	 */
	public BigDecimal getNecessaryMargin()
	{
		return numNM.setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the effective margin data
	 * @return effective margin data
	 */
	public BigDecimal getEffectiveMargin()
	{
		return numEM.setScale(nCalcDecimal, 4);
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

	/**
	 * Return the Premium data
	 *
	 * @return Premium data
	 */
	public BigDecimal getPremium()
	{
		// A missing premium is reported as zero at the calculation scale, for example 0.00 when
		// nCalcDecimal is 2.
		return ((this.numPremium == null) ? BigDecimal.ZERO : this.numPremium).setScale(nCalcDecimal, 4);
	}

	/**
	 * Return the first name
	 * @return first name
	 */
	public String getFirstName ()
	{
		return sFirstName;
	}

	/**
	 * Return the last name
	 * @return last name
	 */
	public String getLastName ()
	{
		return sLastName;
	}

	/**
	 * Return branch currency
	 * @return branch currency
	 */
	public  String getBranchCurrency ()
	{
		return sCurrDesc;
	}

	/**
	 * Return branch name
	 * @return branch name
	 */
	public String getBranchName ()
	{
		return sBranchName;
	}

	/**
	 * Return the pre balance
	 * @return pre balance
	 */
	public BigDecimal getPreviousBalance()
	{
		// This is the balance as sent in the record, before the movements added in the
		// constructor.
		return this.numPreBalance.setScale(nCalcDecimal, 4);
	}
}
