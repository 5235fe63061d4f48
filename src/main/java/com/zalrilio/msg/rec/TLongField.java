/*
 * Stores a tagged Long that may be null, and writes it either as a null long code or as a long
 * code followed by the value.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TLongField extends TField {
	
	  public TLongField(int tag, Long value)
	  {
		  super(tag, value);
	  }
	  
	   //get the field value
	   public long getLong(long defaultValue)
	   {
	      if(value == null)return defaultValue;
	      else return ((Long)value).longValue();
	   } 
	   
	   //get the field value
	   public long getLong()
	   {
	      // Unboxing throws NullPointerException when the value is null, so check wasNull first or
	      // use the overload that takes a default.
	      return ((Long)value).longValue();
	   }   

	   public GMessage writeTo(GMessage message, TEncoding encoding, boolean includeTag)
	   {
		   if(includeTag)message.write(tag);
		   
		   if(value == null)
		   {
			   message.write(FieldType.LONG_NULL);
		   }
		   else
		   {
			   message.write(FieldType.LONG);
		   
			   message.write(getLong());
		   }
		   
	       return message;
	   }
}
