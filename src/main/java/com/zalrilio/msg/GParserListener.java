package com.zalrilio.msg;

/**
 * With zeroCopy set, the message is valid only for the duration of onMessage.
 */
public interface GParserListener {
  /**
   * 
   * @param message
   * @return false if for some reason the message is expected too skip the
   *         following messages parsing( which means a reset of the internal
   *         buffer), e.g. invalid logon account cannot proceed messages
   *         afterwards
   */
  public boolean onMessage(GMessage message);

  /**
   * Once this returns, the parser discards every buffered byte.
   */
  public void onParseError(MessageException e);
}
