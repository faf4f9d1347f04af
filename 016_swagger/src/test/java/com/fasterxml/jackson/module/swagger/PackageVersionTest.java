/*
 * Checks that PackageVersion reports 0.5.0 with no snapshot info for the jackson-module-swagger
 * artifact, and that toFullString joins group, artifact and version with slashes.
 */
package com.fasterxml.jackson.module.swagger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.core.Version;
import org.junit.jupiter.api.Test;

class PackageVersionTest {

    @Test
    void versionNamesTheModule() {
        Version version = new PackageVersion().version();
        assertEquals(new Version(0, 5, 0, null, "com.fasterxml.jackson.module", "jackson-module-swagger"), version);
        assertEquals("com.fasterxml.jackson.module/jackson-module-swagger/0.5.0", version.toFullString());
    }
}
