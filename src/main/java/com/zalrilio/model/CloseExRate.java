/*
 * Read-only value for one exchange rate between two market codes, with a type and an update time;
 * it is serializable and prints as comma-separated text.
 */
package com.zalrilio.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class CloseExRate implements Serializable {
    private int marketCode;
    private int marketCodeExRate;
    private BigDecimal exchangeRate;
    private int type;
    private Timestamp lastUpdate;

    public CloseExRate(int marketCode, int marketCodeExRate,
            BigDecimal exchangeRate, int type, Timestamp lastUpdate) {
        this.marketCode = marketCode;
        this.marketCodeExRate = marketCodeExRate;
        this.exchangeRate = exchangeRate;
        this.type = type;
        this.lastUpdate = lastUpdate;
    }

    public int getMarketCode() {
        return marketCode;
    }

    public int getMarketCodeExRate() {
        return marketCodeExRate;
    }

    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public int getType() {
        return type;
    }

    public Timestamp getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Two rates match when both market codes and the update time agree; exchange rate and type are
     * not compared, so a revised rate with the same timestamp still counts as equal.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CloseExRate))
            return false;

        if (((CloseExRate) obj).getMarketCode() == marketCode
                && ((CloseExRate) obj).getMarketCodeExRate() == marketCodeExRate
                && ((CloseExRate) obj).getLastUpdate().equals(lastUpdate))
            return true;
        else
            return false;
    }

    /**
     * Produces marketCode,marketCodeExRate,exchangeRate,type, for example 1,2,7.85,0; the update
     * time is left out.
     */
    public String toString() {
        return (new StringBuffer().append(marketCode).append(",")
                .append(marketCodeExRate).append(",").append(exchangeRate)
                .append(",").append(type)).toString();
    }
}
