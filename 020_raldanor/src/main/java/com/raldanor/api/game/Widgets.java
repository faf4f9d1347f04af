/*
 * Builds Widget objects from the game's current widget state, narrows them through WidgetQuery and
 * turns the chosen widget into a submitted bot action. Each lookup goes through query(), which
 * rebuilds the list from context.api().state().widgets(), so results reflect the state at call
 * time and nothing is cached between calls. The interaction overloads all end in interact(Widget,
 * int, int), which submits one INTERACT_WIDGET action carrying the widget's ids, item data, index
 * and option. The continue-dialogue helpers share findContinueWidget, so canContinue and
 * clickContinue agree on what counts as a continue prompt.
 */
package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.WidgetQuery;
import com.raldanor.api.util.Text;
import com.raldanor.api.wrappers.Item;
import com.raldanor.api.wrappers.Widget;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class Widgets extends ApiModule {

    public Widgets(ScriptContext context) {
        super(context);
    }

    /**
     * Group goes into the high 16 bits and child into the low 16; masking childId keeps a negative
     * or oversized child from spilling into the group bits, e.g. PACK(1, 2) gives 0x00010002,
     * which is 65538.
     */
    public int PACK(int groupId, int childId) {
        return groupId << 16 | childId & 0xFFFF;
    }

    /**
     * The unsigned shift brings back a group whose packed value turned negative as a positive
     * number; TO_GROUP(65538) returns 1.
     */
    public int TO_GROUP(int packed) {
        return packed >>> 16;
    }

    public int TO_CHILD(int packed) {
        return packed & 0xFFFF;
    }

    public WidgetQuery query() {
        List<Widget> widgets = context.api().state().widgets().stream()
                .map(widget -> new Widget(context, widget))
                .toList();
        return new WidgetQuery(widgets);
    }

    public Widget getWidget(int componentId) {
        return query().withComponentId(componentId).first();
    }

    /**
     * A single id is looked up as a component id, while two or more are read as group and child,
     * and any further elements are ignored.
     */
    public Widget getWidget(int[] ids) {
        if (ids == null || ids.length == 0) {
            return null;
        }
        return ids.length == 1 ? getWidget(ids[0]) : getWidget(ids[0], ids[1]);
    }

    public Widget getWidget(int groupId, int childId) {
        return query().withGroupId(groupId).withChildId(childId).first();
    }

    public Widget getWidget(int groupId, int childId, int index) {
        return query()
                .withGroupId(groupId)
                .withChildId(childId)
                .filter(widget -> widget.getIndex() == index)
                .first();
    }

    /**
     * Searches every widget in the parent's group rather than only the parent's own children, and
     * the first match in query order wins.
     */
    public Widget getChildContains(Widget parent, String text) {
        if (parent == null) {
            return null;
        }
        int groupId = parent.getGroupId();
        return query()
                .withGroupId(groupId)
                .containsText(text)
                .first();
    }

    /**
     * Matches the parent's group with an inclusive index range from fromIndex to fromIndex +
     * offset; a negative offset is clamped to 0, so fromIndex 3 with offset -2 matches only index
     * 3.
     */
    public List<Widget> getChildWithOffset(Widget parent, int fromIndex, int offset) {
        if (parent == null) {
            return List.of();
        }
        int start = fromIndex;
        int end = fromIndex + Math.max(0, offset);
        return query()
                .withGroupId(parent.getGroupId())
                .filter(widget -> widget.getIndex() >= start && widget.getIndex() <= end)
                .list();
    }

    /**
     * Each widget in the group with a positive item id becomes an item whose slot is the widget
     * index, whose name falls back to the id text when blank and whose quantity is at least 1; the
     * returned list cannot be modified.
     */
    public List<Item> getItems(Widget widget) {
        if (widget == null) {
            return List.of();
        }
        List<Item> items = new ArrayList<>();
        for (Widget candidate : query().withGroupId(widget.getGroupId()).list()) {
            if (candidate.getItemId() <= 0) {
                continue;
            }
            items.add(new Item(context, new GameItem(candidate.getIndex(), candidate.getItemId(),
                    candidate.getName().isBlank() ? String.valueOf(candidate.getItemId()) : candidate.getName(),
                    Math.max(1, candidate.getItemQuantity()), candidate.getActions())));
        }
        return List.copyOf(items);
    }

    public boolean isUsable(int componentId) {
        return isUsable(getWidget(componentId));
    }

    public boolean isUsable(Widget widget) {
        return widget != null && widget.isUsable();
    }

    public boolean isUsable(Widget widget, Predicate<? super Widget> condition) {
        return isUsable(widget) && condition != null && condition.test(widget);
    }

    public ActionResult interact(int componentId) {
        Widget widget = getWidget(componentId);
        return widget == null ? ActionResult.rejected("Widget not found: " + componentId) : widget.interact(1);
    }

    /**
     * The parameters arrive as index then option but are forwarded as option then index.
     */
    public ActionResult interact(int componentId, int index, int option) {
        Widget widget = getWidget(componentId);
        return widget == null ? ActionResult.rejected("Widget not found: " + componentId) : interact(widget, option, index);
    }

    /**
     * A null widget is given index -1 and is then rejected by the three-argument overload.
     */
    public ActionResult interact(Widget widget, int option) {
        return interact(widget, option, widget == null ? -1 : widget.getIndex());
    }

    public ActionResult interact(Widget widget, int option, int index) {
        if (widget == null) {
            return ActionResult.rejected("Widget is required");
        }
        // The optionText attribute is built from the option number, not read from the widget's
        // action list.
        return context.submit(BotAction.builder(ActionType.INTERACT_WIDGET, widget.getName())
                .attribute("widgetId", widget.getId())
                .attribute("groupId", widget.getGroupId())
                .attribute("childId", widget.getChildId())
                .attribute("index", index)
                .attribute("option", option)
                .attribute("optionText", "Op" + option)
                .attribute("itemId", widget.getItemId())
                .attribute("itemQuantity", widget.getItemQuantity())
                .build());
    }

    public boolean canContinue() {
        return findContinueWidget() != null;
    }

    public ActionResult clickContinue() {
        Widget widget = findContinueWidget();
        if (widget == null) {
            return ActionResult.rejected("Continue dialogue not found");
        }
        // When the server id is "evolve", ignoring case, continuing goes through a fixed invoke
        // call instead of the widget found above; a null server or any other id clicks "Continue"
        // on that widget.
        boolean evolve = context.server() != null && "evolve".equalsIgnoreCase(context.server().id());
        return evolve ? context.api().invoke(367, 679, 1, 1, "Continue", "Click here to continue") : widget.interact("Continue");
    }

    /**
     * A widget qualifies when its text or name holds the continue prompt or any of its actions
     * holds "Continue", and only usable ones are kept.
     */
    private Widget findContinueWidget() {
        return query()
                .filter(widget -> textContains(widget.getText(), "Click here to continue")
                        || textContains(widget.getName(), "Click here to continue")
                        || widget.getActions().stream().anyMatch(action -> textContains(action, "Continue")))
                .usable()
                .first();
    }

    private static boolean textContains(String value, String expected) {
        return Text.normalize(value).contains(Text.normalize(expected));
    }
}
