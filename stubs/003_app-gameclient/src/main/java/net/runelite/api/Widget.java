// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.api;

/** Interface component; the id packs group (high 16 bits) and child (low 16 bits). */
public record Widget(int id, String text, String name, String[] actions, Widget[] children) {
    public int getId() { return id; }
    public String getText() { return text; }
    public String getName() { return name; }
    public boolean isHidden() { return false; }
    public String[] getActions() { return actions.clone(); }
    public Widget[] getChildren() { return children.clone(); }
}
