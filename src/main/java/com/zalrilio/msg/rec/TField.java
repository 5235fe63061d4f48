/*
 * Holds one tagged, typed value and decodes such values from bytes. Each field keeps an int tag
 * and an Object value that may be null. Subclasses encode themselves through writeTo. The static
 * readFrom overloads all funnel into the byte-array version, which works in a fixed order: an
 * optional 4-byte tag, then one type-code byte, then a payload whose width that code decides. It
 * returns the matching subclass and moves the shared Cursor past the bytes it consumed, so a
 * caller can read consecutive fields by passing the same cursor again. Two fields are equal when
 * their tags match and their values are equal or both null.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class TField 
{
   //tag
   protected int tag;
   //value
   protected Object value;
   
   /**
    * The constructor is package-private, so only classes in this package can create fields. The
    * value is stored exactly as given, including null.
    */
   TField(int tag, Object value) { this.tag = tag; this.value = value; }
   
   public int getTag() { return tag; }
   
   public Object getValue() { return this.value; }
    
   //Returns true if the value is null, for use with 
   //primitive types, which do not have a way to return the value null
   public boolean wasNull() { if(this.value == null)return true; else return false; }
   
   /**
    * In the subclasses shown, the implementation optionally writes the tag, then the type code (a
    * null variant when the value is null), then the payload, and returns the same message so calls
    * can be chained.
    */
   public abstract GMessage writeTo(GMessage message, TEncoding encoding, boolean includeTag) throws MessageException;           
   
   @Override
   public boolean equals(Object obj)
   {
	   if(obj == this)return true;
	   
	   Object tempValue = null;
	   
	   if(obj instanceof TField)
	   {
		   // Only the TField type is checked here, so whether two fields match beyond their tag is
		   // decided by the values' own equals method.
		   if(this.tag != ((TField) obj).tag)return false;
		   
		   tempValue = ((TField) obj).value;
		   
		   // Two null values count as equal; exactly one null means not equal, which also keeps
		   // the equals call below from running on a null receiver.
		   if(this.value == null && tempValue == null)return true;
		   
		   if(this.value != null && tempValue == null)return false;
		   if(this.value == null && tempValue != null)return false;
		   
		   return(this.value.equals(tempValue));		   
	   }
	   else
	   {
		   return false;
	   }
   }
   
   public int hashCode()
   {
	   // Fields that are equal share a tag and equal values, so they produce the same sum, which
	   // keeps this consistent with equals. For example, tag 7 with a null value hashes to 7.
	   return this.tag + (this.value == null ? 0 : this.value.hashCode());
   }   
   
   
   //Read from a byte buffer, from an offset specified by the cursor
   //it is necessary to specify the ending offset, since not every
   //byte[] instance has an information about the end of the data
   //in it, and it would be necessary to create a new instance with 
   //the exact length of the data prior to calling to avoid wrong data
   //being read.
   public static TField readFrom(byte[] bytes, Cursor cursor, int endIndex, Integer tag, TEncoding encoding) throws MessageException
   {
	   int indx, tagRet, tmpLen;
	   byte fieldType, boolVal; 
	   byte[] barr;
	   short shortVal;
	   int intVal;
	   long longVal;
	   float floatVal;
	   double doubleVal;
	   
	   // Work proceeds on a local index. The cursor is written back only on the paths that return
	   // a field.
	   indx = cursor.position;
	   tmpLen = 0;
	   
	   // Each read below is guarded by the width it reads; checkLength bounds variable-length
	   // payloads. A tag read here takes 4 bytes.
	   if(indx + (tag == null ? 4 : 1) > endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
	   
	   // When no tag is passed in, the tag is the first 4 bytes of the field. When the caller
	   // supplies one, the bytes start directly at the type code.
	   if(tag == null)
	   {
		   tagRet = QuickByteBuffer.byteArrayToInt(bytes, indx);
		   
		   indx += 4;	   
	   }
	   else
	   {
		   tagRet = tag.intValue();   
	   }
	   
	   // The type code needs one more byte after the tag.
	   if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex); 
	   
	   fieldType = bytes[indx];
	   indx++;
	   
	   try
	   {
		   switch(fieldType)
		   {
		   		// Only a stored byte of exactly 1 gives true; any other value, including 2 or -1,
		   		// gives false.
		   		case FieldType.BOOLEAN:
		   				if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
				   
		   				boolVal = bytes[indx];
		   				cursor.position = indx + 1;
				   
		   				return new TBoolField(tagRet, boolVal == 1);
		   
		   		// Each *_NULL code carries no payload, so the cursor stops right after the type
		   		// byte and the field holds null.
		   		case FieldType.BOOLEAN_NULL:
		   				cursor.position = indx;
		   				return new TBoolField(tagRet, null);
		   				 
		   		case FieldType.BYTE:
		   				if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   
		   				cursor.position = indx + 1;
		   				return new TByteField(tagRet, bytes[indx]);
		   
		   		case FieldType.BYTE_NULL:
		   				cursor.position = indx;
		   				return new TByteField(tagRet, null);   
		   				     
		   		// Fixed-width cases check that their whole width fits before reading it. For
		   		// example, a type byte at 14 with endIndex 16 leaves indx 15, and 15 + 2 = 17 >
		   		// 16, so the read throws.
		   		case FieldType.SHORT:
		   				if(indx + 2 > endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				
		   				shortVal = QuickByteBuffer.byteArrayToShort(bytes, indx);   		   				   
		   				
		   				cursor.position = indx + 2;
		   				return new TShortField(tagRet, shortVal);
		   				
		   		case FieldType.SHORT_NULL:
		   				cursor.position = indx;
		   				return new TShortField(tagRet, null);
		   				
		   		// Trace with no tag given and the cursor at 10: the tag occupies 10 to 13, the
		   		// type byte is at 14, and the int is at 15 to 18. The cursor ends at 19.
		   		case FieldType.INT:
		   				if(indx + 4 > endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				
		   				intVal = QuickByteBuffer.byteArrayToInt(bytes, indx);   		   				   
		   				
		   				cursor.position = indx + 4;
		   				return new TIntField(tagRet, intVal);
		   				
		   		case FieldType.INT_NULL:
		   				cursor.position = indx;
		   				return new TIntField(tagRet, null);
		   				
		   		case FieldType.LONG:
		   				if(indx + 8 > endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				
		   				longVal = QuickByteBuffer.byteArrayToLong(bytes, indx);   		   				   
		   				
		   				cursor.position = indx + 8;
		   				return new TLongField(tagRet, longVal);
		   				
		   		case FieldType.LONG_NULL:
		   				cursor.position = indx;
		   				return new TLongField(tagRet, null);		
		   				  				
		   		// The stored long is passed directly to the java.sql constructor, which takes
		   		// milliseconds since the epoch. The DATE_ONLY and TIME_ONLY cases below do the
		   		// same.
		   		case FieldType.SQL_TIMESTAMP:
		   				 if(indx + 8 > endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				 
		   				 longVal = QuickByteBuffer.byteArrayToLong(bytes, indx);   		   				   
		   				 
		   				 cursor.position = indx + 8;
		   				 return new TTimestampField(tagRet, new Timestamp(longVal));
		   				 
		   		case FieldType.SQL_TIMESTAMP_NULL:
   				 	 	 cursor.position = indx;
   				 	 	 return new TTimestampField(tagRet, null); 
	   				 	 
   		   		case FieldType.SQL_DATE_ONLY:
   				 	 	 if(indx + 8 > endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
   				 	 	 
   				 	 	 longVal = QuickByteBuffer.byteArrayToLong(bytes, indx);   		   				   
   				 	 	 
   				 	 	 cursor.position = indx + 8;
   				 	 	 return new TDateOnlyField(tagRet, new Date(longVal));
		   				 
   				 case FieldType.SQL_DATE_ONLY_NULL:
	   				 	 cursor.position = indx;
	   				 	 return new TDateOnlyField(tagRet, null);
	   				 	 
   				 case FieldType.SQL_TIME_ONLY:
	   				 	 if(indx + 8 > endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
	   				 
	   				 	 longVal = QuickByteBuffer.byteArrayToLong(bytes, indx);   		   				   
	   				 
	   				 	 cursor.position = indx + 8;
	   				 	 return new TTimeOnlyField(tagRet, new Time(longVal));
	   				 	 
   				 case FieldType.SQL_TIME_ONLY_NULL:
					 	 cursor.position = indx;
					 	 return new TTimeOnlyField(tagRet, null);	   				 	 		   				 				 	
	   				 
   				 // The 4 bytes are reinterpreted as IEEE float bits, the reverse of the
   				 // Float.floatToIntBits call in TFloatField.writeTo.
   				 case FieldType.FLOAT:
		   				 if(indx + 4 > endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				 
		   				 floatVal = Float.intBitsToFloat(QuickByteBuffer.byteArrayToInt(bytes, indx));		   			   				 				 	
		   				 
		   				 cursor.position = indx + 4;
		   				 return new TFloatField(tagRet, new Float(floatVal));
		   				 		   				 
		   		case FieldType.FLOAT_NULL:
	   				 	 cursor.position = indx;
	   				 	 return new TFloatField(tagRet, null);
	   				 	 		   				 	 				   
		   		case FieldType.DOUBLE:
   				 		 if(indx + 8 > endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
   				 	 	 
   				 		 longVal = QuickByteBuffer.byteArrayToLong(bytes, indx);
   				 	 	 
   				 		 doubleVal = Double.longBitsToDouble(longVal);
   				 	 	 
   				 	 	 cursor.position = indx + 8;
   				 	 	 return new TDoubleField(tagRet, new Double(doubleVal));
   				 	 	 
   				 case FieldType.DOUBLE_NULL:
	   				 	 cursor.position = indx;
	   				 	 return new TDoubleField(tagRet, null);   	     		    		   					   						   					   						   				
				   				
		   		// Tiny variants use a single length byte. Java bytes are signed, so a stored byte
		   		// of 0x80 or above reads as negative and checkLength rejects it.
		   		case FieldType.TINY_STRING:
		   				 if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				 tmpLen = bytes[indx];
		   			
		   				 indx++;
		   				 		   				 		   				 
		   				 // A zero length gives an empty string here, whereas TINY_DECIMAL and
		   				 // TINY_BYTE_ARRAY turn a zero length into a null value.
		   				 if(tmpLen == 0)
		   				 {
		   					 cursor.position = indx + tmpLen;
		   					 return new TStringField(tagRet, ""); 
		   				 }
		   				 else
		   				 {
	   				  
		   				  	if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				  	   				  				  	
		   				  	cursor.position = indx + tmpLen;
		   				  	checkLength(tmpLen, indx, endIndex);
		   				  	// The charset is looked up per tag, with false passed for strings. The
		   				  	// decimal cases pass true.
		   				  	return new TStringField(tagRet, new String(bytes, indx, tmpLen, encoding.getCharsetName(false,Integer.valueOf(tagRet))));
		   				 }
		   				 		   				 				    				   
		   		// The length is a 2-byte prefix; checkLength still rejects a negative value.
		   		case FieldType.SHORT_STRING:
		   				 if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				 tmpLen = QuickByteBuffer.byteArrayToShort(bytes, indx);   		   				   
		   				 indx += 2;
		   				 
		   				 if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				 
		   				 checkLength(tmpLen, indx, endIndex);
		   				 cursor.position = indx + tmpLen;
		   				 return new TStringField(tagRet, new String(bytes, indx, tmpLen, encoding.getCharsetName(false,Integer.valueOf(tagRet))));
		   				 	   				   				 				  		   				 				 		   				 	
		   		// The length is a 4-byte prefix. For example, a length of 5 at indx 15 puts the
		   		// text at 19 to 23, and the cursor ends at 24 when endIndex is at least 24.
		   		case FieldType.STRING:
		   				 if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				 
		   				 tmpLen = QuickByteBuffer.byteArrayToInt(bytes, indx);
		   			
		   				 indx += 4;
		   			
		   				 if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				 
		   				 // Checking before constructing the String keeps the decode inside
		   				 // endIndex rather than relying on the array's own length.
		   				 checkLength(tmpLen, indx, endIndex);
		   				 cursor.position = indx + tmpLen;		   			
		   				 return new TStringField(tagRet, new String(bytes, indx, tmpLen, encoding.getCharsetName(false,Integer.valueOf(tagRet))));

		   		case FieldType.STRING_NULL:
	   				 	 cursor.position = indx;
	   				 	 return new TStringField(tagRet, null);
	   				 	 
		   		// Decimals are stored as text and parsed by BigDecimal. Only
		   		// UnsupportedEncodingException is caught below, so a NumberFormatException from
		   		// unparseable text propagates unchanged.
		   		case FieldType.TINY_DECIMAL:
   		   				if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
   		   				tmpLen = bytes[indx];
   		   				
   		   				indx++;
	   				 		   				 		   				 
   		   				// A zero-length tiny decimal is decoded as a null value, not as zero.
   		   				if(tmpLen == 0)
   		   				{
   		   					cursor.position = indx + tmpLen;
   		   					return new TDecimalField(tagRet, null); 
   		   				}
   		   				else
   		   				{	   				  
   		   					if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
	   				  	   				  				  	
   		   					cursor.position = indx + tmpLen;	   				  	
   		   					checkLength(tmpLen, indx, endIndex);
   		   					return new TDecimalField(tagRet, new BigDecimal(new String(bytes, indx, tmpLen, encoding.getCharsetName(true,Integer.valueOf(tagRet)))));
   		   				}
	   				 	   				
	   			// This follows the same layout as SHORT_STRING, but the text becomes a BigDecimal.
	   			case FieldType.SHORT_DECIMAL:
		   				if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
				   
		   				tmpLen = QuickByteBuffer.byteArrayToShort(bytes, indx);   		   				   
		   				indx+=2;
		   				
		   				if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				
		   				cursor.position = indx + tmpLen; 
		   				checkLength(tmpLen, indx, endIndex);
		   				return new TDecimalField(tagRet, new BigDecimal(new String(bytes, indx, tmpLen, encoding.getCharsetName(true,Integer.valueOf(tagRet)))));
				   
	   			// This follows the same layout as STRING, but the text becomes a BigDecimal.
	   			case FieldType.DECIMAL:
	   					if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
 	   				 	   			
	   					tmpLen = QuickByteBuffer.byteArrayToInt(bytes, indx);
	   		
	   					indx+=4;
	   	 		   				
						if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
 		    		   				 
						cursor.position = indx + tmpLen;		   	 				   	 		   				 	  	 		   				 	
						checkLength(tmpLen, indx, endIndex);
						return new TDecimalField(tagRet, new BigDecimal(new String(bytes, indx, tmpLen, encoding.getCharsetName(true,Integer.valueOf(tagRet)))));
			   				
	   			// Byte-array payloads are copied into a new array of exactly tmpLen bytes, so the
	   			// returned field does not refer to the input buffer.
	   			case FieldType.TINY_BYTE_ARRAY:
	   					if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
	   					tmpLen = bytes[indx];
			   			
	   					indx++;
			   				 		   				 		   				 
	   					// A zero-length tiny byte array becomes a null value, not an empty array.
	   					if(tmpLen == 0)
	   					{
	   						cursor.position = indx + tmpLen;
	   						return new TByteArrayField(tagRet, null); 
	   					}
	   					else
	   					{
	   						if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
			   				  
	   						checkLength(tmpLen, indx, endIndex);
	   						barr = new byte[tmpLen];
			   				  	
	   						System.arraycopy(bytes, indx, barr, 0, tmpLen);
			   					
	   						cursor.position = indx + tmpLen;	   				 	
	   						return new TByteArrayField(tagRet, barr);
	   					}
		   				 		   				 			    				   
	   			// This follows the same layout as SHORT_STRING, but the bytes are copied into a
	   			// new array instead of being decoded as text.
	   			case FieldType.SHORT_BYTE_ARRAY:
			 			if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
			   		   				
			 			tmpLen = QuickByteBuffer.byteArrayToShort(bytes, indx);   		   				   
			 			indx+=2;
				   				
			 			if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
	   				 
					    checkLength(tmpLen, indx, endIndex);
					    barr = new byte[tmpLen];  
			   					
	   					System.arraycopy(bytes, indx, barr, 0, tmpLen);
			   				
	   					cursor.position = indx + tmpLen;				    	 			 
	   					return new TByteArrayField(tagRet, barr);
	   				
	   			// This follows the same layout as STRING, but the bytes are copied into a new
	   			// array instead of being decoded as text.
	   			case FieldType.BYTE_ARRAY:
	   					if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
	   				 	   			
	   					tmpLen = QuickByteBuffer.byteArrayToInt(bytes, indx);
		   		
	   					indx+=4;
		   				
	   					if(indx >= endIndex)throw new MessageException("Reading index ("+indx+") passed payload ending index "+endIndex);
		   				 
	   					checkLength(tmpLen, indx, endIndex);
	   					barr = new byte[tmpLen];  
	   					
	   					System.arraycopy(bytes, indx, barr, 0, tmpLen);
	   					
	   					cursor.position = indx + tmpLen;				    	 			 
	   					return new TByteArrayField(tagRet, barr);
		   						   			
		   		// An unrecognised type code stops decoding, because the width of whatever follows
		   		// it cannot be known.
		   		default:
		   				throw new MessageException("Unknown field type: "+fieldType);
		   }
	   }
	   catch(UnsupportedEncodingException uee)
	   {
		   throw new MessageException(uee.getMessage());
	   }
   }    
   
   /**
    * Accepts lengths from 0 up to the bytes left before endIndex. For example, length 5 at indx 16
    * with endIndex 20 leaves room for only 4 bytes, so it throws.
    */
   private static void checkLength(int length, int indx, int endIndex) throws MessageException
   {
	   if(length < 0 || length > endIndex - indx)throw new MessageException("Field length ("+length+") at index "+indx+" passes payload ending index "+endIndex);
   }
   
   /**
    * Reads the tag from the bytes and uses a default TEncoding.
    */
   public static TField readFrom(QuickByteBuffer buffer) throws MessageException
   {
	   return readFrom(buffer, null, new TEncoding());
   }
   
   public static TField readFrom(QuickByteBuffer buffer, Integer tag, TEncoding encoding) throws MessageException
   {
	   // Decoding starts at offset 0 and stops at buffer.size(), which bounds the read even when
	   // the backing array is longer.
	   return readFrom(buffer.toByteArrayShare(), new Cursor(0), buffer.size(), tag, encoding);
   }
   
   public static TField readFrom(GMessage message) throws MessageException
   {
	   // Reads the tag from the bytes and uses a default TEncoding.
	   return readFrom(message, null, new TEncoding());
   }
   
   /**
    * The read is bounded to the message's payload, starting at its payload start index and ending
    * after getPayloadSize bytes.
    */
   public static TField readFrom(GMessage message, Integer tag, TEncoding encoding) throws MessageException
   {
	   byte[] msgBytes = message.toByteArray(true);
	   int offset, end;
	   
	   offset = message.getPayloadStartIndex();
	   end = offset + message.getPayloadSize();
	   
	   return readFrom(msgBytes, new Cursor(offset), end, tag, encoding);
   }
      
}
