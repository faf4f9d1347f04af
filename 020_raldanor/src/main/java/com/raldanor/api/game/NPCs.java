package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.NpcQuery;
import com.raldanor.api.wrappers.Item;
import com.raldanor.api.wrappers.Npc;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;

import java.util.List;

public final class NPCs extends ApiModule {
    public NPCs(ScriptContext context) {
        super(context);
    }

    /**
     * The NPC list is copied once into the query, so NPCs that appear after this call are not
     * seen.
     */
    public NpcQuery query() {
        List<Npc> npcs = context.api().state().npcs().stream()
                .map(npc -> new Npc(context, npc))
                .toList();
        return new NpcQuery(npcs, context.api().state().location());
    }

    public Npc nearest(String... names) {
        return query().withName(names).nearestFirst();
    }

    /**
     * Only Integer.MAX_VALUE counts as no line of sight. Any finite distance counts as visible,
     * and walls are not considered.
     */
    public boolean hasLOS(Npc npc) {
        return npc != null && npc.distanceTo(context.api().state().location()) < Integer.MAX_VALUE;
    }

    public long getNearbyPlayerCount(Npc npc) {
        return 0L;
    }

    /**
     * Both arguments are required. The label reads like "Bones -> Cow", and the slot, ids and
     * index travel as separate attributes.
     */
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
