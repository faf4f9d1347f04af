package com.dradedex.liquibase.ext.tools;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import liquibase.changelog.ChangeSet;

/**
 * Creates the script and spool files of a native executor run.
 */
public class NativeToolFileCreator {

    /**
     * A file name that already ends in an extension, such as "out.lst".
     */
    public static final Pattern EXTENSION_PATTERN = Pattern.compile(".*\\.[A-Za-z0-9]+$");

    public enum FileTypeEnum {
        sql(".sql"), spool(".lst");

        private final String extension;

        FileTypeEnum(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private final ChangeSet changeSet;
    private final String name;
    private final String path;
    private final boolean overwrite;
    private final boolean keep;
    private final String integrationDisplayName;
    private final String overwriteKey;

    public NativeToolFileCreator(ChangeSet changeSet, String name, String path, Boolean overwrite, Boolean keep,
                                 String integrationDisplayName, String overwriteKey) {
        this.changeSet = changeSet;
        this.name = name;
        this.path = path;
        this.overwrite = overwrite == null || overwrite;
        this.keep = keep != null && keep;
        this.integrationDisplayName = integrationDisplayName;
        this.overwriteKey = overwriteKey;
    }

    public File generateTemporaryFile(FileTypeEnum type) throws IOException {
        return generateTemporaryFile(type, true);
    }

    /**
     * Without a name a fresh file is made in the directory (or the system temp directory). A named
     * file gets the type's extension when allowed and missing, and an existing one is only reused
     * when overwriting is allowed. Files not kept are deleted when the JVM exits.
     */
    public File generateTemporaryFile(FileTypeEnum type, boolean allowAppendExtension) throws IOException {
        File directory = path == null ? new File(System.getProperty("java.io.tmpdir")) : new File(path);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("The " + integrationDisplayName + " temp directory '" + directory.getAbsolutePath() + "' cannot be created");
        }
        File file;
        if (name == null) {
            String prefix = "liquibase-" + (changeSet == null ? "" : changeSet.getId().replaceAll("[^A-Za-z0-9_-]", "_") + "-");
            file = File.createTempFile(prefix, type.getExtension(), directory);
        } else {
            String fileName = name;
            if (allowAppendExtension && !EXTENSION_PATTERN.matcher(fileName).matches()) {
                fileName = fileName + type.getExtension();
            }
            file = new File(directory, fileName);
            if (file.exists() && !overwrite) {
                throw new IOException("The " + integrationDisplayName + " file '" + file.getAbsolutePath()
                        + "' already exists. Set '" + overwriteKey + "' to true to overwrite it.");
            }
            if (!file.exists() && !file.createNewFile()) {
                throw new IOException("Unable to create " + file.getAbsolutePath());
            }
        }
        if (!keep) {
            file.deleteOnExit();
        }
        return file;
    }
}
