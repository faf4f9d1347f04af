package com.raldanor.api.server;

import com.raldanor.api.RaldaNorApi;
import com.raldanor.core.ServerProfile;
import com.raldanor.core.protocol.ServerOpcodeTable;

import java.util.Optional;

/**
 * Server-specific part of the scripting API, reached through RaldaNorApi.serverApi().
 */
public interface ServerApi {
    String serverId();

    ServerProfile profile();

    RaldaNorApi common();

    default Optional<ServerOpcodeTable> opcodeTable() {
        return Optional.empty();
    }
}
