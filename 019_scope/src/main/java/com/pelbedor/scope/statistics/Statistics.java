/*
 * Collects process-wide counters and diagnostic records about coverage sessions, spans, reporter
 * settings and span send tasks in a single enum singleton, then renders them as a multi-line text
 * report. Callers feed it through the register methods as events happen, getReport reads
 * everything back, and cleanUp zeroes the span, send and settings values. The mutable maps share
 * monitors: the span and out-of-time maps are guarded by lock, the coverage session maps by the
 * startedCoverageSessionsStats monitor, and each per-thread message map by its own monitor, while
 * plain counters rely on AtomicInteger. registerStartScopeExecution must run before
 * registerFinishScopeExecution for the duration and throughput figures to mean anything.
 */
package com.pelbedor.scope.statistics;

import com.pelbedor.scope.Span;
import com.pelbedor.scope.SpanContext;
import com.pelbedor.scope.context.SharedContextMap;
import com.pelbedor.scope.jdk.Supplier;
import com.pelbedor.scope.logger.ScopeLogger;
import com.pelbedor.scope.logger.ScopeLoggerResolver;
import com.pelbedor.scope.reporter.internal.remote.model.ScopeSpan;
import com.pelbedor.scope.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects runtime statistics about coverage sessions, spans and send tasks.
 */
public enum Statistics {

    /**
     * The single instance; as an enum constant it is created once per class loader and can be
     * reached from any thread.
     */
    INSTANCE;

    /**
     * Logger resolved once at class initialization; it is used only to warn about coverage that
     * arrives for an unknown session.
     */
    private static final ScopeLogger LOGGER = ScopeLoggerResolver.INSTANCE.get();
    /**
     * Class names passed to registerCoverageNotDetectedExecutableLines, appended in call order
     * with duplicates kept.
     */
    private final List<String> coverageNotDetectedExecutableLines = new ArrayList<>();
    /**
     * Keyed by the ThreadUtils unique thread id. Each set holds distinct mismatch messages, so a
     * repeated identical mismatch on one thread appears only once.
     */
    private final Map<String, Set<String>> coverageSessionChannelMismatch = new HashMap<>();
    /**
     * Uses the same per-thread layout as the mismatch map, but holds the ids of SharedContextMap
     * instances reported through registerCoverageNullOnMap.
     */
    private final Map<String, Set<String>> coverageNullOnMap = new HashMap<>();
    private final AtomicInteger startedCoverageSessions = new AtomicInteger();
    private final AtomicInteger finishedCoverageSessions = new AtomicInteger();
    /**
     * Sessions that have started but not yet ended, keyed by session id. This map's monitor also
     * guards finishedCoverageSessionsStats and reportedCoverageLackOfSessionsPerThread.
     */
    private final Map<String, CoverageSessionStatistics> startedCoverageSessionsStats = new HashMap<>();

    /**
     * Statistics moved here from startedCoverageSessionsStats when their session ends, kept in the
     * order the sessions ended.
     */
    private final List<CoverageSessionStatistics> finishedCoverageSessionsStats = new ArrayList<>();
    /**
     * Per-thread count of coverage payloads that arrived while some session was open but none was
     * bound to the thread.
     */
    private final Map<String, AtomicInteger> reportedCoverageLackOfSessionsPerThread = new HashMap<>();
    /**
     * Sum over all threads of the per-thread counts above.
     */
    private final AtomicInteger reportedCoverageLackOfSession = new AtomicInteger();
    /**
     * Payloads that arrived while no session at all was open.
     */
    private final AtomicInteger reportedCoverageNoneSessionStarted = new AtomicInteger();

    private final AtomicInteger startedSpansAsTest = new AtomicInteger();
    private final AtomicInteger finishedSpansAsTest = new AtomicInteger();
    private final AtomicInteger startedSpans = new AtomicInteger();
    private final AtomicInteger finishedSpans = new AtomicInteger();
    private final AtomicInteger reportedSpans = new AtomicInteger();
    /**
     * The share of reportedSpans that was registered through registerReportedSpanOnTime.
     */
    private final AtomicInteger reportedSpansOnTime = new AtomicInteger();

    /**
     * Span counts per send outcome; totalSentSpans is raised together with whichever of the other
     * two applies.
     */
    private final AtomicInteger totalSentSpans = new AtomicInteger();
    private final AtomicInteger successSentSpans = new AtomicInteger();
    private final AtomicInteger failedSentSpans = new AtomicInteger();

    private final AtomicInteger submittedSendTasks = new AtomicInteger();
    private final AtomicInteger executedSendTasks = new AtomicInteger();

    private String logPathFile;
    private boolean coverageActivation;

    /**
     * Wall-clock millis stored by registerStartScopeExecution, and the elapsed millis computed
     * from it at finish.
     */
    private long startScopeExecution;
    private long durationScopeExecution;

    /**
     * Tasks per second over the whole execution, computed only in registerFinishScopeExecution and
     * zero until then.
     */
    private float throughputSubmittedSendTasks;
    private float throughputExecutedSendTasks;

    /**
     * Reporter and sender settings, stored only so that getReport can echo them.
     */
    private int flushInterval;
    private int maxBufferSizeSpans;
    private int maxBufferSizeEvents;
    private int senderThreadsNum;
    private int senderCloseTimeoutSecs;

    /**
     * Spans started but not yet finished, keyed by the string form of their context and guarded by
     * lock.
     */
    private final Map<String, Span> notFinishedSpans = new HashMap<>();
    /**
     * Spans reported after their time window, keyed by the context string passed in and guarded by
     * lock.
     */
    private final Map<String, ScopeSpan> reportedAfterOutOfTime = new HashMap<>();

    /**
     * Monitor for notFinishedSpans and reportedAfterOutOfTime. It is also held for the whole of
     * getReport and cleanUp.
     */
    private final Object lock = new Object();

    /**
     * Register log path file.
     *
     * @param logPathFile the log path file
     */
    public void registerLogPathFile(String logPathFile) {
        this.logPathFile = logPathFile;
    }

    /**
     * Register coverage not detected executable lines.
     *
     * @param className the class name
     */
    public void registerCoverageNotDetectedExecutableLines(String className) {
        this.coverageNotDetectedExecutableLines.add(className);
    }


    /**
     * Adds one supplied message to the set kept for the given thread, creating that set on the
     * first message. The supplier runs inside the map's monitor, so the message is built only when
     * it is recorded. Example: two identical mismatches on thread T leave T mapped to a
     * one-element set, and a different third message makes it two.
     */
    private void registerInThreadMap(final Map<String, Set<String>> threadMap, final Thread thread,
                                     final Supplier<String> valueSupplier) {
        synchronized (threadMap) {
            final String threadId = ThreadUtils.getUniqueId(thread);
            final String value = valueSupplier.get();
            final Set<String> valueStore = threadMap.get(threadId);
            if (valueStore == null) {
                Set<String> newValueStore = new HashSet<>();
                newValueStore.add(value);
                threadMap.put(threadId, newValueStore);
            } else {
                threadMap.get(threadId).add(value);
            }
        }
    }

    /**
     * Register coverage session channel mismatch.
     *
     * @param thread                            the thread
     * @param activeSessionIdTLS                the active session id tls
     * @param activeSessionIdOnChannelRegistration the active session id on channel registration
     */
    public void registerCoverageSessionChannelMismatch(final Thread thread,
                                                       final String activeSessionIdTLS,
                                                       final String activeSessionIdOnChannelRegistration) {
        // The message is built lazily from both ids, giving text such as TLS [a] != ChannelReg
        // [b].
        registerInThreadMap(coverageSessionChannelMismatch, thread, new Supplier<String>() {
            @Override
            public String get() {
                return "TLS [" + activeSessionIdTLS +
                        "] != ChannelReg [" + activeSessionIdOnChannelRegistration + "]";
            }
        });
    }

    /**
     * Register coverage null on map.
     *
     * @param thread the thread
     * @param map    the map
     */
    public void registerCoverageNullOnMap(final Thread thread, final SharedContextMap map) {
        // Records the id returned by map.getId() under the calling thread.
        registerInThreadMap(coverageNullOnMap, thread, new Supplier<String>() {
            @Override
            public String get() {
                return map.getId();
            }
        });
    }

    /**
     * Register started coverage sessions.
     *
     * @param sessionId the session id
     * @param thread    the thread
     */
    public void registerCoverageStartSession(String sessionId, Thread thread) {
        // The counter is raised before the stats entry is stored. Starting the same id twice
        // increments the counter twice but keeps only the newer CoverageSessionStatistics.
        startedCoverageSessions.addAndGet(1);
        synchronized (startedCoverageSessionsStats) {
            startedCoverageSessionsStats.put(
                    sessionId,
                    new CoverageSessionStatistics(sessionId, ThreadUtils.getUniqueId(thread)));
        }
    }

    /**
     * Register finished coverage sessions.
     *
     * @param sessionId the session id
     */
    public void registerCoverageEndSession(String sessionId) {
        // Counted even when the id is unknown, so the finished total in the report can exceed the
        // number of finished sessions it lists.
        finishedCoverageSessions.addAndGet(1);
        synchronized (startedCoverageSessionsStats) {
            // Removing and appending under one monitor moves the session from the open map to the
            // finished list as one step for the other session methods.
            CoverageSessionStatistics coverageStatistics = startedCoverageSessionsStats.remove(sessionId);

            if (coverageStatistics != null) {
                finishedCoverageSessionsStats.add(coverageStatistics);
            }
        }
    }

    /**
     * Register coverage analysis activation.
     *
     * @param coverageActivation the coverage activation
     */
    public void registerCoverageActivation(boolean coverageActivation) {
        this.coverageActivation = coverageActivation;
    }

    /**
     * Register coverage out of session.
     *
     * @param thread the thread
     */
    public void registerCoverageOutOfSession(Thread thread) {
        // Sorts orphan coverage into two buckets, depending on whether any session is open at all.
        // Example: with one session open, two orphan payloads on thread T leave T at 2 and
        // reportedCoverageLackOfSession at 2; with no session open, they raise only
        // reportedCoverageNoneSessionStarted.
        synchronized (startedCoverageSessionsStats) {
            if (startedCoverageSessionsStats.size() > 0) {
                AtomicInteger reportedLackCoverage = reportedCoverageLackOfSessionsPerThread.get(
                        ThreadUtils.getUniqueId(thread));

                // The first orphan payload for a thread starts its counter at 1.
                if (reportedLackCoverage == null) {
                    reportedCoverageLackOfSessionsPerThread
                            .put(ThreadUtils.getUniqueId(thread), new AtomicInteger(1));

                } else {
                    reportedLackCoverage.addAndGet(1);
                }
                reportedCoverageLackOfSession.addAndGet(1);

            } else {
                reportedCoverageNoneSessionStarted.addAndGet(1);
            }
        }
    }


    /**
     * Register coverage sessions.
     *
     * @param sessionId the session id
     * @param thread    the thread
     */
    public void registerCoverageOnSession(String sessionId, Thread thread) {
        // Only sessions that are still open get updated. Coverage for an id that has ended or
        // never started is logged as a warning and otherwise dropped.
        synchronized (startedCoverageSessionsStats) {
            final CoverageSessionStatistics coverageSessionStatistics = startedCoverageSessionsStats.get(sessionId);

            if (coverageSessionStatistics == null) {
                LOGGER.warn("--- Coverage Session Statistics of " +
                        "'" + sessionId + "' is null. " + thread);

            } else {
                coverageSessionStatistics.registerCoverageOnSession(ThreadUtils.getUniqueId(thread));
            }
        }
    }

    /**
     * Register reported span on time.
     *
     * @param span the span
     */
    public void registerReportedSpanOnTime(Span span) {
        // Only spans that pass this type check are counted; reportedSpans is the overall total and
        // this counter is the on-time share.
        if (!(span instanceof Span)) {
            return;
        }

        this.reportedSpansOnTime.addAndGet(1);
        this.reportedSpans.addAndGet(1);
    }

    /**
     * Register reported out of time.
     *
     * @param context  the context
     * @param scopeSpan the scope span
     */
    public void registerReportedOutOfTime(String context, ScopeSpan scopeSpan) {
        // A later report with the same context replaces the earlier entry. The report's
        // out-of-time figure therefore counts distinct contexts, while reportedSpans counts every
        // call.
        synchronized (lock) {
            this.reportedAfterOutOfTime.put(context, scopeSpan);
        }

        this.reportedSpans.addAndGet(1);
    }

    /**
     * Register started test span.
     *
     * @param span the span
     */
    public void registerStartedTestSpan(io.opentracing.Span span) {
        // Spans from other io.opentracing implementations are ignored by the span methods.
        if (!(span instanceof Span)) {
            return;
        }

        this.startedSpansAsTest.addAndGet(1);
    }

    /**
     * Register finished test span.
     *
     * @param span the span
     */
    public void registerFinishedTestSpan(io.opentracing.Span span) {
        if (!(span instanceof Span)) {
            return;
        }

        this.finishedSpansAsTest.addAndGet(1);
    }

    /**
     * Register started span.
     *
     * @param span the span
     */
    public void registerStartedSpan(io.opentracing.Span span) {
        if (!(span instanceof Span)) {
            return;
        }

        // Raises the counter and then stores the span, so the report can list spans that never
        // finished, matched by their context string.
        this.startedSpans.addAndGet(1);
        synchronized (lock) {
            this.notFinishedSpans.put(span.context().toString(), (Span) span);
        }
    }

    /**
     * Register finished span.
     *
     * @param span the span
     */
    public void registerFinishedSpan(io.opentracing.Span span) {
        if (!(span instanceof Span)) {
            return;
        }

        this.finishedSpans.addAndGet(1);
        synchronized (lock) {
            // Removal uses the same context-string key as registerStartedSpan; finishing a span
            // that was never registered changes only the counter.
            this.notFinishedSpans.remove(span.context().toString());
        }
    }

    /**
     * Register success sent spans.
     *
     * @param scopeSpans the scope spans
     */
    public void registerSuccessSentSpans(List<ScopeSpan> scopeSpans) {
        // Each call adds the batch size to its own counter and to the total, so the total equals
        // success plus failed.
        this.successSentSpans.addAndGet(scopeSpans.size());
        this.totalSentSpans.addAndGet(scopeSpans.size());
    }

    /**
     * Register failed sent spans.
     *
     * @param scopeSpans the scope spans
     */
    public void registerFailedSentSpans(List<ScopeSpan> scopeSpans) {
        this.failedSentSpans.addAndGet(scopeSpans.size());
        this.totalSentSpans.addAndGet(scopeSpans.size());
    }

    /**
     * Register send tasks submitted.
     */
    public void registerSendTaskPlanned() {
        // The submitted and executed counts feed the throughput rates computed at finish.
        this.submittedSendTasks.addAndGet(1);
    }

    /**
     * Register send tasks executed.
     */
    public void registerSendTaskExecuted() {
        this.executedSendTasks.addAndGet(1);
    }

    /**
     * Register start scope execution.
     */
    public void registerStartScopeExecution() {
        this.startScopeExecution = System.currentTimeMillis();
    }

    /**
     * Register finish scope execution.
     */
    public void registerFinishScopeExecution() {
        // Duration is in ms, and each rate is a count divided by seconds. Example: 120 submitted
        // tasks over 60000 ms gives 60 s and 2.0 tasks/sec. Without an earlier start call,
        // startScopeExecution stays 0 and the duration becomes the whole epoch time.
        this.durationScopeExecution = System.currentTimeMillis() - startScopeExecution;
        this.throughputSubmittedSendTasks = submittedSendTasks.get() / ((float) durationScopeExecution / 1000);
        this.throughputExecutedSendTasks = executedSendTasks.get() / ((float) durationScopeExecution / 1000);
    }

    /**
     * Register health check interval.
     *
     * @param flushInterval the flush interval
     */
    public void registerHealthCheckInterval(int flushInterval) {
        this.flushInterval = flushInterval;
    }

    /**
     * Register max buffer size spans.
     *
     * @param maxBufferSize the max buffer size
     */
    public void registerMaxBufferSizeSpans(int maxBufferSize) {
        this.maxBufferSizeSpans = maxBufferSize;
    }

    /**
     * Register max buffer size events.
     *
     * @param maxBufferSizeEvents the max buffer size events
     */
    public void registerMaxBufferSizeEvents(int maxBufferSizeEvents) {
        this.maxBufferSizeEvents = maxBufferSizeEvents;
    }

    /**
     * Register sender threads num.
     *
     * @param senderThreadsNum the sender threads num
     */
    public void registerSenderThreadsNum(int senderThreadsNum) {
        this.senderThreadsNum = senderThreadsNum;
    }

    /**
     * Register sender close timeout.
     *
     * @param timeout the close timeout
     */
    public void registerSenderCloseTimeoutSecs(int timeout) {
        this.senderCloseTimeoutSecs = timeout;
    }

    /**
     * Gets report.
     *
     * @return the report
     */
    public String getReport() {
        // Builds the report while holding lock so the span maps cannot change during iteration.
        // The coverage sections are added only when coverage was activated.
        synchronized (lock) {
            // A live view of the map values, read later for the not-finished section.
            Collection<Span> notFinishedSpans = this.notFinishedSpans.values();
            StringBuilder sb = new StringBuilder();
            sb.append("\n-- Statistics --");

            sb.append("\n---- Coverage Session Mismatch (TLS vs Channel)");
            for (Map.Entry<String, Set<String>> entry : coverageSessionChannelMismatch.entrySet()) {
                sb.append("\n-------- ").append(entry.getKey());
                for (String message : entry.getValue()) {
                    sb.append("\n------------ ").append(message);
                }
            }

            sb.append("\n---- Reporter Buffer Size Spans: ").append(maxBufferSizeSpans).append(" spans.");
            sb.append("\n---- Reporter Buffer Size Events: ").append(maxBufferSizeEvents).append(" events.");
            sb.append("\n---- Reporter Flush Interval: ").append(flushInterval).append(" ms.");
            sb.append("\n---- Sender Threads Num: ").append(senderThreadsNum).append(" threads.");
            sb.append("\n---- Sender Close Timeout: ").append(senderCloseTimeoutSecs).append(" secs.");
            sb.append("\n---- Coverage: ").append(coverageActivation ? "enabled" : "disabled");

            // Finished sessions are listed first and open ones after them, each with its id,
            // payload count and thread descriptions.
            if (coverageActivation) {
                sb.append("\n---- Total Coverage Sessions Started: ").append(startedCoverageSessions);
                sb.append("\n---- Total Coverage Sessions Finished: ").append(finishedCoverageSessions);

                for (CoverageSessionStatistics coverageSessionStatistics : finishedCoverageSessionsStats) {
                    sb.append("\n-------- ").append("Coverage Session Id: ")
                            .append(coverageSessionStatistics.getSessionId()).append(".");

                    sb.append("\n----------- ").append("Coverage Payloads: ")
                            .append(coverageSessionStatistics.getRegisteredCoverageOnSession()).append(".");


                    sb.append("\n----------- ").append("Coverage Session on Threads:");

                    for (String threadDesc : coverageSessionStatistics.getThreadsDescriptions()) {
                        sb.append("\n-------------- ").append(threadDesc);
                    }
                }

                // Any session still in the open map when the report is built counts as not
                // finished.
                sb.append("\n---- Total Coverage Sessions Not Finished: ").append(startedCoverageSessionsStats.size());

                for (CoverageSessionStatistics coverageSessionStatistics : startedCoverageSessionsStats.values()) {
                    sb.append("\n-------- ").append("Coverage Session Id: ")
                            .append(coverageSessionStatistics.getSessionId()).append(".");

                    sb.append("\n----------- ").append("Coverage Payloads: ")
                            .append(coverageSessionStatistics.getRegisteredCoverageOnSession()).append(".");


                    sb.append("\n----------- ").append("Coverage Session on Threads:");

                    for (String threadDesc : coverageSessionStatistics.getThreadsDescriptions()) {
                        sb.append("\n-------------- ").append(threadDesc);
                    }
                }

                sb.append("\n---- Coverage Orphan - Required Session: ")
                        .append(reportedCoverageLackOfSession).append(" payloads");

                for (Map.Entry<String, AtomicInteger> entry : reportedCoverageLackOfSessionsPerThread.entrySet()) {
                    sb.append("\n-------- ").append(entry.getKey()).append(": ").append(entry.getValue()).append(
                            " payloads");
                }

                sb.append("\n---- Coverage Orphan - Not Required Session: ")
                        .append(reportedCoverageNoneSessionStarted).append(" payloads.");

                sb.append("\n---- Coverage Not Detected Exec Lines:");
                for (String classname : coverageNotDetectedExecutableLines) {
                    sb.append("\n-------- ").append(classname);
                }
            }

            sb.append("\n---- LogPath File: ").append(logPathFile);

            sb.append("\n---- Total Duration: ").append(this.durationScopeExecution).append(" ms.");

            sb.append("\n---- Test Spans Started: ").append(this.startedSpansAsTest.get());
            sb.append("\n---- Test Spans Finished: ").append(this.finishedSpansAsTest.get());

            sb.append("\n---- Total Spans Started: ").append(this.startedSpans.get());
            sb.append("\n---- Total Spans Finished: ").append(this.finishedSpans.get());
            sb.append("\n---- Total Spans Reported: ").append(this.reportedSpans.get());
            sb.append("\n---- Total Spans Reported (On Time): ").append(this.reportedSpansOnTime.get());
            // Uses the map size, so duplicate contexts count once.
            sb.append("\n---- Total Spans Reported (Out Of Time): ").append(this.reportedAfterOutOfTime.size());

            if (this.reportedAfterOutOfTime.size() > 0) {
                for (Map.Entry<String, ScopeSpan> entry : this.reportedAfterOutOfTime.entrySet()) {
                    sb.append("\n-------- ")
                            .append("[").append(entry.getKey()).append("]")
                            .append(" operation=").append(entry.getValue().getOperation());
                }
            }

            sb.append("\n---- Total Send Tasks Submitted: ").append(this.submittedSendTasks.get());
            sb.append("\n---- Total Send Tasks Executed: ").append(this.executedSendTasks.get());
            sb.append("\n---- Throughput Send Tasks Submitted: ").append(this.throughputSubmittedSendTasks).append(
                    " tasks/sec");
            sb.append("\n---- Throughput Send Tasks Executed: ").append(this.throughputExecutedSendTasks).append(
                    " tasks/sec");

            sb.append("\n---- Total Spans Sent: ").append(this.totalSentSpans.get());
            sb.append("\n---- Total Spans Sent Success: ").append(this.successSentSpans.get());
            sb.append("\n---- Total Spans Sent Failed: ").append(this.failedSentSpans.get());
            sb.append("\n---- Total Spans Not Finished: ").append(notFinishedSpans.size());

            // Not-finished spans are numbered from 1 in map iteration order, which HashMap leaves
            // unspecified.
            int i = 1;
            for (Span span : notFinishedSpans) {

                String traceKind = span.getBaggageItem("trace.kind");

                SpanContext spanContext = (SpanContext) span.context();
                String parentId = spanContext.toParentSpanId();

                // A span counts as a test span only if it is a root span with no parent id and its
                // trace.kind baggage equals test; putting the constant first in equals also covers
                // a missing baggage item.
                boolean isTestSpan = parentId == null && "test".equals(traceKind);

                sb.append("\n" + i + "-------- ")
                        .append(span.getOperationName()).append(", ")
                        .append("IsTestSpan: ").append(isTestSpan).append(", ")
                        .append(span.getTags().get("test.suite")).append("#")
                        .append(span.getTags().get("test.name"))
                        .append(" [").append(span.context()).append("]");
                i += 1;
            }

            return sb.toString();
        }
    }

    /**
     * Reset
     */
    protected void cleanUp() {
        // Resets the span, send and timing counters, the reporter settings and the two span maps
        // under lock. Coverage data, the mismatch and null-on-map records, logPathFile and
        // coverageActivation are left unchanged.
        synchronized (lock) {
            this.startedSpansAsTest.set(0);
            this.finishedSpansAsTest.set(0);
            this.startedSpans.set(0);
            this.finishedSpans.set(0);
            this.successSentSpans.set(0);
            this.failedSentSpans.set(0);
            this.totalSentSpans.set(0);
            this.submittedSendTasks.set(0);
            this.executedSendTasks.set(0);
            this.reportedSpans.set(0);
            this.reportedSpansOnTime.set(0);

            this.startScopeExecution = 0;
            this.durationScopeExecution = 0;
            this.throughputSubmittedSendTasks = 0;
            this.throughputExecutedSendTasks = 0;
            this.flushInterval = 0;
            this.maxBufferSizeSpans = 0;
            this.maxBufferSizeEvents = 0;
            this.senderThreadsNum = 0;
            this.senderCloseTimeoutSecs = 0;

            this.reportedAfterOutOfTime.clear();
            this.notFinishedSpans.clear();
        }
    }

    /**
     * These accessors hand out the live counters, so later register calls and cleanUp show through
     * the returned objects.
     */
    protected AtomicInteger getStartedSpansAsTest() {
        return startedSpansAsTest;
    }

    protected AtomicInteger getFinishedSpansAsTest() {
        return finishedSpansAsTest;
    }

    protected AtomicInteger getStartedSpans() {
        return startedSpans;
    }

    protected AtomicInteger getFinishedSpans() {
        return finishedSpans;
    }

    /**
     * Returns the map itself, not a copy.
     */
    protected Map<String, Span> getNotFinishedSpans() {
        return notFinishedSpans;
    }

    /**
     * Gets failed sent spans.
     *
     * @return the failed sent spans
     */
    public AtomicInteger getFailedSentSpans() {
        // The live counter shared with registerFailedSentSpans and cleanUp.
        return failedSentSpans;
    }

    /**
     * Gets total sent spans.
     *
     * @return the total sent spans
     */
    public AtomicInteger getTotalSentSpans() {
        return totalSentSpans;
    }

    /**
     * Gets success sent spans.
     *
     * @return the success sent spans
     */
    public AtomicInteger getSuccessSentSpans() {
        return successSentSpans;
    }

    /**
     * Gets the number of not finished spans.
     *
     * @return the number of not finished spans
     */
    public Integer getNotFinishedSpansNum() {
        // Counts the distinct context keys of spans that were started and not yet finished.
        return getNotFinishedSpans().keySet().size();
    }

    /**
     * Get log path file.
     *
     * @return the log path file
     */
    public String getLogPathFile() {
        // Whatever registerLogPathFile last stored, or null before any call.
        return this.logPathFile;
    }
}
