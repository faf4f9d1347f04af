/*
 * Locatable query over players with the name, id, option and distance filters; create passes the
 * origin along unchanged.
 */
package com.raldanor.api.queries;

import com.raldanor.api.wrappers.Player;
import com.raldanor.core.WorldPoint;

import java.util.List;

public final class PlayerQuery extends LocatableQuery<Player, PlayerQuery> {
    public PlayerQuery(List<Player> values, WorldPoint origin) {
        super(values, origin);
    }

    @Override
    protected PlayerQuery create(List<Player> values) {
        return new PlayerQuery(values, origin);
    }
}
