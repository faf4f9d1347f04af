package com.raldanor.api.wrappers;

import com.raldanor.api.ScriptContext;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.WorldPoint;

import java.util.List;

/**
 * Script-side view of an item lying on the ground. The getters read the wrapped record, including
 * its quantity. interact builds an INTERACT_GROUND_ITEM BotAction carrying the id, the item's tile
 * and plane, and the chosen option. It passes the action to the context's submit and returns that
 * result.
 */
public final class GroundItem implements Interactable, Locatable {
    private final ScriptContext context;
    private final com.raldanor.core.GroundItem item;

    public GroundItem(ScriptContext context, com.raldanor.core.GroundItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public int getId() {
        return item.id();
    }

    @Override
    public String getName() {
        return item.name();
    }

    public int getQuantity() {
        return item.quantity();
    }

    @Override
    public WorldPoint getWorldLocation() {
        return item.location();
    }

    @Override
    public List<String> getActions() {
        return item.actions();
    }

    @Override
    public ActionResult interact(String action) {
        // The coordinates are read straight from item.location(), giving the same id, x, y, plane
        // and option attributes a game object sends.
        return context.submit(BotAction.builder(ActionType.INTERACT_GROUND_ITEM, getName())
                .attribute("id", getId())
                .attribute("x", item.location().x())
                .attribute("y", item.location().y())
                .attribute("plane", item.location().plane())
                .attribute("option", action)
                .build());
    }

    @Override
    public String toString() {
        // The text shows quantity next to id, which separates stacks of the same item.
        return getName() + "[id=" + getId() + ", qty=" + getQuantity() + ", " + getWorldLocation() + "]";
    }
}
