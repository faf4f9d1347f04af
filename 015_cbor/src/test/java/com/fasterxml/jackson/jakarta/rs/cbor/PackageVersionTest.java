/*
 * Checks that PackageVersion reports 2.19.1 with no snapshot info for the
 * jackson-jakarta-rs-cbor-provider artifact, and that toFullString joins group, artifact and
 * version with slashes.
 */
package com.fasterxml.jackson.jakarta.rs.cbor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.core.Version;
import org.junit.jupiter.api.Test;

class PackageVersionTest {

    @Test
    void versionNamesTheProvider() {
        Version version = new PackageVersion().version();
        assertEquals(new Version(2, 19, 1, null, "com.fasterxml.jackson.jakarta.rs", "jackson-jakarta-rs-cbor-provider"), version);
        assertEquals("com.fasterxml.jackson.jakarta.rs/jackson-jakarta-rs-cbor-provider/2.19.1", version.toFullString());
    }
}
