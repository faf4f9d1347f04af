package com.raldanor.core.debug;

import java.awt.Shape;
import java.util.List;

/**
 * One thing drawn by the debug overlay: its outline shapes on the canvas and a label at anchor.
 */
public final class DebugElement {
    public final DebugOverlayType type;
    public final List<Shape> shapes;
    public final String label;
    public final DebugPoint anchor;

    public DebugElement(DebugOverlayType type, List<Shape> shapes, String label, DebugPoint anchor) {
        this.type = type;
        this.shapes = shapes == null ? List.of() : java.util.Collections.unmodifiableList(new java.util.ArrayList<>(shapes));
        this.label = label == null ? "" : label;
        this.anchor = anchor == null ? DebugPoint.UNSET : anchor;
    }
}
