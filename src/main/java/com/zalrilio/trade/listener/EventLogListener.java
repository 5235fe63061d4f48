/*
 * Logging callback contract with one method per level, each overloaded with and without a
 * Throwable.
 */
package com.zalrilio.trade.listener;

public interface EventLogListener {
    
    /**
     * Codes rise with severity from DEBUG 0 to FATAL 4. No method in this interface takes them as
     * a parameter.
     */
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int ERROR = 3;
    public static final int FATAL = 4;
    
    void onDebug(String msg);
    void onInfo(String msg);
    void onWarn(String msg);
    void onError(String msg);
    void onFatal(String msg);
    
    void onDebug(String msg, Throwable throwable);
    void onInfo(String msg, Throwable throwable);
    void onWarn(String msg, Throwable throwable);
    void onError(String msg, Throwable throwable);
    void onFatal(String msg, Throwable throwable);
    
    /**
     * Lets a caller check the debug level before building a costly onDebug message.
     */
    boolean isDebugEnabled();
}
