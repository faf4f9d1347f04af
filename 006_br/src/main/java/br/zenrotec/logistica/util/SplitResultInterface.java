/*
 * A plain holder pairing a list of text lines with a flag that says whether a split happened; both
 * fields are public and can be reassigned.
 */
package br.zenrotec.logistica.util;

import java.util.List;

public class SplitResultInterface {
    public List<String> lines;
    public boolean wasSplit;

    public SplitResultInterface (List<String> lines, boolean wasSplit) {
        this.lines = lines;
        this.wasSplit = wasSplit; 
    }
}
