package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;

import java.util.Map;

public final class Skills extends ApiModule {
    public enum Skill {
        HITPOINTS,
        ATTACK,
        STRENGTH,
        DEFENCE,
        RANGED,
        MAGIC,
        PRAYER,
        AGILITY,
        COOKING,
        WOODCUTTING,
        FLETCHING,
        FISHING,
        FIREMAKING,
        CRAFTING,
        SMITHING,
        MINING,
        HERBLORE,
        THIEVING,
        SLAYER,
        FARMING,
        RUNECRAFT
    }

    public Skills(ScriptContext context) {
        super(context);
    }

    public int getCurrentLevel(Skill skill) {
        if (skill == null) {
            return 0;
        }
        // Levels are keyed by the enum constant name, such as "PRAYER", and missing skills read as
        // 0.
        return context.api().state().boostedSkillLevels().getOrDefault(skill.name(), 0);
    }

    /**
     * Boosted and current level are the same value here.
     */
    public int getBoostedLevel(Skill skill) {
        return getCurrentLevel(skill);
    }

    public int getRealLevel(Skill skill) {
        if (skill == null) {
            return 0;
        }
        return context.api().state().realSkillLevels().getOrDefault(skill.name(), 0);
    }

    /**
     * getLevel returns the real, unboosted level.
     */
    public int getLevel(Skill skill) {
        return getRealLevel(skill);
    }

    public int getExperience(Skill skill) {
        if (skill == null) {
            return 0;
        }
        return context.api().state().skillExperiences().getOrDefault(skill.name(), 0);
    }

    /**
     * Sums all real levels. A HITPOINTS entry is skipped only when it is 0 or less, while other
     * skills are added even at 0.
     */
    public int getTotalLevel() {
        return context.api().state().realSkillLevels().entrySet().stream()
                .filter(entry -> !"HITPOINTS".equals(entry.getKey()) || entry.getValue() > 0)
                .mapToInt(Map.Entry::getValue)
                .sum();
    }

    /**
     * Ties keep the earlier skill in this list because the comparison is strict. With no data
     * every level is 0, and ATTACK wins since 0 > -1.
     */
    public Skill getHighestCombatSkill() {
        Skill best = Skill.ATTACK;
        int bestLevel = -1;
        for (Skill skill : new Skill[]{
                Skill.ATTACK,
                Skill.STRENGTH,
                Skill.DEFENCE,
                Skill.RANGED,
                Skill.MAGIC,
                Skill.PRAYER
        }) {
            int level = getRealLevel(skill);
            if (level > bestLevel) {
                best = skill;
                bestLevel = level;
            }
        }
        return best;
    }

    /**
     * Strictly below, so a level of 70 with a threshold of 70 gives false.
     */
    public boolean shouldBoost(Skill skill, int threshold) {
        return getCurrentLevel(skill) < threshold;
    }
}
