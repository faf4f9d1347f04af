/*
 * Holds a list of package prefixes and tells whether a package name falls under any of them by
 * plain string prefix matching, so prefix "com.a" also matches "com.ab". Equality, hash code and
 * text form all depend on the list alone.
 */
package com.pelbedor.scope.coverage.instrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CoveragePackageContainer {

    /**
     * Shared instance with an empty list, for which isEmpty is true and contains returns false.
     */
    public static final CoveragePackageContainer EMPTY = new CoveragePackageContainer(new ArrayList<String>());

    private final List<String> basePackages;

    public CoveragePackageContainer(List<String> basePackages) {
        this.basePackages = basePackages;
    }

    public boolean isEmpty() {
        return basePackages == null || basePackages.isEmpty();
    }

    /**
     * Returns false for an empty container or a null or empty name; otherwise it trims the name,
     * but not the prefixes, before matching.
     */
    public boolean contains(String packageStr) {
        if (isEmpty() || StringUtils.isEmpty(packageStr))
            return false;

        if (basePackages.size() == 1) {
            // A single prefix is checked directly, which gives the same result as the loop below.
            return packageStr.trim().startsWith(basePackages.get(0));
        }
        for (String basePackage : basePackages) {
            if (packageStr.trim().startsWith(basePackage)) {
                return true;
            }
        }

        return false;
    }

    protected List<String> getBasePackages() {
        return basePackages;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CoveragePackageContainer that = (CoveragePackageContainer) o;
        return new EqualsBuilder()
                .append(basePackages, that.basePackages)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(basePackages)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("basePackages", basePackages)
                .toString();
    }
}
