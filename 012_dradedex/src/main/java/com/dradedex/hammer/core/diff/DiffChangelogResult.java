/*
 * Pairs a diff's difference flag with the file structure its changelog was laid out in; both
 * fields are public and final.
 */
package com.dradedex.hammer.core.diff;

/** DTO for returning results from diff
 */
public class DiffChangelogResult{
    public final boolean different;
    public final DiffChangelogFileStructure structure;

    public DiffChangelogResult(boolean givenDiff, DiffChangelogFileStructure outputFile) {
        super();
        this.different = givenDiff;
        this.structure = outputFile;
    }
}
