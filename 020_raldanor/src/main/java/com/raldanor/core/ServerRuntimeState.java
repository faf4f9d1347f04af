package com.raldanor.core;

public enum ServerRuntimeState {
    DISCONNECTED,
    LAUNCHING,
    RUNNING,
    CONNECTED,
    STOPPED,
    ERROR
}
