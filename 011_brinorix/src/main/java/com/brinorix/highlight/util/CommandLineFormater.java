/*
 * Prints jopt-simple option help while leaving out chosen options. For each descriptor it skips
 * the entry for non-option arguments and any option with at least one alias in the hidden list,
 * then adds a row for the rest. The width values go unchanged to the built-in formatter.
 */
package com.brinorix.highlight.util;

import java.util.Collection;
import java.util.List;

import joptsimple.BuiltinHelpFormatter;
import joptsimple.OptionDescriptor;

public class CommandLineFormater extends BuiltinHelpFormatter {

    /**
     * Must not be null, since isHiddenOption reads its length on every option it checks.
     */
    String[] hiddenOption;

    public CommandLineFormater(int desiredOverallWidth, int desiredColumnSeparatorWidth, String[] hiddenOption) {
        super(desiredOverallWidth, desiredColumnSeparatorWidth);
        this.hiddenOption = hiddenOption;
    }

    /**
     * Replaces the base row building so hidden options never reach the help table; the remaining
     * rows keep their input order.
     */
    @Override
    protected void addOptions(Collection<? extends OptionDescriptor> options) {
        for (OptionDescriptor each : options) {
            if (!each.representsNonOptions() && !isHiddenOption(each.options())) {
                addOptionRow(createOptionDisplay(each), createDescriptionDisplay(each));
            }
        }
    }

    /**
     * Matches if any alias is hidden, so hiding "v" also hides an option declared as both "v" and
     * "verbose".
     */
    private boolean isHiddenOption(List<String> options) {
        for (int i = 0; i < hiddenOption.length; i++) {
            if (options.contains(hiddenOption[i])) {
                return true;
            }
        }
        return false;
    }

}
