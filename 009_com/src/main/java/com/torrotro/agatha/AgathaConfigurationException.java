/*
 * Unchecked error thrown when a required configuration variable is unset or empty.
 */
package com.torrotro.agatha;

public class AgathaConfigurationException extends RuntimeException {

  public AgathaConfigurationException(String msg) {
    super(msg);
  }

  public AgathaConfigurationException(Exception e) {
    super(e);
  }

}
