/*
 * A StatusException subtype whose two constructors pass a message, and optionally a cause,
 * straight to the superclass.
 */
package com.dradedex.hammer.core.status;

public class AuditdbStatusException extends StatusException {
  private static final long serialVersionUID = 1L;

  public AuditdbStatusException (String string){
		super(string);
  }
  
  public AuditdbStatusException (String string, Throwable t){
		super(string, t);
  }
}
