/*
 * Holds named secrets in a map and offers several factories that build it. The map and varargs
 * factories turn every string value into a text Secret, and the varargs form first pairs its
 * arguments into a map. The two-argument forms create a single entry. Lookups read the map
 * directly, and asStringMap decodes every secret back into a string.
 */
package com.elverel.credentials.interfaces;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class Secrets implements ISecrets {

    /**
     * A null map yields an empty Secrets. A null value inside the map becomes a text secret with
     * no data, which later reads back as the empty string.
     */
    public static Secrets of(final Map<String, String> stringBag) {
        if (stringBag == null) {
            return new Secrets(Collections.emptyMap());
        } else {
            return new Secrets(stringBag
                    .entrySet()
                    .stream()
                    .collect(Collectors.toMap(Map.Entry::getKey, e -> Secret.newSecret(e.getValue()))));
        }
    }

    /**
     * Arguments alternate name and value: of("user", "u1", "pass", "p1") gives {user=u1, pass=p1}.
     * An odd count or any null fails with IllegalArgumentException, and a repeated name keeps its
     * last value.
     */
    public static Secrets of(final String... kvs) {
        Preconditions.checkArgument(kvs.length % 2 == 0);
        Preconditions.checkArgument(!Arrays.asList(kvs).contains(null));

        final Map<String, String> stringMap = new HashMap<>();
        for (int i = 0; i < kvs.length; i += 2) {
            stringMap.put(kvs[i], kvs[i + 1]);
        }
        return of(stringMap);
    }

    /**
     * A call with exactly two strings binds here rather than to the varargs form, so a null value
     * is accepted and becomes an empty text secret.
     */
    public static Secrets of(final String name,
                             final String value) {
        return of(name, Secret.newSecret(value));
    }

    public static Secrets of(final String name,
                             final ISecret value) {
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(value);
        return new Secrets(Map.of(name, value));
    }

    private Secrets(final Map<String, ISecret> map) {
        m_map = map;
    }

    private Map<String, ISecret> m_map;

    @Override
    public ISecret get(final String name) {
        Preconditions.checkNotNull(name);
        // Returns null when no secret has that name.
        return m_map.get(name);
    }

    @Override
    public boolean contains(final String name) {
        return m_map.containsKey(name);
    }

    @Override
    public int size() {
        return m_map.size();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Secrets secrets = (Secrets) o;
        return Objects.equal(m_map, secrets.m_map);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(m_map);
    }

    @Override
    public Map<String, String> asStringMap() {
        // Decodes each value with getString, so a binary Secret anywhere in the map makes this
        // throw CredentialsServiceException.
        return m_map
                .entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getString()));
    }

}
