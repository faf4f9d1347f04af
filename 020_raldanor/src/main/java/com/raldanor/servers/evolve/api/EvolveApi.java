/*
 * Joins a script's context and the shared API for one server. It returns a fixed id, reads the
 * profile from the context on each call and passes the shared API through; opcodeTable is not
 * overridden here.
 */
package com.raldanor.servers.evolve.api;

import com.raldanor.api.RaldaNorApi;
import com.raldanor.api.ScriptContext;
import com.raldanor.api.server.ServerApi;
import com.raldanor.core.ServerProfile;

/**
 * The Evolve part of the scripting API, chosen by RaldaNorApi for server id "evolve".
 */
public final class EvolveApi implements ServerApi {
    private final ScriptContext context;
    private final RaldaNorApi commonApi;

    public EvolveApi(ScriptContext context, RaldaNorApi commonApi) {
        this.context = context;
        this.commonApi = commonApi;
    }

    @Override
    public String serverId() {
        return "evolve";
    }

    @Override
    public ServerProfile profile() {
        // Read from the context on every call rather than kept from construction.
        return context.server();
    }

    @Override
    public RaldaNorApi common() {
        return commonApi;
    }
}
