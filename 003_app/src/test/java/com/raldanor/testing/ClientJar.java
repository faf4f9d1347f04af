/*
 * Builds a runnable jar from two entries: the compiled ClientJarMain class, read back from the
 * test classpath, and a text entry holding the version string. The manifest's Main-Class makes
 * java -jar start ClientJarMain, which reads that entry.
 */
package com.raldanor.testing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Writes a small runnable jar whose main class is {@link ClientJarMain} (JDK classes only); the
 * version tells two such jars apart.
 */
public final class ClientJar {
    private ClientJar() {
    }

    public static Path write(Path jar, String version) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, ClientJarMain.class.getName());
        String classFile = ClientJarMain.class.getName().replace('.', '/') + ".class";
        // Calling toAbsolutePath before getParent keeps a bare file name from yielding a null
        // parent.
        Files.createDirectories(jar.toAbsolutePath().getParent());
        // Resources close in reverse order, so the jar stream writes its end records before the
        // underlying file stream closes.
        try (OutputStream file = Files.newOutputStream(jar);
                JarOutputStream out = new JarOutputStream(file, manifest);
                InputStream classBytes = ClientJarMain.class.getResourceAsStream("/" + classFile)) {
            out.putNextEntry(new JarEntry(classFile));
            classBytes.transferTo(out);
            out.closeEntry();
            // The version is stored as raw UTF-8 with no trailing newline, and ClientJarMain
            // decodes it back the same way.
            out.putNextEntry(new JarEntry(ClientJarMain.VERSION_ENTRY));
            out.write(version.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return jar;
    }
}
