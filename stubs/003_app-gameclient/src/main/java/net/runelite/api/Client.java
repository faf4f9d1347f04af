// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.api;

import java.util.List;

public interface Client {
    Player getLocalPlayer();
    List<Player> getPlayers();
    List<NPC> getNpcs();
    int getBaseX();
    int getBaseY();
    int getPlane();
    int getBoostedSkillLevel(Skill skill);
    int getRealSkillLevel(Skill skill);
    int getSkillExperience(Skill skill);
    ItemContainer getItemContainer(int id);
    ItemComposition getItemComposition(int id);
    Scene getScene();
    Widget[] getWidgetRoots();
    void doAction(int menuIndex, int param0, int param1, int opcode, int identifier, int itemId, String option, String target, int x, int y);
}
