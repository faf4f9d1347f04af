package com.raldanor.api.wrappers;

import com.raldanor.api.ScriptContext;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.WorldPoint;

import java.util.List;

/**
 * Script-side view of a core game object. The getters read the wrapped record. interact builds an
 * INTERACT_OBJECT BotAction named after the object, carrying id, x, y, plane and the chosen
 * option. It hands that action to the context's submit and returns the result.
 */
public final class GameObject implements Interactable, Locatable {
    private final ScriptContext context;
    private final com.raldanor.core.GameObject object;

    public GameObject(ScriptContext context, com.raldanor.core.GameObject object) {
        this.context = context;
        this.object = object;
    }

    @Override
    public int getId() {
        return object.id();
    }

    @Override
    public String getName() {
        return object.name();
    }

    public String getType() {
        return object.type();
    }

    @Override
    public WorldPoint getWorldLocation() {
        return object.location();
    }

    public int getWorldX() {
        return object.location().x();
    }

    public int getWorldY() {
        return object.location().y();
    }

    public int getPlane() {
        return object.location().plane();
    }

    @Override
    public List<String> getActions() {
        return object.actions();
    }

    @Override
    public ActionResult interact(String action) {
        // The id together with x, y and plane points to one placed object; the option text is
        // passed exactly as given, without Text normalization.
        return context.submit(BotAction.builder(ActionType.INTERACT_OBJECT, getName())
                .attribute("id", getId())
                .attribute("x", getWorldX())
                .attribute("y", getWorldY())
                .attribute("plane", getPlane())
                .attribute("option", action)
                .build());
    }

    @Override
    public String toString() {
        // The location part of the text comes from WorldPoint's own toString.
        return getName() + "[id=" + getId() + ", " + getWorldLocation() + "]";
    }
}
