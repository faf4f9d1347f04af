// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.rules;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The text of a SQL file with its comments removed, as rules see it.
 */
public class WithoutComments {

    private final File file;
    private final String text;

    public WithoutComments(File file) {
        this.file = file;
        try {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            this.text = content.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("--[^\\r\\n]*", "");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return file.getName();
    }

    public String getText() {
        return text;
    }
}
