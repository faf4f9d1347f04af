package com.raldanor.api.wrappers;

import com.raldanor.api.ScriptContext;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameItem;

import java.util.List;

/**
 * Inventory item wrapper whose actions address the item by slot and id, not by location. interact
 * sends INTERACT_ITEM with the option text, use sends USE_ITEM without one, and eat and wear are
 * interact with the literal texts "Eat" and "Wear". Each result comes back from the context's
 * submit.
 */
public final class Item implements Interactable {
    private final ScriptContext context;
    private final GameItem item;

    public Item(ScriptContext context, GameItem item) {
        this.context = context;
        this.item = item;
    }

    public int getSlot() {
        return item.slot();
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
    public List<String> getActions() {
        return item.actions();
    }

    @Override
    public ActionResult interact(String action) {
        // Both slot and id are sent, so the action names one inventory position as well as the
        // item kind.
        return context.submit(BotAction.builder(ActionType.INTERACT_ITEM, getName())
                .attribute("slot", getSlot())
                .attribute("id", getId())
                .attribute("option", action)
                .build());
    }

    /**
     * No option attribute is set here; USE_ITEM carries only slot and id.
     */
    public ActionResult use() {
        return context.submit(BotAction.builder(ActionType.USE_ITEM, getName())
                .attribute("slot", getSlot())
                .attribute("id", getId())
                .build());
    }

    public ActionResult eat() {
        // The text "Eat" is sent whether or not the item lists that action; to pick by menu
        // position, use interact(int) instead.
        return interact("Eat");
    }

    public ActionResult wear() {
        return interact("Wear");
    }

    @Override
    public String toString() {
        return getName() + "[id=" + getId() + ", slot=" + getSlot() + ", qty=" + getQuantity() + "]";
    }
}
