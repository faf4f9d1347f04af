// Stands in for the base library com.obretix.morelib (not available).
package com.obretix.morelib.core;

public enum ServerSoftware {
    SPIGOT
}
