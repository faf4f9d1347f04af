package com.raldanor.api;

import com.raldanor.core.ActionResult;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameState;
import com.raldanor.core.ServerProfile;

/**
 * What a running script sees: its server, the live game state, the API, its config, and the
 * single way to act on the game.
 */
public interface ScriptContext {
    ServerProfile server();

    GameState state();

    RaldaNorApi api();

    ScriptConfig config();

    ActionResult submit(BotAction action);

    void log(String message);

    void requestStop(String reason);

    boolean stopRequested();
}
