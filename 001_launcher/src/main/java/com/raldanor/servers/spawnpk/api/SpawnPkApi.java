/*
 * Exposes the "spawnpk" server to scripts through the ServerApi contract. It hands back the
 * context's server profile, the shared common API and the fixed SpawnPkOpcodes table, and reads
 * client version and build from the profile.
 */
package com.raldanor.servers.spawnpk.api;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.RaldaNorApi;
import com.raldanor.api.server.ServerApi;
import com.raldanor.core.ServerProfile;
import com.raldanor.core.protocol.ServerOpcodeTable;
import com.raldanor.servers.spawnpk.protocol.SpawnPkOpcodes;

import java.util.Optional;

public final class SpawnPkApi implements ServerApi {
    private final ScriptContext context;
    private final RaldaNorApi commonApi;

    public SpawnPkApi(ScriptContext context, RaldaNorApi commonApi) {
        this.context = context;
        this.commonApi = commonApi;
    }

    @Override
    public String serverId() {
        return "spawnpk";
    }

    @Override
    public ServerProfile profile() {
        return context.server();
    }

    @Override
    public RaldaNorApi common() {
        return commonApi;
    }

    @Override
    public Optional<ServerOpcodeTable> opcodeTable() {
        return Optional.of(SpawnPkOpcodes.OPCODES);
    }

    public int clientVersion() {
        // Gives -1 when the profile holds no client version.
        return profile().clientVersion().orElse(-1);
    }

    public int clientBuild() {
        // Reads the integer profile property "client.build", or -1 when it is absent.
        return profile().intProperty("client.build", -1);
    }
}
