/*
 * Wraps each graphics object from the current state snapshot and passes the list to a query
 * together with the player's location.
 */
package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.GraphicsObjectQuery;
import com.raldanor.api.wrappers.GraphicsObject;

import java.util.List;

public final class GraphicsObjects extends ApiModule {
    public GraphicsObjects(ScriptContext context) {
        super(context);
    }

    public GraphicsObjectQuery query() {
        List<GraphicsObject> objects = context.api().state().graphicsObjects().stream()
                .map(GraphicsObject::new)
                .toList();
        return new GraphicsObjectQuery(objects, context.api().state().location());
    }
}
