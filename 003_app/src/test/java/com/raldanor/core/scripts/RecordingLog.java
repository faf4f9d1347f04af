/*
 * Keeps each log call as one formatted string in a thread-safe list, so tests can assert on exact
 * lines that script or client threads wrote.
 */
package com.raldanor.core.scripts;

import com.raldanor.ui.DashboardFrame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Log target for tests: keeps every line as "LEVEL source: message". */
public final class RecordingLog implements DashboardFrame.ActivityLog {
    /**
     * CopyOnWriteArrayList lets the test thread stream or search the lines while another thread
     * still appends, with no ConcurrentModificationException.
     */
    public final List<String> lines = new CopyOnWriteArrayList<>();

    @Override
    public void log(String source, String message) {
        lines.add("LOG " + source + ": " + message);
    }

    @Override
    public void info(String source, String message) {
        lines.add("INFO " + source + ": " + message);
    }

    @Override
    public void warn(String source, String message) {
        lines.add("WARN " + source + ": " + message);
    }

    @Override
    public void error(String source, String message, Throwable error) {
        // The throwable enters through string concatenation, so only its toString is kept, with no
        // stack trace, and a null error prints as "(null)".
        lines.add("ERROR " + source + ": " + message + " (" + error + ")");
    }
}
