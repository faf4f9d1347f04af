/*
 * Converts between messages and text: format writes a request of type P, parse reads a reply of
 * type R.
 */
package com.zenrotec.pbm.api;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public interface PBMMessageParser<P extends PBMMessage, R extends PBMMessage> {

  public void format(P cmd, BufferedWriter bw, SessionContext sessionContext) throws IOException;
  public R parse(BufferedReader br, SessionContext sessionContext) throws IOException;
  
}
