package com.raldanor.core.adapter;

import com.raldanor.core.debug.DebugElement;
import com.raldanor.core.debug.DebugOverlayType;
import com.raldanor.core.debug.DebugPoint;
import com.raldanor.core.debug.DebugSettings;
import com.raldanor.core.debug.DebugSnapshot;
import com.raldanor.core.debug.DebugSnapshotProvider;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds debug snapshots from a RuneLite Client reached by reflection: players and NPCs get their
 * canvas tile outline and a label, and the location overlays add an info line. Enabled types this
 * provider cannot read are reported as unsupported.
 */
public class RuneLiteDebugProvider implements DebugSnapshotProvider {
    protected final ClassLoader loader;
    protected final Object client;

    public RuneLiteDebugProvider(ClassLoader loader, Object client) {
        this.loader = loader;
        this.client = client;
    }

    @Override
    public DebugSnapshot capture(DebugSettings settings, Graphics2D graphics) {
        List<DebugElement> elements = new ArrayList<>();
        List<String> info = new ArrayList<>();
        List<String> unsupported = new ArrayList<>();
        Object local = invoke(client, "getLocalPlayer");
        int[] origin = worldLocation(local);
        for (DebugOverlayType type : DebugOverlayType.values()) {
            if (!settings.isOverlayEnabled(type)) {
                continue;
            }
            switch (type) {
                case PLAYERS -> addActors(elements, type, invoke(client, "getPlayers"), origin, settings, graphics);
                case NPCS -> addActors(elements, type, invoke(client, "getNpcs"), origin, settings, graphics);
                case LOCATION, TILE_LOCATION -> {
                    if (origin != null) {
                        info.add("Location: " + origin[0] + ", " + origin[1] + ", " + origin[2]);
                    }
                }
                default -> unsupported.add(type.name());
            }
        }
        return new DebugSnapshot(elements, info, unsupported);
    }

    private void addActors(List<DebugElement> elements, DebugOverlayType type, Object actors, int[] origin,
                           DebugSettings settings, Graphics2D graphics) {
        if (!(actors instanceof Iterable<?> iterable)) {
            return;
        }
        for (Object actor : iterable) {
            if (actor == null || !withinDistance(worldLocation(actor), origin, settings.distance)) {
                continue;
            }
            Object name = invoke(actor, "getName");
            String label = settings.names && name instanceof String text ? text : "";
            List<Shape> shapes = new ArrayList<>();
            if (invoke(actor, "getCanvasTilePoly") instanceof Shape shape) {
                shapes.add(shape);
            }
            DebugPoint anchor = DebugPoint.UNSET;
            Object point = invoke(actor, "getCanvasTextLocation", new Class<?>[]{Graphics2D.class, String.class, int.class},
                    graphics, label, 40);
            if (point != null) {
                anchor = new DebugPoint(intValue(invoke(point, "getX")), intValue(invoke(point, "getY")));
            }
            elements.add(new DebugElement(type, shapes, label, anchor));
        }
    }

    private static boolean withinDistance(int[] point, int[] origin, int distance) {
        if (point == null || origin == null) {
            return true;
        }
        return point[2] == origin[2] && Math.max(Math.abs(point[0] - origin[0]), Math.abs(point[1] - origin[1])) <= distance;
    }

    private static int[] worldLocation(Object actor) {
        Object point = invoke(actor, "getWorldLocation");
        if (point == null) {
            return null;
        }
        return new int[]{intValue(invoke(point, "getX")), intValue(invoke(point, "getY")), intValue(invoke(point, "getPlane"))};
    }

    private static int intValue(Object value) {
        return value instanceof Number number ? number.intValue() : 0;
    }

    protected static Object invoke(Object target, String name) {
        return invoke(target, name, new Class<?>[0]);
    }

    /**
     * Null for a null target, a missing method or any failure inside the call.
     */
    protected static Object invoke(Object target, String name, Class<?>[] types, Object... args) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }
}
