package com.raldanor.core.protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Immutable mapping from player intents to the packet opcodes for a specific
 * server protocol.
 *
 * <p>Option arrays are indexed from zero: index 0 is the first context option
 * and index 4 is the fifth. A value of {@link #UNSUPPORTED} marks an opcode
 * that is not available.
 *
 * @param serverId            server identifier this table is designed for
 * @param inventoryInterfaceId widget interface id for the player's inventory
 * @param npcOptionOpcodes    5 opcodes for NPC context options (0-based)
 * @param playerOptionOpcodes 5 opcodes for player context options (0-based)
 * @param objectOptionOpcodes 5 opcodes for game-object context options
 * @param groundItemOptionOpcodes 5 opcodes for ground-item context options
 * @param groundItemTakeOpcode opcode used for "Take" when no matching
 *                            ground-item option slot is found
 * @param itemOptionOpcodes   5 opcodes for inventory item context options
 * @param widgetActionOpcode  opcode for widget (interface button) actions
 * @param toggleSettingOpcode opcode for setting toggles
 * @param itemUseOpcode       opcode dedicated to "Use" (select for item-on-X)
 * @param itemDropOpcode      opcode dedicated to dropping items
 * @param itemOnItemOpcode    opcode for selecting a destination inventory slot
 *                            while using another item
 * @param itemOnNpcOpcode     opcode for using the selected item on an NPC
 * @param itemOnObjectOpcode  opcode for using the selected item on an object
 */
public record ServerOpcodeTable(
    String serverId,
    int inventoryInterfaceId,
    int[] npcOptionOpcodes,
    int[] playerOptionOpcodes,
    int[] objectOptionOpcodes,
    int[] groundItemOptionOpcodes,
    int groundItemTakeOpcode,
    int[] itemOptionOpcodes,
    int widgetActionOpcode,
    int toggleSettingOpcode,
    int itemUseOpcode,
    int itemDropOpcode,
    int itemOnItemOpcode,
    int itemOnNpcOpcode,
    int itemOnObjectOpcode
)
{
    /**
     * Lookups return this when no slot applies. all() and groundItemOpcode treat any negative
     * value as absent.
     */
    public static final int UNSUPPORTED = -1;

    /**
     * The option arrays are validated and copied, so changes to the caller's arrays after
     * construction are not seen.
     */
    public ServerOpcodeTable {
        if (serverId == null || serverId.isBlank()) {
            throw new IllegalArgumentException("serverId is required");
        }

        npcOptionOpcodes = requireCount(npcOptionOpcodes, "npcOptionOpcodes");
        playerOptionOpcodes = requireCount(playerOptionOpcodes, "playerOptionOpcodes");
        objectOptionOpcodes = requireCount(objectOptionOpcodes, "objectOptionOpcodes");
        groundItemOptionOpcodes = requireCount(groundItemOptionOpcodes, "groundItemOptionOpcodes");
        itemOptionOpcodes = requireCount(itemOptionOpcodes, "itemOptionOpcodes");
    }

    /**
     * Accessors return copies, so callers cannot change the table's arrays.
     */
    public int[] npcOptionOpcodes() {
        return Arrays.copyOf(this.npcOptionOpcodes, this.npcOptionOpcodes.length);
    }

    public int[] playerOptionOpcodes() {
        return Arrays.copyOf(this.playerOptionOpcodes, this.playerOptionOpcodes.length);
    }

    public int[] objectOptionOpcodes() {
        return Arrays.copyOf(this.objectOptionOpcodes, this.objectOptionOpcodes.length);
    }

    public int[] groundItemOptionOpcodes() {
        return Arrays.copyOf(this.groundItemOptionOpcodes, this.groundItemOptionOpcodes.length);
    }

    public int[] itemOptionOpcodes() {
        return Arrays.copyOf(this.itemOptionOpcodes, this.itemOptionOpcodes.length);
    }

    /**
     * Returns the inventory item opcode for a live action label.
     *
     * <p>Dedicated opcodes win for Use and Drop. Otherwise the option slot is
     * the label's position in the supplied option list, or the slot named by
     * an ordinal label such as "first" or "2".
     */
    public int itemOpcode(List<String> options, String action) {
        final String normalizedAction = normalize(action);
        // Use and Drop take the dedicated opcodes even when the option list names them at another
        // slot, and even when the dedicated value is UNSUPPORTED.
        if (normalizedAction.equals("use")) {
            return this.itemUseOpcode;
        }
        if (normalizedAction.equals("drop")) {
            return this.itemDropOpcode;
        }
        // For example, options ["Eat", "Drop"] with action "eat" match slot 0 and return
        // itemOptionOpcodes[0].
        return valueAt(this.itemOptionOpcodes, indexOfAction(options, action));
    }

    /**
     * Returns the ground-item opcode for the action's option slot, falling back
     * to the take opcode for "Take".
     */
    public int groundItemOpcode(List<String> options, String action) {
        final int exactSlotOpcode = valueAt(
            this.groundItemOptionOpcodes,
            indexOfAction(options, action)
        );
        // A negative result, whether from an unmatched label or an UNSUPPORTED entry, falls
        // through to the Take check.
        if (exactSlotOpcode >= 0) {
            return exactSlotOpcode;
        }

        return normalize(action).equals("take")
            ? this.groundItemTakeOpcode
            : UNSUPPORTED;
    }

    /**
     * Returns all opcode values; negative (unsupported) values are skipped.
     */
    public List<OpcodeDefinition> all() {
        final List<OpcodeDefinition> entries = new ArrayList<>();
        // The inventory interface id is added even when negative, unlike the opcodes below.
        entries.add(new OpcodeDefinition("interface", "inventory", this.inventoryInterfaceId));
        addOptions(entries, "npc", this.npcOptionOpcodes);
        addOptions(entries, "player", this.playerOptionOpcodes);
        addOptions(entries, "object", this.objectOptionOpcodes);
        addOptions(entries, "ground_item", this.groundItemOptionOpcodes);
        addOption(entries, "ground_item", "take_fallback", this.groundItemTakeOpcode);
        addOptions(entries, "item", this.itemOptionOpcodes);
        addOption(entries, "widget", "action", this.widgetActionOpcode);
        addOption(entries, "setting", "toggle", this.toggleSettingOpcode);
        addOption(entries, "item", "use", this.itemUseOpcode);
        addOption(entries, "item", "drop", this.itemDropOpcode);
        addOption(entries, "item_on", "item", this.itemOnItemOpcode);
        addOption(entries, "item_on", "npc", this.itemOnNpcOpcode);
        addOption(entries, "item_on", "object", this.itemOnObjectOpcode);
        // The returned list is unmodifiable.
        return List.copyOf(entries);
    }

    private static int valueAt(int[] opcodes, int index) {
        // Out-of-range indexes, including -1 from an unmatched action, give UNSUPPORTED.
        return index < 0 || index >= opcodes.length ? UNSUPPORTED : opcodes[index];
    }

    private static int indexOfAction(List<String> options, String action) {
        final String normalizedAction = normalize(action);
        if (options != null) {
            for (int index = 0; index < options.size(); index++) {
                // The first matching label wins when labels repeat. A label match takes precedence
                // over the ordinal fallback.
                if (normalize(options.get(index)).equals(normalizedAction)) {
                    return index;
                }
            }
        }
        // Fall back to ordinal labels such as "first" or "2"; unknown labels give -1.
        return optionSlot(normalizedAction);
    }

    private static int optionSlot(String action) {
        return switch (action) {
            case "1", "first", "1st" -> 0;
            case "2", "second", "2nd" -> 1;
            case "3", "third", "3rd" -> 2;
            case "4", "fourth", "4th" -> 3;
            case "5", "fifth", "5th" -> 4;
            default -> -1;
        };
    }

    private static String normalize(String value) {
        // Null becomes "", which matches only a blank option label and no ordinal. Non-breaking
        // spaces turn into spaces and markup tags are stripped before trimming, so " <b>Drop</b>"
        // becomes "drop". Locale.ROOT keeps lowercasing independent of the default locale.
        return value == null
            ? ""
            : value.replace('\u00A0', ' ').replaceAll("<[^>]+>", "").trim().toLowerCase(Locale.ROOT);
    }

    private static int[] requireCount(int[] values, String name) {
        // Null and wrong-length arrays are rejected here, so valueAt and the accessors never see
        // null.
        if (values == null || values.length != 5) {
            throw new IllegalArgumentException(name + " must contain exactly 5 entries");
        }

        return Arrays.copyOf(values, values.length);
    }

    private static void addOptions(
        List<OpcodeDefinition> entries,
        String group,
        int[] values
    ) {
        for (int index = 0; index < values.length; index++) {
            // Names are 1-based: slot 0 is listed as option_1.
            addOption(entries, group, "option_" + (index + 1), values[index]);
        }
    }

    private static void addOption(
        List<OpcodeDefinition> entries,
        String group,
        String name,
        int value
    ) {
        if (value >= 0) {
            entries.add(new OpcodeDefinition(group, name, value));
        }
    }
}
