/*
 * Drives the in-game bank for scripts. It finds and opens a bank target, reports whether the bank,
 * the deposit box and noted-withdraw mode are showing, and turns deposit, withdraw and
 * equipment-preset requests into widget interactions or submitted actions. Most lookups search
 * usable widgets by normalized text or name, but on the server whose id is "evolve", fixed widget
 * ids are tried before the label search. The nested Quantity enum maps each quantity to option
 * labels and numeric attributes. Opening the bank and loading a preset are meant to be called
 * again on later ticks: tick stamps and preset fields persist between calls, and waiting states
 * come back as accepted results.
 */
package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.ItemQuery;
import com.raldanor.api.wrappers.Interactable;
import com.raldanor.api.wrappers.Item;
import com.raldanor.api.wrappers.Locatable;
import com.raldanor.api.wrappers.Widget;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.client.AdapterBase;

public final class Bank extends AdapterBase {
    /**
     * Object ids tried when no nearby game object offers a "Bank" option.
     */
    private static final int[] bankObjectIds = {28861, 24101};
    /**
     * Widget ids for equipment presets 1 to 3, indexed by preset number minus one.
     */
    private static final int[] equipmentPresetIds = {21591, 21593, 21595};
    /**
     * Minimum number of game ticks between two open attempts of the same kind.
     */
    private static final long coolDown = 3L;
    /**
     * Preset the load sequence is working toward, or -1 when there is none; changing it resets the
     * pending flag and both cooldowns.
     */
    private int requestedPreset = -1;
    /**
     * Last preset whose load action was accepted, or -1; only resetEquipmentPresetLoad clears it.
     */
    private int loadedPreset = -1;
    /**
     * Set once a preset has been selected, so the next call tries the load widget instead of
     * selecting again.
     */
    private boolean presetLoadPending;
    /**
     * Long.MIN_VALUE marks "never tried", which isCooldownElapsed checks before subtracting.
     */
    private long lastBankOpenTick = Long.MIN_VALUE;
    private long lastPresetOpenTick = Long.MIN_VALUE;

    public Bank(ScriptContext context) {
        super(context);
    }

    /**
     * Returns Integer.MAX_VALUE when no bank target exists, so the result can be compared against
     * any distance without a null check.
     */
    public int bankDistance() {
        var bank = getClosestBank();
        if (bank == null) {
            return Integer.MAX_VALUE;
        }
        return bank.distanceTo(context.api().state().location());
    }

    /**
     * Tries four lookups in a fixed order and returns the first hit: a game object with a "Bank"
     * option, a game object matching bankObjectIds, an NPC with a "Bank" option, then an NPC named
     * "Banker". Returns null when all four miss.
     */
    public Locatable getClosestBank() {
        var bank = context.api().gameObjects().query().withOption("Bank").nearestFirst();
        if (bank != null) {
            return bank;
        }
        var bankObject = context.api().gameObjects().query().withId(bankObjectIds).nearestFirst();
        if (bankObject != null) {
            return bankObject;
        }
        var banker = context.api().npcs().query().withOption("Bank").nearestFirst();
        if (banker != null) {
            return banker;
        }
        return context.api().npcs().query().withName("Banker").nearestFirst();
    }

    public boolean openBank() {
        return openBankAction().accepted();
    }

    /**
     * Both the already-open case and the cooldown wait report accepted, so a caller can loop until
     * isOpen turns true without treating the wait as a failure.
     */
    public ActionResult openBankAction() {
        if (isOpen()) {
            return ActionResult.accepted("Bank is already open");
        }
        var now = context.api().state().tick();
        // With coolDown at 3, an attempt at tick 100 blocks retries at ticks 101 and 102 and
        // allows one at 103.
        if (!isCooldownElapsed(lastBankOpenTick, now)) {
            return ActionResult.accepted("Waiting for bank to open");
        }
        var target = findBankInteractable();
        if (target == null) {
            return ActionResult.rejected("No bank target found");
        }
        // Prefers a "Bank" option, then "Use", and falls back to option index 1 when the target
        // offers neither.
        ActionResult result = target.hasAction("Bank") ? target.interact("Bank") : target.hasAction("Use") ? target.interact("Use") : target.interact(1);
        // The tick is stamped only on an accepted interaction, so a rejected click can be retried
        // on the next call.
        if (result.accepted()) {
            lastBankOpenTick = now;
        }
        return result;
    }

    /**
     * Unlike openBankAction, this skips the open check and the cooldown and clicks the given
     * option index directly.
     */
    public boolean openBank(int option) {
        var target = findBankInteractable();
        return target != null && target.interact(option).accepted();
    }

    public boolean isOpen() {
        return findBankWidget() != null;
    }

    public boolean isDepositBoxOpen() {
        return context.api().widgets().query().containsText("Deposit box").usable().exists();
    }

    /**
     * On the evolve server, a usable widget 58010 returns false and a usable 18933 returns true.
     * If neither is usable, or on other servers, any usable widget whose text contains "Note"
     * counts as noted mode.
     */
    public boolean isNotedWithdrawMode() {
        if (isEvolveServer()) {
            if (context.api().widgets().isUsable(58010)) {
                return false;
            }
            if (context.api().widgets().isUsable(18933)) {
                return true;
            }
        }
        return context.api().widgets().query().containsText("Note").usable().exists();
    }

    public int currentTab() {
        return 0;
    }

    /**
     * Returns an empty list while the bank is closed, which makes openTab reject every index.
     */
    public List<Widget> getTabs() {
        var bank = findBankWidget();
        if (bank == null) {
            return List.of();
        }
        return context.api().widgets().getChildWithOffset(bank, 0, 16);
    }

    public ActionResult openTab(int tab) {
        if (tab < 0) {
            return ActionResult.rejected("Bank tab must be non-negative");
        }
        var tabs = getTabs();
        if (tab >= tabs.size()) {
            return ActionResult.rejected("Bank tab not found: " + tab);
        }
        // tab is a position in the list from getTabs, already checked against its size above.
        return tabs.get(tab).interact(1);
    }

    public int getOccupiedSlots() {
        return inventory().count();
    }

    public int getFreeSlots() {
        var capacity = getCapacity();
        return capacity <= 0 ? 0 : Math.max(0, capacity - getOccupiedSlots());
    }

    public int getCapacity() {
        return Math.max(getOccupiedSlots(), 0);
    }

    /**
     * Builds the query from the items of the widget that findBankWidget returns, or from an empty
     * list when the bank is closed.
     */
    public ItemQuery inventory() {
        var bank = findBankWidget();
        var items = bank == null ? List.<Item>of() : context.api().widgets().getItems(bank);
        return new ItemQuery(items);
    }

    /**
     * Takes items from the first usable widget whose text contains "Deposit"; the query is empty
     * when no such widget is found.
     */
    public ItemQuery depositBox() {
        var box = context.api().widgets().query().containsText("Deposit").usable().first();
        var items = box == null ? List.<Item>of() : context.api().widgets().getItems(box);
        return new ItemQuery(items);
    }

    public ActionResult close() {
        return closeBank();
    }

    /**
     * Looks for a widget labelled "Close" and falls back to the bank widget itself before invoking
     * the close option on it.
     */
    public ActionResult closeBank() {
        var close = findWidgetByLabel("Close");
        if (close == null) {
            close = findBankWidget();
        }
        if (close == null) {
            return ActionResult.rejected("Bank close widget not found");
        }
        return context.api().invoke(close.getId(), 200, 1, -1, "Close", close.getName());
    }

    /**
     * Returns accepted without clicking when the current mode already matches, so calling it
     * before every withdraw triggers no interaction.
     */
    public ActionResult setWithdrawMode(boolean noted) {
        if (isNotedWithdrawMode() == noted) {
            return ActionResult.accepted("Bank withdraw mode already " + (noted ? "note" : "item"));
        }
        if (isEvolveServer()) {
            // One toggle serves both directions; the check above ensures the mode has to flip when
            // this point is reached.
            var evolveToggle = findUsableWidget(58010, 18933);
            if (evolveToggle != null) {
                return context.api().invoke(
                        0,
                        169,
                        0,
                        evolveToggle.getId(),
                        "Enable/Disable Noted Withdrawal",
                        "Enable/Disable Noted Withdrawal"
                );
            }
        }
        // On other servers, or when no toggle is usable, the mode is set by clicking the widget
        // labelled "Note" or "Item".
        var widget = findWidgetByLabel(noted ? "Note" : "Item");
        if (widget == null) {
            return ActionResult.rejected("Bank withdraw mode widget not found: " + (noted ? "Note" : "Item"));
        }
        return widget.interact(1);
    }

    public ActionResult withdrawAsItem() {
        return setWithdrawMode(false);
    }

    public ActionResult withdrawAsNote() {
        return setWithdrawMode(true);
    }

    public ActionResult depositInventory() {
        return depositAllInventory();
    }

    /**
     * On evolve with widget 58018 usable, the option is invoked by id. Otherwise the first usable
     * widget matching one of three labels, tried in the listed order, is clicked.
     */
    public ActionResult depositAllInventory() {
        if (isEvolveServer()) {
            var evolveDeposit = findUsableWidget(58018);
            if (evolveDeposit != null) {
                return invokeWidgetOption(58018, "Empty your backpack into your bank");
            }
        }
        return interactFirstMatchingWidget("Deposit inventory", "Deposit carried items", "Deposit all inventory");
    }

    public ActionResult depositEquipment() {
        return depositAllEquipment();
    }

    /**
     * Same pattern as depositAllInventory, using widget 58026 and the worn-item labels.
     */
    public ActionResult depositAllEquipment() {
        if (isEvolveServer()) {
            var evolveDeposit = findUsableWidget(58026);
            if (evolveDeposit != null) {
                return invokeWidgetOption(58026, "Empty the items you are wearing into your bank");
            }
        }
        return interactFirstMatchingWidget("Deposit equipment", "Deposit worn items", "Deposit worn");
    }

    public ActionResult depositLootingBag() {
        return interactFirstMatchingWidget("Deposit looting bag", "Looting bag");
    }

    public ActionResult deposit(int itemId, int amount) {
        return deposit(itemId, Quantity.fromAmount(amount));
    }

    /**
     * A null quantity deposits one item. The bank's own widget for the item is preferred; the
     * inventory item is used only when no widget holding it offers a Store or Deposit action.
     */
    public ActionResult deposit(int itemId, Quantity quantity) {
        var selectedQuantity = quantity == null ? Quantity.ONE : quantity;
        var bankWidget = findBankItemWidget(itemId, null, "Store", "Deposit");
        if (bankWidget != null) {
            return submitWidgetQuantityAction(bankWidget, firstAvailableAction(bankWidget, "Store", "Deposit"), selectedQuantity);
        }

        var item = context.api().inventory().getItem(itemId);
        if (item == null) {
            return ActionResult.rejected("Inventory item not found for bank deposit: " + itemId);
        }
        // On evolve with the bank open, the deposit is submitted as a widget action built from the
        // item's slot rather than through the item's own menu.
        if (isEvolveServer() && isOpen()) {
            return submitItemDepositAction(item, selectedQuantity);
        }
        // quantityActionLabel picks the menu text, for example "Deposit-All" for Quantity.ALL when
        // the item offers it.
        return item.interact(quantityActionLabel(firstAvailableAction(item, "Store", "Deposit"), selectedQuantity, item));
    }

    public ActionResult deposit(String name, int amount) {
        return deposit(name, Quantity.fromAmount(amount));
    }

    /**
     * Resolving the name through the inventory first lets the bank widget be matched by exact item
     * id. The widget lookup falls back to a name match only when the item is not carried.
     */
    public ActionResult deposit(String name, Quantity quantity) {
        var selectedQuantity = quantity == null ? Quantity.ONE : quantity;
        var item = context.api().inventory().getItem(name);
        var bankWidget = item == null
                ? findBankItemWidget(-1, name, "Store", "Deposit")
                : findBankItemWidget(item.getId(), null, "Store", "Deposit");
        if (bankWidget != null) {
            return submitWidgetQuantityAction(bankWidget, firstAvailableAction(bankWidget, "Store", "Deposit"), selectedQuantity);
        }

        if (item == null) {
            return ActionResult.rejected("Inventory item not found for bank deposit: " + name);
        }
        if (isEvolveServer() && isOpen()) {
            return submitItemDepositAction(item, selectedQuantity);
        }
        return item.interact(quantityActionLabel(firstAvailableAction(item, "Store", "Deposit"), selectedQuantity, item));
    }

    /**
     * Integer.MAX_VALUE maps to Quantity.ALL in fromAmount.
     */
    public ActionResult depositAll(int itemId) {
        return deposit(itemId, Integer.MAX_VALUE);
    }

    public ActionResult depositAll(String itemName) {
        return deposit(itemName, Integer.MAX_VALUE);
    }

    public ActionResult depositAll() {
        return depositInventory();
    }

    /**
     * Deposits every carried item whose id is not excluded, one all-quantity deposit per item, and
     * stops at the first rejected result. With nothing to deposit, it returns the placeholder
     * accepted result.
     */
    public ActionResult depositAllExcept(int... itemIds) {
        var result = ActionResult.accepted("No inventory items matched depositAllExcept");
        for (var item : context.api().inventory().query().withoutId(itemIds).list()) {
            result = deposit(item.getId(), Integer.MAX_VALUE);
            if (!result.accepted()) {
                return result;
            }
        }
        return result;
    }

    public ActionResult depositAllExcept(String... itemNames) {
        var result = ActionResult.accepted("No inventory items matched depositAllExcept");
        // Names are normalized on both sides, so an exclusion of "Rune-axe" also skips an item
        // named "rune axe". A null array excludes nothing.
        var excluded = Arrays.stream(itemNames == null ? new String[0] : itemNames)
                .map(Bank::normalizeLabel)
                .toList();
        for (var item : context.api().inventory().query().list()) {
            if (excluded.contains(normalizeLabel(item.getName()))) {
                continue;
            }
            // Depositing by name goes through deposit(String, Quantity), which looks the item up
            // again by name.
            result = deposit(item.getName(), Integer.MAX_VALUE);
            if (!result.accepted()) {
                return result;
            }
        }
        return result;
    }

    public ActionResult withdraw(int itemId, int amount, WithdrawMode mode) {
        return withdraw(itemId, Quantity.fromAmount(amount), mode);
    }

    /**
     * The withdraw mode is set first, and any rejection from that step is returned unchanged. A
     * null mode counts as item mode because only NOTE selects noted.
     */
    public ActionResult withdraw(int itemId, Quantity quantity, WithdrawMode mode) {
        var selectedQuantity = quantity == null ? Quantity.ONE : quantity;
        var modeResult = setWithdrawMode(mode == WithdrawMode.NOTE);
        if (!modeResult.accepted()) {
            return modeResult;
        }
        // Only widgets with an action starting "Withdraw" qualify, so widgets offering only Store
        // or Deposit are not picked.
        var itemWidget = findBankItemWidget(itemId, null, "Withdraw");
        if (itemWidget == null) {
            return ActionResult.rejected("Bank item widget not found for withdraw: " + itemId);
        }
        // The base label is always "Withdraw"; quantityActionLabel then picks a matching variant
        // such as "Withdraw-10".
        return submitWidgetQuantityAction(itemWidget, "Withdraw", selectedQuantity);
    }

    public ActionResult withdraw(String name, int amount, WithdrawMode mode) {
        return withdraw(name, Quantity.fromAmount(amount), mode);
    }

    public ActionResult withdraw(String name, Quantity quantity, WithdrawMode mode) {
        var selectedQuantity = quantity == null ? Quantity.ONE : quantity;
        var modeResult = setWithdrawMode(mode == WithdrawMode.NOTE);
        if (!modeResult.accepted()) {
            return modeResult;
        }
        // Passing -1 disables the id filter, so the widget is chosen purely by name and the
        // Withdraw action.
        var itemWidget = findBankItemWidget(-1, name, "Withdraw");
        if (itemWidget == null) {
            return ActionResult.rejected("Bank item widget not found for withdraw: " + name);
        }
        return submitWidgetQuantityAction(itemWidget, "Withdraw", selectedQuantity);
    }

    /**
     * When the bank is closed this only opens the bank, so the caller has to call again once
     * isOpen holds to reach the preset interface.
     */
    public ActionResult openPresetInterface() {
        if (!isOpen()) {
            return openBankAction();
        }
        if (isEvolveServer() && findUsableWidget(18947) != null) {
            return invokeWidgetOption(18947, "Open Preset Interface");
        }
        // Tries the label "Open Preset Interface" before the broader "Preset".
        var preset = findWidgetByLabel("Open Preset Interface");
        if (preset == null) {
            preset = findWidgetByLabel("Preset");
        }
        if (preset == null) {
            return ActionResult.rejected("Bank preset widget not found");
        }
        return preset.interact(1);
    }

    /**
     * Rejects preset numbers outside 1 to 3 and presets whose widget is not usable; the selection
     * itself is invoked by widget id.
     */
    public ActionResult selectEquipmentPreset(int preset) {
        var widgetId = equipmentPresetWidgetId(preset);
        if (widgetId < 0) {
            return ActionResult.rejected("Equipment preset must be 1, 2 or 3");
        }
        var presetWidget = findUsableWidget(widgetId);
        if (presetWidget == null) {
            return ActionResult.rejected("Equipment preset widget not found: " + preset);
        }
        return context.api().invoke(
                0,
                1700,
                1,
                widgetId,
                "Select Preset",
                ""
        );
    }

    /**
     * Requires a positive widget id, so an out-of-range preset, mapped to -1, is reported as not
     * visible.
     */
    public boolean isEquipmentPresetVisible(int preset) {
        var widgetId = equipmentPresetWidgetId(preset);
        return widgetId > 0 && findUsableWidget(widgetId) != null;
    }

    public boolean isEquipmentPresetLoadVisible() {
        return findUsableWidget(21566) != null;
    }

    /**
     * Widget 21566 is the load control checked here and by isEquipmentPresetLoadVisible; its
     * option is invoked only while it is usable.
     */
    public ActionResult loadSelectedEquipmentPreset() {
        if (findUsableWidget(21566) == null) {
            return ActionResult.rejected("Equipment preset load widget not found");
        }
        return invokeWidgetOption(21566, "Load");
    }

    /**
     * Works as a step machine meant to be called once per tick until isEquipmentPresetLoaded
     * returns true. Each call performs at most one step, checked in this order: load, select, open
     * the preset interface, or open the bank. Waiting states return accepted so the loop
     * continues.
     */
    public ActionResult loadEquipmentPreset(int preset) {
        if (equipmentPresetWidgetId(preset) < 0) {
            return ActionResult.rejected("Equipment preset must be 1, 2 or 3");
        }
        // Switching to a different preset clears the pending flag and both cooldowns, so a
        // half-finished sequence for another preset is abandoned.
        if (requestedPreset != preset) {
            setRequestedPreset(preset);
        }
        if (presetLoadPending) {
            var loadResult = loadSelectedEquipmentPreset();
            // On success the request is cleared. A later call for the same preset starts over from
            // selection, so callers should check isEquipmentPresetLoaded first.
            if (loadResult.accepted()) {
                loadedPreset = preset;
                setRequestedPreset(-1);
                return ActionResult.accepted("Equipment preset " + preset + " load action queued");
            }
            return ActionResult.accepted("Waiting for equipment preset load widget");
        }
        // The load is marked pending only when the selection is accepted; a rejected selection is
        // retried on the next call.
        if (findUsableWidget(equipmentPresetWidgetId(preset)) != null) {
            var selectResult = selectEquipmentPreset(preset);
            if (selectResult.accepted()) {
                presetLoadPending = true;
            }
            return selectResult;
        }
        var now = context.api().state().tick();
        // The preset interface is reached from the open bank, so this branch runs before the
        // bank-opening fallback.
        if (isOpen()) {
            if (!isCooldownElapsed(lastPresetOpenTick, now)) {
                return ActionResult.accepted("Waiting for equipment preset interface");
            }
            var openResult = openPresetInterface();
            if (openResult.accepted()) {
                lastPresetOpenTick = now;
            }
            return openResult;
        }
        // openBankAction applies the same cooldown on lastBankOpenTick.
        if (!isCooldownElapsed(lastBankOpenTick, now)) {
            return ActionResult.accepted("Waiting for bank to open");
        }
        var bankResult = openBankAction();
        if (bankResult.accepted()) {
            lastBankOpenTick = now;
        }
        return bankResult;
    }

    public boolean isEquipmentPresetLoaded(int preset) {
        return loadedPreset == preset;
    }

    public void resetEquipmentPresetLoad() {
        loadedPreset = -1;
        setRequestedPreset(-1);
    }

    /**
     * Returns null when the closest bank is missing or is not Interactable, so callers reject the
     * open instead of failing on a cast.
     */
    private Interactable findBankInteractable() {
        var closestBank = getClosestBank();
        return closestBank instanceof Interactable interactable ? interactable : null;
    }

    /**
     * The bank is detected as the first usable widget whose text or name contains "Bank", compared
     * in normalized form.
     */
    private Widget findBankWidget() {
        var widget = context.api().widgets().query()
                .filter(candidate -> labelContains(candidate.getText(), "Bank") || labelContains(candidate.getName(), "Bank"))
                .usable()
                .first();
        if (widget != null || !isEvolveServer()) {
            return widget;
        }
        // Evolve has no labelled bank widget; detect the bank by its known controls or withdrawable items
        var bankControl = findUsableWidget(
                58018,
                58026,
                58010,
                18933
        );
        if (bankControl != null) {
            return bankControl;
        }
        // As a last resort, any usable widget holding an item id above zero with an action
        // starting "Withdraw" stands in for the bank widget.
        return context.api().widgets().query()
                .filter(candidate -> candidate.getItemId() > 0)
                .filter(candidate -> candidate.getActions().stream().anyMatch(action -> labelStartsWith(action, "Withdraw")))
                .usable()
                .first();
    }

    /**
     * Labels are tried in order and only the first match is clicked; the rejection message lists
     * every label tried.
     */
    private ActionResult interactFirstMatchingWidget(String... labels) {
        for (var label : labels) {
            var widget = findWidgetByLabel(label);
            if (widget != null) {
                return widget.interact(1);
            }
        }
        return ActionResult.rejected("Bank widget not found: " + String.join(", ", labels));
    }

    private Widget findWidgetByLabel(String label) {
        return context.api().widgets().query()
                .filter(widget -> labelContains(widget.getText(), label) || labelContains(widget.getName(), label))
                .usable()
                .first();
    }

    /**
     * Returns the first id, in argument order, whose widget is usable, so the order of ids sets
     * their priority; returns null when none is usable.
     */
    private Widget findUsableWidget(int... widgetIds) {
        for (var widgetId : widgetIds) {
            var widget = context.api().widgets().getWidget(widgetId);
            if (context.api().widgets().isUsable(widget)) {
                return widget;
            }
        }
        return null;
    }

    /**
     * The option text fills both text arguments of the invoke call.
     */
    private ActionResult invokeWidgetOption(int widgetId, String option) {
        return context.api().invoke(
                0,
                315,
                0,
                widgetId,
                option,
                option
        );
    }

    /**
     * Maps preset 1, 2 or 3 to its widget id; zero, negatives and anything above the array length
     * give -1.
     */
    private static int equipmentPresetWidgetId(int preset) {
        if (preset <= 0 || preset > equipmentPresetIds.length) {
            return -1;
        }
        return equipmentPresetIds[preset - 1];
    }

    // True when no attempt was recorded yet or enough ticks have passed since the last one
    private static boolean isCooldownElapsed(long last, long now) {
        // Without the sentinel check, now - Long.MIN_VALUE would overflow to a negative number and
        // the cooldown would never elapse.
        return last == Long.MIN_VALUE || now - last >= coolDown;
    }

    /**
     * Clearing both tick stamps lets the first open attempt for the new request go out at once.
     */
    private void setRequestedPreset(int preset) {
        requestedPreset = preset;
        presetLoadPending = false;
        lastBankOpenTick = Long.MIN_VALUE;
        lastPresetOpenTick = Long.MIN_VALUE;
    }

    /**
     * An itemId of zero or below skips the id test, and a null name skips the name test. The
     * widget must also offer an action starting with one of the given actions, compared in
     * normalized form, so "Withdraw-All" satisfies "Withdraw".
     */
    private Widget findBankItemWidget(int itemId, String name, String... actions) {
        return context.api().widgets().query()
                .filter(widget -> itemId <= 0 || widget.getItemId() == itemId)
                .filter(widget -> name == null || labelContains(widget.getName(), name) || labelContains(widget.getText(), name))
                .filter(widget -> widget.getActions().stream().anyMatch(action -> {
                    for (var wanted : actions) {
                        if (labelStartsWith(action, wanted)) {
                            return true;
                        }
                    }
                    return false;
                }))
                .usable()
                .first();
    }

    /**
     * The option attribute is the enum position plus one: ONE gives 1, FIVE 2, TEN 3, ALL 4 and X
     * 5. The identifier is the widget's item id.
     */
    private ActionResult submitWidgetQuantityAction(Widget widget, String baseAction, Quantity quantity) {
        var optionText = quantityActionLabel(baseAction, quantity, widget);
        return context.submit(BotAction.builder(ActionType.INTERACT_WIDGET, widget.getName())
                .attribute("widgetId", widget.getId())
                .attribute("groupId", widget.getGroupId())
                .attribute("childId", widget.getChildId())
                .attribute("index", widget.getIndex())
                .attribute("option", quantity.ordinal() + 1)
                .attribute("optionText", optionText)
                .attribute("opcode", quantity.widgetOpcode())
                .attribute("identifier", widget.getItemId())
                .attribute("itemId", -1)
                .attribute("itemQuantity", widget.getItemQuantity())
                .build());
    }

    /**
     * Targets fixed widget 5064 with the item's inventory slot as index, and always uses a "Store"
     * label such as "Store-All".
     */
    private ActionResult submitItemDepositAction(Item item, Quantity quantity) {
        return context.submit(BotAction.builder(ActionType.INTERACT_WIDGET, item.getName())
                .attribute("widgetId", 5064)
                .attribute("groupId", 0)
                .attribute("childId", 5064)
                .attribute("index", item.getSlot())
                .attribute("option", quantity.ordinal() + 1)
                .attribute("optionText", quantity.action("Store"))
                .attribute("opcode", quantity.widgetOpcode())
                .attribute("identifier", item.getId())
                .attribute("itemId", -1)
                .attribute("itemQuantity", item.getQuantity())
                .build());
    }

    /**
     * Prefers the hyphenated form from Quantity.action. When the interactable lacks it, the
     * per-quantity checks try spelled variants, and ALL also tries a space-separated "All". If
     * nothing is offered, the hyphenated form is returned anyway.
     */
    private static String quantityActionLabel(String baseAction, Quantity quantity, Interactable interactable) {
        var explicitAll = quantity.action(baseAction);
        if (interactable.hasAction(explicitAll)) {
            return explicitAll;
        }
        if (quantity == Quantity.ONE && interactable.hasAction(baseAction + "-1")) {
            return baseAction + "-1";
        }
        if (quantity == Quantity.FIVE && interactable.hasAction(baseAction + "-5")) {
            return baseAction + "-5";
        }
        if (quantity == Quantity.TEN && interactable.hasAction(baseAction + "-10")) {
            return baseAction + "-10";
        }
        if (quantity == Quantity.ALL && interactable.hasAction(baseAction + "-All")) {
            return baseAction + "-All";
        }
        // For base "Deposit" this is "Deposit All", the only variant not built with a hyphen.
        if (quantity == Quantity.ALL && interactable.hasAction(baseAction + " All")) {
            return baseAction + " All";
        }
        if (quantity == Quantity.X && interactable.hasAction(baseAction + "-X")) {
            return baseAction + "-X";
        }
        return explicitAll;
    }

    /**
     * Returns the wanted action name, not the interactable's own label, for the first entry that
     * some available action starts with. A null interactable or no match yields the first entry.
     */
    private static String firstAvailableAction(Interactable interactable, String... actions) {
        if (interactable != null) {
            for (var action : actions) {
                if (interactable.getActions().stream().anyMatch(available -> labelStartsWith(available, action))) {
                    return action;
                }
            }
        }
        return actions[0];
    }

    /**
     * Both sides are normalized, so the match ignores case, hyphen versus space, and repeated
     * spaces.
     */
    private static boolean labelContains(String text, String label) {
        return normalizeLabel(text).contains(normalizeLabel(label));
    }

    private static boolean labelStartsWith(String label, String prefix) {
        return normalizeLabel(label).startsWith(normalizeLabel(prefix));
    }

    /**
     * A missing server counts as not evolve; the id is compared ignoring case.
     */
    private boolean isEvolveServer() {
        return context.server() != null && "evolve".equalsIgnoreCase(context.server().id());
    }

    /**
     * Null becomes empty. Otherwise hyphens turn into spaces, the ends are trimmed, runs of
     * whitespace collapse to one space and letters go lowercase, so " Withdraw--All " becomes
     * "withdraw all".
     */
    private static String normalizeLabel(String value) {
        if (value == null) {
            return "";
        }
        return value.replace('-', ' ').trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    /**
     * In withdraw, NOTE selects noted withdrawals; any other value, including null, selects item
     * mode.
     */
    public enum WithdrawMode {
        ITEM,
        NOTE
    }

    /**
     * Each constant pairs an amount, the suffix used in option labels and the opcode sent with
     * widget quantity actions.
     */
    public enum Quantity {
        ONE(1, "1", 632),
        FIVE(5, "5", 78),
        TEN(10, "10", 867),
        ALL(Integer.MAX_VALUE, "All", 431),
        /**
         * X has amount -1 and stands for any amount without a fixed constant.
         */
        X(-1, "X", 53);

        private final int amount;
        private final String suffix;
        private final int widgetOpcode;

        Quantity(int amount, String suffix, int widgetOpcode) {
            this.amount = amount;
            this.suffix = suffix;
            this.widgetOpcode = widgetOpcode;
        }

        public int amount() {
            return amount;
        }

        /**
         * Builds the hyphenated label; for example, action("Withdraw") on TEN gives "Withdraw-10".
         */
        public String action(String baseAction) {
            return baseAction + "-" + suffix;
        }

        int widgetOpcode() {
            return widgetOpcode;
        }

        /**
         * Amounts of 1 or less, including zero and negatives, map to ONE. 5, 10 and
         * Integer.MAX_VALUE map to their constants, and every other amount, such as 3 or 28, maps
         * to X.
         */
        static Quantity fromAmount(int amount) {
            if (amount <= 1) {
                return ONE;
            }
            if (amount == 5) {
                return FIVE;
            }
            if (amount == 10) {
                return TEN;
            }
            if (amount == Integer.MAX_VALUE) {
                return ALL;
            }
            return X;
        }
    }
}
