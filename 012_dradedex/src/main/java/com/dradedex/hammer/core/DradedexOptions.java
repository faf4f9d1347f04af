/*
 * Keeps a mutable set of option strings behind the Options interface; the linked hash set keeps
 * insertion order and drops duplicates.
 */
package com.dradedex.hammer.core;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

public class DradedexOptions implements Options {

    private Set<String> options = Sets.newLinkedHashSet();

    public DradedexOptions() {
    }

    public DradedexOptions(Set<String> options) {
        // Copies the given entries into this object's own set; a null argument throws.
        this.options.addAll(options);
    }

    @Override
    public Set<String> getData() {
        // Returns the live set, so changes made by callers alter these options.
        return options;
    }

    @Override
    public void add(String option) {
        options.add(option);
    }

    @Override
    public boolean remove(String option) {
        return options.remove(option);
    }

    @Override
    public void clear() {
        options.clear();
    }

    @Override
    public boolean removeAll(Options options) {
        // A null argument removes nothing and reports false.
        if(options != null) {
            return this.options.removeAll(options.getData());
        }
        return false;
    }

    @Override
    public boolean addAll(List<String> list) {
        return this.options.addAll(list);
    }

}
