package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.wrappers.Interactable;
import com.raldanor.api.wrappers.Widget;
import com.raldanor.core.ActionResult;

/**
 * Spell helpers that find spell widgets by their visible text. Each lookup is a substring match
 * over usable widgets, and the first match wins.
 */
public final class Magic extends ApiModule {
    public Magic(ScriptContext context) {
        super(context);
    }

    public enum Spell {
        HOME_TELEPORT("Home Teleport"),
        VARROCK_TELEPORT("Varrock Teleport"),
        LUMBRIDGE_TELEPORT("Lumbridge Teleport"),
        FALADOR_TELEPORT("Falador Teleport"),
        CAMELOT_TELEPORT("Camelot Teleport"),
        ARDOUGNE_TELEPORT("Ardougne Teleport"),
        WATCHTOWER_TELEPORT("Watchtower Teleport"),
        TROLLHEIM_TELEPORT("Trollheim Teleport"),
        LOW_LEVEL_ALCHEMY("Low Level Alchemy"),
        HIGH_LEVEL_ALCHEMY("High Level Alchemy"),
        WIND_STRIKE("Wind Strike"),
        WATER_STRIKE("Water Strike"),
        EARTH_STRIKE("Earth Strike"),
        FIRE_STRIKE("Fire Strike");

        private final String label;

        Spell(String label) {
            this.label = label;
        }

        public String displayName() {
            return label;
        }
    }

    /**
     * True when any usable widget's text contains "Autocast". It does not tell which spell is
     * being autocast.
     */
    public boolean isAutoCasting() {
        return context.api().widgets().query()
                .containsText("Autocast")
                .usable()
                .exists();
    }

    /**
     * This only checks that a usable widget showing the spell's label exists, so a visible but
     * unselected spell also returns true.
     */
    public boolean isSpellSelected(Spell spell) {
        if (spell == null) {
            return false;
        }
        return context.api().widgets().query()
                .containsText(spell.displayName())
                .usable()
                .exists();
    }

    public ActionResult selectSpell(Spell spell) {
        if (spell == null) {
            return ActionResult.rejected("Spell is required");
        }
        return selectSpell(spell.displayName());
    }

    public ActionResult selectSpell(String name) {
        Widget widget = findSpellWidget(name);
        if (widget == null) {
            return ActionResult.rejected("Spell widget not found: " + name);
        }
        // Option 1 is used as the default interaction for a spell widget.
        return widget.interact(1);
    }

    public ActionResult cast(Spell spell) {
        return selectSpell(spell);
    }

    public ActionResult cast(Spell spell, int option) {
        if (spell == null) {
            return ActionResult.rejected("Spell is required");
        }
        Widget widget = findSpellWidget(spell.displayName());
        if (widget == null) {
            return ActionResult.rejected("Spell widget not found: " + spell.displayName());
        }
        return widget.interact(option);
    }

    /**
     * The third argument is discarded, so this behaves exactly like cast(spell, option).
     */
    public ActionResult cast(Spell spell, int option, int ignored) {
        return cast(spell, option);
    }

    /**
     * The spell must be selected and accepted before the target is used. Because the null target
     * check comes after selection, the spell may already be selected when this rejects.
     */
    public ActionResult cast(Spell spell, Interactable target) {
        ActionResult spellResult = selectSpell(spell);
        if (!spellResult.accepted()) {
            return spellResult;
        }
        if (target == null) {
            return ActionResult.rejected("Spell target is required");
        }
        return target.interact(1);
    }

    public ActionResult teleportHome() {
        return selectSpell(Spell.HOME_TELEPORT);
    }

    public ActionResult lastTeleport() {
        return context.api().teleporter().lastTeleport();
    }

    /**
     * Null or blank text gives null, which callers turn into a "not found" rejection.
     */
    private Widget findSpellWidget(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        return context.api().widgets().query()
                .containsText(text)
                .usable()
                .first();
    }
}
