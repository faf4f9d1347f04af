/*
 * A process-wide CoverageReporter that forwards every call to one delegate. The delegate starts as
 * the no-op reporter and can be replaced once through registerIfAbsent; later registrations return
 * false and leave it unchanged. Both fields are volatile, so forwarding calls, which take no lock,
 * see a registration made on another thread.
 */
package com.pelbedor.scope.coverage;

import com.pelbedor.scope.coverage.reporter.noop.NoopCoverageReporterFactory;

import java.util.concurrent.Callable;

public final class GlobalCoverageReporter implements CoverageReporter {


    private static final GlobalCoverageReporter INSTANCE = new GlobalCoverageReporter();
    private static volatile CoverageReporter reporter = NoopCoverageReporterFactory.create();
    private static volatile boolean isRegistered = false;

    private GlobalCoverageReporter() {
    }

    public static CoverageReporter get() {
        return INSTANCE;
    }

    /**
     * Runs under the class lock, so the isRegistered check and the two writes happen as one step.
     * A null provider, or a provider that returns null, throws NullPointerException.
     */
    private static synchronized boolean registerIfAbsent(Callable<CoverageReporter> provider) {
        requireNonNull(provider, "Cannot register GlobalCoverageReporter from provider <null>.");

        if (!isRegistered()) {
            try {
                CoverageReporter suppliedReporter = requireNonNull(provider.call(), "Cannot register ScopeGlobalTracer <null>.");
                // Registering the global instance as its own delegate would make each forwarded
                // call invoke itself without end, so it is refused.
                if (suppliedReporter instanceof GlobalCoverageReporter) {
                    return false;
                }
                GlobalCoverageReporter.reporter = suppliedReporter;
                GlobalCoverageReporter.isRegistered = true;
                return true;
            } catch (RuntimeException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new IllegalStateException("Exception obtaining coverage reporter from provider: " + ex.getMessage(), ex);
            }
        }
        return false;
    }

    public static synchronized boolean registerIfAbsent(final CoverageReporter reporter) {
        requireNonNull(reporter, "Cannot register GlobalCoverageReporter. CoverageReporter is null");
        return registerIfAbsent(new Callable<CoverageReporter>() {
            @Override
            public CoverageReporter call() throws Exception {
                return reporter;
            }
        });
    }

    public static boolean isRegistered() {
        return isRegistered;
    }

    @Override
    public CoverageSession startSession() {
        return reporter.startSession();
    }

    @Override
    public CoverageSession activeSession() {
        return reporter.activeSession();
    }

    @Override
    public void report(String payload) {
        reporter.report(payload);
    }


    private static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
