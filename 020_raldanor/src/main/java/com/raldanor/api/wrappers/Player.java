package com.raldanor.api.wrappers;

import com.raldanor.api.ScriptContext;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.GamePlayer;
import com.raldanor.core.WorldPoint;

import java.util.List;

public final class Player implements Interactable, Locatable {
    private final ScriptContext context;
    private final GamePlayer player;
    private final int hitpoints;
    private final int maxHitpoints;

    /**
     * Other players' hitpoints are unknown (-1); only their health bar percentage is seen.
     */
    public Player(ScriptContext context, GamePlayer player) {
        this(context, player, -1, -1);
    }

    public Player(ScriptContext context, GamePlayer player, int hitpoints, int maxHitpoints) {
        this.context = context;
        this.player = player;
        this.hitpoints = hitpoints;
        this.maxHitpoints = maxHitpoints;
    }

    @Override
    public int getId() {
        return player.id();
    }

    public int getIndex() {
        return player.index();
    }

    @Override
    public String getName() {
        return player.name();
    }

    public boolean isLocalPlayer() {
        return player.localPlayer();
    }

    public int getCombatLevel() {
        return player.combatLevel();
    }

    /**
     * From known hitpoints when there are any, otherwise the health bar percentage (-1 unknown).
     */
    public int getHealthPercent() {
        if (maxHitpoints > 0 && hitpoints >= 0) {
            return (int) Math.round(hitpoints * 100.0D / maxHitpoints);
        }
        return player.healthPercent();
    }

    @Override
    public WorldPoint getWorldLocation() {
        return player.location();
    }

    @Override
    public List<String> getActions() {
        return player.actions();
    }

    @Override
    public ActionResult interact(String action) {
        return context.submit(BotAction.builder(ActionType.INTERACT_PLAYER, getName())
                .attribute("index", getIndex())
                .attribute("id", getId())
                .attribute("option", action)
                .build());
    }

    @Override
    public String toString() {
        return getName() + "[" + getWorldLocation() + "]";
    }
}
