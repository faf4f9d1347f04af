package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.ItemQuery;
import com.raldanor.api.util.Text;
import com.raldanor.api.wrappers.Item;
import com.raldanor.api.wrappers.Player;
import com.raldanor.api.wrappers.Widget;
import com.raldanor.core.ActionResult;

import java.util.List;

public final class Trade extends ApiModule {
    public Trade(ScriptContext context) {
        super(context);
    }

    public boolean isOpen() {
        return findTradeWidget() != null;
    }

    /**
     * 1 whenever a trade widget is visible and 0 otherwise. No later trade stages are
     * distinguished.
     */
    public int getTradeState() {
        return isOpen() ? 1 : 0;
    }

    public int getYourTradeValue() {
        return 0;
    }

    public int getTheirTradeValue() {
        return 0;
    }

    public boolean waitingForYou() {
        return context.api().widgets().query()
                .containsText("waiting for you")
                .usable()
                .exists();
    }

    /**
     * Either phrasing counts as waiting on the other player.
     */
    public boolean waitingForThem() {
        return context.api().widgets().query()
                .containsText("waiting for other")
                .usable()
                .exists()
                || context.api().widgets().query()
                .containsText("waiting for them")
                .usable()
                .exists();
    }

    public boolean hasActiveTradeRequest() {
        return context.api().widgets().query()
                .containsText("wishes to trade")
                .usable()
                .exists();
    }

    /**
     * Only tests whether a chat line, after Text.normalize, mentions a trade request. It performs
     * no action.
     */
    public boolean onChatMessage(String message) {
        return message != null && Text.normalize(message).contains("wishes to trade");
    }

    /**
     * Clicks the first usable widget containing "Accept" with option 1.
     */
    public ActionResult acceptTrade() {
        Widget widget = findWidget("Accept");
        if (widget == null) {
            return ActionResult.rejected("Trade accept widget not found");
        }
        return widget.interact(1);
    }

    /**
     * Clicks the first usable widget containing "Decline" with option 1.
     */
    public ActionResult declineTrade() {
        Widget widget = findWidget("Decline");
        if (widget == null) {
            return ActionResult.rejected("Trade decline widget not found");
        }
        return widget.interact(1);
    }

    /**
     * Items are read from the same trade widget whatever the flag is. An empty query is returned
     * when no trade is open.
     */
    public ItemQuery query(boolean yourItems) {
        Widget trade = findTradeWidget();
        List<Item> items = trade == null ? List.of() : context.api().widgets().getItems(trade);
        return new ItemQuery(items);
    }

    public ActionResult offer(int itemId, int amount) {
        return offer(context.api().inventory().getItem(itemId), amount);
    }

    public ActionResult offer(String itemName, int amount) {
        return offer(context.api().inventory().getItem(itemName), amount);
    }

    /**
     * The item is expected to be an inventory item. The menu text comes from actionLabel.
     */
    public ActionResult offer(Item item, int amount) {
        if (item == null) {
            return ActionResult.rejected("Trade offer item not found");
        }
        return item.interact(actionLabel("Offer", amount));
    }

    /**
     * The item to remove is looked up among the items on the trade screen.
     */
    public ActionResult remove(int itemId, int amount) {
        return remove(query(true).withId(itemId).first(), amount);
    }

    public ActionResult remove(String itemName, int amount) {
        return remove(query(true).withName(itemName).first(), amount);
    }

    public ActionResult remove(Item item, int amount) {
        if (item == null) {
            return ActionResult.rejected("Trade remove item not found");
        }
        return item.interact(actionLabel("Remove", amount));
    }

    /**
     * When several players share the name, the nearest one is chosen.
     */
    public boolean sendTradeOffer(String username) {
        if (username == null || username.isBlank()) {
            return false;
        }
        return sendTradeOffer(context.api().players().query()
                .withName(username)
                .nearestFirst());
    }

    public boolean sendTradeOffer(Player player) {
        if (player == null) {
            return false;
        }
        return player.interact("Trade with").accepted();
    }

    /**
     * The first usable widget containing "Trade" is treated as the trade screen, both for isOpen
     * and for reading items.
     */
    private Widget findTradeWidget() {
        return context.api().widgets().query()
                .containsText("Trade")
                .usable()
                .first();
    }

    private Widget findWidget(String text) {
        return context.api().widgets().query()
                .containsText(text)
                .usable()
                .first();
    }

    /**
     * 1 or less gives "1", 5 gives "5" and 10 gives "10". Any other amount gives "All" for Offer
     * and Remove, so actionLabel("Offer", 7) is "Offer All". Other actions get the bare action
     * text.
     */
    private static String actionLabel(String action, int amount) {
        if (amount <= 1) {
            return action + " 1";
        }
        if (amount == 5) {
            return action + " 5";
        }
        if (amount == 10) {
            return action + " 10";
        }
        return Text.equals(action, "Offer") || Text.equals(action, "Remove")
                ? action + " All"
                : action;
    }
}
