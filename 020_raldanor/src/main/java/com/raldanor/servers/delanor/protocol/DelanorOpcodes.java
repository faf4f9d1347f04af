/*
 * Builds this server's one opcode table once, at class load, and keeps a flat list of its
 * definitions derived from that table; the class cannot be instantiated.
 */
package com.raldanor.servers.delanor.protocol;

import com.raldanor.core.protocol.OpcodeDefinition;
import com.raldanor.core.protocol.ServerOpcodeTable;

import java.util.List;

/**
 * Menu action opcodes of the Delanor 317 client, passed to Client.doAction by the embedded adapter.
 */
public final class DelanorOpcodes {
    /**
     * The arguments are positional, so reordering them changes which action each value is bound
     * to.
     */
    public static final ServerOpcodeTable OPCODES = new ServerOpcodeTable(
            "delanor",
            3214,
            new int[] {20, 412, 225, 965, 478},
            new int[] {561, 779, 27, 577, 729},
            new int[] {502, 900, 113, 872, 1062},
            new int[] {652, 567, 234, 244, 213},
            234,
            new int[] {74, 454, 539, 493, 847},
            315,
            169,
            447,
            847,
            870,
            582,
            62
    );

    /**
     * Static fields initialise in textual order, so this must stay below OPCODES; placed above it,
     * it would read a null table and class loading would fail.
     */
    public static final List<OpcodeDefinition> ALL = OPCODES.all();

    private DelanorOpcodes() {
    }
}
