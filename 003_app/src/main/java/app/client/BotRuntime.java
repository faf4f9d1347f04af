package app.client;

import com.raldanor.api.ChatMessageEvent;
import com.raldanor.core.ActionResult;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameState;
import com.raldanor.core.ServerAdapter;
import com.raldanor.core.ServerProfile;
import com.raldanor.core.ServerRuntimeState;
import com.raldanor.core.debug.DebugOverlayType;

import java.awt.image.BufferedImage;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.swing.JComponent;

/** Adapter contract for game-server runtimes. */
public interface BotRuntime extends ServerAdapter {

    ServerProfile getProfile();

    ServerRuntimeState getState();

    JComponent getComponent();

    /** Starts the runtime's resources. */
    void start();

    /** Stops the runtime's resources. */
    void stop();

    GameState getGameState();

    /**
     * Defaults report no chat and no image, so an adapter overrides only what it supports.
     */
    default List<ChatMessageEvent> getChatMessages() {
        return List.of();
    }

    default Optional<BufferedImage> captureImage(int width, int height) {
        return Optional.empty();
    }

    default Set<DebugOverlayType> getOverlays() {
        // By default every overlay type is reported as available; the returned set is
        // unmodifiable.
        return Set.copyOf(EnumSet.allOf(DebugOverlayType.class));
    }

    ActionResult send(BotAction action);

    /** The script runner's names for the calls above. */
    default ServerProfile serverProfile() {
        return getProfile();
    }

    default List<ChatMessageEvent> drainChatMessages() {
        return getChatMessages();
    }

    /** The ServerAdapter names for the calls above. */
    @Override
    default JComponent getSurfaceComponent() {
        return getComponent();
    }

    @Override
    default void launch() {
        start();
    }

    @Override
    default GameState buildGameState() {
        return getGameState();
    }

    @Override
    default ActionResult perform(BotAction action) {
        return send(action);
    }

    /** Stops this runtime. */
    @Override
    default void close() {
        stop();
    }
}
