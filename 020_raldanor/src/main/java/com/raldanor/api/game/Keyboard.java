/*
 * Turns keyboard requests into KEYBOARD BotActions submitted through the script context. Raw key
 * events go through submitKey with an event name, key code and character. Text entry sends one
 * "type" action holding the whole string plus a flag for a following Enter. Enter, Space and
 * Ctrl+P are fixed single actions.
 */
package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;

import java.awt.event.KeyEvent;

public final class Keyboard extends ApiModule {
    public Keyboard(ScriptContext context) {
        super(context);
    }

    public ActionResult pressed(int keyCode) {
        // With no character given, CHAR_UNDEFINED is passed, which submitKey records as an empty
        // keyChar.
        return submitKey("pressed", keyCode, KeyEvent.CHAR_UNDEFINED);
    }

    public ActionResult pressed(int keyCode, char keyChar) {
        return submitKey("pressed", keyCode, keyChar);
    }

    public ActionResult released(int keyCode) {
        return submitKey("released", keyCode, KeyEvent.CHAR_UNDEFINED);
    }

    public ActionResult released(int keyCode, char keyChar) {
        return submitKey("released", keyCode, keyChar);
    }

    public ActionResult typed(int keyCode) {
        return submitKey("typed", keyCode, KeyEvent.CHAR_UNDEFINED);
    }

    public ActionResult typed(int keyCode, char keyChar) {
        return submitKey("typed", keyCode, keyChar);
    }

    public ActionResult type(char value) {
        return type(String.valueOf(value), false);
    }

    public ActionResult type(int value) {
        // The number is typed as its decimal text, so 250 becomes "250".
        return type(String.valueOf(value), false);
    }

    public ActionResult type(String value) {
        return type(value, false);
    }

    public ActionResult type(String value, boolean pressEnter) {
        // Null text is rejected without submitting, while an empty string is still submitted.
        if (value == null) return ActionResult.rejected("Keyboard text is required");
        return context.submit(BotAction.builder(ActionType.KEYBOARD, "type")
                .attribute("event", "type")
                .attribute("text", value)
                .attribute("sendEnter", pressEnter)
                .build());
    }

    public ActionResult typeHumanLike(String value, boolean pressEnter) {
        // Sends the same single type action as type(value, pressEnter).
        return type(value, pressEnter);
    }

    public ActionResult sendEnter() {
        return context.submit(BotAction.builder(ActionType.KEYBOARD, "enter")
                .attribute("event", "enter")
                .attribute("keyCode", KeyEvent.VK_ENTER)
                .attribute("keyChar", "\n")
                .build());
    }

    public ActionResult sendSpace() {
        return context.submit(BotAction.builder(ActionType.KEYBOARD, "space")
                .attribute("event", "space")
                .attribute("keyCode", KeyEvent.VK_SPACE)
                .attribute("keyChar", " ")
                .build());
    }

    public ActionResult ctrlP() {
        // Sent as one shortcut action with the ctrl flag set on the P key.
        return context.submit(BotAction.builder(ActionType.KEYBOARD, "ctrl+p")
                .attribute("event", "shortcut")
                .attribute("keyCode", KeyEvent.VK_P)
                .attribute("keyChar", "P")
                .attribute("ctrl", true)
                .build());
    }

    public ActionResult sendChatMessage(String message) {
        return type(message, true);
    }

    public ActionResult sendChatMessage(String prefix, String message) {
        // A null prefix or message is replaced by "", so ("/", "hello") types "/hello" and then
        // presses Enter.
        return type((prefix == null ? "" : prefix) + (message == null ? "" : message), true);
    }

    private ActionResult submitKey(String eventName, int keyCode, char keyChar) {
        // keyChar is sent as a one-character string, or as empty when the character is undefined.
        return context.submit(BotAction.builder(ActionType.KEYBOARD, eventName)
                .attribute("event", eventName)
                .attribute("keyCode", keyCode)
                .attribute("keyChar", keyChar == KeyEvent.CHAR_UNDEFINED ? "" : String.valueOf(keyChar))
                .build());
    }
}
