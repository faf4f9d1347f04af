/*
 * Models one custom field entry of a plugin manifest for Jackson binding, with a required title
 * holding a display name and a type drawn from a fixed enum. Jackson ignores the enum field itself
 * and reads and writes the type only through getTypeForJson and setTypeForJson, which convert
 * between the enum and its wire name. Setters return this so calls can be chained. Two fields are
 * equal when their titles are equal and their types are the same constant.
 */
package com.torrotro.agatha.domain.plugin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class PluginCustomField implements PluginManifestEntity {

    @JsonProperty(value = "title", required = true)
    private Title title;

    /**
     * Hidden from Jackson so that the type appears in JSON only as the wire name, such as
     * "double", rather than as the constant name DOUBLE.
     */
    @JsonIgnore
    private Type type;

    public enum Type implements Serializable {
        STRING_NOT_ANALYZED("stringNotAnalyzed"),
        DOUBLE("double"),
        LONG("long"),
        MULTI_SELECT("multiSelect");

        /**
         * Built once in the static block and wrapped unmodifiable, so later lookups only read it.
         */
        private static Map<String, Type> byName;

        static {
            Map<String, Type> map = new ConcurrentHashMap<>();
            for (Type instance : Type.values()) {
                map.put(instance.getName(), instance);
            }
            byName = Collections.unmodifiableMap(map);
        }

        /**
         * Returns null for an unknown name such as "text"; a null name throws NullPointerException
         * because the backing map is a ConcurrentHashMap.
         */
        public static Type fromName(String name) {
            return byName.get(name);
        }

        private String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public Title getTitle() {
        return title;
    }

    public PluginCustomField setTitle(Title title) {
        this.title = title;
        return this;
    }

    public Type getType() {
        return type;
    }

    public PluginCustomField setType(Type type) {
        this.type = type;
        return this;
    }

    @JsonProperty("type")
    public String getTypeForJson() {
        // Throws NullPointerException when no type is set, including after setTypeForJson received
        // an unknown name.
        return type.getName();
    }

    @JsonProperty("type")
    public void setTypeForJson(String type) {
        // For example, "multiSelect" maps to MULTI_SELECT, while an unrecognised name leaves the
        // type null.
        this.type = Type.fromName(type);
    }

    public static class Title implements PluginManifestEntity {
        @JsonProperty(required = true)
        private String displayName;

        public String getDisplayName() {
            return displayName;
        }

        public Title setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        @Override
        public String toString() {
            return "Title{" +
                    "displayName='" + displayName + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Title title = (Title) o;
            return Objects.equals(displayName, title.displayName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(displayName);
        }
    }

    @Override
    public String toString() {
        return "PluginCustomField{" +
                "title=" + title +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PluginCustomField that = (PluginCustomField) o;
        // Enum constants are singletons, so identity comparison is enough for the type.
        return Objects.equals(title, that.title) &&
                type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, type);
    }
}
