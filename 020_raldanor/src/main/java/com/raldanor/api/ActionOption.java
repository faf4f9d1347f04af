package com.raldanor.api;

/**
 * A menu option picked by position; FIRST_OPTION is option 1.
 */
public enum ActionOption {
    FIRST_OPTION;

    public int number() {
        return ordinal() + 1;
    }
}
