package gov.garvalio.fiss.pricers.common.csv;

import static java.util.function.Function.identity;
import static java.util.stream.Collectors.collectingAndThen;
import static java.util.stream.Collectors.toCollection;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Assists with generating various potentially complex Map structures that represent lookup structures.
 *
 * The following definitions are used for clarity:
 * <dl>
 * <dt>simple map</dt> <dd>A simple map is 1:1 mapping of a key to a value. For example: {@code Map<String, Code>}</dd>
 * <dt>simple collection</dt><dd>A simple collection is a collection of "simple" values.  For example: {@code List<Code>}</dd>
 * <dt>uniform collection</dt><dd>A uniform collection is one where all the values have the same meaning.</dd>
 * <dt>complex collection</dt><dd>A complex collection is a collection of values where the values have distinct meanings.</dd>
 * <dt>compound map</dt> <dd>A compound map is typically a {@code Map<String, Map<Object, Object>>} such that the first key is used to lookup the 2nd map and then that map's key is used to lookup the value.</dd>
 * </dl>
 */
public final class LookupGenerator {

    // region Utility Implementation

    /**
     * Collects a stream to a List then sorts the list's natural ordering and returns that as a sorted list.
     */
    private static <T> Collector<T, ?, List<T>> toDefaultSortedList() {
        // Natural ordering needs Comparable elements, else sorting throws ClassCastException.
        // Duplicates stay, and equal elements keep their encounter order.
        return collectingAndThen(Collectors.toList(), l -> l.stream().sorted().collect(Collectors.toList()));
    }

    /**
     * Collects a stream to a List then sorts the list's with the provided comparator and returns that as a sorted list.
     */
    private static <T> Collector<T, ?, List<T>> toDefaultSortedList(Comparator<T> comparator) {
        // Duplicates stay, and elements the comparator ranks equal keep their encounter order.
        return collectingAndThen(Collectors.toList(), l -> l.stream().sorted(comparator).collect(Collectors.toList()));
    }

    // endregion

    /**
     * Utility class shall not be instantiated.
     */
    private LookupGenerator() {
        // Throwing, rather than only hiding the constructor, also stops reflective instantiation.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    // region Simple Map Methods

    /**
     * Generates a simple map for content keyed by some value within the content.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @return The populated map
     */
    public static <K, V> Map<K, V> generateMap(Function<V, K> keyGenerator, Collection<V> values) {
        // HashMap gives no key order and accepts a single null key.
        return generateMap(keyGenerator, values, HashMap::new);
    }

    /**
     * Generates a simple map for content keyed by some value within the content.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param mapSupplier
     *            Creates the map
     * @return The populated map
     */
    public static <K, V, M extends Map<K, V>> M generateMap(Function<V, K> keyGenerator, Collection<V> values, Supplier<M> mapSupplier) {
        return generateMap(keyGenerator, identity(), values, mapSupplier);
    }

    /**
     * Generates a simple key-value map for content keyed by some value within the content and derives the value.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param valueProvider
     *            Produces the value used by the map
     * @param values
     *            The values to populate the map
     * @return The populated map
     */
    public static <K, V, U> Map<K, U> generateMap(Function<V, K> keyGenerator, Function<V, U> valueProvider, Collection<V> values) {
        return generateMap(keyGenerator, valueProvider, values, HashMap::new);
    }

    /**
     * Generates a simple key-value map for content keyed by some value within the content and derives the value.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param valueProvider
     *            Produces the value used by the map
     * @param values
     *            The values to populate the map
     * @param mapSupplier
     *            Creates the map
     * @return The populated map
     */
    public static <K, V, U, M extends Map<K, U>> M generateMap(Function<V, K> keyGenerator, Function<V, U> valueProvider,
            Collection<V> values, Supplier<M> mapSupplier) {
        // With duplicate keys a later value overwrites an earlier one, so the collection's
        // iteration order decides which survives. For example, values b1 then b2, both keyed B,
        // yield B=b2. A null collection gives the supplied map empty, and whether a null key is
        // accepted depends on that map.
        M map = mapSupplier.get();
        if (null != values) {
            values.forEach(content -> map.put(keyGenerator.apply(content), valueProvider.apply(content)));
        }
        return map;
    }

    // endregion

    // region Complex Collections For Uniform Collections

    /**
     * Generates a compound map where an object has some complex collection of values to associate to a key.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param collector
     *            Collects and returns the value collection (as a List)
     * @return The populated map
     */
    public static <K, V, U> Map<K, List<U>> generateCrossReferenceToList(Function<V, K> keyGenerator,
            Collection<V> values, Collector<V, ?, List<U>> collector) {
        return generateCrossReferenceToList(keyGenerator, values, HashMap::new, collector);
    }

    /**
     * Generates a compound map where an object has some complex collection of values to associate to a key.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param mapSupplier
     *            Creates the map
     * @param collector
     *            Collects and returns the value collection (as a List)
     * @return The populated map
     */
    public static <K, V, U, M extends Map<K, List<U>>> Map<K, List<U>> generateCrossReferenceToList(Function<V, K> keyGenerator,
            Collection<V> values, Supplier<M> mapSupplier, Collector<V, ?, List<U>> collector) {
        // Null input returns an empty supplied map. Unlike generateMap, groupingBy throws
        // NullPointerException when a key is null. Only keys with at least one value appear, so no
        // list is empty.
        if (null == values) {
            return mapSupplier.get();
        }
        // Each group's collector receives its values in the collection's encounter order.
        return values.stream().collect(Collectors.groupingBy(keyGenerator, mapSupplier, collector));
    }

    /**
     * Generates a compound map for complex content with a simple nested map.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param collector
     *            Collects and returns the map
     * @return The populated map
     */
    public static <K, J, V, U, N extends Map<J, U>> Map<K, N> generateCrossReferenceToMap(Function<V, K> keyGenerator,
            Collection<V> values, Collector<V, ?, N> collector) {
        // The collector builds one inner map per key group. How duplicate inner keys are handled
        // is up to that collector; Collectors.toMap, for example, throws on them.
        return generateCrossReferenceToMap(keyGenerator, values, HashMap::new, collector);
    }

    /**
     * Generates a compound map for complex content with a simple nested map.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param mapSupplier
     *            Creates the map
     * @param collector
     *            Collects and returns the map
     * @return The populated map
     */
    public static <K, J, V, U, M extends Map<K, N>, N extends Map<J, U>> Map<K, N> generateCrossReferenceToMap(
            Function<V, K> keyGenerator, Collection<V> values, Supplier<M> mapSupplier, Collector<V, ?, N> collector) {
        // Same null handling as the list variant: an empty map for null input, and
        // NullPointerException for a null key.
        if (null == values) {
            return mapSupplier.get();
        }
        return values.stream().collect(Collectors.groupingBy(keyGenerator, mapSupplier, collector));
    }

    // endregion

    // region Simple Collections For Uniform Collections

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * The collections are sorted in natural reverse ordering.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @return The populated map
     */
    public static <K, V> Map<K, List<V>> generateCrossReferenceToReverseSortedList(Function<V, K> keyGenerator,
            Collection<V> values) {
        return generateCrossReferenceToReverseSortedList(keyGenerator, values, HashMap::new);
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * The collections are sorted in natural reverse ordering.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param mapSupplier
     *            Creates the map
     * @return The populated map
     */
    public static <K, V, M extends Map<K, List<V>>> Map<K, List<V>> generateCrossReferenceToReverseSortedList(Function<V, K> keyGenerator,
            Collection<V> values, Supplier<M> mapSupplier) {
        // Values must be Comparable. For example, 3, 1, 2 under one key give [3, 2, 1], and
        // duplicates are kept.
        return generateCrossReferenceToSortedList(keyGenerator, values, mapSupplier, Collections.reverseOrder());
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * The collections are sorted in natural reverse ordering.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @return The populated map
     */
    public static <K, V> Map<K, Set<V>> generateCrossReferenceToReverseSortedSet(Function<V, K> keyGenerator,
            Collection<V> values) {
        return generateCrossReferenceToReverseSortedSet(keyGenerator, values, HashMap::new);
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * The collections are sorted in natural reverse ordering.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param mapSupplier
     *            Creates the map
     * @return The populated map
     */
    public static <K, V, M extends Map<K, Set<V>>> Map<K, Set<V>> generateCrossReferenceToReverseSortedSet(Function<V, K> keyGenerator,
            Collection<V> values, Supplier<M> mapSupplier) {
        // The TreeSet treats values that compare equal as one, so 3, 1, 3 under one key give {3,
        // 1}.
        return generateCrossReferenceToSortedSet(keyGenerator, values, mapSupplier, Collections.reverseOrder());
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param collector
     *            Collects and returns the value collection (as a Set)
     * @return The populated map
     */
    public static <K, V, U> Map<K, Set<U>> generateCrossReferenceToSet(Function<V, K> keyGenerator,
            Collection<V> values, Collector<V, ?, Set<U>> collector) {
        return generateCrossReferenceToSet(keyGenerator, values, HashMap::new, collector);
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param mapSupplier
     *            Creates the map
     * @param collector
     *            Collects and returns the value collection (as a Set)
     * @return The populated map
     */
    public static <K, V, U, M extends Map<K, Set<U>>> Map<K, Set<U>> generateCrossReferenceToSet(Function<V, K> keyGenerator,
            Collection<V> values, Supplier<M> mapSupplier, Collector<V, ?, Set<U>> collector) {
        // Same null handling as generateCrossReferenceToList: an empty map for null input, and
        // NullPointerException for a null key.
        if (null == values) {
            return mapSupplier.get();
        }
        return values.stream().collect(Collectors.groupingBy(keyGenerator, mapSupplier, collector));
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * The collections are sorted in natural ordering.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @return The populated map
     */
    public static <K, V> Map<K, List<V>> generateCrossReferenceToSortedList(Function<V, K> keyGenerator,
            Collection<V> values) {
        // Typed local so the call resolves to the Supplier overload. A bare HashMap::new also fits
        // the Comparator overload, since HashMap has a two-argument constructor, and the call
        // would be ambiguous.
        final Supplier<Map<K, List<V>>> mapSupplier = HashMap::new;
        return generateCrossReferenceToSortedList(keyGenerator, values, mapSupplier);
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * The collections are sorted in natural ordering.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param mapSupplier
     *            Creates the map
     * @return The populated map
     */
    public static <K, V, M extends Map<K, List<V>>> Map<K, List<V>> generateCrossReferenceToSortedList(Function<V, K> keyGenerator,
            Collection<V> values, Supplier<M> mapSupplier) {
        // The identity mapping only adapts the sorting collector to the per-key downstream. Each
        // group is sorted after it is collected, so c, a, b under one key give [a, b, c].
        return generateCrossReferenceToList(keyGenerator, values, mapSupplier, Collectors.mapping(identity(), toDefaultSortedList()));
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * The collections are sorted per the provided comparator.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param comparator
     *            The ordering to use when sorting the collection
     * @return The populated map
     */
    public static <K, V> Map<K, List<V>> generateCrossReferenceToSortedList(Function<V, K> keyGenerator,
            Collection<V> values, Comparator<V> comparator) {
        return generateCrossReferenceToSortedList(keyGenerator, values, HashMap::new, comparator);
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * The collections are sorted per the provided comparator.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param mapSupplier
     *            Creates the map
     * @param comparator
     *            The ordering to use when sorting the collection
     * @return The populated map
     */
    public static <K, V, M extends Map<K, List<V>>> Map<K, List<V>> generateCrossReferenceToSortedList(Function<V, K> keyGenerator,
            Collection<V> values, Supplier<M> mapSupplier, Comparator<V> comparator) {
        // Elements the comparator ranks equal are all kept, unlike in the set variant.
        return generateCrossReferenceToList(keyGenerator, values, mapSupplier, Collectors.mapping(identity(), toDefaultSortedList(comparator)));
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * The collections are sorted in natural ordering.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @return The populated map
     */
    public static <K, V> Map<K, Set<V>> generateCrossReferenceToSortedSet(Function<V, K> keyGenerator,
            Collection<V> values) {
        // Typed for the same overload reason as in the list variant.
        Supplier<Map<K, Set<V>>> mapSupplier = HashMap::new;
        return generateCrossReferenceToSortedSet(keyGenerator, values, mapSupplier);
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * The collections are sorted in natural ordering.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param mapSupplier
     *            Creates the map
     * @return The populated map
     */
    public static <K, V, M extends Map<K, Set<V>>> Map<K, Set<V>> generateCrossReferenceToSortedSet(Function<V, K> keyGenerator,
            Collection<V> values, Supplier<M> mapSupplier) {
        // Elements whose compareTo returns zero collapse to the first one added, so 2, 1, 2 give
        // {1, 2}. A null element throws NullPointerException under natural ordering.
        return generateCrossReferenceToSet(keyGenerator, values, mapSupplier, Collectors.mapping(identity(), toCollection(TreeSet::new)));
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * The collections are sorted per the provided comparator.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param comparator
     *            The ordering to use when sorting the collection
     * @return The populated map
     */
    public static <K, V> Map<K, Set<V>> generateCrossReferenceToSortedSet(Function<V, K> keyGenerator, Collection<V> values,
            Comparator<V> comparator) {
        return generateCrossReferenceToSortedSet(keyGenerator, values, HashMap::new, comparator);
    }

    /**
     * Generates a simple map where an object has some collection of values to associate to a key.
     *
     * The collections are sorted per the provided comparator.
     *
     * @param keyGenerator
     *            Produces the key used by the map
     * @param values
     *            The values to populate the map
     * @param mapSupplier
     *            Creates the map
     * @param comparator
     *            The ordering to use when sorting the collection
     * @return The populated map
     */
    public static <K, V, M extends Map<K, Set<V>>> Map<K, Set<V>> generateCrossReferenceToSortedSet(Function<V, K> keyGenerator,
            Collection<V> values, Supplier<M> mapSupplier, Comparator<V> comparator) {
        // The comparator, not equals, decides set membership. Comparing on one field keeps only
        // the first element for each value of that field.
        return generateCrossReferenceToSet(keyGenerator, values, mapSupplier,
                Collectors.mapping(identity(), toCollection(() -> new TreeSet<>(comparator))));
    }

    // endregion

}
