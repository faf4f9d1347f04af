package com.raldanor.core;

/**
 * Checks a script action before it reaches the adapter.
 */
public final class ActionPolicy {
    public ActionResult check(BotAction action) {
        if (action == null) {
            return ActionResult.rejected("Action is required");
        }
        return ActionResult.accepted("allowed");
    }
}
