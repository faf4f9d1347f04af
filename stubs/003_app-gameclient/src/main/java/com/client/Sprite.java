// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package com.client;

/** A 317-style sprite: RGB pixels row by row, 0 is transparent. */
public class Sprite {
    public final int[] myPixels;
    public final int myWidth;
    public final int myHeight;

    public Sprite(int width, int height) {
        myWidth = width;
        myHeight = height;
        myPixels = new int[width * height];
    }
}
