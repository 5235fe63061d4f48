/*
 * Decodes a tag-prefixed binary quote stream into QuotePriceUpdate objects. parseQuoteUpdateList
 * walks the bytes from offset up to endIdx and reads one tag byte at a time. It hands the value
 * after each tag to one of the big-endian readers and gathers the fields in local variables. An
 * end-of-item tag then turns them into an update and clears most of them. formatDecimal turns the
 * integer prices into decimal strings using the last decimal-places value seen, and main prints
 * each reader's result beside an expected number for checking by eye.
 */
package com.zalrilio.quote;

import java.util.ArrayList;

//=============================================================================

/**
 * BinaryPacketParser.java
 *
 * The binary data packet from QuoteServer engine is used to reduce the bandwidth.
 * This class converts the content into a list of QuotePriceUpdate.
 * The data packet is described below.
 * <p>
 * <table cellspacing="10">
 * <tr valign="top">
 * <td><b>Tag (1-byte)</b></td>
 * <td><b>Size (bytes)</b></td>
 * <td><b>Mean (String)</b></td>
 * </tr>
 * <tr valign="top">
 * <td>1</td>
 * <td>2</td>
 * <td>Market Code</td>
 * </tr>
 * <tr valign="top">
 * <td>2</td>
 * <td>1 + length</td>
 * <td>QS Description</td>
 * </tr>
 * <tr valign="top">
 * <td>3</td>
 * <td>1</td>
 * <td>Number of Decimal Point</td>
 * </tr>
 * <tr valign="top">
 * <td>4</td>
 * <td>3</td>
 * <td>Bid Price</td>
 * </tr>
 * <tr valign="top">
 * <td>5</td>
 * <td>3</td>
 * <td>Ask Price</td>
 * </tr>
 * <tr valign="top">
 * <td>6</td>
 * <td>8</td>
 * <td>Timestamp of the update</td>
 * </tr>
 * <tr valign="top">
 * <td>7</td>
 * <td>3</td>
 * <td>High Bid Price</td>
 * </tr>
 * <tr valign="top">
 * <td>8</td>
 * <td>3</td>
 * <td>Low Bid Price</td>
 * </tr>
 * <tr valign="top">
 * <td>9</td>
 * <td>0</td>
 * <td>End of item, automatic</td>
 * </tr>
 * <tr valign="top">
 * <td>10</td>
 * <td>0</td>
 * <td>End of item, not automatic</td>
 * </tr>
 * </table>
 * </p>
 */
//=============================================================================
public class BinaryPacketParser {

  //---------------------------------------------------------------------------

  public static ArrayList parseQuoteUpdateList(byte[] b, int offset, int endIdx) {

    // currentIdx always points at the next unread byte. Every case moves it past the value it
    // consumed, so the next loop pass starts on a tag.
    int currentIdx = offset;

    // Field values build up across tags until tag 9 or 10 closes an item. Their order inside an
    // item does not matter, and a tag repeated before the close overwrites the earlier value.
    int marketCode = 0;
    String qsDescription = null;
    int decimal = 0;
    int bid = 0;
    int ask = 0;
    long timestamp = 0;
    int highBid = 0;
    int lowBid = 0;
    boolean isAutomatic = false;

    boolean isNewItem = false;

    ArrayList priceList = new ArrayList();

    while (currentIdx < endIdx) {

      byte c = b[currentIdx++];

      // A tag not listed here matches no case, so only its single byte is skipped and the next
      // byte is read as a tag.
      switch (c){
        case 1: { //marketCode
            // readUInt16 returns a signed short, so a code with the top bit set becomes negative
            // here; bytes FF FF give -1.
            marketCode = BinaryPacketParser.readUInt16(b, currentIdx);
            currentIdx += 2;
            break;
        }
        case 2: { //qsDescription
            // The length is one unsigned byte, so a description holds 0 to 255 bytes. Masking
            // keeps lengths of 0x80 and above from turning negative.
            int strLen = b[currentIdx++] & 0xFF;

            qsDescription = BinaryPacketParser.readAsciiString(b, currentIdx, strLen).trim();
            currentIdx += strLen;

            break;
        }
        case 3: { //decimal
            // The byte is taken signed. It sets how many of a price's low digits fall after the
            // point; 2 turns 12345 into "123.45".
            decimal = b[currentIdx++];
            break;
        }
        case 4: { //bid
            bid = BinaryPacketParser.readUInt24(b, currentIdx);
            currentIdx += 3;
            break;
        }
        case 5: { //ask
            ask = BinaryPacketParser.readUInt24(b, currentIdx);
            currentIdx += 3;
            break;
        }
        case 6: { //timestamp
            timestamp = BinaryPacketParser.readInt64(b, currentIdx);
            currentIdx += 8;
            break;
        }
        case 7: { //highBid
            highBid = BinaryPacketParser.readUInt24(b, currentIdx);
            currentIdx += 3;
            break;
        }
        case 8: { //lowBid
            lowBid = BinaryPacketParser.readUInt24(b, currentIdx);
            currentIdx += 3;
            break;
        }
        // Tags 9 and 10 carry no value bytes. They only close the item and set the indicator that
        // becomes 'A' or 'I'.
        case 9: { //IndAutomatic
            isAutomatic = true;
            isNewItem = true;
            break;
        }
        case 10: {
            isAutomatic = false;
            isNewItem = true;
            break;
        }
      }

      if (isNewItem) {

        // An item whose ask is still 0, whether never sent or sent as zero, is dropped without an
        // update. High and low bids of 0 become null instead of "0".
        if (ask > 0) {

          QuotePriceUpdate priceUpdate =
            new QuotePriceUpdate(qsDescription,
                                 marketCode,
                                 formatDecimal(bid, decimal),
                                 formatDecimal(ask, decimal),
                                 timestamp,
                                 (highBid > 0) ? formatDecimal(highBid, decimal) : null,
                                 (lowBid > 0) ? formatDecimal(lowBid, decimal) : null,
                                 (isAutomatic ? 'A' : 'I') );
          priceList.add(priceUpdate);
        }

        // These are reset per item so that a later item without, say, a high bid does not inherit
        // the previous one. qsDescription and decimal are not reset, so they carry over to
        // following items until a new tag 2 or 3 arrives.
        marketCode = 0;
        bid = 0;
        ask = 0;
        timestamp = 0;
        highBid = 0;
        lowBid = 0;
        isNewItem = false;
      }
    }

    // Holds QuotePriceUpdate objects in packet order. It is empty when the range is empty or no
    // item had a positive ask.
    return priceList;
  }

  //---------------------------------------------------------------------------

  private static String readAsciiString(byte[] b, int offset, int size) {
    // Each byte is cast straight to char. Bytes 0x00 to 0x7F map to the same ASCII characters,
    // while higher bytes sign-extend into chars at U+FF80 and above.
    StringBuilder sb = new StringBuilder(size);
    for (int i = 0; i < size; i++) {
      sb.append((char) (b[offset+i]));
    }
    return sb.toString();
  }

  //---------------------------------------------------------------------------

  private static int readUInt24(byte[] b, int offset) {
    // Assembles three bytes big-endian into 0..16777215; for example, 01 E2 40 gives 0x01E240 =
    // 123456.
    return ((b[offset] & 0xFF) << 16) |
	  ((b[offset+1] & 0xFF) << 8) |
	  ((b[offset+2] & 0xFF));
  }

  //---------------------------------------------------------------------------

  private static short readUInt16(byte[] b, int offset) {
    // Reads two bytes big-endian. The cast to short makes values above 0x7FFF negative; EF F0
    // gives -4112.
    return (short) (((b[offset] & 0xFF) << 8) |
	  ((b[offset+1] & 0xFF)));
  }

  //---------------------------------------------------------------------------

  private static long readInt64(byte[] b, int offset) {
    // The first byte is left unmasked so its sign extends into the top bits, giving a signed
    // 64-bit value; 00 00 01 1F A6 53 30 C7 gives 1235446083783. The last three terms stay int but
    // never exceed 0xFFFFFF, so they combine without sign extension.
    return ((long) b[offset] << 56 ) |
	  ((long) (b[offset+1] & 0xFF) << 48) |
	  ((long) (b[offset+2] & 0xFF) << 40) |
	  ((long) (b[offset+3] & 0xFF) << 32) |
	  ((long) (b[offset+4] & 0xFF) << 24) |
	  ((b[offset+5] & 0xFF) << 16) |
          ((b[offset+6] & 0xFF) << 8) |
	  ((b[offset+7] & 0xFF));
  }


  //---------------------------------------------------------------------------

  private static String formatDecimal(int v, int decimal) {

    // With no decimal places the integer is returned as is; 9989 becomes "9989".
    if (decimal == 0) {
      return Integer.toString(v);
    }

    StringBuffer sb = new StringBuffer(10);

    sb.append(v);

    // Pads with leading zeros until at least one digit stands before the point: v=5 with decimal=3
    // goes "5", then "0005", then "0.005".
    while (sb.length() <= decimal) {
      sb.insert(0, '0');
    }
    // The point goes before the last decimal digits; v=123456 with decimal=4 gives "12.3456".
    sb.insert(sb.length() - decimal, '.');
    return sb.toString();
  }

  //---------------------------------------------------------------------------

  public static void main(String[] a) {
    // Prints the current time in milliseconds, then one "decoded , expected" line per reader
    // check.
    System.out.println(System.currentTimeMillis());

    System.out.println(BinaryPacketParser.readInt64(new byte[] {0x0,(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF}, 0) + " , " + 72057594037927935L);

    System.out.println(BinaryPacketParser.readInt64(new byte[] {0x0,0x0,0x1,0x1F,(byte)0xA6,0x53,0x30,(byte)0xC7}, 0) + " , " + 1235446083783L);
    System.out.println(BinaryPacketParser.readUInt24(new byte[] {(byte)0xFF,(byte)0xFF,(byte)0xFF}, 0) + " , " + 16777215);
    System.out.println(BinaryPacketParser.readUInt24(new byte[] {(byte)0xFF,(byte)0xEF,(byte)0xF0}, 0) + " , " + 16773104);
    System.out.println(BinaryPacketParser.readUInt24(new byte[] {(byte)0x01,(byte)0xE2,(byte)0x40}, 0) + " , " + 123456);
    System.out.println(BinaryPacketParser.readUInt24(new byte[] {(byte)0x00,(byte)0x27,(byte)0x05}, 0) + " , " + 9989);
    System.out.println(BinaryPacketParser.readUInt24(new byte[] {(byte)0x00,(byte)0x7A,(byte)0xE0}, 0) + " , " + 31456);

    System.out.println(BinaryPacketParser.readUInt16(new byte[] {(byte)0xFF,(byte)0xFF}, 0) + " , " + -1);
    System.out.println(BinaryPacketParser.readUInt16(new byte[] {(byte)0xEF,(byte)0xF0}, 0) + " , " + -4112);
    System.out.println(BinaryPacketParser.readUInt16(new byte[] {(byte)0xD2,(byte)0x40}, 0) + " , " + -11712);
    System.out.println(BinaryPacketParser.readUInt16(new byte[] {(byte)0x27,(byte)0x05}, 0) + " , " + 9989);
    System.out.println(BinaryPacketParser.readUInt16(new byte[] {(byte)0x7A,(byte)0xE0}, 0) + " , " + 31456);
  }
}
