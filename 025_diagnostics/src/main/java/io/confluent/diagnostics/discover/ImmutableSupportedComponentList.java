package io.confluent.diagnostics.discover;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(
        from = "SupportedComponentList",
        generator = "Immutables"
)
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
final class ImmutableSupportedComponentList extends SupportedComponentList {
    private final ImmutableList<SupportedComponent> components;

    private ImmutableSupportedComponentList(Iterable<? extends SupportedComponent> components) {
        this.components = ImmutableList.copyOf(components);
    }

    private ImmutableSupportedComponentList(ImmutableSupportedComponentList original, ImmutableList<SupportedComponent> components) {
        this.components = components;
    }

    @Override
    @JsonProperty("components")
    public ImmutableList<SupportedComponent> getComponents() {
        return this.components;
    }

    public final ImmutableSupportedComponentList withComponents(SupportedComponent... elements) {
        ImmutableList<SupportedComponent> newValue = ImmutableList.copyOf(elements);
        return new ImmutableSupportedComponentList(this, newValue);
    }

    public final ImmutableSupportedComponentList withComponents(Iterable<? extends SupportedComponent> elements) {
        if (this.components == elements) return this;
        ImmutableList<SupportedComponent> newValue = ImmutableList.copyOf(elements);
        return new ImmutableSupportedComponentList(this, newValue);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableSupportedComponentList
                && equalTo(0, (ImmutableSupportedComponentList) another);
    }

    private boolean equalTo(int synthetic, ImmutableSupportedComponentList another) {
        return components.equals(another.components);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + components.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper("SupportedComponentList")
                .omitNullValues()
                .add("components", components)
                .toString();
    }

    /**
     * Mutable holder used only for JSON deserialization.
     */
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(
            from = "SupportedComponentList",
            generator = "Immutables"
    )
    @Deprecated
    static final class Json extends SupportedComponentList {

        @Nullable
        List<SupportedComponent> components = ImmutableList.of();
        Json() {
        }

        @JsonProperty("components")
        public void setComponents(List<SupportedComponent> components) {
            this.components = components;
        }
        @Override
        public List<SupportedComponent> getComponents() { throw new UnsupportedOperationException(); }
    }

    @Deprecated
    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING
    )
    static ImmutableSupportedComponentList fromJson(Json json) {
        ImmutableSupportedComponentList instance = (ImmutableSupportedComponentList) of(json.components);
        return instance;
    }

    /**
     * Creates an immutable instance of {@link SupportedComponentList}.
     * @param components components
     * @return An immutable instance
     */
    public static SupportedComponentList of(List<SupportedComponent> components) {
        return of((Iterable<? extends SupportedComponent>) components);
    }

    /**
     * Creates an immutable instance of {@link SupportedComponentList}.
     * @param components components
     * @return An immutable instance
     */
    public static SupportedComponentList of(Iterable<? extends SupportedComponent> components) {
        return new ImmutableSupportedComponentList(components);
    }

    /**
     * Creates an immutable instance of {@link SupportedComponentList} by shallow copying its attributes.
     * @param instance An instance
     * @return An immutable instance
     */
    public static SupportedComponentList copyOf(SupportedComponentList instance) {
        if (instance instanceof ImmutableSupportedComponentList) {
            return (ImmutableSupportedComponentList) instance;
        }
        return of(instance.getComponents());
    }
}
