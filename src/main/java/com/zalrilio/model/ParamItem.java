/*
 * Pairs a serializable value with an int code held in SQLType.
 */
package com.zalrilio.model;

import java.io.Serializable;

public class ParamItem 
{
	public ParamItem(Serializable obj, int type)
	{
		value = obj;
		SQLType = type;
	}
	public Serializable value;
	public int SQLType;
}
