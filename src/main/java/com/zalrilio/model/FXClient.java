package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXClientModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Client data model
 */
public class FXClient extends FXClientModel
{
	/**
	 * Constructor
	 *
	 * @param rs - the {@link java.sql.ResultSet ResultSet} to build this model
	 * @throws SQLException - SQLException
	 */
	public FXClient (ResultSet  rs) throws SQLException
	{
		// The object name is set first, so it is in place even if a later column read throws.
		sObjName = "FXClient";
		// Every column is read by name, so column order in the query does not matter, but each
		// name must exist in the result set.
		sClientCode = ModelHelper.getResultSetString(rs, "sClientCode");
		nBranchCode = ModelHelper.getResultSetInteger(rs, "nBranchCode");
		sAgentCode = ModelHelper.getResultSetString(rs, "sAgentCode");
		sLoginID = ModelHelper.getResultSetString(rs, "sLoginID");
		sFirstName = ModelHelper.getResultSetString(rs, "sFirstName");
		sLastName = ModelHelper.getResultSetString(rs, "sLastName");
		nClientStatusType = ModelHelper.getResultSetInteger(rs, "nClientStatusType");
		bAutoMargin = ModelHelper.getResultSetBoolean(rs, "bAutoMargin");
		bFreeMargin = ModelHelper.getResultSetBoolean(rs, "bFreeMargin");
		// The password is held as a char array; getAgentPassword and getNRecord turn it back into
		// a String.
		sAgentPassword = ModelHelper.getResultSetString(rs, "sAgentPassword").toCharArray();
		nChgDiscount = ModelHelper.getResultSetLong(rs, "nChgDiscount");
		nChgAccount = ModelHelper.getResultSetLong(rs, "nChgAccount");
		nChgProductParam = ModelHelper.getResultSetLong(rs, "nChgProductParam");
		nChgOrder = ModelHelper.getResultSetLong(rs, "nChgOrder");
		nChgOrderSettle = ModelHelper.getResultSetLong(rs, "nChgOrderSettle");
		nChgLimitOpen = ModelHelper.getResultSetLong(rs, "nChgLimitOpen");
		nChgLimitSettle = ModelHelper.getResultSetLong(rs, "nChgLimitSettle");
		// The ResultSet constructor never sets bLite, so this path fills every field that the full
		// record carries.
		dtChgTimestamp = ModelHelper.getResultSetDate(rs, "dtChgTimestamp");
	}

	/**
	 * Constructor with input {@link com.zalrilio.msg.rec.NRecord NRecord}
	 *
	 * @param record - the NRecord to build this model
	 * @throws IOException          - IOException
	 * @throws FieldNotFoundException - FieldNotFoundException
	 * @throws MessageException     - MessageException
	 */
	public FXClient (NRecord record)
			throws IOException, FieldNotFoundException, MessageException
	{
		// The object name is fixed to "FXClient" whatever the record says; getNRecord writes it
		// back under "sObjName".
		sObjName = "FXClient";
		// bLite must be read before the early return below, since it decides how many more tags
		// are read.
		bLite = record.getBooleanValueByTag ("bLite");
		sClientCode = record.getStringValueByTag ("sClientCode");
		nBranchCode = record.getIntValueByTag ("nBranchCode");
		// These four fields are the only ones a lite record has to carry; a lite client keeps its
		// other fields at their defaults.
		dtChgTimestamp = record.getDateValueByTag("dtChgTimestamp");

		//required in both Lite and Non Lite messages
		if (bLite)
		{
			// A lite record stops here, so the agent, name, status, margin, password, change
			// counters and parameter map are not read and keep whatever FXClientModel gives them.
			return;
		}

		// From here on every tag is required; a missing one throws FieldNotFoundException, and the
		// fields read before it stay set.
		sAgentCode = record.getStringValueByTag ("sAgentCode");
		sLoginID = record.getStringValueByTag ("sLoginID");
		sFirstName = record.getStringValueByTag ("sFirstName");
		sLastName = record.getStringValueByTag ("sLastName");
		nClientStatusType = record.getIntValueByTag ("nClientStatusType");
		bAutoMargin = record.getBooleanValueByTag ("bAutoMargin");
		bFreeMargin = record.getBooleanValueByTag ("bFreeMargin");
		sAgentPassword = record.getStringValueByTag ("sAgentPassword").toCharArray();
		nChgDiscount = record.getLongValueByTag("nChgDiscount");
		nChgAccount = record.getLongValueByTag("nChgAccount");
		nChgProductParam = record.getLongValueByTag("nChgProductParam");
		nChgOrder = record.getLongValueByTag("nChgOrder");
		nChgOrderSettle = record.getLongValueByTag("nChgOrderSettle");
		nChgLimitOpen = record.getLongValueByTag("nChgLimitOpen");
		nChgLimitSettle = record.getLongValueByTag("nChgLimitSettle");

		// The parameter map is read last, from the same record, and is cast to a raw HashMap.
		clientParameters = (HashMap) ModelHelper.getParamMapFromNRecord (record);
	}

	/**
	 * Return the FXClient's client code
	 *
	 * @return FXClient's client code
	 */
	public String getClientCode ()
	{
		return sClientCode;
	}

	/**
	 * Return FXClient's branch code
	 *
	 * @return FXClient's branch code
	 */
	public Integer getBranchCode ()
	{
		return nBranchCode;
	}

	/**
	 * Return the FXClient's agent code
	 *
	 * @return FXClient's agent code
	 */
	public String getAgentCode ()
	{
		return sAgentCode;
	}

	/**
	 * Return the FXClient's login ID
	 *
	 * @return FXClient's login ID
	 */
	public String getLoginID ()
	{
		return sLoginID;
	}

	/**
	 * Return the FXClient's first name
	 *
	 * @return FXClient's first name
	 */
	public String getFirstName ()
	{
		return sFirstName;
	}

	/**
	 * Return the FXClient's last name
	 *
	 * @return FXClient's last name
	 */
	public String getLastName ()
	{
		return sLastName;
	}

	/**
	 * Return the FXClient's client status type
	 *
	 * @return FXClient's client status type
	 */
	public Integer getClientStatusType ()
	{
		return nClientStatusType;
	}

	/**
	 * Return the FXClient's auto margin
	 *
	 * @return FXClient's auto margin
	 */
	public Boolean getAutoMargin ()
	{
		return bAutoMargin;
	}

	/**
	 * Return the FXClient's agent password
	 * @return FXClient's agent password
	 */
	public String getAgentPassword ()
	{
		// The stored char array is turned back into a new String on each call.
		return String.valueOf(sAgentPassword);
	}

	/**
	 * Return the FXClient's changed timestamp
	 *
	 * @return FXClient's changed timestamp
	 */
	public Date getChgTimestamp ()
	{
		return dtChgTimestamp;
	}

	/**
	 * Return the FXClient's change value for Discount
	 *
	 * @return FXClient's change value for Discount
	 */
	public Long getChgDiscount ()
	{
		return nChgDiscount;
	}

	/**
	 * Return the FXClient's change value for Account
	 *
	 * @return FXClient's change value for Account
	 */
	public Long getChgAccount ()
	{
		return nChgAccount;
	}

	/**
	 * Return the FXClient's change value for ProductParam
	 *
	 * @return FXClient's change value for ProductParam
	 */
	public Long getChgProductParam ()
	{
		return nChgProductParam;
	}

	/**
	 * Return the FXClient's change value for Order
	 *
	 * @return FXClient's change value for Order
	 */
	public Long getChgOrder ()
	{
		return nChgOrder;
	}

	/**
	 * Return the FXClient's change value for OrderSettle
	 *
	 * @return FXClient's change value for OrderSettle
	 */
	public Long getChgOrderSettle ()
	{
		return nChgOrderSettle;
	}

	/**
	 * Return the FXClient's change value for LimitOpen
	 *
	 * @return FXClient's change value for LimitOpen
	 */
	public Long getChgLimitOpen ()
	{
		return nChgLimitOpen;
	}

	/**
	 * Return the FXClient's change value for LimitSettle
	 *
	 * @return FXClient's change value for LimitSettle
	 */
	public Long getChgLimitSettle ()
	{
		return nChgLimitSettle;
	}

	/**
	 * Return the FXClient's client parameters
	 *
	 * @return FXClient's client parameters
	 */
	@SuppressWarnings("unchecked")
	public HashMap getClientParameters ()
	{
		return clientParameters;
	}

	/**
	 * Return client's free margin status
	 *
	 * @return client's free margin status
	 */
	public Boolean getFreeMargin ()
	{
		return bFreeMargin;
	}

	/**
	 * Set the client's parameters
	 *
	 * @param clientParameters - client's parameters to be set
	 */
	@SuppressWarnings("unchecked")
public void setClientParameters (HashMap clientParameters)
	{
		// The given map is stored as is, so later changes the caller makes to it are seen by this
		// client and by getNRecord.
		this.clientParameters = clientParameters;
	}

	/**
	 * Return whether this client is the lite version
	 *
	 * @return client's lite version status
	 */
	public Boolean isLite ()
	{
		// This reflects only how the object was built from an NRecord; getNRecord takes its own
		// lite flag rather than this one.
		return bLite;
	}

	/**
	 * Build this model to a {@link com.zalrilio.msg.rec.NRecord NRecord} object
	 *
	 * @param isLite - is lite required
	 * @return this model represented in NRecord object
	 * @throws java.io.IOException          - java.io.IOException
	 * @throws com.zalrilio.msg.MessageException - MessageException
	 */
	public NRecord getNRecord (boolean isLite)
			throws IOException, MessageException
	{
		// Fields are written in the same grouping the NRecord constructor reads them in, so a
		// record built here can be read back by that constructor.
		NRecord nRecord = new NRecord ();
		nRecord.add("sObjName", sObjName);

		nRecord.add ("sClientCode", sClientCode);
		nRecord.add ("nBranchCode", nBranchCode);
		nRecord.add ("dtChgTimestamp", dtChgTimestamp);
		// The written "bLite" tag comes from the argument, not from the bLite field, so a full
		// client can be sent in lite form.
		nRecord.add("bLite", isLite);
		// A lite record carries only the object name, client code, branch code, timestamp and the
		// lite flag.
		if(isLite)
			return nRecord;

		nRecord.add ("sAgentCode", sAgentCode);
		nRecord.add ("sLoginID", sLoginID);
		nRecord.add ("sFirstName", sFirstName);
		nRecord.add ("sLastName", sLastName);
		nRecord.add ("nClientStatusType", nClientStatusType);
		nRecord.add ("bAutoMargin", bAutoMargin);
		nRecord.add ("bFreeMargin", bFreeMargin);
		// The password goes out as a String, matching the getStringValueByTag read in the
		// constructor.
		nRecord.add ("sAgentPassword", String.valueOf(sAgentPassword));
		nRecord.add ("nChgDiscount", nChgDiscount);
		nRecord.add ("nChgAccount", nChgAccount);
		nRecord.add ("nChgProductParam", nChgProductParam);
		nRecord.add ("nChgOrder", nChgOrder);
		nRecord.add ("nChgOrderSettle", nChgOrderSettle);
		nRecord.add ("nChgLimitOpen", nChgLimitOpen);
		nRecord.add ("nChgLimitSettle", nChgLimitSettle);
		// The parameter map is added last, after all the fixed tags.
		ModelHelper.addParamMapToNRecord (clientParameters, nRecord);
		return nRecord;
	}
}
