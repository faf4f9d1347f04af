/*
 * Exposes basic session facts from the shared game state: tick, connection, player name, location,
 * and a wrapper for the local player.
 */
package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.wrappers.Player;
import com.raldanor.core.GamePlayer;
import com.raldanor.core.WorldPoint;

public final class Game extends ApiModule {
    public Game(ScriptContext context) {
        super(context);
    }

    public long getTick() {
        return context.api().state().tick();
    }

    public boolean isConnected() {
        return context.api().state().connected();
    }

    public String getPlayerName() {
        return context.api().state().playerName();
    }

    public Player getLocalPlayer() {
        // Uses the player flagged local in the snapshot, or else builds one from the state's name
        // and location; orElse evaluates its argument, so that fallback is built even when unused.
        GamePlayer player = context.api().state().players().stream()
                .filter(GamePlayer::localPlayer)
                .findFirst()
                .orElse(GamePlayer.local(context.api().state().playerName(), context.api().state().location()));
        return new Player(context, player, context.api().state().hitpoints(), context.api().state().maxHitpoints());
    }

    public WorldPoint getLocation() {
        return context.api().state().location();
    }
}
