/*
 * Wraps the current snapshot's game objects in a query that also receives the player's location.
 * Nearest-by-name, nearest-by-id, the fixed-id box lookup and the exact-tile lookup all build on
 * that query.
 */
package com.raldanor.api.game;

import com.raldanor.api.ActionOption;
import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.GameObjectQuery;
import com.raldanor.api.wrappers.GameObject;
import com.raldanor.core.ActionResult;
import com.raldanor.core.WorldPoint;

import java.util.List;

public final class GameObjects extends ApiModule {
    public static final int BOX_OF_HEALTH_ID = 23709;

    public GameObjects(ScriptContext context) {
        super(context);
    }

    public GameObjectQuery query() {
        // Each call builds a fresh wrapper list from the current snapshot.
        List<GameObject> objects = context.api().state().gameObjects().stream()
                .map(object -> new GameObject(context, object))
                .toList();
        return new GameObjectQuery(objects, context.api().state().location());
    }

    public GameObject nearest(String... names) {
        return query().withName(names).nearestFirst();
    }

    public GameObject nearest(int... ids) {
        return query().withId(ids).nearestFirst();
    }

    public GameObject boxOfHealth() {
        return nearest(BOX_OF_HEALTH_ID);
    }

    public ActionResult useBoxOfHealth() {
        GameObject object = boxOfHealth();
        if (object == null) return ActionResult.rejected("Box of health not found");
        return object.interact(ActionOption.FIRST_OPTION);
    }

    public GameObject findTileObject(WorldPoint location, int... ids) {
        if (location == null) return null;
        // Requires both an id match and a world location equal to the given point, and returns the
        // first such object.
        return query().withId(ids)
                .filter(object -> object.getWorldLocation().equals(location))
                .first();
    }

    public boolean objectIdEquals(GameObject object, int... ids) {
        if (object == null) return false;
        // Returns false for a null object or an empty id list.
        for (int id : ids) {
            if (object.getId() == id) return true;
        }
        return false;
    }

    public boolean checkImpostorIds(GameObject object, int... ids) {
        return objectIdEquals(object, ids);
    }
}
