/*
 * Query over inventory items with only the name, id and option filters, since items carry no
 * location.
 */
package com.raldanor.api.queries;

import com.raldanor.api.wrappers.Item;

import java.util.List;

public final class ItemQuery extends InteractableQuery<Item, ItemQuery> {
    public ItemQuery(List<Item> values) {
        super(values);
    }

    @Override
    protected ItemQuery create(List<Item> values) {
        return new ItemQuery(values);
    }
}
