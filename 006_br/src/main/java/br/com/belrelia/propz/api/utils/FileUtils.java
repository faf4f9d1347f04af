/*
 * Writes a string to a path as UTF-8, creating any missing parent folders first.
 */
package br.com.belrelia.propz.api.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FileUtils {

    private FileUtils() {
    }

    /** Grava o texto no arquivo, criando as pastas. */
    public static void saveToFile(String caminho, String conteudo) {
        try {
            Path p = Paths.get(caminho);
            // A bare file name has no parent, so no folder is created.
            if (p.getParent() != null) {
                Files.createDirectories(p.getParent());
            }
            // Default options create the file or truncate an existing one, so earlier content is
            // replaced, not appended to.
            Files.write(p, conteudo.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
