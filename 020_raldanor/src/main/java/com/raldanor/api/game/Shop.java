package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.ItemQuery;
import com.raldanor.api.util.Text;
import com.raldanor.api.wrappers.Item;
import com.raldanor.api.wrappers.Widget;
import com.raldanor.core.ActionResult;

import java.util.List;
import java.util.function.Predicate;

public final class Shop extends ApiModule {
    public Shop(ScriptContext context) {
        super(context);
    }

    public boolean isOpen() {
        return findShopWidget() != null;
    }

    /**
     * Clicks the first usable widget containing "Close", which need not belong to the shop.
     */
    public ActionResult close() {
        Widget widget = context.api().widgets().query()
                .containsText("Close")
                .usable()
                .first();
        if (widget == null) {
            return ActionResult.rejected("Shop close widget not found");
        }
        return widget.interact(1);
    }

    public ItemQuery query() {
        Widget shop = findShopWidget();
        // With no shop widget this returns an empty query rather than null.
        List<Item> items = shop == null ? List.of() : context.api().widgets().getItems(shop);
        return new ItemQuery(items);
    }

    public boolean buy(int itemId, int amount) {
        return buy(item -> item.getId() == itemId, amount);
    }

    public boolean buy(String itemName, int amount) {
        return buy(item -> Text.equals(item.getName(), itemName), amount);
    }

    public boolean buy(Predicate<Item> predicate, int amount) {
        Item item = predicate == null ? null : query().first(predicate);
        return buy(item, amount);
    }

    /**
     * The shop widget must match both the item id and the item's slot as its index. The amount and
     * that index are then passed to widgets().interact.
     */
    public boolean buy(Item item, int amount) {
        if (item == null) {
            return false;
        }
        Widget shopItem = context.api().widgets().query()
                .withItemId(item.getId())
                .filter(widget -> widget.getIndex() == item.getSlot())
                .first();
        if (shopItem == null) {
            return false;
        }
        return context.api().widgets().interact(shopItem, amount, shopItem.getIndex()).accepted();
    }

    public boolean sell(int itemId, int amount) {
        return sell(item -> item.getId() == itemId, amount);
    }

    public boolean sell(String itemName, int amount) {
        return sell(item -> Text.equals(item.getName(), itemName), amount);
    }

    /**
     * Items to sell are looked up in the inventory, not in the shop stock.
     */
    public boolean sell(Predicate<Item> predicate, int amount) {
        Item item = predicate == null ? null : context.api().inventory().query().first(predicate);
        return sell(item, amount);
    }

    public boolean sell(Item item, int amount) {
        if (item == null) {
            return false;
        }
        // amount is a tier code, not a count: 1 or less gives "Sell 1", 2 gives "Sell 5", 3 gives
        // "Sell 10", and anything else gives "Sell All". So sell(x, 5) sells all.
        String action = amount <= 1 ? "Sell 1"
                : amount == 2 ? "Sell 5"
                : amount == 3 ? "Sell 10"
                : "Sell All";
        return item.interact(action).accepted();
    }

    /**
     * Prefers a usable widget containing "Shop". Otherwise it falls back to any widget with an
     * item id above 0, usable or not.
     */
    private Widget findShopWidget() {
        Widget widget = context.api().widgets().query()
                .containsText("Shop")
                .usable()
                .first();
        if (widget != null) {
            return widget;
        }
        return context.api().widgets().query()
                .filter(candidate -> candidate.getItemId() > 0)
                .first();
    }
}
