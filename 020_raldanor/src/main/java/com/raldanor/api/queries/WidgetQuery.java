package com.raldanor.api.queries;

import com.raldanor.api.util.Text;
import com.raldanor.api.wrappers.Widget;

import java.util.List;

/**
 * Widget query that adds exact matches on component, group, child and item ids, a normalized text
 * search and a usability filter to the inherited name, id and option filters.
 */
public final class WidgetQuery extends InteractableQuery<Widget, WidgetQuery> {
    public WidgetQuery(List<Widget> values) {
        super(values);
    }

    @Override
    protected WidgetQuery create(List<Widget> values) {
        return new WidgetQuery(values);
    }

    public WidgetQuery withComponentId(int componentId) {
        // withComponentId compares getId, the same field that withId checks.
        return filter(widget -> widget.getId() == componentId);
    }

    public WidgetQuery withGroupId(int groupId) {
        return filter(widget -> widget.getGroupId() == groupId);
    }

    public WidgetQuery withChildId(int childId) {
        return filter(widget -> widget.getChildId() == childId);
    }

    public WidgetQuery withItemId(int itemId) {
        return filter(widget -> widget.getItemId() == itemId);
    }

    /**
     * Matches the text, the name or any action, after Text.normalize.
     */
    public WidgetQuery containsText(String text) {
        // A widget stays if its text, name or any action contains the part; a null or blank text
        // normalizes to "", which every string contains, so nothing is dropped.
        return filter(widget -> Text.contains(widget.getText(), text)
                || Text.contains(widget.getName(), text)
                || widget.getActions().stream().anyMatch(action -> Text.contains(action, text)));
    }

    public WidgetQuery usable() {
        return filter(Widget::isUsable);
    }
}
