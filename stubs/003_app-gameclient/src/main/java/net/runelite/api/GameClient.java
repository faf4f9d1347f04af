// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.api;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Small world: local player, a few NPCs and players, an inventory (container 93), skills, a 32x32 scene with a tree and a run-orb widget; actions change it. */
public class GameClient implements Client {
    public static final int INVENTORY = 93;
    private final Player local = new Player(0, "stand-in", 3, new WorldPoint(3222, 3218, 0));
    private final List<Player> players = new ArrayList<>(List.of(local, new Player(1, "walker", 12, new WorldPoint(3225, 3220, 0))));
    private final List<NPC> npcs = new ArrayList<>(List.of(new NPC(0, 3078, "goblin", 2, new WorldPoint(3226, 3216, 0)),
        new NPC(1, 3079, "guard", 21, new WorldPoint(3219, 3221, 0))));
    private final Item[] inventory = new Item[28];
    private final Map<Skill, Integer> experience = new EnumMap<>(Skill.class);
    private final Scene scene = new Scene(getBaseX(), getBaseY());
    private final Widget[] widgetRoots = {new Widget(160 << 16, "", "Minimap orbs", new String[0],
        new Widget[] {new Widget(160 << 16 | 27, "Run 100%", "Run", new String[] {"Toggle Run"}, new Widget[0])})};
    private final StringBuilder chatInput = new StringBuilder();
    private WorldPoint destination;
    private String lastAction = "";

    public GameClient() {
        for (Skill skill : Skill.values()) experience.put(skill, skill == Skill.HITPOINTS ? 1154 : 0);
        inventory[0] = new Item(995, 100);
        inventory[1] = new Item(1351, 1);
        for (int i = 2; i < inventory.length; i++) inventory[i] = new Item(-1, 0);
        scene.getTiles()[0][24][20].gameObjects = new GameObject[] {new GameObject(1276, "Tree", new WorldPoint(3224, 3220, 0))};
    }

    public synchronized Player getLocalPlayer() { return local; }
    public synchronized List<Player> getPlayers() { return List.copyOf(players); }
    public synchronized List<NPC> getNpcs() { return List.copyOf(npcs); }
    /**
     * The base is fixed at 3200,3200, so the scene never reloads as the local player walks, unlike
     * the RuneLite client, where the base moves each time a new region is loaded.
     */
    public int getBaseX() { return 3200; }
    public int getBaseY() { return 3200; }
    public int getPlane() { return local.getWorldLocation().getPlane(); }
    public synchronized int getRealSkillLevel(Skill skill) { return levelFor(experience.get(skill)); }
    /**
     * The boosted level always equals the real level in this stub, unlike RuneLite, where the two
     * differ while a stat is boosted or drained.
     */
    public synchronized int getBoostedSkillLevel(Skill skill) { return getRealSkillLevel(skill); }
    public synchronized int getSkillExperience(Skill skill) { return experience.get(skill); }
    public synchronized ItemContainer getItemContainer(int id) { return id == INVENTORY ? new ItemContainer(inventory) : null; }
    public ItemComposition getItemComposition(int id) {
        return switch (id) {
            case 995 -> new ItemComposition(id, "Coins", new String[] {null, null, null, null, "Drop"});
            case 1351 -> new ItemComposition(id, "Bronze axe", new String[] {null, "Wield", null, null, "Drop"});
            default -> null;
        };
    }
    public Scene getScene() { return scene; }
    /** The fixed roots plus the chatbox input line (group 162), which shows what was typed on the canvas. */
    public synchronized Widget[] getWidgetRoots() {
        Widget[] roots = java.util.Arrays.copyOf(widgetRoots, widgetRoots.length + 1);
        roots[widgetRoots.length] = new Widget(162 << 16 | 55, local.getName() + ": " + chatInput + "*", "Chatbox input", new String[0], new Widget[0]);
        return roots;
    }

    /** A key typed on the canvas: Enter says the line (it becomes the last action), other printable chars extend it. */
    public synchronized void keyTyped(char c) {
        if (c == '\n') {
            lastAction = "Say " + chatInput;
            chatInput.setLength(0);
        } else if (!Character.isISOControl(c)) {
            chatInput.append(c);
        }
    }
    public synchronized String getLastAction() { return lastAction; }

    static int levelFor(int xp) {
        int level = 1;
        double points = 0;
        for (int l = 1; l < 99; l++) {
            points += Math.floor(l + 300 * Math.pow(2, l / 7.0));
            if (Math.floor(points / 4) > xp) break;
            level = l + 1;
        }
        return level;
    }

    /** Walk (option "Walk here") sets a destination in scene coordinates; an action on an NPC (identifier = its index) marks it as target; Drop empties a slot. */
    public synchronized void doAction(int menuIndex, int param0, int param1, int opcode, int identifier, int itemId, String option, String target, int x, int y) {
        lastAction = option + " " + target + " (opcode " + opcode + ", id " + identifier + ")";
        System.out.println("doAction " + lastAction);
        String op = option == null ? "" : option.toLowerCase();
        if (op.startsWith("walk")) {
            destination = new WorldPoint(getBaseX() + param0, getBaseY() + param1, getPlane());
            local.interacting = null;
        } else if (op.startsWith("drop") && param0 >= 0 && param0 < inventory.length) {
            inventory[param0] = new Item(-1, 0);
        } else if (identifier >= 0 && identifier < npcs.size() && npcs.get(identifier).getName().equalsIgnoreCase(target)) {
            local.interacting = npcs.get(identifier);
            destination = npcs.get(identifier).getWorldLocation();
        }
    }

    /** One game tick: step one tile toward the destination; fighting a reached target gives experience. */
    public synchronized void tick() {
        WorldPoint at = local.location;
        if (destination != null && !at.equals(destination)) {
            int dx = Integer.signum(destination.getX() - at.getX());
            int dy = Integer.signum(destination.getY() - at.getY());
            WorldPoint next = new WorldPoint(at.getX() + dx, at.getY() + dy, at.getPlane());
            if (local.interacting != null && next.equals(local.interacting.getWorldLocation())) {
                destination = null;
            } else {
                local.location = next;
            }
        } else if (local.interacting instanceof NPC) {
            local.animation = 422;
            experience.merge(Skill.ATTACK, 4, Integer::sum);
            experience.merge(Skill.HITPOINTS, 1, Integer::sum);
        }
    }

    public synchronized void paint(Graphics2D g) {
        g.setColor(Color.WHITE);
        WorldPoint p = local.getWorldLocation();
        g.drawString("Delanor stand-in  player " + p.getX() + "," + p.getY() + "  last: " + lastAction, 10, 20);
        for (NPC npc : npcs) {
            int sx = 380 + (npc.getWorldLocation().getX() - p.getX()) * 20, sy = 250 - (npc.getWorldLocation().getY() - p.getY()) * 20;
            g.setColor(Color.YELLOW);
            g.fillOval(sx - 5, sy - 5, 10, 10);
            g.drawString(npc.getName(), sx + 6, sy);
        }
        g.setColor(Color.CYAN);
        g.fillRect(375, 245, 10, 10);
    }
}
