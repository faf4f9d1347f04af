/*
 * Unchecked exception tied to one BusinessExceptionMessage: the constant's short message becomes
 * getMessage, and prettyPrint returns the full rendered text with suggestions, which the execution
 * handler prints.
 */
package io.confluent.diagnostics.errors;

public class UserFacingException extends RuntimeException {
  private final BusinessExceptionMessage errorMessage;

  public UserFacingException(BusinessExceptionMessage errorMessage, Throwable cause) {
    super(errorMessage.message(), cause);
    this.errorMessage = errorMessage;
  }

  public UserFacingException(BusinessExceptionMessage errorMessage) {
    super(errorMessage.message());
    this.errorMessage = errorMessage;
  }

  String prettyPrint() {
    return this.errorMessage.toString();
  }
}
