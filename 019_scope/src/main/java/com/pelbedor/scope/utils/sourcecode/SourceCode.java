/*
 * Pairs a class name with the path of its source file; a null or empty path counts as having no
 * path for hasSourceCodeFilePath.
 */
package com.pelbedor.scope.utils.sourcecode;

import org.apache.commons.lang3.StringUtils;

public class SourceCode {
    private final String className;
    private final String sourceFilePath;

    public SourceCode(String className, String sourceFilePath) {
        this.className = className;
        this.sourceFilePath = sourceFilePath;
    }

    public String getClassName() {
        return className;
    }

    public String getSourceFilePath() {
        return sourceFilePath;
    }

    public boolean hasSourceCodeFilePath() {
        return StringUtils.isNotEmpty(sourceFilePath);
    }

    @Override
    public String toString() {
        // Null fields print as the word null.
        return "SourceCode{className=" + className + ", sourceFilePath=" + sourceFilePath + "}";
    }
}
