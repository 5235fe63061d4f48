/*
 * Mutable bean for the result of a limit order request. Each field is a boxed type with a plain
 * getter and setter, and no method reads another field, so the fields are independent. Every field
 * stays null until its setter is called, which lets null mean "not supplied" rather than zero.
 */
package com.zalrilio.trade;

public class LimitOrderReply {
    
    /**
     * result and reply are separate fields; nothing here relates them, so each must be set and
     * read on its own.
     */
    private Integer result;
    private Integer limitVariation;
    private Integer ticket;
    /**
     * limitOpenID is a Long while limitStopID is an Integer, so the two ids cannot be swapped
     * without conversion.
     */
    private Long limitOpenID;
    private Integer limitStopID;
    private String message;
    private Integer reply;
    private String clientCode;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public Integer getLimitVariation() {
        return limitVariation;
    }

    public void setLimitVariation(Integer limitVariation) {
        this.limitVariation = limitVariation;
    }

    public Integer getTicket() {
        return ticket;
    }

    public void setTicket(Integer ticket) {
        this.ticket = ticket;
    }

    public Long getLimitOpenID() {
        return limitOpenID;
    }

    public void setLimitOpenID(Long limitOpenID) {
        this.limitOpenID = limitOpenID;
    }

    public Integer getLimitStopID() {
        return limitStopID;
    }

    public void setLimitStopID(Integer limitStopID) {
        this.limitStopID = limitStopID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getReply() {
        return reply;
    }

    public void setReply(Integer reply) {
        this.reply = reply;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }
    
}
