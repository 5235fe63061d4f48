/*
 * Holds one security-policy row: login-fail lock, password age, reminder days, minimum length,
 * keep count and disabled values, keyed by a branch code and a type. Identity rests on branch code
 * and type alone: equals compares both, and hashCode hashes the same pair through toString.
 * Settings that differ only in their policy values therefore count as equal and collide in
 * hash-based collections.
 */
package com.zalrilio.model;

public class FXSecuritySetting {

    public static final String OBJECT_NAME = "FXSecuritySetting";

    /**
     * Set to OBJECT_NAME by the constructor; no method of this class assigns it again.
     */
    protected String sObjName;

    /**
     * These Integer fields stay null until their setter runs; the setters take int, so none can be
     * set back to null.
     */
    protected Integer nBranchCode;
    protected String sType;
    protected Integer nLoginFailLock;
    protected Integer nPasswordAgeDay;
    protected Integer nPasswordRemindDay;
    protected Integer nPasswordMinLength;
    protected Integer nPasswordKeep;
    protected Integer nPasswordDisabled;

    public FXSecuritySetting() {
        sObjName = OBJECT_NAME;
    }

    public Integer getBranchCode() {
        return nBranchCode;
    }

    public String getType() {
        return this.sType;
    }

    public Integer getLoginFailLock() {
        return this.nLoginFailLock;

    }

    public Integer getPasswordAgeDay() {
        return this.nPasswordAgeDay;
    }

    public Integer getPasswordRemindDay() {
        return this.nPasswordRemindDay;
    }

    public Integer getPasswordMinLength() {
        return this.nPasswordMinLength;
    }

    public Integer getPasswordKeep() {
        return this.nPasswordKeep;
    }

    public Integer getPasswordDisabled() {
        return this.nPasswordDisabled;
    }

    public void setBranchCode(int nBranchCode) {
        this.nBranchCode = nBranchCode;
    }

    public void setType(String sType) {
        this.sType = sType;
    }

    public void setLoginFailLock(int nLoginFailLock) {
        this.nLoginFailLock = nLoginFailLock;
    }

    public void setPasswordAgeDay(int nPasswordAgeDay) {
        this.nPasswordAgeDay = nPasswordAgeDay;
    }

    public void setPasswordRemindDay(int nPasswordRemindDay) {
        this.nPasswordRemindDay = nPasswordRemindDay;
    }

    public void setPasswordMinLength(int nPasswordMinLength) {
        this.nPasswordMinLength = nPasswordMinLength;
    }

    public void setPasswordKeep(int nPasswordKeep) {
        this.nPasswordKeep = nPasswordKeep;
    }

    public void setPasswordDisabled(int nPasswordDisabled) {
        this.nPasswordDisabled = nPasswordDisabled;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof FXSecuritySetting) {
            // Branch code and type of the other object are compared with equals, so that object
            // must have both set.
            if (((FXSecuritySetting) o).nBranchCode.equals(nBranchCode) && ((FXSecuritySetting) o).sType.equals(sType)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String toString() {
        // Branch 12 with type "A" prints as "12(A)".
        return String.valueOf(nBranchCode) + "(" + sType + ")";
    }

    public int hashCode() {
        // Settings that are equal give the same "branch(type)" string, so hashCode agrees with
        // equals.
        return toString().hashCode();
    }

    public String getObjName() {
        return this.sObjName;
    }
}
