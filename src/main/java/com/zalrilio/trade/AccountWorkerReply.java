/*
 * Turns numeric reply codes from account operations (password changes, logins and logouts for
 * users, agents, dealers and clients, and record updates) into readable status text. Each static
 * method is a self-contained switch or test, with no shared state and no required call order, so
 * any one can be called on its own. Unknown codes are never rejected: each method has a fallback
 * that puts the raw code into the text, so an unexpected reply still yields a string that shows
 * its value.
 */
package com.zalrilio.trade;

/**
 * Every method is static and the class has no fields, so the public constructor is not needed to
 * use it.
 */
public class AccountWorkerReply {
    public AccountWorkerReply() {
    }
    
    /**
     * Reply 12 ("Password Reused") exists only here and not in the agent variant; any code without
     * a case, for example 7, returns "Error: 7".
     */
    public static String getUserPasswordSetMessage(int reply) {
        switch (reply) {
            case 1:
                return "Success";
            case 10:
                return "Invalid Session or Wrong Password";
            case 11:
                return "Transaction Error";
            case 12:
                return "Password Reused";
            default:
                return "Error: " + reply;
      } 
    }
    
    /**
     * Matches the user password table except for reply 12, which here falls to the default and
     * gives "Error: 12".
     */
    public static String getAgentPasswordSetMessage(int reply) {
        switch (reply) {
            case 1:
                return "Success";
            case 10:
                return "Invalid Session or Wrong Password";
            case 11:
                return "Transaction Error";
            default:
                return "Error: " + reply;
        }
    }
    
    /**
     * The text depends on reply first. For replies 1 and 2 it then depends on securityStatus, and
     * for replies 12 and 17 on errorLoginType. Fields that a branch does not read are ignored.
     */
    public static String getUserLoginReplyMessage(int reply, int securityStatus, int errorLoginType) {
        
        String msg = "";
        
        switch (reply) {
            case 1:
                // Negative securityStatus values are fixed status codes. Zero means expired. Any
                // positive value is the number of days left, so securityStatus 5 gives "Password Will
                // Expired in 5 days".
                switch (securityStatus) {
                    case -4:
                        msg = "Change Agent Password";
                        break;
                    case -3:
                        msg = "Change User Password";
                        break;
                    case -2:
                        msg = "Agent Login Success";
                        break;
                    case -1:
                        msg = "Change Agent Password and User Password";
                        break;
                    case 0:
                        msg = "Password Expired";
                        break;
                    default:
                        msg = "Password Will Expired in "+securityStatus+" days";
                        break;
                }
                break;
            // Reply 2 uses the same securityStatus table as reply 1, with one difference: -2 gives
            // "Client Login Success" instead of "Agent Login Success". Values below -4 also reach
            // the default, so -5 yields "Password Will Expired in -5 days".
            case 2:
                switch (securityStatus) {
                    case -4:
                        msg = "Change Agent Password";
                        break;
                    case -3:
                        msg = "Change User Password";
                        break;
                    case -2:
                        msg = "Client Login Success";
                        break;
                    case -1:
                        msg = "Change Agent Password and User Password";
                        break;
                    case 0:
                        msg = "Password Expired";
                        break;
                    default:
                        msg = "Password Will Expired in "+securityStatus+" days";
                        break;
                }
                break;
            case 10:
                msg = "Invalid Account";
                break;
            case 11:
                msg = "Account Not Active";
                break;
            // Case labels can appear in any order in a switch, so placing 13 before 12 has no
            // effect. Reply 13 returns its own text, which differs from the session text that
            // replies 12 and 17 give for errorLoginType 13.
            case 13:
                msg = "Login Session Exist, Override?";
                break;
            case 12:
            case 17:
                // Replies 12 and 17 share one table keyed by errorLoginType. An unmatched
                // errorLoginType reports all three inputs so the cause can be traced.
                switch(errorLoginType) {
                    case 0:
                        msg = "Agent Logined";
                        break;
                    case 1:
                        msg = "CS Logined";
                        break;
                    case 2:
                        msg = "DSCS Logined";
                        break;
                    case 13:
                        msg = "Sessioin Exists";
                        break;
                    default:
                        msg = "Error: " + reply + " " + securityStatus + " " + errorLoginType;
                        break;
                }
                break;
            case 14:
                msg = "Transaction Error";
                break;
            case 15:
                msg = "Account Locked, Login Failed Consecutively";
                break;
            case 16:
                msg = "User is not allowed to login this FrontEnd.";
                break;
            case 18:
                msg = "Agent not allow to login through mobile web";
                break;
            case 19: 
                msg = "User is not allowed to login through API";
                break;
            case 20:
                msg = "API version outdated. Please download new set of API";
                break;
            // The default also reports all three inputs, even when securityStatus and
            // errorLoginType played no part in the reply.
            default:
                msg = "Error: " + reply + " " + securityStatus + " " + errorLoginType;
                break;
                
        }
        
        return msg;
    }
    
    /**
     * No success code is mapped here, so reply 1 returns "Unknown Status: 1". The fallback uses
     * the prefix "Unknown Status:" rather than "Error:".
     */
    public static String getDealerLoginReplyMessage(int reply) {
        
        String msg = "";
        switch (reply) {
            case 10:
                msg = "Invalid Login";
                break;
            case 11:
                msg = "This account is already logged in (possible if you did not logout during the last session)";
                break;
            case 12:
                msg = "Missing login information";
                break;
            case 13:
                msg = "Consecutive login fail, account locked.";
                break;
            case 14:
                msg = "You are not authorized to login to the Dealing Station.";
                break;
            case 15:
                msg = "Your IP address is banned to access the system.";
                break;
            case 16:
                msg = "Account is not active";
                break;
            case 17:
                msg = "Unauthorized Access";
                break;
            default:
                msg = "Unknown Status: " + reply;
                break;
        } // End switch
        
        return msg;
    }
    
    /**
     * Only 1 and 2 are mapped; 0 falls to the default and gives "Error: 0", unlike
     * getLogoutClientMessage.
     */
    public static String getLogoutMessage(int reply) {     
        switch(reply) {
            case 1:
                return "Success";
            case 2:
                return "Transaction Error";
            default:
                return "Error: " + reply;
        }    
    }
    
    /**
     * Here 0 means "Invalid Session", and 2 gives a bare "Error" without the code, which differs
     * from the default's "Error: 2" form.
     */
    public static String getLogoutClientMessage(int reply) {     
        switch(reply) {
            case 0:
                return "Invalid Session";
            case 1:
                return "Success";
            case 2:
                return "Error";
            default:
                return "Error: " + reply;
        }
    }
    
    /**
     * Code 13 is skipped in the mapped set, so reply 13 returns "Error: 13".
     */
    public static String getLoginClientMessage(int reply) {
        switch(reply) {
            case 0:
                return "Inactive";
            case 1:
                return "Success";
            case 2:
                return "Activated by Client";
            case 10:
                return "Invalid Session";
            case 11:
                return "Invalid Password";
            case 12:
                return "Client Has Not Change Password";
            case 14:
                return "Agent Is Not Allowed to Trade";
            default:
                return "Error: " + reply;
        } 
    }
    
    /**
     * Any negative count becomes "Transaction Error". Zero and above are printed as is, so 0 gives
     * "0 Record(s) Updated" and 3 gives "3 Record(s) Updated".
     */
    public static String getRecordUpdatedMessage(int recordCount) {
        if(recordCount < 0)
            return "Transaction Error";
        else
            return Integer.toString(recordCount) + " Record(s) Updated";
    }

}
