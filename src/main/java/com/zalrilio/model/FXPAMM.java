/*
 * Holds one client entry: a client code, an integer coefficient and two flags. It can be built
 * from values or from an NRecord. The setters make it mutable, so clone gives callers a separate
 * copy to change.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

public class FXPAMM implements Cloneable {

	private String clientCode;
	private int		coeff;
	private boolean status;
	private boolean clientActive;
	
	/**
	 * This constructor does not set clientActive, which stays false.
	 */
	public FXPAMM(String clientCode, int coeff, boolean status) {
		this.clientCode = clientCode;
		this.coeff = coeff;
		this.status = status;
	}

	public FXPAMM(String clientCode, int coeff, boolean status, boolean clientActive) {
		this(clientCode, coeff, status);
		this.clientActive = clientActive;
	}

	public FXPAMM(NRecord nRec) throws FieldNotFoundException, MessageException {
		clientCode = nRec.getStringValueByTag("sClientCode");
		coeff = nRec.getIntValueByTag("nParam");
		status = nRec.getBooleanValueByTag("nStatus");
		// nClientActive becomes true only when the value is exactly 1; 0, 2 or any other value
		// gives false. nStatus, by contrast, is read through getBooleanValueByTag.
		clientActive = nRec.getIntValueByTag("nClientActive").intValue() == 1;
	}
	
	public void setSClientCode(String clientCode) { this.clientCode = clientCode;}
	public void setNCoeff (int coeff) { this.coeff = coeff;}
	public void setBStauts (boolean status) { this.status = status;}
	public void setBClientActive (boolean clientActive) { this.clientActive = clientActive;}
	
	
	public String getSClientCode() { return clientCode; }
	public int getNCoeff() { return coeff; }
	public boolean getBStatus() { return status; }
	public boolean getBClientActive() { return clientActive; }
	
	
    /**
     * super.clone copies all four fields. The String is shared but immutable, so setter calls on
     * the copy leave the original unchanged. Because the class implements Cloneable, the catch
     * turns a checked exception that does not arise here into an InternalError.
     */
    public Object clone() {
		try { 
			return super.clone(); 
		}
		catch(CloneNotSupportedException e) { 
			throw new InternalError(e.toString());
		}
	}
	
}
