/*
 * Agent data read from an NRecord. Branch code, agent code and login ID come from named tags, and
 * a parameter map is built from the same record by ModelHelper; getters expose these values.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXAgentModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;
import java.util.HashMap;

public class FXAgent extends FXAgentModel {

    // --------------------------------------------------------------------------------------------
    public FXAgent(NRecord rec) throws IOException, FieldNotFoundException, MessageException {
        sObjName = "FXAgent";
        nBranchCode = rec.getIntValueByTag("nBranchCode");
        sAgentCode = rec.getStringValueByTag("sAgentCode");
        sLoginID = rec.getStringValueByTag("sLoginID");

        // The helper's result is cast to HashMap, so construction throws ClassCastException if it
        // returns another Map type.
        agentParameters = (HashMap) ModelHelper.getParamMapFromNRecord(rec);
    }

    // --------------------------------------------------------------------------------------------
    // +++++++++++++++++ Get Agent Property Methods +++++++++++++++++++++++++++
    // ---------------------------------------------

    public Integer getBranchCode() {
        return nBranchCode;
    }

    public String getAgentCode() {
        return sAgentCode;
    }

    public String getLoginID() {
        return sLoginID;
    }

    public HashMap getAgentParmeters() {
        return agentParameters;
    }
}
