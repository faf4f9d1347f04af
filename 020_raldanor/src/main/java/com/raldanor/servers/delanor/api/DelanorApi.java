/*
 * Joins a script's context and the shared API into the API for one game server. It reports a fixed
 * server id, reads the profile from the context on every call, and hands back the shared API
 * unchanged. It also exposes this server's menu opcode table.
 */
package com.raldanor.servers.delanor.api;

import com.raldanor.api.RaldaNorApi;
import com.raldanor.api.ScriptContext;
import com.raldanor.api.server.ServerApi;
import com.raldanor.core.ServerProfile;
import com.raldanor.core.protocol.ServerOpcodeTable;
import com.raldanor.servers.delanor.protocol.DelanorOpcodes;

import java.util.Optional;

/**
 * The Delanor part of the scripting API, chosen by RaldaNorApi for server id "delanor".
 */
public final class DelanorApi implements ServerApi {
    private final ScriptContext context;
    private final RaldaNorApi commonApi;

    public DelanorApi(ScriptContext context, RaldaNorApi commonApi) {
        this.context = context;
        this.commonApi = commonApi;
    }

    @Override
    public String serverId() {
        return "delanor";
    }

    @Override
    public ServerProfile profile() {
        // Not cached: each call asks the context again, so it follows whatever server the context
        // currently reports.
        return context.server();
    }

    @Override
    public RaldaNorApi common() {
        return commonApi;
    }

    @Override
    public Optional<ServerOpcodeTable> opcodeTable() {
        // Always present, so callers can call get without an emptiness check; it wraps the single
        // shared OPCODES table.
        return Optional.of(DelanorOpcodes.OPCODES);
    }
}
