package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TFloatField extends TField 
{
   /**
    * A null value is stored as is and is written as the null float code 18.
    */
   public TFloatField(int tag, Float value)
   {
	   super(tag, value);
   }
   
   //get the field value
   public float getFloat(float defaultValue)
   {
	  if(this.value == null)return defaultValue;
	  else return ((Float)value).floatValue();
   } 
   
   //get the field value
   public float getFloat()
   {
      // Throws NullPointerException when the value is null; use wasNull or the default-value
      // overload first.
      return ((Float)value).floatValue();
   }   

   public GMessage writeTo(GMessage message, TEncoding encoding, boolean includeTag)
   {
	   if(includeTag)message.write(tag);
	   
	   if(value == null)
	   {
		   message.write(FieldType.FLOAT_NULL);
	   }
	   else
	   {
		   message.write(FieldType.FLOAT);
		   
		   // The raw bits are written as an int, four bytes, which TField.readFrom decodes with
		   // Float.intBitsToFloat.
		   message.write(Float.floatToIntBits(getFloat()));
	   }
	   
	   return message;
   }
        
}
