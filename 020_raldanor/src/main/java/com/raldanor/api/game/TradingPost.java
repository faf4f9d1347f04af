package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.ItemQuery;
import com.raldanor.api.wrappers.Item;
import com.raldanor.api.wrappers.Widget;
import com.raldanor.core.ActionResult;

import java.util.List;

/** Trading post API. */
public final class TradingPost extends ApiModule {

    /**
     * Every lookup in this class scans the current widget snapshot from the context, so results
     * reflect the state at the time of each call.
     */
    public TradingPost(ScriptContext context) {
        super(context);
    }

    /** Returns true when the trading post interface is visible. */
    public boolean isOpen() {
        // Visibility means some usable widget's text contains "Trading Post"; the first match is
        // used.
        return findTradingPost() != null;
    }

    /** Opens the trading post interface. */
    public ActionResult open() {
        Widget button = context.api().widgets().query()
                .containsText("Trading Post")
                .usable()
                .first();
        return button == null
                ? ActionResult.rejected("Trading post widget not found")
                : button.interact(1);
    }

    /** Closes the trading post interface. */
    public ActionResult close() {
        Widget button = context.api().widgets().query()
                .containsText("Close")
                .usable()
                .first();
        return button == null
                ? ActionResult.rejected("Trading post close widget not found")
                : button.interact(1);
    }

    /** Returns the items shown in the trading post interface. */
    public ItemQuery query() {
        Widget root = findTradingPost();
        List<Item> items = root == null ? List.of() : context.api().widgets().getItems(root);
        return new ItemQuery(items);
    }

    /** Types the given search text into the trading post. */
    public ActionResult searchItem(String text) {
        if (text == null || text.isBlank()) {
            return ActionResult.rejected("Trading post search item is required");
        }
        // A null or blank search is rejected before anything is typed.
        return context.api().keyboard().type(text, true);
    }

    /** Clicks a buy option on an item; options above 1 use the second option. */
    public ActionResult buy(Item item, int option) {
        if (item == null) {
            return ActionResult.rejected("Trading post item is required");
        }
        Widget widget = context.api().widgets().query()
                .withItemId(item.getId())
                .filter(candidate -> candidate.getIndex() == item.getSlot())
                .first();
        if (widget == null) {
            return ActionResult.rejected("Trading post widget item not found: " + item.getId());
        }
        // Options of 1 or below, including 0 and negatives, send option 1; anything higher sends
        // 2, so option 5 also clicks option 2.
        return context.api().widgets().interact(widget, option <= 1 ? 1 : 2, widget.getIndex());
    }

    /** Returns true when a usable widget with "Pending" text is visible. */
    public boolean pendingPurchase() {
        return context.api().widgets().query().containsText("Pending").usable().exists();
    }

    /**
     * Same lookup as open(), so the first usable widget containing "Trading Post" counts as the
     * interface.
     */
    private Widget findTradingPost() {
        return context.api().widgets().query()
                .containsText("Trading Post")
                .usable()
                .first();
    }
}
