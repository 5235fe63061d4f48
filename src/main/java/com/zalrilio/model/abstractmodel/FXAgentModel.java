/*
 * Serializable agent record whose identity is sAgentCode alone: equals, hashCode and toString all
 * read that field, so it must be set before an instance is compared, hashed or printed. The
 * protected fields have no setters here, so subclasses, same-package code or deserialization fill
 * them.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("serial")
public class FXAgentModel implements Serializable
{
	public static final String OBJECT_NAME = "FXAgent";
	
    protected String sObjName;
    protected Integer nBranchCode;
	protected String sAgentCode;
	protected String sLoginID;
	protected HashMap agentParameters;
	
	public boolean equals(Object o) 
    {
    	if (this == o) return true;
        if ( o instanceof FXAgentModel ) return ((FXAgentModel)o).sAgentCode.equals(sAgentCode);
        return false;
    }	
	
	public String toString()
	{
		return sAgentCode;
	}
	
	public int hashCode() {
		return sAgentCode.hashCode();
	}

	public String getObjName() {
		return sObjName;
	}
}
