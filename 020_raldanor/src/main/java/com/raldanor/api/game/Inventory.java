/*
 * Answers inventory questions and issues item actions from a fresh snapshot of the state's
 * inventory items, rebuilt into Item wrappers on every query() call. Lookups take the first match,
 * counts sum stack quantities, and free space comes from a fixed 28-slot capacity. Single-item
 * actions act on the first argument that resolves. Drop-all variants act on each match and stop at
 * the first rejection. Item-on-item and item-on-object each submit one BotAction carrying slot, id
 * and name attributes.
 */
package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.ItemQuery;
import com.raldanor.api.wrappers.GameObject;
import com.raldanor.api.wrappers.Item;
import com.raldanor.api.wrappers.Npc;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;

import java.util.List;
import java.util.function.Predicate;

public final class Inventory extends ApiModule {
    /**
     * Fixed slot count used by the empty-slot and full checks.
     */
    public static final int CAPACITY = 28;

    public Inventory(ScriptContext context) {
        super(context);
    }

    public ItemQuery query() {
        List<Item> items = context.api().state().inventoryItems().stream()
                .map(item -> new Item(context, item))
                .toList();
        // Nothing is cached, so every helper below starts from a new snapshot.
        return new ItemQuery(items);
    }

    public boolean contains(String... names) {
        return query().withName(names).exists();
    }

    public boolean contains(int... ids) {
        return query().withId(ids).exists();
    }

    public boolean contains(Predicate<? super Item> predicate) {
        // A null predicate returns false instead of being passed to the filter.
        return predicate != null && query().filter(predicate).exists();
    }

    public boolean containsAll(String... names) {
        // Each name must match at least one item, with a new query per name; an empty argument
        // list returns true because allMatch holds on an empty stream.
        return java.util.Arrays.stream(names).allMatch(name -> query().withName(name).exists());
    }

    public boolean containsAll(int... ids) {
        return java.util.Arrays.stream(ids).allMatch(id -> query().withId(id).exists());
    }

    public int getCount(String... names) {
        // Sums quantities across all matching entries, so stacks of 5 and 3 give 8; no match gives
        // 0.
        return query().withName(names).stream().mapToInt(Item::getQuantity).sum();
    }

    public int getCount(int... ids) {
        return query().withId(ids).stream().mapToInt(Item::getQuantity).sum();
    }

    public Item getItem(String... names) {
        return query().withName(names).first();
    }

    public Item getItem(int... ids) {
        return query().withId(ids).first();
    }

    public int size() {
        // Counts item entries, not quantities, so one stack of 1000 counts as 1.
        return query().count();
    }

    public int getEmptySlots() {
        // For example, 25 entries leave 3 empty slots, and more than 28 entries clamp to 0.
        return Math.max(0, CAPACITY - size());
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public boolean isFull() {
        // True once 28 or more entries are present.
        return getEmptySlots() == 0;
    }

    public ActionResult interact(String itemName, String option) {
        Item item = getItem(itemName);
        if (item == null) return ActionResult.rejected("Inventory item not found: " + itemName);
        return item.interact(option);
    }

    public ActionResult interact(int itemId, String option) {
        Item item = getItem(itemId);
        if (item == null) return ActionResult.rejected("Inventory item not found: " + itemId);
        return item.interact(option);
    }

    public ActionResult eat(String... names) {
        return interactWithFirstName("Eat", names);
    }

    public ActionResult wear(String... names) {
        return interactWithFirstName("Wear", names);
    }

    public ActionResult wear(int... ids) {
        return interactWithFirstId("Wear", ids);
    }

    public ActionResult use(String... names) {
        return interactWithFirstName("Use", names);
    }

    public ActionResult use(int... ids) {
        return interactWithFirstId("Use", ids);
    }

    public ActionResult drop(String... names) {
        return interactWithFirstName("Drop", names);
    }

    public ActionResult drop(int... ids) {
        return interactWithFirstId("Drop", ids);
    }

    public ActionResult dropAll(String... names) {
        // Returned when nothing matches, so an empty drop counts as accepted.
        ActionResult last = ActionResult.accepted("No inventory items matched dropAll");
        // The matching list is taken once before dropping; the loop stops at the first rejected
        // drop and returns that result.
        for (Item item : query().withName(names).list()) {
            last = item.interact("Drop");
            if (!last.accepted()) return last;
        }
        return last;
    }

    public ActionResult dropAll(int... ids) {
        ActionResult last = ActionResult.accepted("No inventory items matched dropAll");
        for (Item item : query().withId(ids).list()) {
            last = item.interact("Drop");
            if (!last.accepted()) return last;
        }
        return last;
    }

    public ActionResult dropAllExcept(String... names) {
        ActionResult last = ActionResult.accepted("No inventory items matched dropAllExcept");
        // Drops every item whose name is not listed, with the same stop-at-first-rejection rule as
        // dropAll.
        for (Item item : query().withoutName(names).list()) {
            last = item.interact("Drop");
            if (!last.accepted()) return last;
        }
        return last;
    }

    public ActionResult dropAllExcept(int... ids) {
        ActionResult last = ActionResult.accepted("No inventory items matched dropAllExcept");
        for (Item item : query().withoutId(ids).list()) {
            last = item.interact("Drop");
            if (!last.accepted()) return last;
        }
        return last;
    }

    public ActionResult itemOnItem(Item first, Item second) {
        if (first == null || second == null) return ActionResult.rejected("Primary and secondary item are required");
        // The description reads like "Knife -> Logs", and both items' slot, id and name are
        // attached as attributes.
        return context.submit(BotAction.builder(ActionType.ITEM_ON_ITEM, first.getName() + " -> " + second.getName())
                .attribute("primarySlot", first.getSlot())
                .attribute("primaryId", first.getId())
                .attribute("primaryName", first.getName())
                .attribute("secondarySlot", second.getSlot())
                .attribute("secondaryId", second.getId())
                .attribute("secondaryName", second.getName())
                .build());
    }

    public ActionResult itemOnNpc(Item item, Npc npc) {
        // Delegates to the NPC module, which takes the NPC first; no null check is made here.
        return context.api().npcs().itemOnNpc(npc, item);
    }

    public ActionResult itemOnObject(Item item, GameObject object) {
        if (item == null || object == null) return ActionResult.rejected("Item and object are required");
        // Attaches the object's world x, y and plane beside its id and name, plus the item's slot,
        // id and name.
        return context.submit(BotAction.builder(ActionType.ITEM_ON_OBJECT, item.getName() + " -> " + object.getName())
                .attribute("itemSlot", item.getSlot())
                .attribute("itemId", item.getId())
                .attribute("itemName", item.getName())
                .attribute("objectId", object.getId())
                .attribute("objectName", object.getName())
                .attribute("x", object.getWorldX())
                .attribute("y", object.getWorldY())
                .attribute("plane", object.getPlane())
                .build());
    }

    private ActionResult interactWithFirstName(String option, String... names) {
        // Names are tried in argument order and only the first that resolves is used; the
        // rejection message lists every name given.
        for (String name : names) {
            Item item = getItem(name);
            if (item != null) return item.interact(option);
        }
        return ActionResult.rejected("Inventory item not found for " + option + ": " + String.join(", ", names));
    }

    private ActionResult interactWithFirstId(String option, int... ids) {
        for (int id : ids) {
            Item item = getItem(id);
            if (item != null) return item.interact(option);
        }
        return ActionResult.rejected("Inventory item not found for " + option + ": " + java.util.Arrays.toString(ids));
    }
}
