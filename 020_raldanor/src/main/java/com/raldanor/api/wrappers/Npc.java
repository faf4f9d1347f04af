package com.raldanor.api.wrappers;

import com.raldanor.api.ScriptContext;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameNpc;
import com.raldanor.core.WorldPoint;

import java.util.List;

/**
 * NPC wrapper: the getters read the core GameNpc, health and liveness come from its health fields,
 * and interact submits an INTERACT_NPC action addressed by the NPC's index plus id with the chosen
 * option. As with the other wrappers, every action goes through the context's submit.
 */
public final class Npc implements Interactable, Locatable {
    private final ScriptContext context;
    private final GameNpc npc;

    public Npc(ScriptContext context, GameNpc npc) {
        this.context = context;
        this.npc = npc;
    }

    @Override
    public int getId() {
        return npc.id();
    }

    public int getIndex() {
        return npc.index();
    }

    @Override
    public String getName() {
        return npc.name();
    }

    public int getCombatLevel() {
        return npc.combatLevel();
    }

    /**
     * -1 when the client shows no health bar.
     */
    public int getHealthPercentage() {
        // Values other than -1 are whatever percentage the core record reports.
        return npc.healthPercent();
    }

    /**
     * Dead means a shown health bar at zero.
     */
    public boolean isAlive() {
        // Only a shown health bar at zero makes this false, so an NPC with no bar, where
        // getHealthPercentage gives -1, counts as alive.
        return !npc.healthRatioZero();
    }

    public boolean isInteractingWithLocalPlayer() {
        return npc.interactingWithLocalPlayer();
    }

    @Override
    public WorldPoint getWorldLocation() {
        return npc.location();
    }

    @Override
    public List<String> getActions() {
        return npc.actions();
    }

    @Override
    public ActionResult interact(String action) {
        // Unlike objects and ground items, no coordinates are sent; the index and id identify the
        // target.
        return context.submit(BotAction.builder(ActionType.INTERACT_NPC, getName())
                .attribute("index", getIndex())
                .attribute("id", getId())
                .attribute("option", action)
                .build());
    }

    @Override
    public String toString() {
        // Index is printed beside id so two NPCs of the same kind can be told apart in logs.
        return getName() + "[id=" + getId() + ", index=" + getIndex() + ", " + getWorldLocation() + "]";
    }
}
