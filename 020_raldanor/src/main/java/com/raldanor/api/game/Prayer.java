package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;

public final class Prayer extends ApiModule {
    public Prayer(ScriptContext context) {
        super(context);
    }

    /**
     * Points are the boosted Prayer level and the maximum is the real level, so drained prayer
     * shows as points below max.
     */
    public int getPoints() {
        return context.api().skills().getCurrentLevel(Skills.Skill.PRAYER);
    }

    public int getMaxPoints() {
        return context.api().skills().getRealLevel(Skills.Skill.PRAYER);
    }

    public boolean isEnabled(String name) {
        return false;
    }

    public ActionResult enable(String name) {
        return setEnabled(name, true);
    }

    public ActionResult disable(String name) {
        return setEnabled(name, false);
    }

    /**
     * Blank names are rejected. The trimmed name becomes the action label, and the wanted state
     * goes in "enabled".
     */
    public ActionResult setEnabled(String name, boolean enabled) {
        if (name == null || name.isBlank()) {
            return ActionResult.rejected("Prayer name is required");
        }
        return context.submit(BotAction.builder(ActionType.TOGGLE_PRAYER, name.trim())
                .attribute("enabled", enabled)
                .build());
    }
}
