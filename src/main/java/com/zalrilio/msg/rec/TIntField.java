/*
 * Stores a tagged Integer that may be null, and writes it either as a null int code or as an int
 * code followed by the value.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TIntField extends TField 
{
  public TIntField(int tag, Integer value)
  {
	  super(tag, value);
  }
  
   //get the field value
   public int getInt(int defaultValue)
   {
	   if(this.value == null)return defaultValue;
	   else return ((Integer)value).intValue();
   }
   
   //get the field value
   public int getInt()
   {
      // Unboxing throws NullPointerException when the value is null, so check wasNull first or use
      // the overload that takes a default.
      return ((Integer)value).intValue();
   }   

   public GMessage writeTo(GMessage message, TEncoding encoding, boolean includeTag)
   {
	   if(includeTag)message.write(tag);
	   
	   if(value == null)
	   {
		   message.write(FieldType.INT_NULL);
	   }
	   else
	   {
		   message.write(FieldType.INT);
       
           message.write(getInt());
	   }
	   
       return message;
   }
   
}
