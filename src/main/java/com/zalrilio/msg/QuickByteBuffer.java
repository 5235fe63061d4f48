/*
 * Grows and reads a byte array in big-endian order, exposing ByteArrayOutputStream's protected buf
 * and count so callers can fill the backing array directly and then record the new length with
 * setSize. Static helpers decode numbers and strings at an offset in any array, and compress and
 * decompress run gzip from one instance into another.
 */
package com.zalrilio.msg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * this class extends {@link ByteArrayOutputStream} with unsynchronized write
 * helpers and direct access to the backing array. Its {@link #reset()} method
 * resets the size( not the buffer) to 0, thus it can be reused without
 * resizing the byte array all the time.
 * 
 * 
 */
public class QuickByteBuffer extends ByteArrayOutputStream {
  public QuickByteBuffer(int size) {
    super(size);
  }

  /**
   * with the flag you could decide to share the byte buffer
   * 
   * @param buf
   * @param count
   * @param share
   */
  public QuickByteBuffer(byte[] buf, int count, boolean share) {
    assert buf.length >= count;

    this.count = count;
    // Sharing makes this buffer alias the caller's array, so writes on either side show on both
    // until a growth replaces buf; otherwise the copy is exactly count bytes long.
    if (share)
      this.buf = buf;
    else {
      this.buf = new byte[this.count];
      if (this.count > 0)
        System.arraycopy(buf, 0, this.buf, 0, this.count);
    }
  }

  public void writeShort(short data) {
    for (int i = 2; i > 0; i--)
      writeQuick((byte) ((data >>> (i - 1) * 8) & 0xFF));
  }

  public void writeLong(long data) {
    for (int i = 8; i > 0; i--)
      writeQuick((byte) (data >>> (i - 1) * 8));
  }

  public void writeInt(int data) {
    for (int i = 4; i > 0; i--)
      writeQuick((byte) ((data >>> (i - 1) * 8) & 0xFF));
  }

  /**
   * Overwrites four bytes starting at index without growing the array or changing count, so index
   * + 4 must not exceed capacity.
   */
  public void writeIntAtIndex(int index, int data) {
    for (int i = 4, j = 0; i > 0; i--, j++)
    	buf[index + j] = (byte) ((data >>> (i - 1) * 8) & 0xFF);
  }

  /**
   * write the given length(byte) of integer
   * 
   * @param data
   * @param length
   */
  public void writeBytes(int data, int length) {
    // Writes the low length bytes of data, most significant first: data 0x01020304 with length 2
    // writes 0x03 then 0x04.
    for (int i = length; i > 0; i--)
      writeQuick((byte) ((data >>> (i - 1) * 8) & 0xFF));
  }

  /**
   * due to the ascii encoding, 1字符 == 1 byte; for those string sized locally
   * and deliver partially, need to pad the beginning the string with spaces
   * 
   * @param data
   * @param length
   */
  public void writeAsciiString(String data, int length) {
    int dataLength = data.length();

    if (dataLength > length)
      throw new ArrayIndexOutOfBoundsException("String length: " + dataLength
          + ", greather then input size: " + length);
    else {
      // Pads on the left: "AB" with length 5 writes three spaces, then 'A' and 'B'; each char is
      // cast to a byte, which keeps only its low eight bits.
      int paddingSize = length - dataLength;
      while (paddingSize-- > 0)
        write(0x20); // in hex: 0x20, in char: space

      // write real content of the passed in string
      for (int i = 0; i < dataLength; i++)
        writeQuick((byte) data.charAt(i));
    }
  }

  public void writeQuick(int b) {
    int newcount = count + 1;
    ensureCapacity(newcount);
    buf[count] = (byte) b;
    count = newcount;
  }

  public static int byteArrayToInt(byte[] bytes, int offset) {
    return (0xFF & bytes[offset]) << 24 | (0xFF & bytes[offset + 1]) << 16
        | (0xFF & bytes[offset + 2]) << 8 | (0xFF & bytes[offset + 3]);
  }

  public static short byteArrayToShort(byte[] bytes, int offset) {
    // The cast keeps the sign, so bytes 0x80 0x00 give -32768.
    return (short) ((0xFF & bytes[offset]) << 8 | (0xFF & bytes[offset + 1]));
  }

  public static long byteArrayToLong(byte[] bytes, int offset) {
    // The first byte needs no 0xff mask, because shifting left by 56 pushes its sign-extension
    // bits out of the long.
    return (((long) bytes[offset] << 56) |
        ((long) (bytes[offset + 1] & 0xff) << 48) |
        ((long) (bytes[offset + 2] & 0xff) << 40) |
        ((long) (bytes[offset + 3] & 0xff) << 32) |
        ((long) (bytes[offset + 4] & 0xff) << 24) |
        ((long) (bytes[offset + 5] & 0xff) << 16) |
        ((long) (bytes[offset + 6] & 0xff) << 8) |
        ((long) (bytes[offset + 7] & 0xff) << 0));
  }

  public static String byteArrayToAsciiString(byte[] bytes, int offset,
      int length) {
    try {
      // ISO-8859-1 maps each byte to one char, and trim strips leading and trailing chars up to
      // space, which removes space and zero padding.
      return (new String(bytes, offset, length, "ISO-8859-1")).trim();
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }

  public static String byteArrayToAsciiStringWithSpacing(byte[] bytes,
      int offset, int length) {
    try {
      return new String(bytes, offset, length, "ISO-8859-1");
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }

  public static String byteArrayToString(byte[] bytes, int offset, int length,
      Charset charset, boolean needTrim) throws UnsupportedEncodingException {
    String str = new String(bytes, offset, length, charset.name());

    if (needTrim)
      return str.trim();
    else
      return str;
  }

  /**
   * Returns the backing array itself, whose length is the capacity, not the size; a later growth
   * swaps in a new array, so the reference goes stale after writes.
   */
  public byte[] toByteArrayShare() {
    return buf;
  }

  public byte[] cloneByteArray(int offset, int length) {
    byte[] bytes = new byte[length];
    if (length > 0)
      System.arraycopy(buf, offset, bytes, 0, length);
    return bytes;
  }

  public int capacity() {
    return buf.length;
  }

  public void ensureCapacity(int newCapacity) {
    // Grows to exactly newCapacity and copies only the first count bytes; a request no larger than
    // the capacity does nothing.
    if (buf.length < newCapacity) {
      byte newBuf[] = new byte[newCapacity];
      if (count > 0)
        System.arraycopy(buf, 0, newBuf, 0, count);
      buf = newBuf;
    }
  }

  public void shiftLeft(int blockLength) {
    if (blockLength > count)
      throw new ArrayIndexOutOfBoundsException("Invalid shift left, offset ("
          + blockLength + ") exceed size (" + count + ")");

    // Moves the bytes after the block to the front: count 10 with blockLength 4 copies bytes 4..9
    // to 0..5 and leaves count 6.
    int oc = count - blockLength;
    for (int i = 0; i < oc; i++) {
      buf[i] = buf[i + blockLength];
    }

    count = count - blockLength;
  }

  /**
   * set the size, e.g. when this need to be hooked up with InputStream
   */
  public void setSize(int size) {
    // Checked only with assertions on; the caller must already have filled the bytes up to size,
    // as GParser does after reading into toByteArrayShare.
    assert size <= buf.length;
    this.count = size;
  }

  public QuickByteBuffer compress() throws IOException {
    return compress(this);
  }

  public static QuickByteBuffer compress(QuickByteBuffer source)
      throws IOException {
    return compress(source, new QuickByteBuffer(source.size()));
  }

  public static QuickByteBuffer compress(QuickByteBuffer source,
      QuickByteBuffer buffer) throws IOException {
    // Clears the target first; closing the gzip stream writes its trailer, so the result is
    // complete only after close.
    buffer.reset();
    GZIPOutputStream gzip = new GZIPOutputStream(buffer);
    gzip.write(source.toByteArrayShare(), 0, source.size());
    gzip.close();

    return buffer;
  }

  public QuickByteBuffer decompress() throws IOException {
    return decompress(this);
  }

  public static QuickByteBuffer decompress(QuickByteBuffer source)
      throws IOException {
    return decompress(source, new QuickByteBuffer(source.size() * 2 + 1));
  }

  public static QuickByteBuffer decompress(QuickByteBuffer source,
      QuickByteBuffer buffer) throws IOException {
    GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(
        source.toByteArrayShare(), 0, source.size()));

    int readLength;
    buffer.reset();
    // Starts at twice the source size plus one and, each time the buffer is full, grows by the
    // source size: a 100-byte source starts at 201, then 301.
    buffer.ensureCapacity(source.size() * 2 + 1);

    try {
      while (true) {
        // need to enlarge buffer
        if (buffer.size() == buffer.capacity())
          buffer.ensureCapacity(buffer.size() + source.size());

        readLength = gunzip.read(buffer.toByteArrayShare(), buffer.size(),
            buffer.capacity() - buffer.size());

        if (readLength == -1)
          break;
        else {
          buffer.setSize(buffer.size() + readLength);
        }
      }
    } finally {
      gunzip.close();
    }

    return buffer;
  }
}
