/*
 * Decides whether a type is instrumented for coverage. It rejects the NotInstrument annotation
 * type itself and any type whose package carries NotInstrument. Otherwise, when no base packages
 * are configured, it accepts types that have a source file path; when base packages are
 * configured, it accepts types whose package name starts with one of them.
 */
package com.pelbedor.scope.coverage.instrumentation;

import com.pelbedor.scope.annotations.NotInstrument;
import com.pelbedor.scope.jdk.Predicate;
import com.pelbedor.scope.utils.sourcecode.SourceCodeUtils;

import net.bytebuddy.description.annotation.AnnotationList;
import net.bytebuddy.description.type.TypeDescription;

public class CoverageTypePredicate implements Predicate<TypeDescription> {
    private final SourceCodeUtils sourceCodeUtils;
    private final CoveragePackageContainer coveragePackageContainer;

    public CoverageTypePredicate(SourceCodeUtils sourceCodeUtils, CoveragePackageContainer coveragePackageContainer) {
        this.sourceCodeUtils = sourceCodeUtils;
        this.coveragePackageContainer = coveragePackageContainer;
    }

    @Override
    public boolean filter(TypeDescription target) {
        // The full type name is compared case-insensitively against the annotation's name.
        if ("com.pelbedor.scope.annotations.NotInstrument".equalsIgnoreCase(target.getName())) {
            return false;
        } else {
            final AnnotationList packageAnnotations = target.getPackage().getDeclaredAnnotations();
            final boolean hasNotInstrumentAnnotation = packageAnnotations.isAnnotationPresent(NotInstrument.class);

            if (hasNotInstrumentAnnotation) {
                return false;
            } else {
                if (coveragePackageContainer.isEmpty()) {
                    return sourceCodeUtils.getSourceCode(target.getName()).hasSourceCodeFilePath();
                } else {
                    return coveragePackageContainer.contains(target.getPackage().getName());
                }
            }
        }
    }
}
