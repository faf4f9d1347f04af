package com.raldanor.api;

/**
 * A chat line seen by the client while a script runs.
 */
public record ChatMessageEvent(String type, String sender, String message) {
}
