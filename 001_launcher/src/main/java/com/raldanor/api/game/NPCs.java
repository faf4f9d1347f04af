/*
 * Wraps the script context's raw NPC state for scripts. query() snapshots every NPC as an Npc
 * wrapper along with the player's location, and nearest narrows that snapshot by name. hasLOS and
 * getNearbyPlayerCount read the same state to judge one NPC, and itemOnNpc turns an item and NPC
 * pair into an ITEM_ON_NPC action passed to context.submit.
 */
package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.NpcQuery;
import com.raldanor.api.wrappers.Item;
import com.raldanor.api.wrappers.Npc;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.WorldPoint;

import java.util.List;

import launcher.ScriptModule;

public final class NPCs extends ScriptModule {
    public NPCs(ScriptContext context) {
        super(context);
    }

    public NpcQuery query() {
        // Each call builds a new list, so a query shows the state at the moment it is made and
        // does not follow later changes.
        List<Npc> npcs = context.api().state().npcs().stream().map(npc -> new Npc(context, npc)).toList();
        return new NpcQuery(npcs, context.api().state().location());
    }

    public Npc nearest(String... names) {
        return query().withName(names).nearestFirst();
    }

    /**
     * Returns true for any distanceTo result below Integer.MAX_VALUE, and false for a null NPC.
     */
    public boolean hasLOS(Npc npc) {
        if (npc == null) {
            return false;
        }
        WorldPoint local = context.api().state().location();
        int distance = npc.distanceTo(local);
        return distance < Integer.MAX_VALUE;
    }

    public long getNearbyPlayerCount(Npc npc) {
        // An NPC at WorldPoint.ZERO gives 0 and players at WorldPoint.ZERO are skipped; a player
        // at distance 10 counts, one at 11 does not.
        if (npc == null || npc.getWorldLocation().equals(WorldPoint.ZERO)) {
            return 0;
        }
        return context.api().state().players().stream()
                .filter(player -> !player.location().equals(WorldPoint.ZERO))
                .filter(player -> player.location().distanceTo(npc.getWorldLocation()) <= 10)
                .count();
    }

    public ActionResult itemOnNpc(Npc npc, Item item) {
        if (npc == null || item == null) {
            return ActionResult.rejected("NPC and item are required");
        }
        return context.submit(BotAction.builder(ActionType.ITEM_ON_NPC, item.getName() + " -> " + npc.getName())
                .attribute("itemSlot", item.getSlot())
                .attribute("itemId", item.getId())
                .attribute("itemName", item.getName())
                .attribute("npcIndex", npc.getIndex())
                .attribute("npcId", npc.getId())
                .attribute("npcName", npc.getName())
                .build());
    }
}
