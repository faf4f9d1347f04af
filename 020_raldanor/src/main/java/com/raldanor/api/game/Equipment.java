/*
 * Equips inventory items by picking an equip-type action and invoking it, resolving each query
 * string as an item id or a name. equip(String...) walks its queries in order and returns as soon
 * as one equip is accepted.
 */
package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.wrappers.Item;
import com.raldanor.core.ActionResult;

import java.util.List;

public final class Equipment extends ApiModule {
    private static final List<String> equipActions = List.of("Wield", "Wear", "Equip");

    public Equipment(ScriptContext context) {
        super(context);
    }

    public ActionResult equip(String... names) {
        // Returned unchanged when no query resolves to an inventory item; otherwise the last
        // attempt's result is returned.
        ActionResult last = ActionResult.rejected("Inventory item not found for equipment loadout");
        for (String name : names) {
            Item item = findItem(name);
            if (item == null) continue;
            last = equip(item);
            if (last.accepted()) return last;
        }
        return last;
    }

    public ActionResult equip(Item item) {
        if (item == null) return ActionResult.rejected("Equipment item is required");
        String action = null;
        // An item reporting no actions is still tried with "Wear".
        if (item.getActions().isEmpty()) {
            action = "Wear";
        } else {
            // Uses the first of Wield, Wear and Equip that the item offers.
            for (String option : equipActions) {
                if (item.hasAction(option)) {
                    action = option;
                    break;
                }
            }
        }
        if (action == null) return ActionResult.rejected("No equipment action found for " + item.getName());
        return item.interact(action);
    }

    public boolean hasLoadoutItem(String... names) {
        for (String name : names) {
            if (findItem(name) != null) return true;
        }
        return false;
    }

    public int getPlayerWeaponType() {
        Item item = context.api().inventory().query()
                .filter(candidate -> candidate.hasAction("Wield")
                        || candidate.hasAction("Wear")
                        || candidate.hasAction("Equip"))
                .first();
        // Gives the id of the first inventory item offering any equip action, or -1 when none
        // does.
        return item == null ? -1 : item.getId();
    }

    private Item findItem(String query) {
        if (query == null || query.isBlank()) return null;
        // Trimmed input that parses as an integer, such as " 1234 ", is looked up by id; any other
        // text falls through to a name lookup.
        String value = query.trim();
        try {
            return context.api().inventory().getItem(Integer.parseInt(value));
        } catch (NumberFormatException ignored) {
            return context.api().inventory().getItem(value);
        }
    }
}
