/*
 * Converts data between JDBC columns, Java maps, model objects and the NRecord, NResultSet and
 * GMessage formats, including a compressed byte form. Writing a record or result set serializes it
 * into a GMessage with a header code: RETURN_RECORD, RETURN_RESULTSET, or RETURN_NONE for null.
 * The message is then packed and its bytes compressed with QuickByteBuffer. Reading decompresses,
 * parses, and returns null for a RETURN_NONE header. The price, MatrixPL and MatrixRebase map
 * helpers build on that pair, and the command parsers read a reply only after checking its header.
 */
package com.zalrilio.model;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NEncoding;
import com.zalrilio.msg.rec.NField;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.msg.rec.NStringField;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class ModelHelper
{
    /**
     * Tag under which addParamMapToNRecord stores the compressed parameter map and
     * getParamMapFromNRecord looks for it.
     */
    public final static String NRECORD_PARAM_MAP_TAG = "parameterMap";
	
	/**
	 * An Integer column counts as true only when it is exactly 1, so 0 and 2 both give false; any
	 * other value is cast to Boolean, and SQL NULL comes back as null.
	 */
	public static java.lang.Boolean getResultSetBoolean(ResultSet rs, String columnLabel) throws SQLException
	{
		Object o = rs.getObject(columnLabel);
		if(o instanceof Integer)
		{
			return (((Integer)o).equals(1));
		}
		else
		{
			return (Boolean)o;
		}
	}
	public static java.lang.Byte getResultSetByte(ResultSet rs, String columnLabel) throws SQLException
	{
		// Plain cast: the driver must hand back a Byte here or the cast throws ClassCastException.
		// The same holds for the Short, String, BigDecimal, Double and Float readers below.
		return (Byte)rs.getObject(columnLabel);
	}
	public static java.lang.Short getResultSetShort(ResultSet rs, String columnLabel) throws SQLException
	{
		return (Short)rs.getObject(columnLabel);
	}
	public static java.lang.Integer getResultSetInteger(ResultSet rs, String columnLabel) throws SQLException
	{
		Object o = rs.getObject(columnLabel);
		// A Short from the driver is widened, e.g. 7 gives Integer 7; anything else must already
		// be an Integer, and null passes through.
		if(o instanceof Short)
		{
			return ((((Short)o)).intValue());
		}
		else
		{
			return (Integer)o;
		}
	}
	public static java.lang.Long getResultSetLong(ResultSet rs, String columnLabel) throws SQLException
	{
		Object o = rs.getObject(columnLabel);
		// Short and Integer values are widened to Long; other values must already be Long, and
		// null passes through.
		if(o instanceof Short)
		{
			return ((((Short)o)).longValue());
		}
		else if(o instanceof Integer)
		{
			return ((((Integer)o)).longValue());
		}
		else
		{
			return (Long)o;
		}
	}
	public static java.lang.String getResultSetString(ResultSet rs, String columnLabel) throws SQLException
	{
		return (String)rs.getObject(columnLabel);
	}
	public static java.math.BigDecimal getResultSetBigDecimal(ResultSet rs, String columnLabel) throws SQLException
	{
		return (java.math.BigDecimal)rs.getObject(columnLabel);
	}
	public static java.lang.Double getResultSetDouble(ResultSet rs, String columnLabel) throws SQLException
	{
		return (java.lang.Double)rs.getObject(columnLabel);
	}
	public static java.lang.Float getResultSetFloat(ResultSet rs, String columnLabel) throws SQLException
	{
		return (java.lang.Float)rs.getObject(columnLabel);
	}
	public static java.sql.Date getResultSetDate(ResultSet rs, String columnLabel) throws SQLException
	{
		// A Timestamp or Time becomes a java.sql.Date built from the same millisecond value.
		Object o = rs.getObject(columnLabel);
		if(o instanceof java.sql.Timestamp)
		{
			return new java.sql.Date(((java.sql.Timestamp)o).getTime());
		}
		else if(o instanceof java.sql.Time)
		{
			return new java.sql.Date(((java.sql.Time)o).getTime());
		}
		else
		{
			return (java.sql.Date)o;
		}
	}
	public static java.sql.Timestamp getResultSetTimestamp(ResultSet rs, String columnLabel) throws SQLException
	{
		// Date and Time are widened to Timestamp through their millisecond value; a Timestamp or
		// null is returned as is.
		Object o = rs.getObject(columnLabel);
		if(o instanceof java.sql.Date)
		{
			return new java.sql.Timestamp(((java.sql.Date)o).getTime());
		}
		else if(o instanceof java.sql.Time)
		{
			return new java.sql.Timestamp(((java.sql.Time)o).getTime());
		}
		else
		{
			return (java.sql.Timestamp)o;
		}
	}
	/*******************************LinkedHashMap<String, GMessage> Reply*************************************/
	public static NRecord linkedHashMapReplyToNRecord(java.util.LinkedHashMap<String, GMessage> map) throws java.io.IOException,MessageException
	{
		NRecord rec = new NRecord();
		java.lang.Object[] keys = map.entrySet().toArray();
		for(int ii=0;ii<keys.length;ii++)
		{
			String key = ((java.util.Map.Entry<String,GMessage>)keys[ii]).getKey();
			GMessage message = ((java.util.Map.Entry<String,GMessage>)keys[ii]).getValue();	
			QuickByteBuffer dest = new QuickByteBuffer(message.toByteArray(true), message.getMessageSize(), true);
			byte[] bytes = dest.compress().toByteArray();
			rec.add(key, bytes);
		}	
		return rec;
	}
	/**
	 * Every field must hold a byte array. Each is decompressed and parsed into a fresh GMessage, a
	 * parse failure throws MessageException, and the field tag becomes the map key.
	 */
	public static java.util.LinkedHashMap<String, GMessage> nRecordToLinkedHashMapReply(NRecord rec) throws java.io.IOException,MessageException
	{
		java.util.LinkedHashMap<String, GMessage>  map = new java.util.LinkedHashMap<String, GMessage>();
		for(int ii=0;ii<rec.getFieldCount();ii++)
		{
			NField f = rec.getFieldByIndex(ii);
			byte[] bytes = (byte[])f.getValue();
			QuickByteBuffer bb = new QuickByteBuffer(bytes, bytes.length, true);
			bb = bb.decompress();			
			byte[] bytes2 = bb.toByteArrayShare();
			GMessage msg2= new GMessage(true, false, true, false, 1024, 1024, 1024);
			if(!msg2.parse(bytes2, bytes2.length))throw new MessageException();
			map.put(f.getTag(), msg2);
		}
		return map;	
	}	
	/*******************************HashMap<String, String/String[]/Null> Price*****************************************/
	final public static String SEPARATOR = "!@#";

	/**
	 * Only String, Timestamp and String[] values are written; a null value or any other type is
	 * dropped without error. Arrays are joined with SEPARATOR, and null elements become the text
	 * "null": {"a", null, "b"} gives "a!@#null!@#b".
	 */
	public static NRecord priceHashMapToNRecord(java.util.HashMap<String, Object> map) throws java.io.IOException,MessageException
	{
		NRecord rec = new NRecord();
		java.lang.Object[] keys = map.entrySet().toArray();
		for(int ii=0;ii<keys.length;ii++)
		{
			String key = ((java.util.Map.Entry<String,Object>)keys[ii]).getKey();
			Object value = ((java.util.Map.Entry<String,Object>)keys[ii]).getValue();

			if( value instanceof String)
			{
				rec.add(key, (String)value);
			}
			else if( value instanceof Timestamp)
			{
				rec.add(key, (Timestamp)value);
			}
			else if(value instanceof String[])
			{
				String[] array = (String[])value;
				String temp = "";
				// An empty array is stored as "", which reads back as a String, not an array.
				if(array != null && array.length > 0)
				{
					if(array[0] == null)temp = "null";
					else temp = array[0];
					for(int jj=1;jj<array.length;jj++)
					{
						if(array[jj] == null)temp = temp + SEPARATOR + "null";
						else temp = temp + SEPARATOR + array[jj];
					}
				}				
				rec.add(key, temp);
			}
		}	
		return rec;
	}

	/**
	 * Undoes priceHashMapToNRecord where the text allows it. A string containing SEPARATOR becomes
	 * a String[], with every element "null" turned into null, while a string without it stays a
	 * String. So a one-element array {"a"} comes back as "a", and a plain string that contains the
	 * separator comes back as an array. Values that are not strings, such as Timestamps, are
	 * stored unchanged.
	 */
	public static java.util.HashMap<String, Object> nRecordToPriceHashMap(NRecord rec) throws java.io.IOException,MessageException
	{
		java.util.HashMap<String, Object>  map = new java.util.HashMap<String, Object>();
		for(int ii=0;ii<rec.getFieldCount();ii++)
		{
			NField f = rec.getFieldByIndex(ii);
			if(f.getValue() instanceof String)
			{
				String temp = (String)f.getValue();

				if(temp.contains(SEPARATOR))
				{
					// String.split takes a regex; the characters of this separator have no regex
					// meaning, so it splits literally. The limit -1 keeps a trailing empty element:
					// "a!@#" gives {"a", ""}.
					String[] array = temp.split(SEPARATOR, -1);
					for(int jj=0;jj<array.length;jj++)
	    			{
	    				if(array[jj].equals("null"))array[jj] = null;
	    			}
					map.put(f.getTag(), array);
				}
				else 
				{
					map.put(f.getTag(), temp);
				}
				
				
			}
			else
			{
				map.put(f.getTag(), f.getValue());
			}
		}	
		return map;
	}
	/**
	 * A null set is written as a header-only message with RETURN_NONE, so compressByteToNResultSet
	 * gives null back for it.
	 */
	public static byte[] nResultSetToCompressByte(NResultSet rs) throws java.io.IOException,MessageException
	{
	    GMessage message = new GMessage(true, true, true, true, 1024, 1024, 1024);
		if(rs != null)
		{
			rs.writeTo(message, new NEncoding());
			message.setHeader(ModelConst.BinaryCmd.RETURN_RESULTSET);
		}
		else
		{
		   message.setHeader(ModelConst.BinaryCmd.RETURN_NONE);
		}
	    message.pack();
		QuickByteBuffer dest = new QuickByteBuffer(message.toByteArray(true), message.getMessageSize(), true);
		return dest.compress().toByteArray();
	}
	/**
	 * Null input gives null. A message that fails to parse throws MessageException, and one whose
	 * header is RETURN_NONE gives null. Anything else, including a message without a header, is
	 * read as a result set.
	 */
	public static NResultSet compressByteToNResultSet(byte[] b) throws java.io.IOException,MessageException
	{
		if(b == null)return null;
		QuickByteBuffer bb = new QuickByteBuffer(b, b.length, true);
		bb = bb.decompress();			
		byte[] bytes2 = bb.toByteArrayShare();	
	    GMessage message = new GMessage(true, true, true, true, 1024, 1024, 1024);
		if(!message.parse(bytes2, bytes2.length))
		{
			throw new MessageException("Fail to parse GMessage when converting byte[] to NResultSet.");
		}
		if(message.isWithHeader() && message.getHeader() == ModelConst.BinaryCmd.RETURN_NONE)
		{
			return null;
		}
		else
		{
		   return NResultSet.readFrom(message, new NEncoding());
		}		
	}
	/**
	 * Same scheme as nResultSetToCompressByte but with the RETURN_RECORD header; null becomes a
	 * RETURN_NONE message.
	 */
	public static byte[] nRecordToCompressByte(NRecord rec) throws java.io.IOException,MessageException
	{
	    GMessage message = new GMessage(true, true, true, true, 1024, 1024, 1024);
		if(rec != null)
		{
			rec.writeTo(message, new NEncoding());
			message.setHeader(ModelConst.BinaryCmd.RETURN_RECORD);
		}
		else
		{
		   message.setHeader(ModelConst.BinaryCmd.RETURN_NONE);
		}
	    message.pack();
		QuickByteBuffer dest = new QuickByteBuffer(message.toByteArray(true), message.getMessageSize(), true);
		return dest.compress().toByteArray();
	}
	/**
	 * Mirror of compressByteToNResultSet for a single record: null bytes or a RETURN_NONE header
	 * give null.
	 */
	public static NRecord compressByteToNRecord(byte[] b) throws MessageException,java.io.IOException
	{
		if(b == null)return null;
		QuickByteBuffer bb = new QuickByteBuffer(b, b.length, true);
		bb = bb.decompress();			
		byte[] bytes2 = bb.toByteArrayShare();	
	    GMessage message = new GMessage(true, true, true, true, 1024, 1024, 1024);
		if(!message.parse(bytes2, bytes2.length))
		{
			throw new MessageException("Fail to parse GMessage when converting byte[] to NResultSet.");
		}
		if(message.isWithHeader() && message.getHeader() == ModelConst.BinaryCmd.RETURN_NONE)
		{
			return null;
		}
		else
		{
		   return NRecord.readFrom(message, new NEncoding());
		}		
	}
	public static byte[] priceHashMapToCompressByte(java.util.HashMap<String, Object> map) throws java.io.IOException,MessageException
	{
		// The map is flattened by priceHashMapToNRecord first, so dropped values and joined arrays
		// apply here too.
		NRecord rec = priceHashMapToNRecord(map);
		return nRecordToCompressByte(rec);
	}	
	public static java.util.HashMap<String, Object> compressByteToPriceHashMap(byte[] b) throws MessageException,java.io.IOException
	{
		// Reads the record back, then splits joined strings again through nRecordToPriceHashMap.
		NRecord rec = compressByteToNRecord(b);
		return nRecordToPriceHashMap(rec);
	}	
	/*****************************HashMap<MatrixPLKey, MatrixPL> MatrixPL Map ********************************/
	public static NRecord matrixPLMapToNRecord(java.util.HashMap<MatrixPLKey, MatrixPL> map) throws java.io.IOException,MessageException
	{
		NRecord rec = new NRecord();
		java.lang.Object[] keys = map.entrySet().toArray();
		for(int ii=0;ii<keys.length;ii++)
		{
			MatrixPLKey key = ((java.util.Map.Entry<MatrixPLKey,MatrixPL>)keys[ii]).getKey();
			MatrixPL pl = ((java.util.Map.Entry<MatrixPLKey,MatrixPL>)keys[ii]).getValue();	
			NResultSet rs = new NResultSet();
			rs.add(key.getNRecord());
			rs.add(pl.getNRecord());
			byte[] bytes = nResultSetToCompressByte(rs);
			rec.add("", bytes);
		}	
		return rec;
	}	
	/**
	 * Expects fields written by matrixPLMapToNRecord: record 0 of each result set is the key and
	 * record 1 the value. Keys that compare equal overwrite earlier entries.
	 */
	public static java.util.HashMap<MatrixPLKey, MatrixPL> nRecordToMatrixPL(NRecord rec) throws MessageException,java.io.IOException
	{
		java.util.HashMap<MatrixPLKey, MatrixPL>  map = new java.util.HashMap<MatrixPLKey, MatrixPL>();
		for(int ii=0;ii<rec.getFieldCount();ii++)
		{
			NField f = rec.getFieldByIndex(ii);
			byte[] bytes = (byte[])f.getValue();
			NResultSet rs = compressByteToNResultSet(bytes);
			MatrixPLKey key = new MatrixPLKey(rs.getRecord(0));
			MatrixPL pl = new MatrixPL(rs.getRecord(1));
			map.put(key, pl);
		}	
		return map;
	}	
	public static byte[] matrixPLMapToCompressByte(java.util.HashMap<MatrixPLKey, MatrixPL> map) throws java.io.IOException,MessageException
	{
		NRecord rec = matrixPLMapToNRecord(map);
		return nRecordToCompressByte(rec);
	}
		public static java.util.HashMap<MatrixPLKey, MatrixPL> compressByteToMatrixPLMap(byte[] b) throws MessageException,java.io.IOException
		{
			NRecord rec = compressByteToNRecord(b);
			return nRecordToMatrixPL(rec);
		}	

	/*****************************HashMap<MatrixRebaseKey, MatrixRebase> MatrixRebase Map ********************************/
	public static NRecord matrixRebaseMapToNRecord(java.util.HashMap<MatrixRebaseKey, MatrixRebase> map) throws java.io.IOException,MessageException
	{
		NRecord rec = new NRecord();
		java.lang.Object[] keys = map.entrySet().toArray();
		for(int ii=0;ii<keys.length;ii++)
		{
			MatrixRebaseKey key = ((java.util.Map.Entry<MatrixRebaseKey,MatrixRebase>)keys[ii]).getKey();
			MatrixRebase rebase = ((java.util.Map.Entry<MatrixRebaseKey,MatrixRebase>)keys[ii]).getValue();	
			NResultSet rs = new NResultSet();
			rs.add(key.getNRecord());
			rs.add(rebase.getNRecord());
			byte[] bytes = nResultSetToCompressByte(rs);
			rec.add("", bytes);
		}	
		return rec;
	}	
	/**
	 * Rebuilds keys and values from records 0 and 1. MatrixRebaseKey.equals can ignore the product
	 * or market code, so two entries whose keys match on the fields it compares end up as one map
	 * entry holding the later value.
	 */
	public static java.util.HashMap<MatrixRebaseKey, MatrixRebase> nRecordToMatrixRebase(NRecord rec) throws MessageException,java.io.IOException
	{
		java.util.HashMap<MatrixRebaseKey, MatrixRebase>  map = new java.util.HashMap<MatrixRebaseKey, MatrixRebase>();
		for(int ii=0;ii<rec.getFieldCount();ii++)
		{
			NField f = rec.getFieldByIndex(ii);
			byte[] bytes = (byte[])f.getValue();
			NResultSet rs = compressByteToNResultSet(bytes);
			MatrixRebaseKey key = new MatrixRebaseKey(rs.getRecord(0));
			MatrixRebase rebase = new MatrixRebase(rs.getRecord(1));
			map.put(key, rebase);
		}	
		return map;
	}	
	public static byte[] matrixRebaseMapToCompressByte(java.util.HashMap<MatrixRebaseKey, MatrixRebase> map) throws java.io.IOException,MessageException
	{
		NRecord rec = matrixRebaseMapToNRecord(map);
		return nRecordToCompressByte(rec);
	}
		public static java.util.HashMap<MatrixRebaseKey, MatrixRebase> compressByteToMatrixRebaseMap(byte[] b) throws MessageException,java.io.IOException
		{
			NRecord rec = compressByteToNRecord(b);
			return nRecordToMatrixRebase(rec);
		}	

	
	/**************************Model Support *********************************/
	
	public static java.util.ArrayList nResultSetToClientList(NResultSet set )throws java.io.IOException,FieldNotFoundException,MessageException
	{
		java.util.ArrayList a = new java.util.ArrayList();
		for(int ii=0;ii<set.getRecordCount();ii++)
		{
			NRecord rec = set.getRecord(ii);
			FXClient client = new FXClient(rec);
			a.add(client);
		}
		return a;
	}
	/**
	 * Keeps only records whose sObjName is "FXClientProductParam" and skips the rest. The sObjName
	 * field is cast to NStringField, so it must be a string field.
	 */
	public static java.util.ArrayList nResultSetToProductParamList(NResultSet set )throws FieldNotFoundException,MessageException
	{
		java.util.ArrayList a = new java.util.ArrayList();
		for(int ii=0;ii<set.getRecordCount();ii++)
		{
			NRecord rec = set.getRecord(ii);
			NStringField tag = (NStringField)rec.getFieldByTag("sObjName");
			String objName = tag.getString();
			if(objName.equals("FXClientProductParam"))
			{
				FXClientProductParam param = new FXClientProductParam(rec);
				a.add(param);
			}
		}
		return a;
	}	
	
	/**
	 * Like nResultSetToClientList: every record becomes an FXClient, whatever its sObjName says.
	 */
	public static java.util.ArrayList nReultSetToClientArrayList(NResultSet resultSet, boolean withChild) throws java.io.IOException,FieldNotFoundException,MessageException
	{
		java.util.ArrayList a = new java.util.ArrayList();
		for(int ii=0;ii<resultSet.getRecordCount();ii++)
		{
			NRecord rec = resultSet.getRecord(ii);
			NStringField tag = (NStringField)rec.getFieldByTag("sObjName");
			String objName = tag.getString();
			FXClient client = new FXClient(rec);
			a.add(client);
		}		
		return a;
	}
	
	/**
	 * Builds the model object named by each record's sObjName, keeping record order; records with
	 * names outside this list are skipped. The name "FXOrderSettle" yields an FXOrderClose.
	 */
	public static java.util.ArrayList nResultSetToArrayList(NResultSet set
			) throws java.io.IOException,FieldNotFoundException,MessageException
			{
				java.util.ArrayList a = new java.util.ArrayList();
				for(int ii=0;ii<set.getRecordCount();ii++)
				{
					NRecord rec = set.getRecord(ii);
					NStringField tag = (NStringField)rec.getFieldByTag("sObjName");
					String objName = tag.getString();
					if(objName.equals("FXClientProductParam"))
					{
						FXClientProductParam param = new FXClientProductParam(rec);
						a.add(param);
					}
					else if(objName.equals("FXClientAccount"))
					{
						FXClientAccount param = new FXClientAccount(rec);
						a.add(param);
					}
					else if(objName.equals("FXOrderOpen"))
					{
						FXOrderOpen order = new FXOrderOpen(rec);
						a.add(order);
					}
					else if(objName.equals("FXOrderSettle"))
					{
						FXOrderClose close = new FXOrderClose(rec);
						a.add(close);
					}
					else if(objName.equals("FXLimitOpen"))
					{
						FXLimitOrderOpen order = new FXLimitOrderOpen(rec);
						a.add(order);
					}
					else if(objName.equals("FXLimitSettle"))
					{
						FXLimitOrderSettle settle = new FXLimitOrderSettle(rec);
						a.add(settle);
					}
					else if(objName.equals("ELInfo"))
					{
						ELInfo log = new ELInfo(rec);
						a.add(log);
					}
				}
				return a;
			}
	
	public static java.util.ArrayList nRecordToClientArrayList(NRecord rec, boolean withChild) throws java.io.IOException,FieldNotFoundException,MessageException
	{
		java.util.ArrayList a = new java.util.ArrayList();
		// The record is one client: a record with fields gives one FXClient.
		if(rec.getFieldCount() > 0)
		{
			FXClient client = new FXClient(rec);
			a.add(client);
		}		
		return a;
	}
	
	/**
	 * Returns a list of at most one object. It is empty when the record has no fields or its
	 * sObjName matches none of the names below, which are the same name-to-class choices as in
	 * nResultSetToArrayList.
	 */
	public static java.util.ArrayList nRecordToArrayList(NRecord rec) throws java.io.IOException,FieldNotFoundException,MessageException
	{
		java.util.ArrayList a = new java.util.ArrayList();
		if(rec.getFieldCount() > 0)
		{
			// The record is one object, named by its sObjName.
			NStringField tag = (NStringField)rec.getFieldByTag("sObjName");
			String objName = tag.getString();
			if(objName.equals("FXClientProductParam"))
			{
				FXClientProductParam param = new FXClientProductParam(rec);
				a.add(param);
			}
			else if(objName.equals("FXClientAccount"))
			{
				FXClientAccount param = new FXClientAccount(rec);
				a.add(param);
			}
			else if(objName.equals("FXOrderOpen"))
			{
				FXOrderOpen order = new FXOrderOpen(rec);
				a.add(order);
			}
			else if(objName.equals("FXOrderSettle"))
			{
				FXOrderClose close = new FXOrderClose(rec);
				a.add(close);
			}
			else if(objName.equals("FXLimitOpen"))
			{
				FXLimitOrderOpen order = new FXLimitOrderOpen(rec);
				a.add(order);
			}
			else if(objName.equals("FXLimitSettle"))
			{
				FXLimitOrderSettle settle = new FXLimitOrderSettle(rec);
				a.add(settle);
			}
			else if(objName.equals("ELInfo"))
			{
				ELInfo log = new ELInfo(rec);
				a.add(log);
			}
		}	
		return a;
	}
	/**************************Command Parser *********************************/
	public static int getIntResult(GMessage msg)throws MessageException
	{
		if(msg.getHeader() == ModelConst.BinaryCmd.RETURN_INTEGER)
		{
	    	return (Integer)NField.readFromNoTag(msg).getValue();
		}
		else throw new MessageException();
	}
	public static NRecord getNRecordResult(GMessage msg)throws MessageException
	{
		if(msg.getHeader() == ModelConst.BinaryCmd.RETURN_RECORD)
		{
	    	return NRecord.readFrom(msg, new NEncoding());
		}
		else throw new MessageException();
	}	
	public static NResultSet getNResultSetResult(GMessage msg)throws MessageException
	{
		if(msg.getHeader() == ModelConst.BinaryCmd.RETURN_RESULTSET)
		{
	    	return NResultSet.readFrom(msg, new NEncoding());
		}
		else throw new MessageException();
	}
	/**
	 * Reads the result set as getNResultSetResult does, then wraps it in an FXResultSet.
	 */
	public static FXResultSet getFXResultSetResult(GMessage msg)throws MessageException
	{
		if(msg.getHeader() == ModelConst.BinaryCmd.RETURN_RESULTSET)
		{
	    	NResultSet set = NResultSet.readFrom(msg, new NEncoding());
	    	return new FXResultSet(set);
		}
		else throw new MessageException();
	}
	public static String getStringResult(GMessage msg)throws MessageException
	{
		// Expects RETURN_STRING; the untagged field's value must be a String.
		if(msg.getHeader() == ModelConst.BinaryCmd.RETURN_STRING)
		{
	    	return (String)NField.readFromNoTag(msg).getValue();
		}
		else throw new MessageException();		
	}
	////////////////////////////Map From/To NRecord ///////////////////////
	public static NRecord addParamMapToNRecord(Map<String,String> map, NRecord rec) throws java.io.IOException,MessageException
	{
		NRecord mapRec = new NRecord();		
		if(map != null)
		{			
			java.lang.Object[] array = map.entrySet().toArray();
			for(int ii=0;ii<array.length;ii++)
			{
				mapRec.add(((java.util.Map.Entry<String,String>)array[ii]).getKey(), ((java.util.Map.Entry<String,String>)array[ii]).getValue());
			}
			byte[] bytes = nRecordToCompressByte(mapRec);
			rec.add(NRECORD_PARAM_MAP_TAG, bytes);			
		}
		else
		{
			rec.add(NRECORD_PARAM_MAP_TAG, (byte[])null);
		}
		return rec;		
	}
	/**
	 * Returns null when the tag holds no bytes; otherwise decompresses the nested record and
	 * copies each field's tag and value into a new HashMap.
	 */
	public static Map<String,String> getParamMapFromNRecord(NRecord rec) throws java.io.IOException,MessageException
	{
		byte[] bytes = rec.getByteArrayValueByTag(NRECORD_PARAM_MAP_TAG);
		if(bytes != null)
		{
			NRecord mapRec = compressByteToNRecord(bytes);
			HashMap transactionMap = new HashMap();				
			for (int ii = 0; ii < mapRec.getFieldCount(); ii++) 
			{
				NField f = mapRec.getFieldByIndex(ii);
				transactionMap.put(f.getTag(), f.getValue());
			}	
			return transactionMap;
		}
		else
		{
			return null;
		}	
	}

	/**
	 * Every element must be an FXClient or the cast throws ClassCastException; withChild is passed
	 * on to each client's getNRecord.
	 */
	public static NResultSet clientListToNResultSet(java.util.ArrayList array, boolean withChild) throws java.io.IOException,MessageException
	{
		NResultSet set = new NResultSet();
		for(int ii=0;ii<array.size();ii++)
		{
			FXClient c = (FXClient)array.get(ii);
			set.add(c.getNRecord(withChild));
		}
		return set;
	}
	/**
	 * Every element must be an ELInfo; records are added in list order.
	 */
	public static NResultSet exceptionLogListToNResultSet(java.util.ArrayList array) throws java.io.IOException,MessageException
	{
		NResultSet set = new NResultSet();
		for(int ii=0;ii<array.size();ii++)
		{
			ELInfo c = (ELInfo)array.get(ii);
			set.add(c.getNRecord());
		}
		return set;
	}
	
}
