package com.zalrilio.msg;

import java.io.IOException;
import java.io.InputStream;

/**
 * parse a java.io.InputStream or byte arrays( given by the transfer method.
 * set)
 * 
 * 
 */
public class GParser {
  private int initialCapacity;
  private int readChunkSize;
  private int maxReuseSize;

  /**
   * Holds bytes received but not yet delivered; shiftLeft keeps the next message at index 0.
   */
  private QuickByteBuffer buffer;
  private GParserListener listener;

  private boolean zeroCopy;

  /**
   * only constructor, these parameters are fixed
   * 
   * @param initialCapacity
   * @param readChunkSize
   * @param maxReuseSize
   * @param listener
   * @param zeroCopy
   *          if true, messages handed to the listener share the internal
   *          buffer, whose content changes after the callback returns; set it
   *          to false when a message is used after the callback, e.g. when it
   *          is transferred to another thread
   */
  public GParser(int initialCapacity, int readChunkSize, int maxReuseSize,
      GParserListener listener, boolean zeroCopy) {
    this.initialCapacity = initialCapacity;
    this.buffer = new QuickByteBuffer(initialCapacity);
    this.readChunkSize = readChunkSize;
    this.maxReuseSize = maxReuseSize;
    this.listener = listener;

    this.zeroCopy = zeroCopy;
  }

  /**
   * Transfer the bytes to the internal buffer, then parse the buffer to have
   * messages. After the call return, recycled bytes are not reference to the
   * internal buffer, thus, can be used for other purpose.
   * 
   * @param bytes
   */
  public void transferToBuffer(byte[] bytes, int byteOffset, int byteLength) {
    if (byteLength == 0)
      return;

    // enlarge buffer when needed
    if (buffer.capacity() - buffer.size() <= byteLength)
      buffer.ensureCapacity(buffer.capacity() + byteLength);

    // The backing array is fetched after ensureCapacity because that call may replace it. The copy
    // bypasses the count, so setSize must follow.
    System.arraycopy(bytes, byteOffset, buffer.toByteArrayShare(),
        buffer.size(), byteLength);
    buffer.setSize(buffer.size() + byteLength); // need to manually update

    parseBuffer();
  }

  /**
   * use this only when from the InputStream to read always return a non -1
   * value
   * 
   * @param is
   * @return -1, if the connection is closed; 0 at this moment, > 0, means
   *         length has been read
   */
  public int transferToBuffer(InputStream is) throws IOException {
    // Guarantees more than readChunkSize free bytes. The read may fill all of the free space, not
    // just one chunk.
    if (buffer.capacity() - buffer.size() <= readChunkSize)
      buffer.ensureCapacity(buffer.capacity() + readChunkSize);

    int readSize = is.read(buffer.toByteArrayShare(), buffer.size(),
        buffer.capacity() - buffer.size());

    // At end of stream (-1) nothing is parsed and -1 is passed back.
    if (readSize >= 0) {
      buffer.setSize(buffer.size() + readSize);
      parseBuffer();
    }

    return readSize;
  }

  private void parseBuffer() {
    // Parses in place over the shared backing array; this GMessage takes its flags from the bytes
    // themselves.
    GMessage message = new GMessage(initialCapacity, readChunkSize,
        maxReuseSize);

    try {
      // return if there is no enough data for parsing
      if (!message.parse(buffer.toByteArrayShare(), buffer.size()))
        return;
    } catch (MessageException e) {
      // After a framing or CRC error the message boundary is lost, so every buffered byte is
      // dropped.
      listener.onParseError(e);
      buffer.reset();
      return;
    }

    // buffer has enough data for bulding the message, parse messages one by one
    while (buffer.size() >= message.getMessageSize()) {
      if (!zeroCopy) {
        // Copies exactly one message into a private array and parses it again, so the listener's
        // message survives shiftLeft and later reads.
        byte[] buf = buffer.cloneByteArray(0, message.getMessageSize());
        message = new GMessage(initialCapacity, readChunkSize, maxReuseSize);

        try {
          // fail to parse this buffer, stop
          if (!message.parse(buf, buf.length))
            return;
        } catch (MessageException e) {
          listener.onParseError(e);
          buffer.reset();
          return;
        }
      }

      // hand the message to the listener; false drops the remaining data
      if (!listener.onMessage(message)) {
        // need to reset the existing whole buffer
        buffer.reset();
        return;
      }

      // need to clear the processed messages and data
      buffer.shiftLeft(message.getMessageSize());

      // just processed the last message, no more data to be parsed
      if (buffer.size() == 0)
        return;
      // try to create next message
      else {
        // If this parse returns false, a partial message stays at index 0 until more bytes arrive.
        message = new GMessage(initialCapacity, readChunkSize, maxReuseSize);

        try {
          // fail to parse this buffer, stop
          if (!message.parse(buffer.toByteArrayShare(), buffer.size()))
            return;
        } catch (MessageException e) {
          listener.onParseError(e);
          buffer.reset();
          return;
        }
      }
    }
  }

  /**
   * Drops the buffered bytes but keeps the array.
   */
  public void reset() {
    buffer.reset();
  }
}
