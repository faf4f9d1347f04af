/*
 * Writes text or bytes to a file path, creating any missing parent directories first and wrapping
 * an IOException in an unchecked RuntimeException.
 */
package br.com.belrelia.crmbonus.api.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileUtils {

    public static void saveToFile(String filePath, String content) {
        // The text is encoded with the platform default charset before the byte overload writes
        // it.
        saveToFile(filePath, content.getBytes());
    }


    public static void saveToFile(String filePath, byte[] content) {
        try {
            Path path = Paths.get(filePath);
            Files.createDirectories(path.getParent());
            Files.write(path, content);
        } catch (IOException e) {

            throw new RuntimeException(e);
        }
    }

}
