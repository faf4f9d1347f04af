/*
 * Immutables style for value types: every attribute becomes a constructor parameter,
 * implementations stay package-private behind the abstract type, and no builder is made.
 */
package io.confluent.diagnostics;

import org.immutables.value.Value;

@Value.Style(
    allParameters = true,
    visibility = Value.Style.ImplementationVisibility.PACKAGE,
    overshadowImplementation = true,
    // Do not generate builders by default.
    defaults = @Value.Immutable(builder = false)
)
public @interface ConstructorStyle {
}
