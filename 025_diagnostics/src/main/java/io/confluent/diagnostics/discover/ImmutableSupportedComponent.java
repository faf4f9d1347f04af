package io.confluent.diagnostics.discover;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(
        from = "SupportedComponent",
        generator = "Immutables"
)
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
final class ImmutableSupportedComponent extends SupportedComponent {
    private final String name;
    private final String processKeyword;
    private final JsonNode defaults;

    private ImmutableSupportedComponent(
            String name,
            String processKeyword,
            JsonNode defaults) {
        this.name = Objects.requireNonNull(name, "name");
        this.processKeyword = Objects.requireNonNull(processKeyword, "processKeyword");
        this.defaults = Objects.requireNonNull(defaults, "defaults");
    }

    private ImmutableSupportedComponent(ImmutableSupportedComponent original, String name,
            String processKeyword, JsonNode defaults) {
        this.name = name;
        this.processKeyword = processKeyword;
        this.defaults = defaults;
    }

    @JsonProperty("name")
    @Override
    String getName() {
        return name;
    }

    @JsonProperty("processKeyword")
    @Override
    String getProcessKeyword() {
        return processKeyword;
    }

    @JsonProperty("defaults")
    @Override
    JsonNode getDefaults() {
        return defaults;
    }

    public final ImmutableSupportedComponent withName(String value) {
        String newValue = Objects.requireNonNull(value, "name");
        if (this.name.equals(newValue)) return this;
        return new ImmutableSupportedComponent(this, newValue, this.processKeyword, this.defaults);
    }

    public final ImmutableSupportedComponent withProcessKeyword(String value) {
        String newValue = Objects.requireNonNull(value, "processKeyword");
        if (this.processKeyword.equals(newValue)) return this;
        return new ImmutableSupportedComponent(this, this.name, newValue, this.defaults);
    }

    public final ImmutableSupportedComponent withDefaults(JsonNode value) {
        if (this.defaults == value) return this;
        JsonNode newValue = Objects.requireNonNull(value, "defaults");
        return new ImmutableSupportedComponent(this, this.name, this.processKeyword, newValue);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableSupportedComponent
                && equalTo(0, (ImmutableSupportedComponent) another);
    }

    private boolean equalTo(int synthetic, ImmutableSupportedComponent another) {
        return name.equals(another.name)
                && processKeyword.equals(another.processKeyword)
                && defaults.equals(another.defaults);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + name.hashCode();
        h += (h << 5) + processKeyword.hashCode();
        h += (h << 5) + defaults.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper("SupportedComponent")
                .omitNullValues()
                .add("name", name)
                .add("processKeyword", processKeyword)
                .add("defaults", defaults)
                .toString();
    }

    /**
     * Mutable holder used only for JSON deserialization.
     */
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(
            from = "SupportedComponent",
            generator = "Immutables"
    )
    @Deprecated
    static final class Json extends SupportedComponent {
        @Nullable
        String name;
        @Nullable
        String processKeyword;
        @Nullable
        JsonNode defaults;
        Json() {
        }

        @JsonProperty("name")
        public void setName(String name) {
            this.name = name;
        }

        @JsonProperty("processKeyword")
        public void setProcessKeyword(String processKeyword) {
            this.processKeyword = processKeyword;
        }

        @JsonProperty("defaults")
        public void setDefaults(JsonNode defaults) {
            this.defaults = defaults;
        }
        @Override
        String getName() {
            throw new UnsupportedOperationException();
        }
        @Override
        String getProcessKeyword() {
            throw new UnsupportedOperationException();
        }
        @Override
        JsonNode getDefaults() {
            throw new UnsupportedOperationException();
        }
    }

    @Deprecated
    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING
    )
    static ImmutableSupportedComponent fromJson(Json json) {
        ImmutableSupportedComponent instance = (ImmutableSupportedComponent) of(json.name, json.processKeyword, json.defaults);
        return instance;
    }

    /**
     * Creates an immutable instance of {@link SupportedComponent}.
     * @param name name
     * @param processKeyword process keyword
     * @param defaults defaults
     * @return An immutable instance
     * @see SupportedComponent#create(java.lang.String, java.lang.String, com.fasterxml.jackson.databind.JsonNode)
     */
    public static SupportedComponent of(String name, String processKeyword, JsonNode defaults) {
        return new ImmutableSupportedComponent(name, processKeyword, defaults);
    }

    /**
     * Creates an immutable instance of {@link SupportedComponent} by shallow copying its attributes.
     * @param instance An instance
     * @return An immutable instance
     */
    public static SupportedComponent copyOf(SupportedComponent instance) {
        if (instance instanceof ImmutableSupportedComponent) {
            return (ImmutableSupportedComponent) instance;
        }
        return of(instance.getName(), instance.getProcessKeyword(), instance.getDefaults());
    }
}
