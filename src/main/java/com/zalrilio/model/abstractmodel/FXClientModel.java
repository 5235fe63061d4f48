/*
 * Serializable client record linking sClientCode to its branch, agent and login, with status
 * flags, a parameter map, a set of nChg* Long counters and a change timestamp. equals, hashCode
 * and toString all rely on sClientCode, which must be non-null before an instance goes into a hash
 * collection.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.sql.Date;
import java.util.HashMap;

@SuppressWarnings("serial")
public class FXClientModel implements Serializable {
    public static final String OBJECT_NAME = "FXClient";

    protected String sObjName;
    protected String sClientCode;
    protected Integer nBranchCode;
    protected String sAgentCode;
    protected String sLoginID;
    protected String sFirstName;
    protected String sLastName;
    protected Integer nClientStatusType;
    protected Boolean bAutoMargin;
    /**
     * Starts as a one-element array holding a space, so it is not null on a new instance. As a
     * char array it is serialized with the object.
     */
    protected char[] sAgentPassword = {' '};
    protected HashMap clientParameters;
    protected Long nChgDiscount;
    protected Long nChgAccount;
    protected Long nChgProductParam;
    protected Long nChgOrder;
    protected Long nChgOrderSettle;
    protected Long nChgLimitOpen;
    protected Long nChgLimitSettle;
    protected Date dtChgTimestamp;
    protected Boolean bFreeMargin;
    protected Boolean bLite;

    public boolean equals(Object o) {
        // Compares sClientCode directly with no this == o check first, so even a.equals(a) reads
        // the field.
        if (o instanceof FXClientModel) return ((FXClientModel) o).sClientCode.equals(sClientCode);
        return false;
    }

    public String toString() {
        return sClientCode;
    }

    public int hashCode() {
        return sClientCode.hashCode();
    }

    public String getObjName() {
        return sObjName;
    }
}
