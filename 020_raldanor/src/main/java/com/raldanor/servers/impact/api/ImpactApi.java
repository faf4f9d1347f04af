/*
 * Gives scripts this server's slice of the API: a fixed id, the profile read from the script's
 * context on each call, and the shared API as given; opcodeTable is not overridden.
 */
package com.raldanor.servers.impact.api;

import com.raldanor.api.RaldaNorApi;
import com.raldanor.api.ScriptContext;
import com.raldanor.api.server.ServerApi;
import com.raldanor.core.ServerProfile;

/**
 * The Impact part of the scripting API, chosen by RaldaNorApi for server id "impact".
 */
public final class ImpactApi implements ServerApi {
    private final ScriptContext context;
    private final RaldaNorApi commonApi;

    public ImpactApi(ScriptContext context, RaldaNorApi commonApi) {
        this.context = context;
        this.commonApi = commonApi;
    }

    @Override
    public String serverId() {
        return "impact";
    }

    @Override
    public ServerProfile profile() {
        // Each call goes back to the context, so no profile is held here.
        return context.server();
    }

    @Override
    public RaldaNorApi common() {
        return commonApi;
    }
}
