package com.raldanor.api.wrappers;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.util.Text;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameWidget;

import java.util.List;

public final class Widget implements Interactable {
    private final ScriptContext context;
    private final GameWidget widget;

    public Widget(ScriptContext context, GameWidget widget) {
        this.context = context;
        this.widget = widget;
    }

    /**
     * The packed component id (group in the high 16 bits, child in the low 16).
     */
    @Override
    public int getId() {
        return widget.id();
    }

    public int getGroupId() {
        return widget.groupId();
    }

    public int getChildId() {
        return widget.childId();
    }

    public int getIndex() {
        return widget.index();
    }

    public int getType() {
        return widget.type();
    }

    public String getText() {
        return widget.text();
    }

    @Override
    public String getName() {
        return widget.name();
    }

    public int getItemId() {
        return widget.itemId();
    }

    public int getItemQuantity() {
        return widget.itemQuantity();
    }

    @Override
    public List<String> getActions() {
        return widget.actions();
    }

    public boolean isVisible() {
        return widget.visible();
    }

    public boolean isHidden() {
        return widget.hidden();
    }

    /**
     * Shown and not hidden.
     */
    public boolean isUsable() {
        return widget.visible() && !widget.hidden();
    }

    @Override
    public ActionResult interact(int option) {
        return context.api().widgets().interact(this, option);
    }

    /**
     * The option number is the action's 1-based position, or 1 when the widget does not list it.
     */
    @Override
    public ActionResult interact(String action) {
        int option = 1;
        List<String> actions = getActions();
        for (int i = 0; i < actions.size(); i++) {
            if (Text.equals(actions.get(i), action)) {
                option = i + 1;
                break;
            }
        }
        return context.submit(BotAction.builder(ActionType.INTERACT_WIDGET, getName())
                .attribute("widgetId", getId())
                .attribute("groupId", getGroupId())
                .attribute("childId", getChildId())
                .attribute("index", getIndex())
                .attribute("option", option)
                .attribute("optionText", action)
                .attribute("itemId", getItemId())
                .attribute("itemQuantity", getItemQuantity())
                .build());
    }

    @Override
    public String toString() {
        return "Widget[" + getGroupId() + ":" + getChildId() + " index=" + getIndex() + " text=" + getText() + "]";
    }
}
