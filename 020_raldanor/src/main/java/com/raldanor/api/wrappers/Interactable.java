package com.raldanor.api.wrappers;

import com.raldanor.api.ActionOption;
import com.raldanor.api.util.Text;
import com.raldanor.core.ActionResult;

import java.util.List;

/**
 * Something with a right-click menu: named actions, chosen by text or by 1-based position.
 */
public interface Interactable {
    int getId();

    String getName();

    List<String> getActions();

    ActionResult interact(String action);

    /**
     * Option 1 is the first menu entry; a position past the listed actions is sent as its number.
     */
    default ActionResult interact(int option) {
        List<String> actions = getActions();
        if (option >= 1 && option <= actions.size() && !actions.get(option - 1).isBlank()) {
            return interact(actions.get(option - 1));
        }
        return interact(String.valueOf(option));
    }

    default ActionResult interact(ActionOption option) {
        return interact(option.number());
    }

    default boolean hasAction(String action) {
        return getActions().stream().anyMatch(candidate -> Text.equals(candidate, action));
    }
}
