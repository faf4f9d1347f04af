/*
 * Script identity whose constructor normalizes input: id is trimmed or "", description defaults to
 * "" and protocols become an unmodifiable set.
 */
package com.raldanor.api;

import java.util.Set;

/**
 * protocols names the ServerProtocol constants the script supports.
 */
public record ScriptManifest(String id, String name, String description, Set<String> protocols) {
    public ScriptManifest {
        id = id == null ? "" : id.trim();
        // A null or blank name falls back to the already trimmed id, so id " miner " with no name
        // gives name "miner".
        name = name == null || name.isBlank() ? id : name.trim();
        description = description == null ? "" : description;
        protocols = Set.copyOf(protocols == null ? Set.of() : protocols);
    }
}
