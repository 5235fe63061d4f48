package com.zalrilio.msg.rec;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Picks the charset for string and decimal fields; a per-tag override wins over the default and
 * numeric charsets.
 */
public class NEncoding
{
  private Charset defaultCharset= Charset.forName("UTF-8");
  private Charset numericCharset= Charset.forName("US-ASCII");
  /**
   * Keys are tag names and values Charset objects; null means no overrides.
   */
  private HashMap charsetOverrides;

  /**
   * Empty constructor, defaults to UTF-8 for all "regular" strings and US-ASCII
   * for all numeric strings such as decimal strings.
   */
  public NEncoding()
  {
  }

  /**
   * Creates a NEncoding with a default one set for all strings and another kind of encoding for
   * all numeric strings such as decimal strings.
   *
   * @param defaultCharset Normal kind of encoding that will typically be used for most strings.
   * @param numericCharset Kind of encoding to use only on values that will always be numeric such as decimal numbers.
   */
  public NEncoding(
    Charset defaultCharset,
    Charset numericCharset)
  {
    // Passing null charsets here makes getCharsetName return null for fields without an override.
    this(defaultCharset, numericCharset, null);
  }

  /**
   * Creates a NEncoding with an assortment of encodings that can be used to override the normal
   * ones on a field by field basis.
   *
   * @param defaultCharset Normal kind of encoding that will typically be used for most strings.
   * @param numericCharset Kind of encoding to use only on values that will always be numeric such as decimal numbers.
   * @param charsetOverrides (Optional) Map of tag names to the Charset objects to use for them instead
   * of the defaults.
   */
  public NEncoding(
    Charset defaultCharset,
    Charset numericCharset,
    HashMap charsetOverrides)
  {
    this.defaultCharset= defaultCharset;
    this.numericCharset= numericCharset;
    this.charsetOverrides= charsetOverrides;
  }

  /**
   * Overrides the charset to be used for the specified tag names of strings
   * instead of using the defaults.
   *
   * @param charsetOverrides Keys are tag names, Values are Charset objects.
   */
  public void setOverride(
    HashMap charsetOverrides)
  {
    // Replaces the whole map; the map is held, not copied, so later changes to it take effect.
    this.charsetOverrides= charsetOverrides;
  }

  public Charset get(
    boolean numericOnly,
    String tag)
  {
    // A null tag cannot be looked up in the map, so it always falls back to the defaults.
    if ((charsetOverrides == null) || (tag == null))
    {
      // no overrides or no field tag name just return out the sane defaults.

      if (numericOnly == true)
      {
        // numbers.
        return numericCharset;
      }
      else
      {
        // general case
        return defaultCharset;
      }
    }

    // maybe an overridden charset was specified?.
    Charset ret;
    // An override applies to both numeric and regular strings of that tag.
    if ((ret=(Charset)charsetOverrides.get(tag)) != null)
    {
      // yep.
      return ret;
    }

    // no, so choose from the defaults.

    if (numericOnly == true)
    {
      // numbers.
      return numericCharset;
    }
    else
    {
      // general case
      return defaultCharset;
    }
  }

  /**
   * Returns null when the chosen charset is null.
   */
  public String getCharsetName(
    boolean numericOnly,
    String tag)
  {
    Charset ret;

    if ((ret=get(numericOnly, tag)) != null)
    {
      return ret.name();
    }

    return null;
  }
}
