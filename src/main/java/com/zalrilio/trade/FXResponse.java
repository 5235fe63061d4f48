/*
 * Mutable holder that carries a reply code, a message, a type label and an untyped result object
 * together as one response. A caller that reads getResponseObj must cast the result itself, and
 * objType is the only hint this class offers for that cast.
 */
package com.zalrilio.trade;

public class FXResponse {
    
    private int reply;
    private String message;
    private String objType;
    private Object responseObj;
    
    /**
     * Starts with reply -1, empty strings and a null object, so an unfilled response is not
     * mistaken for a coded reply.
     */
    public FXResponse() {
        this.reply = -1;
        this.message = "";
        this.objType = "";
        this.responseObj = null;
    }

    /**
     * Stores the arguments as given, without checks, so null message or objType values pass
     * straight through.
     */
    public FXResponse(int reply, String message, String objType, Object responseObj) {
        this.reply = reply;
        this.message = message;
        this.objType = objType;
        this.responseObj = responseObj;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public void setResponseObject(Object responseObj) {
        this.responseObj = responseObj;
    }

    public int getReply() {
        return reply;
    }

    public String getMessage() {
        return message;
    }

    public String getObjType() {
        return objType;
    }

    public Object getResponseObj() {
        return responseObj;
    }

}
