// Stands in for the Bukkit API (not served): marker for event listeners.
package org.bukkit.event;

public interface Listener {
}
