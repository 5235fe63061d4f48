package com.zalrilio.msg;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * This class represents a generic binary message. It does not enforce any
 * special structure on the message, rather, it helps manipulate/parser a binary
 * message
 * </p>
 * 
 * 
 */
public class GMessage {
	/**
	 * Wire layout: byte 0 holds the flags (0x01 long size, 0x02 compressed, 0x04 CRC, 0x08 extra
	 * header byte; the upper four bits are zero). Next comes the total size, big-endian, in 2
	 * bytes or in 4 when long. Then come the extra header byte, the CRC byte and the payload.
	 */
	private boolean longMsg;
	private boolean compressed;
	private boolean withCRC;
	private boolean withHeader;
	private int defaultSize;
	private int growSize;
	private int maxBufferSize;

	private byte header;
	/**
	 * Bytes before the payload. For example, long + extra header + CRC gives 1 + 4 + 1 + 1 = 7,
	 * and short with neither gives 3.
	 */
	private int nonPayloadSize;

	/**
	 * Stays -1 until pack() or parse() fixes the total size; until then getMessageSize() reports
	 * writeIndex.
	 */
	private int messageSize = -1;
	/**
	 * Absolute index into buffer, so it includes the non-payload bytes.
	 */
	private int writeIndex = 0;
	private byte[] buffer;

	/**
	 * Leaves the buffer null and every flag false, so the instance is usable only after parse()
	 * supplies both bytes and flags.
	 */
	public GMessage(int defaultSize, int growSize, int maxBufferSize) {
		this.defaultSize = defaultSize;
		this.growSize = growSize;
		this.maxBufferSize = maxBufferSize;
	}

	/**
	 * 
	 * @param longMsg
	 * @param compressed
	 * @param withCRC
	 * @param withHeader
	 * @param defaultSize
	 *            default capacity( array length of buffer )
	 * @param growSize
	 *            number of bytes added to the buffer on each auto grow
	 * @param maxBufferSize
	 *            the limit of reuse buffer, unit is byte. If the buffer
	 *            exceeds this value, reset() replaces it with a new buffer
	 *            of defaultSize
	 */
	public GMessage(boolean longMsg, boolean compressed, boolean withCRC,
			boolean withHeader, int defaultSize, int growSize, int maxBufferSize) {
		this.longMsg = longMsg;
		this.compressed = compressed;
		this.withCRC = withCRC;
		this.withHeader = withHeader;

		header = 0;
		if (longMsg)
			header |= 0x01;
		if (compressed)
			header |= 0x02;
		if (withCRC)
			header |= 0x04;
		if (withHeader)
			header |= 0x08;

		this.defaultSize = defaultSize;
		this.growSize = growSize;
		this.maxBufferSize = maxBufferSize;

		// Must run before reset(), which places writeIndex right after the non-payload bytes.
		updateNonPayloadSize();
		reset();

		// The buffer needs room for at least one payload byte beyond the non-payload bytes. For
		// example, defaultSize must be 8 or more when all flags give 7.
		if (defaultSize <= writeIndex)
			throw new IllegalStateException("Default size is too small! "
					+ defaultSize);
	}

	/**
	 * parse a byte buffer, to decide if a message can be formatted from it. who
	 * calls this method has to ensure the buffer has at least one byte( for
	 * getting header)
	 * 
	 * @param bytes
	 * @param length
	 * @return
	 * @throws MessageException
	 */
	public boolean parse(byte[] bytes, int length) throws MessageException {
		if (length > bytes.length)
			throw new MessageException(
					"Pass in bytes shorter ("
							+ bytes.length
							+ ") than length "
							+ length);
		if (length < 1)
			throw new MessageException(
					"There must at least one byte for parsing! Caller must ensure length >= 1!");

		// The caller's array is kept by reference, so later changes to it show through this
		// message.
		buffer = bytes;
		header = buffer[0];
		longMsg = (header & 0x01) == 0x01;
		compressed = (header & 0x02) == 0x02;
		withCRC = (header & 0x04) == 0x04;
		withHeader = (header & 0x08) == 0x08;

		// The upper four flag bits are reserved and must be zero.
		if ((header & 0xF0) != 0)
			throw new MessageException("Unkown message type " + header
					+ ", last four bits should be zero!");

		// not enought to decide if the message will be long type
		if (longMsg && length < 5)
			return false;
		// not enought to decide if the message will be short type
		else if (!longMsg && length < 3)
			return false;

		updateNonPayloadSize();

		writeIndex = nonPayloadSize;

		// The size counts the whole message, non-payload bytes included. A short size is read as a
		// signed short, so a field above 32767 comes back negative and fails the check below.
		if (longMsg)
			messageSize = QuickByteBuffer.byteArrayToInt(buffer, 1);
		else
			messageSize = QuickByteBuffer.byteArrayToShort(buffer, 1);

		// message size is less than OH size, must be a coding error
		if (messageSize < nonPayloadSize)
			throw new MessageException(
					"Message size error: "
							+ messageSize
							+ ", message size should be larger than nonPayloadSize: "
							+ nonPayloadSize);
		else if (length < messageSize)
			return false;

		// Only a complete message gets here. Bytes past messageSize, such as the start of the next
		// message, are left untouched.
		if (!checkCRC())
			throw new MessageException("CRC error");

		return true;
	}

	/**
	 * check if the parsed message is corrupted.
	 * 
	 * @return
	 */
	public boolean checkCRC() {
		if (!withCRC)
			return true;
		// crc starts after all non payload(header, size, and crc) bytes
		// crc stores in the last byte of non payload data
		int checksum = 0;
		int ms = getMessageSize();

		// XOR over the payload bytes only. For example, payload 0x01 0x03 must match a stored
		// 0x02.
		for (int i = nonPayloadSize; i < ms; i++)
			checksum ^= buffer[i];

		if (buffer[nonPayloadSize - 1] == (byte) checksum)
			return true;
		else
			return false;
	}

	/**
	 * Payload offsets and the CRC position derive from this, so it must be rerun whenever longMsg,
	 * withHeader or withCRC change.
	 */
	private void updateNonPayloadSize() {
		// 1 bytes header + 2或4 bytes for size
		nonPayloadSize = 3;
		if (longMsg)
			nonPayloadSize += 2;
		if (withHeader)
			nonPayloadSize += 1;
		if (withCRC)
			nonPayloadSize += 1; // crc value stores in one byte
	}

	/**
	 * This will reset the buffer to prepare next time reusing. If the buffer
	 * size exceeds maxBufferSize, it is replaced by a new buffer of
	 * defaultSize; otherwise it is reused without reallocating memory.
	 */
	public void reset() {
		// buffer is too big, release it, for reusing it
		if (buffer == null || buffer.length > maxBufferSize) {
			// This also applies to an array taken over by parse(): it is replaced if longer than
			// maxBufferSize and kept otherwise.
			buffer = new byte[defaultSize];
		}
		// Old bytes stay in the array and only the indexes restart, so the next writes overwrite
		// them.
		writeIndex = nonPayloadSize;
		messageSize = -1;
	}

	public boolean isLongMsg() {
		return longMsg;
	}

	public boolean isCompressed() {
		return compressed;
	}

	/**
	 * call before pack() method, because this flag should be set in the header;
	 * calling after parse has no use
	 * 
	 * @param compressed
	 */
	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
		// Only the flag byte held in memory changes; pack() copies it into buffer[0].
		if (compressed)
			header |= 0x02;
		else
			header &= ~0x02;
	}

	public boolean isWithCRC() {
		return withCRC;
	}

	public boolean isWithHeader() {
		return withHeader;
	}

	/**
	 * 
	 * @return bytes for the whole message, including header, size and payload
	 */
	public int getMessageSize() {
		if (messageSize == -1)
			return writeIndex;
		else
			return messageSize;
	}

	/**
	 * 全部写入的数据量
	 * 
	 * @return
	 */
	public int getWriteIndex() {
		return writeIndex;
	}

	/**
	 * get the clone of payload, empty bytes if there is no payload at all
	 * 
	 * @return
	 */
	public byte[] getPayload() {
		int payloadSize = getPayloadSize();

		if (payloadSize <= 0)
			return new byte[0];
		else {
			byte[] data = new byte[payloadSize];
			return fillByPayload(data, 0, payloadSize);
		}
	}

	public byte[] fillByPayload(byte[] bytes, int startIdx) {
		return fillByPayload(bytes, startIdx, getPayloadSize());
	}

	/**
	 * No bounds check is made: bytes must have room for payloadSize bytes starting at startIdx.
	 */
	public byte[] fillByPayload(byte[] bytes, int startIdx, int payloadSize) {
		System.arraycopy(buffer, nonPayloadSize, bytes, startIdx, payloadSize);
		return bytes;
	}

	public int getPayloadSize() {
		return getMessageSize() - nonPayloadSize;
	}

	/**
	 * buffer.length - nonPayloadSize, not necessily equals - getPayloadSize()
	 * in parser use case
	 * 
	 * @return
	 */
	public int getPayloadCapacity() {
		return buffer.length - nonPayloadSize;
	}

	public int getPayloadRemainWriteCapacity() {
		return buffer.length - nonPayloadSize - writeIndex;
	}

	public int getNonPayloadSize() {
		return nonPayloadSize;
	}

	public int getPayloadStartIndex() {
		return nonPayloadSize;
	}

	/**
	 * It can be used to get addtional information of the message. Bits masking
	 * are used to store this info. Need to do bits masking if more than one
	 * piece of information need to be stored in the header.
	 * 
	 * @return
	 * @throws MessageException
	 */
	public byte getHeader() throws MessageException {
		if (!withHeader)
			throw new MessageException("Message didn't has header!");

		// The extra header byte sits right after the size field.
		if (longMsg)
			return buffer[5];
		else
			return buffer[3];
	}

	/**
	 * As name indicates, set the extra header. Must be called before pack();
	 * 
	 * @param header
	 * @throws MessageException
	 */
	public void setHeader(byte header) throws MessageException {
		if (!withHeader)
			throw new MessageException("Message didn't has header!");

		// pack() never writes this index, and the CRC does not cover it.
		if (longMsg)
			buffer[5] = header;
		else
			buffer[3] = header;
	}

	/**
	 * caller should call this method only after calling pack()( or a parse
	 * call). share should be set to true, unless you want a perfect clone,
	 * which has no other reference( e.g. in an new thread that will process it
	 * asynchronizely)
	 * 
	 * @param share
	 * @return
	 */
	public byte[] toByteArray(boolean share) {
		// The shared array may be longer than the message; only the first getMessageSize() bytes
		// are valid.
		if (share)
			return buffer;
		else {
			int ms = getMessageSize();
			byte[] newBuffer = new byte[ms];
			System.arraycopy(buffer, 0, newBuffer, 0, ms);
			return newBuffer;
		}
	}

	/**
	 * call this method after you have written all data( so you know the exact
	 * offset to set the header) but before you call any retriever
	 */
	public void pack() {
		// From here on getMessageSize() no longer follows writeIndex, so later writes are not
		// counted until pack() runs again.
		messageSize = writeIndex;

		// The CRC covers only the payload, so it can be computed before the flag and size bytes
		// are filled in.
		if (withCRC) {
			int checksum = 0;

			for (int i = nonPayloadSize; i < writeIndex; i++)
				checksum ^= buffer[i];

			buffer[nonPayloadSize - 1] = (byte) checksum;
		}

		// set header
		buffer[0] = header;

		// set size, return different size type
		int messageSize = getMessageSize();
		// Big-endian. The short form keeps only the low 16 bits, so a short message must stay
		// below 32768 bytes to parse back.
		if (longMsg) {
			buffer[1] = (byte) ((messageSize >>> 24) & 0xFF);
			buffer[2] = (byte) ((messageSize >>> 16) & 0xFF);
			buffer[3] = (byte) ((messageSize >>> 8) & 0xFF);
			buffer[4] = (byte) ((messageSize >>> 0) & 0xFF);
		}

		else {
			buffer[1] = (byte) ((messageSize >>> 8) & 0xFF);
			buffer[2] = (byte) ((messageSize >>> 0) & 0xFF);
		}
	}

	/**
	 * Grows by growSize when full; growSize must be positive or the store below goes out of
	 * bounds.
	 */
	public GMessage write(byte data) {
		if (writeIndex == buffer.length)
			ensureCapacity(buffer.length + growSize);

		buffer[writeIndex] = data;
		writeIndex++;
		return this;
	}

	/**
	 * Big-endian: the high byte is written first.
	 */
	public GMessage write(short data) {
		for (int i = 2; i > 0; i--)
			write((byte) ((data >>> (i - 1) * 8) & 0xFF));
		return this;
	}

	public GMessage write(int data) {
		return write(data, 4);
	}

	public GMessage write(long data) {
		return write(data, 8);
	}

	/**
	 * Writes the low length bytes of data, most significant first. For example, write(0x01020304,
	 * 2) writes 0x03 0x04.
	 */
	public GMessage write(int data, int length) {
		for (int i = length; i > 0; i--)
			write((byte) ((data >>> (i - 1) * 8) & 0xFF));

		return this;
	}

	public GMessage write(long data, int length) {
		for (int i = length; i > 0; i--)
			write((byte) (data >>> (i - 1) * 8));

		return this;
	}

	/**
	 * Grows to exactly the size needed rather than by growSize.
	 */
	public GMessage write(byte[] bytes, int offset, int length) {
		if (length > getPayloadRemainWriteCapacity())
			ensureCapacity(writeIndex + length);

		System.arraycopy(bytes, offset, buffer, writeIndex, length);
		writeIndex += length;

		return this;
	}

	/**
	 * write a string in a specified coding to the stream
	 * 
	 * @param str
	 * @param charset
	 * @return
	 * @throws MessageException
	 */
	public GMessage write(String str, Charset charset) throws MessageException {
		try {
			byte[] bytes = str.getBytes(charset.name());
			write(bytes, 0, bytes.length);
			return this;
		} catch (UnsupportedEncodingException e) {
			throw new MessageException(e.getMessage());
		}
	}

	/**
	 * write a string in a specified coding to the stream; if the fixedlength >
	 * string size, the rest is padded with zero bytes
	 * 
	 * @param str
	 * @param charset
	 * @param fixedLength
	 * @return
	 * @throws MessageException
	 */
	public GMessage writeFixed(String str, Charset charset, int fixedLength)
			throws MessageException {
		try {
			byte[] bytes = str.getBytes(charset.name());

			// Overlong input fails with an unchecked exception rather than MessageException,
			// before anything is written.
			if (bytes.length > fixedLength)
				throw new ArrayIndexOutOfBoundsException(
						"String to be written longer ("
								+ bytes.length
								+ ") than fixed length: "
								+ fixedLength);

			write(bytes, 0, bytes.length);

			int missingLength = fixedLength - bytes.length;
			for (int i = 0; i < missingLength; i++)
				write((byte) 0);

			return this;
		} catch (UnsupportedEncodingException e) {
			throw new MessageException(e.getMessage());
		}
	}

	/**
	 * Never shrinks. The whole old array is copied, including bytes past writeIndex.
	 */
	public void ensureCapacity(int newCapacity) {
		if (newCapacity <= buffer.length)
			return;
		else {
			byte[] newBuffer = new byte[newCapacity];
			System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
			buffer = newBuffer;
		}
	}

	/**
	 * This method will get the last given length of bytes on the buffer;
	 * 
	 * @param length
	 * @return no sanity check of the length!!
	 */
	public byte[] getByteArray(int length) {
		byte[] bytes = new byte[length];
		// Counts back from messageSize, so it is meaningful only after pack() or parse(). For
		// example, length 4 on a 20-byte message copies bytes 16 to 19.
		System.arraycopy(buffer, messageSize - length, bytes, 0, length);
		return bytes;
	}

	/**
	 * call this method to switch from write mode to read mode. make sure all
	 * information is correct:
	 * <ul>
	 * <li>use ensureCapacity set capacity</li>
	 * <li>use reduceMsgSize to reduce size</li>
	 * </ul>
	 * 
	 */
	public void syncMsgSize() {
		// After this, writes continue from the current end of the message.
		writeIndex = messageSize;
	}

	/**
	 * reduce the write index of a given length, for your appending the message
	 * size back
	 * 
	 * @param length
	 */
	public void reduceWidx(int length) {
		writeIndex -= length;
	}

	/**
	 * reduce the message size of a given length, for your removing a certain
	 * portion of the payload bytes
	 * 
	 * @param length
	 */
	public void reduceMsgSize(int length) {
		// Only the field changes; the size bytes already in the buffer keep their old value.
		messageSize -= length;
	}
}
