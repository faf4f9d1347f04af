/*
 * Offers a query over the current snapshot's ground items, each wrapped with the script context,
 * plus a nearest-by-name lookup.
 */
package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.GroundItemQuery;
import com.raldanor.api.wrappers.GroundItem;

import java.util.List;

public final class GroundItems extends ApiModule {
    /**
     * Built with List.of, so it is immutable; the instance accessor returns this same shared list.
     */
    public static final List<String> LOOT_LIST = List.of();

    public GroundItems(ScriptContext context) {
        super(context);
    }

    public GroundItemQuery query() {
        List<GroundItem> items = context.api().state().groundItems().stream()
                .map(item -> new GroundItem(context, item))
                .toList();
        return new GroundItemQuery(items, context.api().state().location());
    }

    public List<String> LOOT_LIST() {
        return LOOT_LIST;
    }

    public GroundItem nearest(String... names) {
        return query().withName(names).nearestFirst();
    }
}
