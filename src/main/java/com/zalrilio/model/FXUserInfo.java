/*
 * Copies an FXLogin's user, branch and server details at construction, so they can be read later
 * without the login. Only the server trade date can change afterwards, through setServerTradeDate.
 * The error login type is copied only for two agent-related login statuses and otherwise stays -1.
 */
package com.zalrilio.model;

import java.sql.Date;

public class FXUserInfo {

    private String loginId;
    private boolean agent;
    private boolean dealer;
    private String userCode;
    private String firstName;
    private String lastName;
    private String branchCompanyName;
    private String branchCurrency;
    private int securityStatus;
    private long serverGMT;
    private String serverTimeZone;
    private Date serverTradeDate;
    /**
     * -1 means no error type was copied; the constructor replaces it only for the agent-locked and
     * already-logged-in-by-agent statuses.
     */
    private int errorLoginType = -1;

    public FXUserInfo(FXLogin login) {
        this.loginId = login.getLoginID();
        this.agent = login.isAgent();
        this.dealer = login.isDealer();
        this.userCode = login.getUserCode();
        this.firstName = login.getFirstName();
        this.lastName = login.getLastName();
        this.branchCompanyName = login.getBranchCompanyName();
        this.branchCurrency = login.getBranchCurrency();
        this.serverGMT = login.getServerGMT();
        this.serverTradeDate = login.getCurrentTrade();
        this.serverTimeZone = login.getServerTimeZone();
        // A null security status is kept as -1, as the login reply message reads it.
        this.securityStatus = login.getSecurityStatus() == null ? -1 : login.getSecurityStatus();
        // The login status is unboxed here, so the login must carry a status or construction fails
        // with a NullPointerException.
        if ((login.getLoginStatus().intValue() == ModelConst.LOGIN_LOCKED_BY_AGENT) || (login.getLoginStatus().intValue() == ModelConst.LOGIN_ALREADY_LOGIN_BY_AGENT)) {
            this.errorLoginType = login.getErrorLoginType();
        }
    }

    public String getLoginID() {
        return loginId;
    }

    public boolean getIsAgent() {
        return agent;
    }

    public boolean getIsDealer() {
        return dealer;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBranchCompanyName() {
        return branchCompanyName;
    }

    public String getBranchCurrency() {
        return branchCurrency;
    }

    public long getServerGMT() {
        return serverGMT;
    }

    public String getServerTimeZone() {
        return serverTimeZone;
    }

    public int getSecurityStatus() {
        return securityStatus;
    }

    public int getErrorLoginType() {
        return errorLoginType;
    }

    public Date getServerTradeDate() {
        return serverTradeDate;
    }

    /**
     * The only setter, letting the trade date move on after login while the other fields stay as
     * captured.
     */
    public void setServerTradeDate(Date tradeDate) {
        this.serverTradeDate = tradeDate;
    }
}
