/*
 * Query over wrapped game objects with the name, id, option and distance filters of
 * LocatableQuery; create passes the origin along, so every filtered copy measures from the same
 * point.
 */
package com.raldanor.api.queries;

import com.raldanor.api.wrappers.GameObject;
import com.raldanor.core.WorldPoint;

import java.util.List;

public final class GameObjectQuery extends LocatableQuery<GameObject, GameObjectQuery> {
    public GameObjectQuery(List<GameObject> values, WorldPoint origin) {
        super(values, origin);
    }

    @Override
    protected GameObjectQuery create(List<GameObject> values) {
        return new GameObjectQuery(values, origin);
    }
}
