package com.raldanor.core.debug;

import java.awt.Graphics2D;

@FunctionalInterface
public interface DebugSnapshotProvider {
    /**
     * Called on the event thread for every paint; graphics is only for measuring text.
     */
    DebugSnapshot capture(DebugSettings settings, Graphics2D graphics);
}
