package com.raldanor.api;

/**
 * Lists the four states a script can report: stopped, running, paused or in error.
 */
public enum ScriptState {
    STOPPED,
    RUNNING,
    PAUSED,
    ERROR
}
