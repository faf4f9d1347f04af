/*
 * Wraps a script's context and the shared API for one server, answering with a fixed id, the
 * profile looked up in the context on every call and the shared API unchanged; no opcode table
 * override.
 */
package com.raldanor.servers.roatpkz.api;

import com.raldanor.api.RaldaNorApi;
import com.raldanor.api.ScriptContext;
import com.raldanor.api.server.ServerApi;
import com.raldanor.core.ServerProfile;

/**
 * The RoatPkz part of the scripting API, chosen by RaldaNorApi for server id "roatpkz".
 */
public final class RoatPkzApi implements ServerApi {
    private final ScriptContext context;
    private final RaldaNorApi commonApi;

    public RoatPkzApi(ScriptContext context, RaldaNorApi commonApi) {
        this.context = context;
        this.commonApi = commonApi;
    }

    @Override
    public String serverId() {
        return "roatpkz";
    }

    @Override
    public ServerProfile profile() {
        // Looked up anew on each call instead of stored at construction.
        return context.server();
    }

    @Override
    public RaldaNorApi common() {
        return commonApi;
    }
}
