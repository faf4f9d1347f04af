// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package com.client;

public class Configuration {
    public static boolean DEVELOPER_MODE = false;
    public static boolean SERVER_BETA = false;
}
