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
        from = "ComponentPropertiesList",
        generator = "Immutables"
)
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
final class ImmutableComponentPropertiesList extends ComponentPropertiesList {
    private final ImmutableList<ComponentProperties> components;

    private ImmutableComponentPropertiesList(Iterable<? extends ComponentProperties> components) {
        this.components = ImmutableList.copyOf(components);
    }

    private ImmutableComponentPropertiesList(ImmutableComponentPropertiesList original, ImmutableList<ComponentProperties> components) {
        this.components = components;
    }

    @Override
    @JsonProperty("components")
    public ImmutableList<ComponentProperties> getComponents() {
        return this.components;
    }

    public final ImmutableComponentPropertiesList withComponents(ComponentProperties... elements) {
        ImmutableList<ComponentProperties> newValue = ImmutableList.copyOf(elements);
        return new ImmutableComponentPropertiesList(this, newValue);
    }

    public final ImmutableComponentPropertiesList withComponents(Iterable<? extends ComponentProperties> elements) {
        if (this.components == elements) return this;
        ImmutableList<ComponentProperties> newValue = ImmutableList.copyOf(elements);
        return new ImmutableComponentPropertiesList(this, newValue);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableComponentPropertiesList
                && equalTo(0, (ImmutableComponentPropertiesList) another);
    }

    private boolean equalTo(int synthetic, ImmutableComponentPropertiesList another) {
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
        return MoreObjects.toStringHelper("ComponentPropertiesList")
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
            from = "ComponentPropertiesList",
            generator = "Immutables"
    )
    @Deprecated
    static final class Json extends ComponentPropertiesList {
        @Nullable
        List<ComponentProperties> components = ImmutableList.of();

        Json() {
        }

        @JsonProperty("components")
        public void setComponents(List<ComponentProperties> components) {
            this.components = components;
        }

        @Override
        public List<ComponentProperties> getComponents() { throw new UnsupportedOperationException(); }
    }

    @Deprecated
    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING
    )
    static ImmutableComponentPropertiesList fromJson(Json json) {
        ImmutableComponentPropertiesList instance = (ImmutableComponentPropertiesList) of(json.components);
        return instance;
    }

    /**
     * Creates an immutable instance of {@link ComponentPropertiesList}.
     * @param components components
     * @return An immutable instance
     */
    public static ComponentPropertiesList of(List<ComponentProperties> components) {
        return of((Iterable<? extends ComponentProperties>) components);
    }

    /**
     * Creates an immutable instance of {@link ComponentPropertiesList}.
     * @param components components
     * @return An immutable instance
     */
    public static ComponentPropertiesList of(Iterable<? extends ComponentProperties> components) {
        return new ImmutableComponentPropertiesList(components);
    }

    /**
     * Creates an immutable instance of {@link ComponentPropertiesList} by shallow copying its attributes.
     * @param instance An instance
     * @return An immutable instance
     */
    public static ComponentPropertiesList copyOf(ComponentPropertiesList instance) {
        if (instance instanceof ImmutableComponentPropertiesList) {
            return (ImmutableComponentPropertiesList) instance;
        }
        return of(instance.getComponents());
    }
}
