/*
 * Marker supertype that makes every plugin manifest class Serializable.
 */
package com.torrotro.agatha.domain.plugin;

import java.io.Serializable;

public interface PluginManifestEntity extends Serializable {
}
