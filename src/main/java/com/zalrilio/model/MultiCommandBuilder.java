/*
 * Collects several commands into one message. Each command's GMessage is compressed into bytes
 * stored under its key in a shared NRecord, and getCommand writes that record into a new GMessage
 * headed MULTI_COMMAND_HEADER.
 */
package com.zalrilio.model;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;
import com.zalrilio.msg.rec.NEncoding;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;

public class MultiCommandBuilder
{
	public MultiCommandBuilder()
	{
		
	}
	public void add(String key, CommandBuilder builder) throws IOException,MessageException
	{
		GMessage m = builder.getCommand();
		add(key, m);
	}
	public void add(String key, GMessage message) throws IOException
	{
		// Marks the caller's own message as compressed before it is serialized.
		message.setCompressed(true);
		QuickByteBuffer dest = new QuickByteBuffer(message.toByteArray(true), message.getMessageSize(), true);
		byte[] bytes = dest.compress().toByteArray();
		record.add(key, bytes);
	}
	public GMessage getCommand() throws MessageException
	{
		GMessage msg = new GMessage(true, false, true, true, 1024, 1024, 1024);
		msg.setHeader(ModelConst.BinaryCmd.MULTI_COMMAND_HEADER);
		record.writeTo(msg, new NEncoding());
		msg.pack();
		return msg;
	}
	private NRecord record = new NRecord();
	
}
