package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.PlayerQuery;
import com.raldanor.api.wrappers.Player;
import com.raldanor.core.GamePlayer;
import com.raldanor.core.WorldPoint;

import java.util.ArrayList;
import java.util.List;

public final class Players extends ApiModule {
    public Players(ScriptContext context) {
        super(context);
    }

    public Player getLocal() {
        return context.api().game().getLocalPlayer();
    }

    /**
     * An empty state gives an empty query. Only the local player is given hitpoints and max
     * hitpoints from the state. Other players are wrapped without them.
     */
    public PlayerQuery query() {
        List<GamePlayer> players = context.api().state().players();
        if (players.isEmpty()) {
            return new PlayerQuery(List.of(), context.api().state().location());
        }
        List<Player> wrapped = new ArrayList<>(players.size());
        for (GamePlayer player : players) {
            if (player.localPlayer()) {
                wrapped.add(new Player(
                        context,
                        player,
                        context.api().state().hitpoints(),
                        context.api().state().maxHitpoints()
                ));
            } else {
                wrapped.add(new Player(context, player));
            }
        }
        return new PlayerQuery(wrapped, context.api().state().location());
    }

    public double distanceTo(WorldPoint point) {
        int distance = context.api().state().location().distanceTo(point);
        // Integer.MAX_VALUE is mapped to positive infinity, so double comparisons treat it as
        // unreachable rather than as a huge finite distance.
        return distance == Integer.MAX_VALUE ? Double.POSITIVE_INFINITY : distance;
    }
}
