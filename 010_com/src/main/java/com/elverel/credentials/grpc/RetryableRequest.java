/*
 * Wraps a Callable so that call() runs it through ActorHelper, bound to the stored actor, under a
 * Failsafe retry policy and returns its value; the three fields are set once in the constructor
 * and read on each attempt.
 */
package com.elverel.credentials.grpc;

import com.vallalor.standard.microservices.context.v1.IActor;

import java.util.concurrent.Callable;

import net.jodah.failsafe.Failsafe;
import net.jodah.failsafe.FailsafeException;
import net.jodah.failsafe.RetryPolicy;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a call as the given actor, retrying it according to the given policy.
 */
public class RetryableRequest<V> {
  private final Logger m_logger = LoggerFactory.getLogger(getClass());

  private IActor m_actor;
  private RetryPolicy m_policy;
  private Callable<V> m_call;

  public RetryableRequest(IActor actor, RetryPolicy policy, Callable<V> call) {
    m_actor = actor;
    m_policy = policy;
    m_call = call;
  }

  public V call() {
    try {
      return Failsafe.with(m_policy)
          .onRetry(
              e ->
                  m_logger.debug(
                      "CredentialsServiceGrpcClient retrying because of {}", e.getClass()))
          .get(this::callImpl);
    } catch (FailsafeException fse) {
      // Failsafe reports the final failure as a FailsafeException, and its cause is rethrown:
      // unchecked causes as they are, checked ones wrapped by commons-lang3 in an unchecked
      // exception.
      ExceptionUtils.wrapAndThrow(fse.getCause());
    }
    // Only satisfies the compiler, since wrapAndThrow does not return normally.
    return null;
  }

  private V callImpl() throws Exception {
    return ActorHelper.withActor(m_actor).call(m_call);
  }
}
