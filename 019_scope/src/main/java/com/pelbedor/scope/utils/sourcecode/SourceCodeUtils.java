package com.pelbedor.scope.utils.sourcecode;

import java.io.File;
import java.util.List;

/**
 * Finds the source file of a class under the source roots: the file of its top-level class, by
 * package path.
 */
public class SourceCodeUtils {
    private final List<File> sourceRoots;

    public SourceCodeUtils(List<File> sourceRoots) {
        this.sourceRoots = sourceRoots;
    }

    public SourceCode getSourceCode(String className) {
        String topLevel = className.replace('/', '.');
        int nested = topLevel.indexOf('$');
        if (nested >= 0) {
            topLevel = topLevel.substring(0, nested);
        }
        String relative = topLevel.replace('.', File.separatorChar) + ".java";
        for (File root : sourceRoots) {
            File file = new File(root, relative);
            if (file.isFile()) {
                return new SourceCode(className, file.getPath());
            }
        }
        return new SourceCode(className, null);
    }
}
