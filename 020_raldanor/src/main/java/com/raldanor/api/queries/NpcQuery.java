/*
 * Locatable query over NPCs that passes its origin to each filtered copy; alive keeps NPCs for
 * which Npc.isAlive holds.
 */
package com.raldanor.api.queries;

import com.raldanor.api.wrappers.Npc;
import com.raldanor.core.WorldPoint;

import java.util.List;

public final class NpcQuery extends LocatableQuery<Npc, NpcQuery> {
    public NpcQuery(List<Npc> values, WorldPoint origin) {
        super(values, origin);
    }

    @Override
    protected NpcQuery create(List<Npc> values) {
        return new NpcQuery(values, origin);
    }

    public NpcQuery alive() {
        return filter(Npc::isAlive);
    }
}
