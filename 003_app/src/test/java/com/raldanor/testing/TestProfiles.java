package com.raldanor.testing;

import com.raldanor.core.ServerProfile;
import com.raldanor.core.ServerProtocol;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/** Server profiles for tests. */
public final class TestProfiles {
    private TestProfiles() {
    }

    /** The plain RSPS 317 profile the script tests' fake adapter and runtime report. */
    public static ServerProfile rsps317() {
        return new ServerProfile("test", "Test", ServerProtocol.RSPS_317, "process317", "127.0.0.1", 43594, 317,
                Optional.empty(), Optional.empty(), Optional.empty(), List.of(), Map.of());
    }
}
