/*
 * Picks the charset used to encode a field's text. A per-tag override wins when one is mapped;
 * otherwise decimals get the ASCII charset and all other text gets the default charset. The
 * no-argument constructor keeps UTF-8 and US-ASCII.
 */
package com.zalrilio.msg.rec;

import java.nio.charset.Charset;
import java.util.HashMap;

public class TEncoding{

  private Charset defaultCharset = Charset.forName("UTF-8");
  private Charset asciiCharset = Charset.forName("US-ASCII");
  private HashMap overrideMap;

  public TEncoding(){
  }

  public TEncoding(Charset defaultCharset, Charset asciiCharset){
    this(defaultCharset, asciiCharset, null);
  }

  public TEncoding(Charset defaultCharset, Charset asciiCharset, HashMap overrideMap){
    this.defaultCharset = defaultCharset;
    this.asciiCharset = asciiCharset;
    this.overrideMap = overrideMap;
  }

  public void setOverride(HashMap overrideMap){
    this.overrideMap = overrideMap;
  }

  public Charset get(boolean isForDecimal, Integer tag){
    // A null map or null tag skips the override lookup. Keys must be Integer objects equal to the
    // boxed tag, because HashMap matches keys with equals.
    if(overrideMap != null && (tag != null)){
      Charset cs = (Charset)overrideMap.get(tag);
      if(cs != null){
        return cs;
      }else if(isForDecimal){
        return asciiCharset;
      }else{
        return defaultCharset;
      }
    }else if(isForDecimal){
      return asciiCharset;
    }else{
      return defaultCharset;
    }
  }

  public String getCharsetName(boolean isForDecimal, Integer tag){
    Charset cs = get(isForDecimal, tag);
    // Returns null, rather than throwing, when the chosen charset is null, which happens if a null
    // charset was passed to the constructor or put in the override map.
    if(cs != null){
      return cs.name();
    }else{
      return null;
    }
  }

}
