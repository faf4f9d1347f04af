// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core;

import java.util.List;
import java.util.Set;

public interface Options {

    void add(String option);

    boolean addAll(List<String> list);

    void clear();

    Set<String> getData();

    boolean remove(String option);

    boolean removeAll(Options options);
}
