/*
 * Tracks one distinct error by platform and stack trace, counting its occurrences and keeping the
 * time and client of the latest one. It converts to and from an NRecord keyed by string tags.
 * getELKey forms the identity that groups repeats, and updateELInfo is called for each further
 * occurrence to bump the count.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;
import java.util.Date;

// ==============================================================================
public class ELInfo {

    private String platform;
    private String stackTrace;
    /**
     * Occurrences seen; set to 1 for a freshly reported error, or taken from the record.
     */
    private int count;
    /**
     * Epoch milliseconds, as passed to Date in toString.
     */
    private long lastOccur;
    private String lastClient;

    // ---------------------------------------------
    public ELInfo(String pform, String sTrace, long lastOcc, String lastClient) {
        platform = pform;
        // The trace is cut to its first 500 characters, so traces that differ only beyond that
        // point share one key; sTrace must not be null.
        if (sTrace.length() > 500)
            sTrace = sTrace.substring(0, 500);
        stackTrace = sTrace;
        lastOccur = lastOcc;
        this.lastClient = lastClient;
        count = 1;
    }

    // ---------------------------------------------
    public ELInfo(NRecord rec) throws IOException, FieldNotFoundException, MessageException {
        platform = rec.getStringValueByTag("sPlatform");
        stackTrace = rec.getStringValueByTag("sStackTrace");
        lastClient = rec.getStringValueByTag("sLastClient");

        lastOccur = rec.getLongValueByTag("tsLastOccur");
        count = rec.getIntValueByTag("nCount");
    }

    // ---------------------------------------------
    public String getELKey() {
        // The key joins platform and trace with "+"; count, time and client are left out, so
        // repeats of one error map to the same key.
        return new StringBuilder().append(platform).append("+").append(stackTrace).toString();
    }

    // ---------------------------------------------
    public void updateELInfo(long lastOcc, String lastC) {
        lastOccur = lastOcc;
        lastClient = lastC;
        count++;
    }

    // ---------------------------------------------
    public long getLastOccur() {
        return lastOccur;
    }

    // ---------------------------------------------
    public String getLastClient() {
        return lastClient;
    }

    // ---------------------------------------------
    public String toString() {
        String time = new Date(lastOccur).toString();
        return new StringBuilder().append(platform).append("+").append(stackTrace).append(" x ").append(count)
                .append(" | Last occur at:").append(time).append(" by client:").append(lastClient).toString();
    }

    // ---------------------------------------------
    public NRecord getNRecord() throws IOException, MessageException {
        // Tags match those read by the record constructor, so the output round-trips; sObjName is
        // written but not read back.
        NRecord rec = new NRecord();
        rec.add("sObjName", "ELInfo");
        rec.add("sPlatform", platform);
        rec.add("sStackTrace", stackTrace);
        rec.add("tsLastOccur", lastOccur);
        rec.add("sLastClient", lastClient);
        rec.add("nCount", count);

        return rec;
    }
}
