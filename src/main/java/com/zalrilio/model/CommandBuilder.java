/*
 * Assembles a single binary command message. The constructor records the command name, the return
 * type and a parameter-start field. Each add call appends one parameter under the next numeric
 * tag. getCommand serializes the accumulated record into a packed GMessage. Because each tag
 * number comes only from call order, parameters must be added in the order the receiver reads
 * them.
 */
package com.zalrilio.model;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.TRecord;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 * @desc    Command Builder
 *
 */
public class CommandBuilder
{
    private TRecord record = null;
    /**
     * Tag for the next parameter; it starts at 0 and grows by one per add, so the first three
     * parameters get tags 0, 1 and 2.
     */
    private int nextTag = 0;
    
    public CommandBuilder(String command, byte commandType)
    {
        record = new TRecord();
        record.add(ModelConst.BinaryCmd.CMD_FIELD_CMD_NAME_TAG, command);
        record.add(ModelConst.BinaryCmd.CMD_FIELD_RETURN_TYPE_TAG, commandType);
        record.add(ModelConst.BinaryCmd.CMD_FIELD_PARAM_START_TAG, (byte)3);
        nextTag = 0;
    }
    
     
    /**
     * Every add overload works the same way: it stores the value under nextTag and then advances
     * it; the overloads differ only in which typed record.add they reach.
     */
    public void add(boolean value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(Boolean value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(byte value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(Byte value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(short value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(Short value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(int value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(Integer value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(long value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(Long value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(Timestamp value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(Date value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(java.sql.Date value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(Time value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(float value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(Float value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(double value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(Double value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(String value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(BigDecimal value)
    {
        record.add(nextTag++, value);
    }
    
    public void add(byte[] value)
    {
        record.add(nextTag++, value);
    }
    
    /**
     * Writes the whole record into a new message with the single-command header and packs it. The
     * record is not cleared, so a later add keeps numbering and a second call includes everything
     * added so far.
     */
    public GMessage getCommand() throws MessageException
    {
        GMessage msg = new GMessage(true,false,true,true,1024,1024,1024);
        msg.setHeader(ModelConst.BinaryCmd.SINGLE_COMMAND_HEADER);
        
        record.writeTo(msg);
        msg.pack();
        
        return msg;
    }
    
}
