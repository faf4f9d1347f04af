package com.raldanor.core.scripts;

/** Where a remote script comes from: its id and version on the script service. */
public record RemoteScriptReference(String id, String version) {
}
