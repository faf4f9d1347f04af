/*
 * Contract for a message channel: open it for a session, write a request, read a reply of a given
 * type within the timeout, then close.
 */
package com.zenrotec.pbm.api;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public interface PBMChannel {

  public PBMChannel open(SessionContext sessionContext) throws IOException;
  public void write(PBMMessage cmd, SessionContext sessionContext) throws IOException;
  public <T extends PBMMessage>T read(Class<T> ret, SessionContext sessionContext) throws IOException, TimeoutException;
  public void setTimeout(int timeout);
  public void close();
  
}
