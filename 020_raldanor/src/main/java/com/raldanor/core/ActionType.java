package com.raldanor.core;

/**
 * Kinds of actions a script can submit to a server adapter.
 */
public enum ActionType {
    INTERACT_NPC,
    INTERACT_PLAYER,
    INTERACT_OBJECT,
    INTERACT_GROUND_ITEM,
    INTERACT_ITEM,
    INTERACT_WIDGET,
    ITEM_ON_ITEM,
    ITEM_ON_NPC,
    ITEM_ON_OBJECT,
    USE_ITEM,
    MENU_ACTION,
    MOVE_TO,
    TOGGLE_PRAYER,
    KEYBOARD,
    TRACKER,
    SCRIPT_PAINT,
    DEBUG_OVERLAY
}
