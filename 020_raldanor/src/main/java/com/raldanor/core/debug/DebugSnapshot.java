package com.raldanor.core.debug;

import java.util.List;

/**
 * What one debug paint draws: elements on the canvas, text blocks for the info panel, and the
 * enabled overlay names the provider cannot draw.
 */
public final class DebugSnapshot {
    public final List<DebugElement> elements;
    public final List<String> infoLines;
    public final List<String> unsupported;

    public DebugSnapshot(List<DebugElement> elements, List<String> infoLines, List<String> unsupported) {
        this.elements = List.copyOf(elements == null ? List.of() : elements);
        this.infoLines = List.copyOf(infoLines == null ? List.of() : infoLines);
        this.unsupported = List.copyOf(unsupported == null ? List.of() : unsupported);
    }

    public static DebugSnapshot empty() {
        return new DebugSnapshot(List.of(), List.of(), List.of());
    }
}
