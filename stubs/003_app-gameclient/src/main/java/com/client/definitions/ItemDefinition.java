// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package com.client.definitions;

import com.client.Sprite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import net.runelite.api.Client;
import net.runelite.api.ItemComposition;
import net.runelite.client.RuneLite;

public final class ItemDefinition {
    /** The item's 32x32 inventory icon: a disc coloured by item id with the name's initial, the stack size in yellow above 1; null for an unknown item. */
    public static Sprite getSprite(int itemId, int stackSize, int outlineColor) {
        Client client = RuneLite.getInjector() == null ? null : RuneLite.getInjector().getInstance(Client.class);
        ItemComposition item = client == null ? null : client.getItemComposition(itemId);
        if (item == null) return null;
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((itemId % 360) / 360f, 0.6f, 0.8f));
        g.fillOval(4, 4, 24, 24);
        g.setColor(new Color(0x202020));
        g.drawString(item.getName().substring(0, 1), 12, 21);
        if (stackSize > 1) {
            g.setColor(Color.YELLOW);
            g.drawString(String.valueOf(stackSize), 0, 10);
        }
        g.dispose();
        Sprite sprite = new Sprite(32, 32);
        for (int i = 0; i < sprite.myPixels.length; i++) {
            int argb = image.getRGB(i % 32, i / 32);
            sprite.myPixels[i] = argb >>> 24 == 0 ? 0 : argb & 0xFFFFFF;
        }
        return sprite;
    }
}
