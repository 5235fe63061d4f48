/*
 * A growable byte buffer built on ByteArrayOutputStream that works directly on the inherited buf
 * and count. Numbers are written big-endian through writeQuick, which appends one byte without the
 * parent's locking and grows the array by doubling. Static helpers read the same layouts back.
 * toByteArrayShare, setSize and shiftLeft let a caller fill or consume the array in place, with
 * count marking the valid prefix.
 */
package com.zalrilio.quote;

import java.io.ByteArrayOutputStream;

//=============================================================================

/**
 * QuickByteBuffer.java
 *
 */
//=============================================================================
public class QuickByteBuffer extends ByteArrayOutputStream {

  //---------------------------------------------------------------------------

  public QuickByteBuffer(int initSize) {
    super(initSize);
  }

  //---------------------------------------------------------------------------

  public QuickByteBuffer(byte[] srcArray, int count, boolean isShared) {
    //srcArray and count is valid for constructing QuickByteBuffer

    assert(srcArray.length >= count);

    this.count = count;

    if (isShared) {
      // Shared mode wraps the caller's array with no copy. Writes that fit land in that array
      // until growth swaps in a new one.
      this.buf = srcArray;
    }
    else {
      // Copy mode sizes the new array to exactly count, so the first further write triggers
      // growth.
      this.buf = new byte[this.count];
      //copy source array to buf by Arraycopy
      if(this.count>0)
       System.arraycopy(srcArray, 0, this.buf, 0, this.count);
    }

  }

  //---------------------------------------------------------------------------

  public void writeShort(short v) {
    // Writes the high byte, then the low byte; 0x1234 becomes 12 34.
    for (int i = 2; i > 0; i--) {
      this.writeQuick((byte) ((v >>> (8 * (i - 1))) & 0xFF));
    }
  }

  //---------------------------------------------------------------------------

  public void writeLong(long v) {
    // Writes eight bytes, most significant first. The byte cast keeps only the low eight bits, so
    // no mask is needed.
    for (int i = 8; i > 0; i--) {
      this.writeQuick((byte)(v >>> (8 * (i - 1))));
    }
  }

  //---------------------------------------------------------------------------

  public void writeInt(int v) {
    for (int i = 4; i > 0; i--) {
      this.writeQuick((byte) ((v >>> (8 * (i - 1))) & 0xFF));
    }
  }

  //---------------------------------------------------------------------------

  public void writeIntAtIndex(int index, int v) {

    // Overwrites four bytes at index in place without changing count or growing, so index+3 must
    // already lie inside buf.
    int posDelta = 0;
    for (int i = 4; i > 0; i--) {
      this.buf[index + posDelta] = (byte) ((v >>> (8 * (i - 1))) & 0xFF);

      posDelta++;
    }

  }

  //---------------------------------------------------------------------------

  public void writeBytes(int v, int noOfBytes) {
    // Writes the low noOfBytes bytes of v big-endian; v=123456 with noOfBytes=3 gives 01 E2 40.
    for (int i = noOfBytes; i > 0; i--) {
      this.writeQuick((byte) ((v >>> (8 * (i - 1)))&0xFF));
    }
  }

  //---------------------------------------------------------------------------

  public void writeAsciiString(String input, int totalBytes) {

    int strlen = 0;

    if ((strlen = input.length()) > totalBytes) {
      throw new ArrayIndexOutOfBoundsException(
          "String length: " + strlen + ", " +
          "greather then input size: " + totalBytes);
    }

    // Left-pads with spaces so the string is right-aligned in totalBytes; "AB" in 5 gives "   AB".
    // Padding goes through the parent's write, and the string bytes through writeQuick.
    for (int i = totalBytes - strlen; i > 0; i--) {
      this.write(' ');
    }

    for (int i = 0; i < strlen; i++) {
      // Each char keeps only its low eight bits.
      this.writeQuick((byte)input.charAt(i));
    }
  }

  //---------------------------------------------------------------------------

  public void writeQuick(int b) {

    int newCount = count + 1;
    if (newCount > buf.length) {
	  // Growth at least doubles the array, so a full 32-byte array becomes 64 and repeated
	  // single-byte writes copy rarely.
	  ensureCapacity(Math.max(buf.length << 1, newCount));
	}
    buf[count] = (byte)b;
    count = newCount;
  }

  //---------------------------------------------------------------------------

  public static int byteArrayToInt(byte[] b, int offset) {

	int tmp = 0;

	tmp = ((b[offset] & 0xFF) << 24) |
		  ((b[offset+1] & 0xFF) << 16) |
		  ((b[offset+2] & 0xFF) << 8) |
		  ((b[offset+3] & 0xFF));

    return tmp;
  }

  //---------------------------------------------------------------------------

  public static short byteArrayToShort(byte[] b, int offset) {

	int tmp = 0;

	tmp = ((b[offset] & 0xFF) << 8) |
		  ((b[offset+1] & 0xFF));

    // The cast to short gives a signed result; FF FF gives -1.
    return (short) tmp;
  }

  //---------------------------------------------------------------------------

  public static long byteArrayToLong(byte[] b, int offset) {

	long tmp = 0;

   	tmp = ((long)(b[offset] & 0xFF) << 56 ) |
		  ((long)(b[offset+1] & 0xFF) << 48) |
          ((long)(b[offset+2] & 0xFF) << 40) |
          ((long)(b[offset+3] & 0xFF) << 32) |
          ((long)(b[offset+4] & 0xFF) << 24) |
          ((long)(b[offset+5] & 0xFF) << 16) |
          ((long)(b[offset+6] & 0xFF) << 8) |
          ((long)(b[offset+7] & 0xFF));

    return tmp;
  }

  //---------------------------------------------------------------------------

  public static String byteArrayToAsciiString(byte[] b, int offset, int len) {
    // Decodes with the platform default charset and trims leading and trailing whitespace,
    // including padding from writeAsciiString.
    return new String(b, offset, len).trim();
  }

  //---------------------------------------------------------------------------

  public byte[] toByteArrayShare() {
    // Returns the live array, not a copy. Only the first size() bytes are valid, and the array
    // stops showing writes once growth replaces buf.
    return this.buf;
  }

  //---------------------------------------------------------------------------

  public int capacity() {
    return this.buf.length;
  }

  //---------------------------------------------------------------------------

  public void ensureCapacity(int newSize) {

    // Keeps the first count bytes. A request not above the current length does nothing.
    if (this.buf.length < newSize) {
      byte[] newBuf = new byte[newSize];

      // copy old buf to new buf
      if(this.count>0)
      System.arraycopy(this.buf, 0, newBuf, 0, count);

      // use new buf as current buf
      this.buf = newBuf;
    }
  }

  //---------------------------------------------------------------------------
  // shift left(discard the data from index 0 to shiftSize (exclusive))
  public void shiftLeft(int shiftSize) {

    if (shiftSize > this.count) {
      throw new ArrayIndexOutOfBoundsException(
        "Invalid shift left, offset ("+ shiftSize + ") exceed size (" + this.count + ")");
    }

    // Moves the kept bytes to the front one at a time; with count 10 and shiftSize 4, bytes 4..9
    // move to 0..5 and count becomes 6.
    for (int i = 0; i < (this.count - shiftSize); i++) {
      this.buf[i] = this.buf[i+shiftSize];
    }
    this.count -= shiftSize;

  }

  //---------------------------------------------------------------------------

  public void setSize(int newSize) {

    assert(newSize <= this.buf.length);

    // Only the valid length changes. No bytes are cleared, so raising count exposes whatever the
    // array already holds.
    this.count = newSize;
  }

}
