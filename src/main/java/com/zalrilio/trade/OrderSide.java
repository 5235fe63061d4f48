/*
 * Buy and sell sides as two fixed constants, each pairing an int code with a label. The private
 * constructor stops other instances from being made.
 */
package com.zalrilio.trade;

public class OrderSide {
	
	private int type;
	private String description;
	
	/**
	 * Codes here start at 0, whereas FillType, LimitType and PriceType start at 1.
	 */
	public static final OrderSide BUY = new OrderSide(0, "Buy");
	public static final OrderSide SELL = new OrderSide(1, "Sell");
        
	private OrderSide(int type, String description) {
            this.type = type;
            this.description = description;
	}
        
        public String toString() {
            return description;
        }
        
        public int hashCode() {
            return type;
        }
        
        public int getType() {
            return type;
        }
	
}
