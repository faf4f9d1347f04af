package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.wrappers.Widget;
import com.raldanor.core.ActionResult;

public final class Teleporter extends ApiModule {
    public Teleporter(ScriptContext context) {
        super(context);
    }

    /**
     * Any usable widget mentioning "Teleport" counts, including the spell widgets that Magic looks
     * up.
     */
    public boolean isOpen() {
        return context.api().widgets().query()
                .containsText("Teleport")
                .usable()
                .exists();
    }

    public ActionResult open() {
        Widget widget = findTeleportWidget("Teleport");
        if (widget == null) {
            return ActionResult.rejected("Teleport widget not found");
        }
        return widget.interact(1);
    }

    /**
     * Tries "Last teleport" first, then "Last Teleport".
     */
    public ActionResult lastTeleport() {
        Widget widget = findTeleportWidget("Last teleport");
        if (widget == null) {
            widget = findTeleportWidget("Last Teleport");
        }
        if (widget == null) {
            return ActionResult.rejected("Last teleport widget not found");
        }
        return widget.interact(1);
    }

    /**
     * The parent is optional: a blank or missing parent is skipped and the leaf is still searched.
     * After an accepted parent click the state is refreshed, so the leaf lookup sees widgets the
     * parent opened.
     */
    public ActionResult teleport(String parentWidget, String leafWidget) {
        if (parentWidget != null && !parentWidget.isBlank()) {
            Widget parent = findTeleportWidget(parentWidget);
            if (parent != null) {
                ActionResult parentResult = parent.interact(1);
                if (!parentResult.accepted()) {
                    return parentResult;
                }
                context.api().refreshState();
            }
        }
        Widget widget = findTeleportWidget(leafWidget);
        if (widget == null) {
            return ActionResult.rejected("Teleport widget not found: " + leafWidget);
        }
        return widget.interact(1);
    }

    /**
     * Null or blank text gives null, and callers reject.
     */
    private Widget findTeleportWidget(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        return context.api().widgets().query()
                .containsText(text)
                .usable()
                .first();
    }
}
