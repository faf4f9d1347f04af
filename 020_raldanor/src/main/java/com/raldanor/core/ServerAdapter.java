package com.raldanor.core;

import java.awt.image.BufferedImage;
import java.util.Optional;

import javax.swing.JComponent;

/**
 * A game-server client as the dashboard and the script controller see it: launched and stopped,
 * read as a GameState snapshot, and driven through BotActions.
 */
public interface ServerAdapter extends AutoCloseable {
    ServerProfile getProfile();

    JComponent getSurfaceComponent();

    void launch();

    void stop();

    GameState buildGameState();

    ActionResult perform(BotAction action);

    /**
     * Adapters without sprite access report none.
     */
    default Optional<BufferedImage> loadItemSprite(int itemId, int quantity) {
        return Optional.empty();
    }

    default ServerProfile profile() {
        return getProfile();
    }

    default GameState gameState() {
        return buildGameState();
    }

    default ActionResult execute(BotAction action) {
        return perform(action);
    }

    @Override
    default void close() {
        stop();
    }
}
