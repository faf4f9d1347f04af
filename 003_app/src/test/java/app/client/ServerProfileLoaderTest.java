/*
 * Writes profile files into a temporary servers folder and checks what
 * ServerProfileLoader.loadProfiles returns. It reads top-level .properties files and
 * config/server.properties one folder down, and orders the results by path. Defaults fill an unset
 * host, port and revision. Tags are trimmed and empty entries dropped, and a relative client.jar
 * becomes absolute. A missing required key fails the whole load, and a folder that does not exist
 * yields the built-in delanor profile.
 */
package app.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.ServerProfile;
import com.raldanor.core.ServerProtocol;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerProfileLoaderTest {

    @TempDir
    Path servers;

    @Test
    void readsTopLevelAndNestedProfilesInPathOrder() throws Exception {
        Files.writeString(servers.resolve("roat.properties"), String.join("\n",
                "id=roatpkz",
                "displayName=RoatPkz",
                "protocol=OSRS",
                "adapter=process317",
                "host=127.0.0.1",
                "port=43600",
                "client.jar=clients/roat.jar",
                "tags= own-server, 317,,runelite "));
        // Nested profiles live at <folder>/config/server.properties.
        Path nested = servers.resolve("evolve").resolve("config");
        Files.createDirectories(nested);
        Files.writeString(nested.resolve("server.properties"), String.join("\n",
                "id=evolve",
                "displayName=Evolve",
                "protocol=RSPS_317",
                "adapter=process317",
                "client.version=7",
                "client.update.enabled=false"));
        // A folder without config/server.properties is not a profile.
        Files.createDirectories(servers.resolve("empty"));

        List<ServerProfile> profiles = new ServerProfileLoader(servers).loadProfiles();

        // Path order: evolve/config/server.properties sorts before roat.properties. So evolve
        // comes first although its file was written second.
        assertEquals(List.of("evolve", "roatpkz"), profiles.stream().map(ServerProfile::id).toList());
        ServerProfile evolve = profiles.get(0);
        assertEquals(ServerProtocol.RSPS_317, evolve.protocol());
        // evolve's file sets no host, port or revision, so these three values come from the
        // loader's defaults.
        assertEquals("127.0.0.1", evolve.host());
        assertEquals(43594, evolve.port());
        assertEquals(317, evolve.revision());
        assertEquals(Optional.of(7), evolve.clientVersion());
        assertEquals(Optional.empty(), evolve.clientJar());
        // Keys outside the fixed fields stay readable as raw properties, and the file's false wins
        // over the passed default of true.
        assertEquals(false, evolve.getBooleanProperty("client.update.enabled", true));

        ServerProfile roat = profiles.get(1);
        assertEquals(ServerProtocol.OSRS, roat.protocol());
        assertEquals("process317", roat.adapter());
        assertEquals(43600, roat.port());
        // The raw value had spaces and an empty entry between two commas; both are gone.
        assertEquals(List.of("own-server", "317", "runelite"), roat.tags());
        // The relative path is made absolute. Only its ending is checked, not the base it was
        // resolved against.
        assertTrue(roat.clientJar().orElseThrow().isAbsolute());
        assertTrue(roat.clientJar().orElseThrow().endsWith(Path.of("clients", "roat.jar")));
    }

    @Test
    void missingRequiredPropertyFailsTheLoad() throws Exception {
        Files.writeString(servers.resolve("broken.properties"), "id=broken\nprotocol=OSRS\nadapter=process317\n");

        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> new ServerProfileLoader(servers).loadProfiles());
        // The error message names the missing key.
        assertTrue(error.getMessage().contains("displayName"));
    }

    @Test
    void emptyFolderFallsBackToBuiltInDelanor() {
        // The folder passed does not exist. The loader then returns one built-in profile that uses
        // the delanorEmbedded adapter.
        List<ServerProfile> profiles = new ServerProfileLoader(servers.resolve("absent")).loadProfiles();

        assertEquals(1, profiles.size());
        assertEquals("delanor", profiles.get(0).id());
        assertEquals("delanorEmbedded", profiles.get(0).adapter());
    }
}
