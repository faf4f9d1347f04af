package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.wrappers.Locatable;
import com.raldanor.api.wrappers.Widget;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.WorldPoint;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Pathing extends ApiModule {
    public enum Direction {
        NORTH,
        NORTH_EAST,
        EAST,
        SOUTH_EAST,
        SOUTH,
        SOUTH_WEST,
        WEST,
        NORTH_WEST
    }

    public Pathing(ScriptContext context) {
        super(context);
    }

    public WorldPoint getLocation() {
        return context.api().state().location();
    }

    public int distanceTo(WorldPoint point) {
        return getLocation().distanceTo(point);
    }

    public int distanceTo(Locatable locatable) {
        return distanceTo(locatable.getWorldLocation());
    }

    public boolean isMoving() {
        return false;
    }

    /**
     * Takes the first 1–3 digit number followed by "%" in the run widget's text plus name, capped
     * at 100. For example "Run 87 %" gives 87 and "250%" gives 100. Returns -1 when there is no
     * widget or no percentage.
     */
    public int getRunEnergy() {
        Widget runWidget = findRunWidget();
        if (runWidget == null) {
            return -1;
        }
        String text = runWidget.getText() + " " + runWidget.getName();
        Matcher matcher = Pattern.compile("(\\d{1,3})\\s*%").matcher(text == null ? "" : text);
        if (matcher.find()) {
            return Math.min(100, Integer.parseInt(matcher.group(1)));
        }
        return -1;
    }

    /**
     * Run counts as enabled when "on" appears anywhere in the combined, lower-cased text and name.
     */
    public boolean isRunEnabled() {
        Widget runWidget = findRunWidget();
        if (runWidget == null) {
            return false;
        }
        String text = runWidget.getText() + " " + runWidget.getName();
        return containsNormalized(text, "on");
    }

    /**
     * The current state is read first, so a matching state is accepted without a click. Otherwise
     * one click on the widget is expected to flip it.
     */
    public ActionResult toggleRun(boolean enabled) {
        boolean currentlyEnabled = isRunEnabled();
        if (currentlyEnabled == enabled) {
            return ActionResult.accepted("Run already " + (enabled ? "enabled" : "disabled"));
        }
        Widget runWidget = findRunWidget();
        if (runWidget == null) {
            return ActionResult.rejected("Run widget not found");
        }
        return runWidget.interact(1);
    }

    /**
     * Only checks that the point is on the player's plane. Collision is not consulted.
     */
    public boolean walkable(WorldPoint point) {
        return point != null && point.plane() == getLocation().plane();
    }

    public ActionResult walkToTile(WorldPoint point) {
        if (point == null) {
            return ActionResult.rejected("Point is required");
        }
        // The label has the form "x,y,plane", for example "3222,3218,0", and the coordinates are
        // also sent as separate attributes.
        return context.submit(BotAction.builder(ActionType.MOVE_TO, point.x() + "," + point.y() + "," + point.plane())
                .attribute("x", point.x())
                .attribute("y", point.y())
                .attribute("plane", point.plane())
                .build());
    }

    public ActionResult walkPoint(WorldPoint point) {
        return walkToTile(point);
    }

    /**
     * walkPoint and walkMiniMap both submit the same MOVE_TO action.
     */
    public ActionResult walkMiniMap(WorldPoint point) {
        return walkToTile(point);
    }

    /**
     * Returns the first usable widget whose text or name contains "run", ignoring case.
     */
    private Widget findRunWidget() {
        return context.api().widgets().query()
                .filter(widget -> containsNormalized(widget.getText(), "Run")
                        || containsNormalized(widget.getName(), "Run"))
                .usable()
                .first();
    }

    private static boolean containsNormalized(String haystack, String needle) {
        return normalize(haystack).contains(normalize(needle));
    }

    /**
     * Null becomes "", whitespace runs collapse to one space, and case is folded with Locale.ROOT
     * so matching does not depend on the default locale.
     */
    private static String normalize(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }
}
