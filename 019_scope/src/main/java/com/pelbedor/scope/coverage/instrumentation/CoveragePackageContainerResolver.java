/*
 * Builds the package container once, during class initialization, from the comma-separated setting
 * SCOPE_CODE_PATH_BASE_PACKAGES, and gives that same container to every caller of get. A null or
 * empty setting yields the shared EMPTY container.
 */
package com.pelbedor.scope.coverage.instrumentation;

import com.pelbedor.scope.settings.ScopeSettings;
import com.pelbedor.scope.settings.ScopeSettingsResolver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public enum CoveragePackageContainerResolver {

    INSTANCE;

    private static final CoveragePackageContainer COVERAGE_PACKAGE_CONTAINER;

    static {
        COVERAGE_PACKAGE_CONTAINER = populatePackageContainer(ScopeSettingsResolver.INSTANCE.get());
    }

    protected static CoveragePackageContainer populatePackageContainer(ScopeSettings settings) {
        final List<String> basePackages = buildBasePackages((String) settings.getSetting("SCOPE_CODE_PATH_BASE_PACKAGES"));
        return (!basePackages.isEmpty()) ? new CoveragePackageContainer(basePackages) : CoveragePackageContainer.EMPTY;
    }

    public CoveragePackageContainer get() {
        return COVERAGE_PACKAGE_CONTAINER;
    }

    /**
     * Splits on commas and trims each piece, so " com.a , com.b" gives [com.a, com.b]; an inner
     * blank such as in "com.a,,com.b" stays as an empty string, which is a prefix of every
     * package.
     */
    private static List<String> buildBasePackages(String coveragePackagesSetting) {
        if (StringUtils.isEmpty(coveragePackagesSetting))
            return new ArrayList<String>();

        final String[] coveragePackagesArray = coveragePackagesSetting.split(",");
        final List<String> coveragePackages = new ArrayList<String>();
        for (String coveragePackage : coveragePackagesArray) {
            coveragePackages.add(coveragePackage.trim());
        }

        return coveragePackages;
    }

}
