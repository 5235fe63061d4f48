package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;

/**
 * Holds one client's margin, balance and login state. Its fields can be changed after construction
 * through the setters.
 */
public class FXClientInfo
{
	/**
	 * These are the values loginStatus is expected to take.
	 */
	public final static int	NOT_ACTIVATED		= 0;
	public final static int	ACTIVATED_BY_AGENT	= 1;
	public final static int	ACTIVATED_BY_CLIENT	= 2;

	private String		clientCode			= null;
	/**
	 * The zero and null defaults only apply until the constructor overwrites them from the record.
	 */
	private BigDecimal	effMargin			= BigDecimal.ZERO;
	private BigDecimal	necessaryMargin		= BigDecimal.ZERO;
	private BigDecimal	floatingPL			= BigDecimal.ZERO;
	private BigDecimal	balance				= BigDecimal.ZERO;
	private String		agentCode			= null;
	private int			loginStatus			= NOT_ACTIVATED;
	/**
	 * agentGroupType is never read from the record, so it stays 0 until setAgentGrouptType is
	 * called.
	 */
	private int			agentGroupType		= 0;

	public FXClientInfo (NRecord msg) throws FieldNotFoundException, MessageException
	{
		clientCode = msg.getStringValueByTag("sClientCode");
		agentCode = msg.getStringValueByTag("sAgentCode");
		effMargin = msg.getDecimalValueByTag("numEffMargin");
		necessaryMargin = msg.getDecimalValueByTag("numNecessaryMargin");
		floatingPL = msg.getDecimalValueByTag("numFloatingPL");
		balance = msg.getDecimalValueByTag("numBalance");
		// A missing tag throws, leaving the fields read before it set.
		loginStatus = msg.getIntValueByTag("nLoginStatus");
	}

	/**
	 * This writes the same field as setEffMargin, so the last call wins.
	 */
	public void setNumEffMargin (BigDecimal effMargin)
	{
		this.effMargin = effMargin;
	}

	public void setLoginStatus (int loginStatus)
	{
		this.loginStatus = loginStatus;
	}

	public void setEffMargin (BigDecimal effMargin)
	{
		this.effMargin = effMargin;
	}

	public void setBalance (BigDecimal balance)
	{
		this.balance = balance;
	}

	public void setFloatingPL (BigDecimal floatingPL)
	{
		this.floatingPL = floatingPL;
	}

	public void setNecessaryMargin (BigDecimal necessaryMargin)
	{
		this.necessaryMargin = necessaryMargin;
	}

	public void setAgentCode (String agentCode)
	{
		this.agentCode = agentCode;
	}

	public void setAgentGrouptType (int agentGroupType)
	{
		this.agentGroupType = agentGroupType;
	}

	/**
	 * This returns the same value as getEffMargin.
	 */
	public BigDecimal getNumEffMargin ()
	{
		return effMargin;
	}
	
	/**
	 * return client code
	 * @return client code
	 */
	public String getClientCode ()
	{
		return clientCode;
	}

	/**
	 * Return the loginstatus
	 *
	 * @return the loginstatus
	 */
	public int getLoginStatus ()
	{
		return loginStatus;
	}

	/**
	 * return the effective margin
	 * @return the effective margin
	 */
	public BigDecimal getEffMargin ()
	{
		return effMargin;
	}

	/**
	 * return the balance
	 * @return the balance
	 */
	public BigDecimal getBalance ()
	{
		return balance;
	}


	/**
	 * return the floating PL
	 * @return the floating PL
	 */
	public BigDecimal getFloatingPL ()
	{
		return floatingPL;
	}

	/**
	 * return the necessary margin
	 * @return the necessary margin
	 */
	public BigDecimal getNecessaryMargin ()
	{
		return necessaryMargin;
	}


	/**
	 * return the client related agent code
	 * @return the client related agent code
	 */
	public String getAgentCode ()
	{
		return agentCode;
	}

	/**
	 * return the agent grouptype
	 * @return the agent grouptype
	 */
	public int getAgentGroupType ()
	{
		return agentGroupType;
	}
}
