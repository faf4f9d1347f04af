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
        from = "DiscoveredComponentList",
        generator = "Immutables"
)
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
final class ImmutableDiscoveredComponentList extends DiscoveredComponentList {
    private final ImmutableList<Component> components;

    private ImmutableDiscoveredComponentList(Iterable<? extends Component> components) {
        this.components = ImmutableList.copyOf(components);
    }

    private ImmutableDiscoveredComponentList(ImmutableDiscoveredComponentList original, ImmutableList<Component> components) {
        this.components = components;
    }

    @Override
    @JsonProperty("components")
    public ImmutableList<Component> getComponents() {
        return this.components;
    }

    public final ImmutableDiscoveredComponentList withComponents(Component... elements) {
        ImmutableList<Component> newValue = ImmutableList.copyOf(elements);
        return new ImmutableDiscoveredComponentList(this, newValue);
    }

    public final ImmutableDiscoveredComponentList withComponents(Iterable<? extends Component> elements) {
        if (this.components == elements) return this;
        ImmutableList<Component> newValue = ImmutableList.copyOf(elements);
        return new ImmutableDiscoveredComponentList(this, newValue);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableDiscoveredComponentList
                && equalTo(0, (ImmutableDiscoveredComponentList) another);
    }

    private boolean equalTo(int synthetic, ImmutableDiscoveredComponentList another) {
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
        return MoreObjects.toStringHelper("DiscoveredComponentList")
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
            from = "DiscoveredComponentList",
            generator = "Immutables"
    )
    @Deprecated
    static final class Json extends DiscoveredComponentList {

        @Nullable
        List<Component> components = ImmutableList.of();
        Json() {
        }

        @JsonProperty("components")
        public void setComponents(List<Component> components) {
            this.components = components;
        }
        @Override
        public List<Component> getComponents() { throw new UnsupportedOperationException(); }
    }

    @Deprecated
    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING
    )
    static ImmutableDiscoveredComponentList fromJson(Json json) {
        ImmutableDiscoveredComponentList instance = (ImmutableDiscoveredComponentList) of(json.components);
        return instance;
    }

    /**
     * Creates an immutable instance of {@link DiscoveredComponentList}.
     * @param components components
     * @return An immutable instance
     */
    public static DiscoveredComponentList of(List<Component> components) {
        return of((Iterable<? extends Component>) components);
    }

    /**
     * Creates an immutable instance of {@link DiscoveredComponentList}.
     * @param components components
     * @return An immutable instance
     */
    public static DiscoveredComponentList of(Iterable<? extends Component> components) {
        return new ImmutableDiscoveredComponentList(components);
    }

    /**
     * Creates an immutable instance of {@link DiscoveredComponentList} by shallow copying its attributes.
     * @param instance An instance
     * @return An immutable instance
     */
    public static DiscoveredComponentList copyOf(DiscoveredComponentList instance) {
        if (instance instanceof ImmutableDiscoveredComponentList) {
            return (ImmutableDiscoveredComponentList) instance;
        }
        return of(instance.getComponents());
    }
}
