/*
 * Reads a text file from the file system: the constructor stores a directory and a file name, and
 * each getContent call joins them with "/" and decodes the whole file as UTF-8.
 */
package com.torrotro.agatha.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ResourceFile {

    private String path;
    private String fileName;

    public ResourceFile(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    public String getContent() throws IOException {
        String completePath = this.path + "/" + this.fileName;
        byte[] encoded = Files.readAllBytes(Paths.get(completePath));
        return new String(encoded, StandardCharsets.UTF_8);
    }
}
