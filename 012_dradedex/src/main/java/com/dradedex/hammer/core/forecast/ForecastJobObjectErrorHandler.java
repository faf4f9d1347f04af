/*
 * Receives the exceptions met while a job object is created, with status exceptions reported
 * separately.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.hammer.core.status.StatusException;

public interface ForecastJobObjectErrorHandler {

  void reportStatusException(StatusException e);

  void reportException(Exception e);

}
