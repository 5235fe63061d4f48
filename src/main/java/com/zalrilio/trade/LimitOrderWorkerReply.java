/*
 * Maps reply codes from a limit order cancel to status text through one static switch with a
 * fallback for any unmapped code.
 */
package com.zalrilio.trade;

public class LimitOrderWorkerReply {
    
    public LimitOrderWorkerReply() {}
    
    public static String getLimitOrderCancelReply(int reply) {
        
        String msg;
        
        switch(reply) {
            case 1:
                msg = "Cancel Success";
                break;
            case 10:
                msg = "Invalid Session";
                break;
            case 11:
                msg = "Branch Inactive";
                break;
            case 12:
                msg = "Invalid Limit Order Info";
                break;
            case 14:
                msg = "Price is Reached";
                break;
            // This fallback has no colon, unlike those in AccountWorkerReply, so the unmapped
            // reply 13 gives "Error 13".
            default:
                msg = "Error " + reply;
        }
        
        return msg;
    }
    
}
