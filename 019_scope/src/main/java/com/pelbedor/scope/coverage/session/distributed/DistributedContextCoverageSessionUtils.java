/*
 * Reads and writes two entries of a context's shared map. One holds the active CoverageSession
 * object; the other holds the session id last copied from a Netty channel attribute. Every method
 * holds one static lock, so access is serialized across all contexts and threads. Reading the
 * active session also checks it against that channel id and feeds statistics when nothing is
 * active or the ids differ. The lookup still returns the map's session in every case.
 */
package com.pelbedor.scope.coverage.session.distributed;

import com.pelbedor.scope.context.ImmutableContext;
import com.pelbedor.scope.context.SharedContextMap;
import com.pelbedor.scope.context.SharedContextMapUtils;
import com.pelbedor.scope.coverage.CoverageSession;
import com.pelbedor.scope.logger.ScopeLogger;
import com.pelbedor.scope.logger.ScopeLoggerResolver;
import com.pelbedor.scope.statistics.Statistics;
import com.pelbedor.scope.utils.ThreadUtils;

/**
 * Knows how to get and set and to associate and retrieve a session in thread context.
 */
public enum DistributedContextCoverageSessionUtils {
    INSTANCE;

    private static final ScopeLogger LOGGER = ScopeLoggerResolver.INSTANCE.get();
    private static final Object lock = new Object();

    /**
     * Passing null clears the active session; the return value is whatever was stored before,
     * which the session constructor keeps so close can restore it.
     */
    public static CoverageSession setActiveSessionTLS(final ImmutableContext context,
            final CoverageSession coverageSession) {
        synchronized (lock) {
            SharedContextMap sharedContextMap = SharedContextMapUtils.getSharedContextMap(context);
            Object previousActiveCoverageSession = sharedContextMap.get("coverage-session-active");
            sharedContextMap.put("coverage-session-active", coverageSession);
            LOGGER.trace("--- Put coverage session on map: " + sharedContextMap);
            // A non-null entry of another type would throw ClassCastException here.
            return previousActiveCoverageSession != null ? (CoverageSession) previousActiveCoverageSession : null;
        }
    }

    /**
     * The id may be null when the channel carried no session id; null is stored as is.
     */
    public static void setSessionIdOnChannelRegistration(final ImmutableContext context,
            final String coverageSessionId) {
        synchronized (lock) {
            SharedContextMap sharedContextMap = SharedContextMapUtils.getSharedContextMap(context);
            sharedContextMap.put("coverage-session-active-on-registration", coverageSessionId);
        }
    }

    public static void cleanSessionIdOnChannelClose(final ImmutableContext context) {
        synchronized (lock) {
            SharedContextMap sharedContextMap = SharedContextMapUtils.getSharedContextMap(context);
            // Writes null instead of removing the key, so later reads see no registration id.
            sharedContextMap.put("coverage-session-active-on-registration", null);
        }
    }

    public static CoverageSession getActiveSessionTLS(final ImmutableContext context) {
        synchronized (lock) {
            SharedContextMap sharedContextMap = SharedContextMapUtils.getSharedContextMap(context);
            Object coverageSessionObj = sharedContextMap.get("coverage-session-active");
            // This key is only written by this class, with a String or null.
            String coverageSessionIdOnRegistration = (String) sharedContextMap.get("coverage-session-active-on-registration");
            if (coverageSessionObj == null) {
                Statistics.INSTANCE.registerCoverageNullOnMap(Thread.currentThread(), sharedContextMap);
            }
            CoverageSession tlsCoverageSession = coverageSessionObj != null ? (CoverageSession) coverageSessionObj : null;
            LOGGER.trace("--- ActiveSession on TLS [" +
                    (tlsCoverageSession != null ? tlsCoverageSession.getSessionId() : null) +
                    "]. ActiveSession on ChannelRegistration [" + coverageSessionIdOnRegistration + "] - " + ThreadUtils.getUniqueId(Thread.currentThread()));
            // A mismatch is recorded only when both values exist and differ: active id a with
            // registration id b is counted, while a null on either side is not. The active session
            // is returned either way.
            if (tlsCoverageSession != null && coverageSessionIdOnRegistration != null && !tlsCoverageSession.getSessionId().equals(coverageSessionIdOnRegistration)) {
                Statistics.INSTANCE.registerCoverageSessionChannelMismatch(Thread.currentThread(), tlsCoverageSession.getSessionId(), coverageSessionIdOnRegistration);
            }
            return tlsCoverageSession;
        }
    }

}
