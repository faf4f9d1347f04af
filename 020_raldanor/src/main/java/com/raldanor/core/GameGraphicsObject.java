package com.raldanor.core;

public record GameGraphicsObject(int id, WorldPoint location) {
    public GameGraphicsObject {
        location = location == null ? WorldPoint.ZERO : location;
    }
}
