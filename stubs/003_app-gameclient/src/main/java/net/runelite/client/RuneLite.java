// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.client;

import net.runelite.api.Client;
import net.runelite.client.ui.overlay.OverlayManager;

public final class RuneLite {
    private static volatile Injector injector;
    private static final OverlayManager OVERLAYS = new OverlayManager();

    public static Injector getInjector() {
        return injector;
    }

    public static void start(Client client) {
        injector = new Injector(client);
    }

    public static OverlayManager overlayManager() {
        return OVERLAYS;
    }

    public static final class Injector {
        private final Client client;

        Injector(Client client) {
            this.client = client;
        }

        public <T> T getInstance(Class<T> type) {
            if (type == Client.class) {
                return type.cast(client);
            }
            if (type == OverlayManager.class) {
                return type.cast(OVERLAYS);
            }
            // Any other type gives null in this stub, unlike the Guice injector behind RuneLite,
            // which builds an unbound concrete class just in time or throws when it cannot.
            return null;
        }
    }
}
