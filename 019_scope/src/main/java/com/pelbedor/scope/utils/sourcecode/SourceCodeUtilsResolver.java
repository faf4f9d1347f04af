/*
 * Builds one shared SourceCodeUtils when the enum is first used, from the SCOPE_SOURCE_ROOT value
 * that ScopeSettingsResolver read once at its own start, so a later change to that property or
 * variable is not seen.
 */
package com.pelbedor.scope.utils.sourcecode;

import com.pelbedor.scope.settings.ScopeSettingsResolver;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Source roots from setting SCOPE_SOURCE_ROOT (comma list), by default src/main/java of the working
 * directory.
 */
public enum SourceCodeUtilsResolver {
    INSTANCE;

    private final SourceCodeUtils sourceCodeUtils = create((String) ScopeSettingsResolver.INSTANCE.get().getSetting("SCOPE_SOURCE_ROOT"));

    public SourceCodeUtils get() {
        return sourceCodeUtils;
    }

    private static SourceCodeUtils create(String setting) {
        List<File> roots = new ArrayList<File>();
        // A null, empty or blank setting falls back to the default; otherwise each comma-separated
        // entry is trimmed, so "a, b" gives the roots a and b.
        String value = setting != null && !setting.trim().isEmpty() ? setting : "src/main/java";
        for (String root : value.split(",")) {
            roots.add(new File(root.trim()));
        }
        return new SourceCodeUtils(roots);
    }
}
