package com.raldanor.core;

import java.util.List;

public record GameItem(int slot, int id, String name, int quantity, int price, List<String> actions) {
    public GameItem {
        name = name == null ? "" : name;
        actions = List.copyOf(actions == null ? List.of() : actions);
    }

    public GameItem(int slot, int id, String name, int quantity, List<String> actions) {
        this(slot, id, name, quantity, 0, actions);
    }

    /**
     * An item known only by name: id -1, quantity 1.
     */
    public static GameItem named(String name, int slot) {
        return new GameItem(slot, -1, name, 1, List.of());
    }
}
