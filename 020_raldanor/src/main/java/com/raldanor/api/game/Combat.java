/*
 * Reads combat status from the shared state snapshot and changes combat settings by clicking
 * widgets. Health, poison and combat detection read state fields directly. Special-attack state
 * tries varps by key first and falls back to widget text, while attack style and auto-retaliate
 * use widgets only. Widgets are found through findWidget, and each setter checks the current state
 * before clicking.
 */
package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.wrappers.Npc;
import com.raldanor.api.wrappers.Widget;
import com.raldanor.core.ActionResult;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Combat extends ApiModule {
    public Combat(ScriptContext context) {
        super(context);
    }

    public int getCurrentHealth() {
        return context.api().state().hitpoints();
    }

    public int getMaxHealth() {
        return context.api().state().maxHitpoints();
    }

    public int getMissingHealth() {
        return Math.max(0, getMaxHealth() - getCurrentHealth());
    }

    public int getHealthPercent() {
        int max = getMaxHealth();
        // Guards the division: a zero or negative maximum reports 0 percent.
        if (max <= 0) return 0;
        // Rounded to nearest, so 37 of 99 gives 3700 / 99 = 37.37 and returns 37.
        return (int) Math.round((getCurrentHealth() * 100.0D) / max);
    }

    public boolean inCombat() {
        return context.api().state().npcs().stream().anyMatch(npc -> npc.interactingWithLocalPlayer());
    }

    public boolean isAttacking(Npc npc) {
        return npc != null && npc.isInteractingWithLocalPlayer();
    }

    public Npc getAttackableNPC(String... names) {
        return context.api().npcs().query().withName(names).withOption("Attack").alive().nearestFirst();
    }

    public Npc getAttackableNPC(int... ids) {
        return context.api().npcs().query().withId(ids).withOption("Attack").alive().nearestFirst();
    }

    public boolean isSpecEnabled() {
        // Keys are tried in order and the first one present wins; null means neither exists, so
        // the widget text decides instead.
        Integer var = findVarp("SPECIAL_ATTACK_ENABLED", "VARP_301");
        if (var != null) return var > 0;
        Widget widget = findWidget("Special");
        // The fallback is a case-insensitive substring check for "on" in the widget's text and
        // name joined together.
        return widget != null && textContains(widget.getText() + " " + widget.getName(), "on");
    }

    public boolean specialEnabled() {
        return isSpecEnabled();
    }

    public int getSpecEnergy() {
        Integer var = findVarp("SPECIAL_ATTACK_ENERGY", "VARP_300");
        // The varp value is clamped to 0..100, so 120 becomes 100 and -5 becomes 0.
        if (var != null) return Math.max(0, Math.min(100, var));
        Widget widget = findWidget("Special");
        if (widget == null) return 0;
        String text = widget.getText() + " " + widget.getName();
        // Takes the first one- to three-digit number followed by a percent sign, so "Special 75 %"
        // yields 75 and a parsed 250 is capped at 100; no match yields 0.
        Matcher matcher = Pattern.compile("(\\d{1,3})\\s*%").matcher(text == null ? "" : text);
        return matcher.find() ? Math.min(100, Integer.parseInt(matcher.group(1))) : 0;
    }

    public ActionResult special(boolean enabled) {
        // Skips the click when the state already matches, because clicking the widget would flip
        // it the other way.
        if (isSpecEnabled() == enabled) {
            return ActionResult.accepted("Special attack already " + (enabled ? "enabled" : "disabled"));
        }
        Widget widget = findWidget("Special");
        if (widget == null) return ActionResult.rejected("Special attack widget not found");
        return widget.interact(1);
    }

    public ActionResult enableSpecial() {
        return special(true);
    }

    public AttackStyle getAttackStyle() {
        // Styles are checked in declaration order and the first with a matching widget wins, so
        // constant order matters when several labels are on screen.
        for (AttackStyle style : AttackStyle.values()) {
            // UNKNOWN is the fallback result, not a candidate; RANGED and MAGIC carry empty label
            // arrays, so the inner loop never matches them.
            if (style == AttackStyle.UNKNOWN) continue;
            for (String label : style.labels) {
                if (findWidget(label) != null) return style;
            }
        }
        return AttackStyle.UNKNOWN;
    }

    public ActionResult setAttackStyle(AttackStyle style) {
        if (style == null || style == AttackStyle.UNKNOWN) return ActionResult.rejected("Attack style is required");
        Widget widget = null;
        // Labels are tried in order, so LONGRANGE looks for "Longrange" before "Long range".
        for (String label : style.labels) {
            widget = findWidget(label);
            if (widget != null) break;
        }
        if (widget == null) return ActionResult.rejected("Attack style widget not found: " + style);
        return widget.interact(1);
    }

    public boolean isRetaliating() {
        Widget widget = findWidget("Auto retaliate");
        return widget != null && textContains(widget.getText() + " " + widget.getName(), "on");
    }

    public ActionResult setRetaliate(boolean retaliate) {
        // Same check-then-toggle rule as special(): clicking while already in the wanted state
        // would reverse it.
        if (isRetaliating() == retaliate) {
            return ActionResult.accepted("Auto-retaliate already " + (retaliate ? "enabled" : "disabled"));
        }
        Widget widget = findWidget("Auto retaliate");
        if (widget == null) return ActionResult.rejected("Auto-retaliate widget not found");
        return widget.interact(1);
    }

    public boolean isPoisoned() {
        // A missing key reads as 0, which is neither poisoned nor venomed; a value of 2 satisfies
        // both this check and isVenomed.
        int var = context.api().state().varps().getOrDefault("POISON_STATUS", 0);
        return var == 1 || var == 2;
    }

    public boolean isVenomed() {
        return context.api().state().varps().getOrDefault("POISON_STATUS", 0) == 2;
    }

    public boolean isAntifired() {
        return false;
    }

    public boolean isSuperAntifired() {
        return false;
    }

    private Widget findWidget(String query) {
        final String normalized = normalize(query);
        return context.api().widgets().query()
                .filter(widget -> textContains(widget.getText(), normalized) || textContains(widget.getName(), normalized))
                .usable()
                .first();
    }

    private Integer findVarp(String... ids) {
        Map<String, Integer> varps = context.api().state().varps();
        for (String id : ids) {
            Integer value = varps.get(id);
            if (value != null) return value;
        }
        return null;
    }

    private static boolean textContains(String text, String needle) {
        return normalize(text).contains(normalize(needle));
    }

    private static String normalize(String text) {
        if (text == null) return "";
        // Underscores become spaces, whitespace runs collapse and case folds with Locale.ROOT, so
        // "Auto_retaliate  " and "auto  RETALIATE" both become "auto retaliate".
        return text.replace('_', ' ').trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    public enum AttackStyle {
        UNKNOWN,
        ACCURATE("Accurate"),
        AGGRESSIVE("Aggressive"),
        CONTROLLED("Controlled"),
        DEFENSIVE("Defensive"),
        RAPID("Rapid"),
        LONGRANGE("Longrange", "Long range"),
        RANGED,
        MAGIC;

        final String[] labels;

        AttackStyle(String... labels) {
            this.labels = labels;
        }
    }
}
