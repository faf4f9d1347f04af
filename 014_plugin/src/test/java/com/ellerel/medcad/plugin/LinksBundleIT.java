/*
 * Copies the packaged plugin jar from target into a temp folder and starts it in a fresh
 * MedCadHost for each test. The tests check that the links service registers on start and goes
 * away when the bundle stops. They check that descriptors are built from a links.json in the same
 * folder. They also check that a missing or broken file gives no descriptors. The host is stopped
 * after every test.
 */
package com.ellerel.medcad.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ellerel.medcad.definitions.Position;
import com.ellerel.medcad.definitions.links.LinkDescriptor;
import com.ellerel.medcad.definitions.links.OpenType;
import com.ellerel.medcad.definitions.links.SearchParam;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import stub.medcad.MedCadHost;

/** Runs after packaging: the bundle jar is started in the host stand-in's OSGi framework. */
class LinksBundleIT {

    @TempDir
    Path dir;
    MedCadHost host;
    File bundleJar;

    @BeforeEach
    void copyBundle() throws Exception {
        // Takes the first jar in target whose name starts with 014_plugin. listFiles returns null
        // if target is missing, and an empty result breaks the [0] index, so the module must be
        // packaged first. With several matches, the pick follows listFiles order.
        File built = new File("target").listFiles((d, name) -> name.startsWith("014_plugin") && name.endsWith(".jar"))[0];
        // REPLACE_EXISTING allows overwriting; the fixed name places the jar in the same folder as
        // the links.json the tests write.
        bundleJar = Files.copy(built.toPath(), dir.resolve("links-plugin.jar"), StandardCopyOption.REPLACE_EXISTING).toFile();
        host = new MedCadHost();
    }

    @AfterEach
    void stopHost() throws Exception {
        host.stop();
    }

    @Test
    void startRegistersLinksServiceAndStopUnregistersIt() throws Exception {
        Bundle bundle = host.start(bundleJar);
        assertEquals(1, host.links().size());
        bundle.stop();
        assertEquals(0, host.links().size());
    }

    @Test
    void descriptorsComeFromTheJsonNamedAfterTheBundle() throws Exception {
        // The second entry gives only a name and a url, which shows what an entry gets when the
        // other keys are absent.
        Files.writeString(dir.resolve("links.json"), "[{\"name\":\"Atlas\",\"position\":\"TOOLBAR\",\"openType\":\"WINDOW\","
                + "\"windowWidth\":800,\"windowHeight\":600,\"url\":\"https://atlas.example/search\","
                + "\"searchParams\":{\"q\":\"patientId\"}},{\"name\":\"Wiki\",\"url\":\"https://wiki.example\"}]");
        host.start(bundleJar);
        LinkDescriptor[] descriptors = host.links().get(0).getDescriptors();
        assertEquals(2, descriptors.length);
        // Ids are link-to- followed by the entry's index in the JSON array, so they follow array
        // order, not names.
        assertEquals("link-to-0", descriptors[0].id());
        assertEquals("Atlas", descriptors[0].name());
        assertEquals(Position.TOOLBAR, descriptors[0].position());
        assertEquals(OpenType.WINDOW, descriptors[0].link().openType());
        assertEquals(800, descriptors[0].link().windowWidth());
        // The JSON maps q to patientId only, so the third SearchParam value is expected to be
        // empty.
        assertEquals(new SearchParam("q", "patientId", ""), descriptors[0].link().searchParams()[0]);
        assertEquals("link-to-1", descriptors[1].id());
        // An entry without searchParams yields an empty array, not null.
        assertEquals(0, descriptors[1].link().searchParams().length);
    }

    @Test
    void missingOrMalformedJsonGivesNoDescriptors() throws Exception {
        host.start(bundleJar);
        assertEquals(0, host.links().get(0).getDescriptors().length);
        // Truncated JSON written after start must also give an empty array instead of an
        // exception.
        Files.writeString(dir.resolve("links.json"), "[{\"name\":");
        assertEquals(0, host.links().get(0).getDescriptors().length);
    }
}
