/*
 * Mutable bean for the result of a market order request. Each field is boxed or an object type, is
 * null until set, and has a matching getter and setter. No method validates or derives one field
 * from another, so callers must fill in and read each field on its own.
 */
package com.zalrilio.trade;

import java.math.BigDecimal;

public class MarketOrderReply {
        
    /**
     * result and reply are stored separately, and nothing in this class ties one to the other.
     */
    private Integer result;
    private Integer reply;
    private String message;
    private Integer ticket;
    private Integer limitVariation;
    /**
     * Boolean rather than boolean, so manual has three states: true, false, and null when never
     * set.
     */
    private Boolean manual;
    private Integer order;
    /**
     * BigDecimal keeps order and settle prices as exact decimals, avoiding the binary rounding of
     * double.
     */
    private BigDecimal orderPrice;
    /**
     * Held as raw text; this class does not parse or split it.
     */
    private String settleExecutions;
    private BigDecimal settlePrice;
    /**
     * Long id, wider than the Integer ticket and order fields, so it cannot be assigned to them
     * without conversion.
     */
    private Long ID;
    private String clientCode;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public Integer getReply() {
        return reply;
    }

    public void setReply(Integer reply) {
        this.reply = reply;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getTicket() {
        return ticket;
    }

    public void setTicket(Integer ticket) {
        this.ticket = ticket;
    }

    public Integer getLimitVariation() {
        return limitVariation;
    }

    public void setLimitVariation(Integer limitVariation) {
        this.limitVariation = limitVariation;
    }

    public Boolean getManual() {
        return manual;
    }

    public void setManual(Boolean manual) {
        this.manual = manual;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public BigDecimal getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(BigDecimal orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getSettleExecutions() {
        return settleExecutions;
    }

    public void setSettleExecutions(String settleExecutions) {
        this.settleExecutions = settleExecutions;
    }

    public BigDecimal getSettlePrice() {
        return settlePrice;
    }

    public void setSettlePrice(BigDecimal settlePrice) {
        this.settlePrice = settlePrice;
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }
    
}
