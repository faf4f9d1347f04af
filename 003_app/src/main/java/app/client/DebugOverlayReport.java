package app.client;

import com.raldanor.core.debug.DebugElement;

import java.util.List;

/**
 * What one debug paint draws, and the settings it was made for: elements on the canvas, text panels
 * (one string per panel, lines split on line breaks) and the names of enabled overlays the renderer
 * cannot draw.
 */
public record DebugOverlayReport(
        DebugOverlaySettings settings,
        List<DebugElement> elements,
        List<String> panels,
        List<String> unsupported
) {
    public DebugOverlayReport {
        settings = settings == null ? DebugOverlaySettings.disabled() : settings;
        elements = List.copyOf(elements == null ? List.of() : elements);
        panels = List.copyOf(panels == null ? List.of() : panels);
        unsupported = List.copyOf(unsupported == null ? List.of() : unsupported);
    }

    public static DebugOverlayReport empty(DebugOverlaySettings settings) {
        return new DebugOverlayReport(settings, List.of(), List.of(), List.of());
    }
}
