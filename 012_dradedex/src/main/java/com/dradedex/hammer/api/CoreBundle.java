/*
 * Reads the main attributes of the first /META-INF/MANIFEST.MF visible to CoreBundle's class
 * loader; the leading slash makes the lookup absolute rather than relative to the package.
 */
package com.dradedex.hammer.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.apache.commons.io.IOUtils;
import org.apache.velocity.exception.ResourceNotFoundException;

public class CoreBundle {

    private CoreBundle() {
    }

    public static Attributes getCoreBundleAttributes() throws IOException {
        InputStream stream = null;
        try {
            stream = getStreamOrThrow();
            Manifest mf = new Manifest(stream);
            return mf.getMainAttributes();
        } finally {
            // Runs whether parsing succeeds or fails; if getStreamOrThrow threw, stream is still
            // null here, which closeQuietly ignores.
            IOUtils.closeQuietly(stream);
        }
    }

    private static InputStream getStreamOrThrow() {
        final InputStream stream = CoreBundle.class.getResourceAsStream("/META-INF/MANIFEST.MF");
        if (stream == null) {
            // A missing manifest surfaces as this unchecked exception, not as an IOException.
            throw new ResourceNotFoundException("Could not find manifest");
        }
        return stream;
    }

}
