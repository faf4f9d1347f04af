/*
 * Checked exception for a failed deploy or automatic rollback. The second constructor fills the
 * compiler messages and the third sets the forecast with a cause, so the forecast stays null and
 * the messages stay empty unless the matching constructor is used.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.hammer.core.forecast.rules.CompilerMessage;
import com.google.common.collect.Lists;

import java.util.List;

public class DeployOrAutoRollbackException
  extends Exception
{
  private static final long serialVersionUID = 1L;
  private Forecast forecast;
  private List<CompilerMessage> messages = Lists.newArrayList();
  
  public DeployOrAutoRollbackException(String string)
  {
    super(string);
  }
  
  public DeployOrAutoRollbackException(String string, List<CompilerMessage> messages)
  {
    super(string);
    // The messages are copied into this exception's own list, so later changes to the caller's
    // list do not show here.
    this.messages.addAll(messages);
  }
  
  public DeployOrAutoRollbackException(String string, Throwable t, Forecast forecast)
  {
    super(string, t);
    this.forecast = forecast;
  }
  
  public List<CompilerMessage> getMessages()
  {
    return this.messages;
  }
  
  public Forecast getForecast()
  {
    return this.forecast;
  }
}
