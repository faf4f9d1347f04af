/*
 * Defines a key/value store contract and builds JSON conversion, slash-separated key layouts and
 * parallel bulk reads on top of it. Backends supply raw string and byte-channel access. Writes go
 * through put and mput, which turn values into JSON strings (strings pass through unchanged)
 * before the abstract putJson. Reads go through get and are turned back into objects by getAs and
 * convertTo with the same ObjectMapper. The make* methods compose keys as tenant/folder/... paths,
 * and the getCoords* methods split such paths back into Coords records. The two async bulk readers
 * keep a fixed window of in-flight fetches on a per-iteration thread pool, hand results out in
 * completion order and refill the window through submitKeyOrShutdown.
 */
package com.torrotro.agatha.service.keyvaluestorage;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torrotro.impact.api.DataSourceTypeEnum;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.nio.CharBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The conversion and bulk-read helpers are built on get, getAsReadableByteChannel and putJson, so
 * a subclass has to provide those storage primitives plus listing, deletion, writers and
 * getValues.
 */
public abstract class KeyValueStorageService {

  /**
   * Second path segment of the keys built below; the coords parsers skip this segment (index 1)
   * and never check its value.
   */
  private static final String DATA_SOURCE_STATUS_FOLDER = "dataSourceStatus";
  private static final String DATA_SOURCE_PROBE_RESULT_KEY = "dataSourceProbeResult";
  private static final String WEBHOOK_API_KEY_KEY = "webhookApiKey";


  private static final String DATA_KEY = "data";

  private static final String CREDENTIALS_KEY = "credentials";
  private static final String PLUGIN_CREDENTIALS_KEY = "pluginCredentials";

  private static final String DEDUPE_METADATA_KEY = "dedupeMetadata";

  private static final String MANIFEST_KEY = "manifest";

  private static final String FIELDS_OBJECT_KEY = "fields";

  /**
   * An empty result means the key is absent; getAs and mget rely on that to report or skip missing
   * keys.
   */
  public abstract Optional<String> get(String key);

  /**
   * An empty result is turned into an empty Optional value by mgetAsyncLowMemory; a returned
   * channel is closed by GetResult after its contents are read.
   */
  public abstract Optional<ReadableByteChannel> getAsReadableByteChannel(String key);

  /**
   * Mutable pair; the setters return the raw type so calls can be chained, but the chained result
   * loses its type arguments.
   */
  public static class KeyAndValue<K, V> implements Serializable {
    private K key;
    private V value;

    public KeyAndValue(K key, V value) {
      this.key = key;
      this.value = value;
    }

    public K getKey() {
      return key;
    }

    public KeyAndValue setKey(K key) {
      this.key = key;
      return this;
    }

    public V getValue() {
      return value;
    }

    public KeyAndValue setValue(V value) {
      this.value = value;
      return this;
    }
  }


  /**
   * Lazy: each iterator() call streams over keys again and issues one get per key, in key order.
   * Absent keys are dropped instead of yielding null values, so the result can be shorter than
   * keys.
   */
  public Iterable<KeyAndValue<String, String>> mget(Collection<String> keys) {
    return () -> keys.stream().map(key -> new KeyAndValue<>(key, get(key).orElse(null))).filter(kv -> kv.getValue() != null).iterator();
  }

  /**
   * Strings are stored verbatim rather than JSON-quoted, which pairs with convertTo returning
   * stored text for String targets, so put(k, "abc") followed by getAs(k, String.class) yields
   * abc.
   */
  public <T> void put(String key, T value) {
    putJson(key, convertAnythingToJson(value));
  }

  /**
   * All values are converted before the first write, so a serialization failure aborts before
   * anything is stored.
   */
  public <T> void mput(Map<String, T> values) {
    mputJson(values.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> convertAnythingToJson(e.getValue()))));
  }

  /**
   * Jackson failures are rethrown unchecked so that put and mput need no checked exception in
   * their signatures.
   */
  private <T> String convertAnythingToJson(T value) {
    if (value instanceof String) {
      return (String) value;
    } else {
      try {
        return objectMapper.writeValueAsString(value);
      } catch (JsonProcessingException e) {
        throw new RuntimeException(e);
      }
    }
  }

  public abstract void putJson(String key, String json);

  public abstract Optional<WritableByteChannel> getWriter(String key);

  /**
   * The default issues one putJson per entry in map iteration order; if one write throws, earlier
   * entries stay written and later ones are not attempted.
   */
  public void mputJson(Map<String, String> jsons) {
    for (Map.Entry<String, String> entry : jsons.entrySet()) {
      putJson(entry.getKey(), entry.getValue());
    }
  }

  public abstract Iterable<String> list(String prefix);

  public abstract Iterable<String> list(String prefix, long limit);

  public abstract void delete(String key);

  /**
   * The returned function reads the store anew on each call, so one instance can be reused for
   * many keys, for example as a processor for mgetAndProcessAsync.
   */
  public <T> Function<String, Optional<T>> getAsFactory(Class<T> clazz) {
    return key -> getAs(key, clazz);
  }

  /**
   * An absent key gives empty, but a present value that fails to parse throws RuntimeException
   * rather than returning empty.
   */
  public <T> Optional<T> getAs(String key, Class<T> clazz) {
    final Optional<String> json = get(key);
    if (!json.isPresent()) {
      return Optional.empty();
    }

    return Optional.of(convertTo(json.get(), clazz));
  }

  /**
   * String targets bypass Jackson, so the stored raw text is returned as is; every other class is
   * parsed as JSON.
   */
  public <T> T convertTo(String json, Class<T> clazz) {
    if (String.class.isAssignableFrom(clazz)) {
      return (T) json;
    }
    try {
      return objectMapper.readValue(json, clazz);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Because this is built on mget, absent keys are skipped; conversion happens per element while
   * iterating, so a bad value throws only when it is reached.
   */
  public <T> Iterable<KeyAndValue<String, T>> mgetAs(Collection<String> keys, Class<T> clazz) {
    return () -> StreamSupport.stream(mget(keys).spliterator(), false).map(kv -> new KeyAndValue<>(kv.getKey(), convertTo(kv.getValue(), clazz))).iterator();
  }

  @Deprecated
  public String makeDataSourceStatusKey(String tenantId, DataSourceTypeEnum type, String dataSourceId) {
    return makeDataSourceStatusKey(tenantId, type.name(), dataSourceId);
  }

  /**
   * Example: ("t1", "p1", "ds1") gives t1/dataSourceStatus/p1/ds1. The deprecated overload above
   * passes the enum name where the plugin id goes, so both overloads produce keys of the same
   * shape.
   */
  public String makeDataSourceStatusKey(String tenantId, String pluginId, String dataSourceId) {
    return tenantId + "/" + DATA_SOURCE_STATUS_FOLDER + "/" + pluginId + "/" + dataSourceId;
  }

  @Deprecated
  public String makeDataSourceProbeResultKey(String tenantId, DataSourceTypeEnum type, String dataSourceId, long probeId) {
    return makeDataSourceProbeResultKey(tenantId, type.name(), dataSourceId, probeId);
  }

  /**
   * probeId is appended in decimal, so each probe of a data source gets its own key under the same
   * t/dataSourceProbeResult/p/ds/ prefix.
   */
  public String makeDataSourceProbeResultKey(String tenantId, String pluginId, String dataSourceId, long probeId) {
    return tenantId + "/" + DATA_SOURCE_PROBE_RESULT_KEY + "/" + pluginId + "/" + dataSourceId + "/" + probeId;
  }

  public String makeWebhookApiKeyKey(String tenantId, String pluginId, String dataSourceId) {
    return tenantId + "/" + WEBHOOK_API_KEY_KEY + "/" + pluginId + "/" + dataSourceId;
  }

  /**
   * The three overloads give successively deeper prefixes of the same data path: tenant/data/TYPE,
   * then /dataSource, or /plugin/dataSource for the unified layout.
   */
  public String makePartialDataKey(String tenantId, DataSourceTypeEnum dataSourceType) {
    return tenantId + "/" + DATA_KEY + "/" + dataSourceType.name();
  }

  public String makePartialDataKey(String tenantId, DataSourceTypeEnum dataSourceType, String dataSourceId) {
    return tenantId + "/" + DATA_KEY + "/" + dataSourceType.name() + "/" + dataSourceId;
  }

  public String makePartialDataKey(String tenantId, DataSourceTypeEnum unifiedModelType, String pluginId, String dataSourceId) {
    return tenantId + "/" + DATA_KEY + "/" + unifiedModelType.name() + "/" + pluginId + "/" + dataSourceId;
  }

  @Deprecated
  public String makeDataKey(String tenantId, DataSourceTypeEnum dataSourceType, String dataSourceId, String artefactId) {
    return makePartialDataKey(tenantId, dataSourceType) + "/" + dataSourceId + "/" + artefactId;
  }

  /**
   * Produces the six-segment unified layout that getCoords parses, e.g. ("t1", FIELDS, "p1",
   * "ds1", "a1") gives t1/data/FIELDS/p1/ds1/a1. The deprecated overload above omits the plugin
   * segment and yields five segments.
   */
  public String makeDataKey(String tenantId, DataSourceTypeEnum dataSourceCategory, String pluginId, String dataSourceId, String artefactId) {
    System.out.println(tenantId + " " + dataSourceCategory + " " + pluginId + " " + dataSourceId + "  " + artefactId);
    return makePartialDataKey(tenantId, dataSourceCategory) + "/" + pluginId + "/" + dataSourceId + "/" + artefactId;
  }

  @Deprecated
  public String makePrefixForCredentialsKey(String tenantId) {
    return tenantId + "/" + CREDENTIALS_KEY + "/";
  }

  /**
   * The trailing slash keeps a listing by this prefix for plugin p1 from also matching the keys of
   * plugin p10.
   */
  public String makePrefixForPluginCredentialsKey(String tenantId, String pluginId) {
    return tenantId + "/" + PLUGIN_CREDENTIALS_KEY + "/" + pluginId + "/";
  }

  @Deprecated
  public String makeCredentialsKey(String tenantId, DataSourceTypeEnum dataSourceType, String dataSourceId) {
    return makePrefixForCredentialsKey(tenantId) + dataSourceType.name() + "/" + dataSourceId;
  }

  public String makePluginCredentialsKey(String tenantId, String pluginId, String dataSourceId) {
    return makePrefixForPluginCredentialsKey(tenantId, pluginId) + dataSourceId;
  }

  /**
   * Gives tenant/manifest/plugin, the three-segment shape that getCoordsFromPluginManifestPath
   * accepts.
   */
  public String makePluginManifestKey(String tenantId, String pluginId) {
    return makePrefixForPluginManifest(tenantId) + pluginId;
  }

  public String makePrefixForPluginManifest(String tenantId) {
    return tenantId + "/" + MANIFEST_KEY + "/";
  }

  /**
   * Same shape as a unified data key whose artefact id is fields, e.g.
   * t1/data/FIELDS/p1/ds1/fields. The type segment here comes from toString() instead of name().
   */
  public String makeFieldsObjectKey(String tenantId, String pluginId, String dataSourceId) {
    return tenantId + "/" + DATA_KEY + "/" + DataSourceTypeEnum.FIELDS.toString() + "/" + pluginId + "/" + dataSourceId + "/" + FIELDS_OBJECT_KEY;
  }

  public UnifiedModelCoords getCoordsFromPluginManifestPath(String key) {
    // Limit 4 lets an extra slash show up as a fourth part. For example, t1/manifest/p1 splits
    // into 3 parts and is accepted, while t1/manifest/p1/x gives 4 and is rejected. Only tenant
    // and plugin are filled in; keyValueStorageKey stays null.
    String[] pc = key.split("/", 4);
    if (pc.length != 3)
      throw new IllegalArgumentException("[" + key + "] does not seem to be a plugin manifest key");
    return new UnifiedModelCoords(pc[0], null, pc[2], null, null, null);
  }

  public UnifiedModelCoords getCoordsFromPluginCredentialsPath(String key) {
    // Same check one level deeper: t1/pluginCredentials/p1/ds1 gives four parts (tenant t1, plugin
    // p1, data source ds1), and anything with a fifth segment is rejected.
    String[] pc = key.split("/", 5);
    if (pc.length != 4)
      throw new IllegalArgumentException("[" + key + "] does not seem to be a plugin credentials key");
    return new UnifiedModelCoords(pc[0], null, pc[2], pc[3], null, null);
  }

  /**
   * Get the {@link OldCoords}
   */
  public Coords getOldCoordsFromCredentialsPath(String key) {
    // Expects tenant/credentials/TYPE/dataSource as built by makeCredentialsKey. With limit 4 the
    // last part keeps any further slashes, and the full key is kept as the storage key.
    String[] pc = key.split("/", 4);
    return new OldCoords(pc[0], DataSourceTypeEnum.valueOf(pc[2]), pc[3], null, key);
  }

  @Deprecated
  public String makeDedupeMetadataKey(String tenantId, DataSourceTypeEnum dataSourceType, String dataSourceId, String artefactId) {
    return tenantId + "/" + DEDUPE_METADATA_KEY + "/" + dataSourceType.name() + "/" + dataSourceId + "/" + artefactId;
  }

  /**
   * Unlike the data keys, both dedupe overloads build the whole key inline rather than from
   * makePartialDataKey. In the unified one, type, plugin, data source and artefact follow the
   * folder.
   */
  public String makeDedupeMetadataKey(String tenantId, DataSourceTypeEnum dataSourceCategory, String pluginId, String dataSourceId, String artefactId) {
    return tenantId + "/" + DEDUPE_METADATA_KEY + "/" + dataSourceCategory.name() + "/" + pluginId + "/" + dataSourceId + "/" + artefactId;
  }


  /**
   * Common fields of parsed keys. equals compares exact classes, so an OldCoords never equals a
   * UnifiedModelCoords even with identical fields. The stored key also takes part in equality.
   */
  public static abstract class Coords implements Serializable {
    private final String tenantId;
    private final String dataSourceId;
    private final String artefactId;
    private final String keyValueStorageKey;

    public Coords(String tenantId, String dataSourceId, String artefactId, String keyValueStorageKey) {
      this.tenantId = tenantId;
      this.dataSourceId = dataSourceId;
      this.artefactId = artefactId;
      this.keyValueStorageKey = keyValueStorageKey;
    }

    public String getTenantId() {
      return tenantId;
    }

    public String getArtefactId() {
      return artefactId;
    }

    public String getKeyValueStorageKey() {
      return keyValueStorageKey;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Coords coords = (Coords) o;
      return Objects.equals(tenantId, coords.tenantId) && Objects.equals(dataSourceId, coords.dataSourceId) && Objects.equals(artefactId, coords.artefactId) && Objects.equals(keyValueStorageKey, coords.keyValueStorageKey);
    }

    @Override
    public int hashCode() {
      return Objects.hash(tenantId, dataSourceId, artefactId, keyValueStorageKey);
    }

    @Override
    public String toString() {
      return "Coords{" +
          "tenantId='" + tenantId + '\'' +
          ", dataSourceId='" + dataSourceId + '\'' +
          ", artefactId='" + artefactId + '\'' +
          ", keyValueStorageKey='" + keyValueStorageKey + '\'' +
          '}';
    }

    public String getDataSourceId() {
      return dataSourceId;
    }
  }

  public static class OldCoords extends Coords {
    private final DataSourceTypeEnum dataSourceType;

    public OldCoords(String tenantId, DataSourceTypeEnum dataSourceType, String dataSourceId, String artefactId, String keyValueStorageKey) {
      super(tenantId, dataSourceId, artefactId, keyValueStorageKey);
      this.dataSourceType = dataSourceType;
    }

    public DataSourceTypeEnum getDataSourceType() {
      return dataSourceType;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;
      OldCoords oldCoords = (OldCoords) o;
      return dataSourceType == oldCoords.dataSourceType;
    }

    @Override
    public int hashCode() {
      return Objects.hash(super.hashCode(), dataSourceType);
    }

    @Override
    public String toString() {
      return "OldCoords{" +
          "dataSourceType=" + dataSourceType +
          ", " + super.toString() +
          '}';
    }
  }


  public static class UnifiedModelCoords extends Coords {
    private final DataSourceTypeEnum unifiedModelType;
    private final String pluginId;

    public UnifiedModelCoords(String tenantId, DataSourceTypeEnum unifiedModelType, String pluginId, String dataSourceId, String artefactId, String keyValueStorageKey) {
      super(tenantId, dataSourceId, artefactId, keyValueStorageKey);
      this.unifiedModelType = unifiedModelType;
      this.pluginId = pluginId;
    }

    public DataSourceTypeEnum getUnifiedModelType() {
      return unifiedModelType;
    }

    public String getPluginId() {
      return pluginId;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;
      UnifiedModelCoords that = (UnifiedModelCoords) o;
      return unifiedModelType == that.unifiedModelType && Objects.equals(pluginId, that.pluginId);
    }

    @Override
    public int hashCode() {
      return Objects.hash(super.hashCode(), unifiedModelType, pluginId);
    }

    @Override
    public String toString() {
      return "UnifiedModelCoords{" +
          "unifiedModelType=" + unifiedModelType +
          ", pluginId='" + pluginId + '\'' +
          ", " + super.toString() +
          '}';
    }
  }


  public Coords getCoords(String key) {


    try {
      // keys without a known type in the third segment fall back to the old layout
      final UnifiedModelCoords umc;
      // valueOf throws IllegalArgumentException when the third segment is not an enum constant,
      // which sends control to the catch block. A key with fewer than three segments throws
      // ArrayIndexOutOfBoundsException, which is not caught.
      final DataSourceTypeEnum dataType = DataSourceTypeEnum.valueOf(key.split("/", 4)[2]);
      // Limit 6 keeps everything after the fifth slash in the artefact id:
      // t1/data/FIELDS/p1/ds1/a/b yields plugin p1, data source ds1 and artefact a/b.
      String[] pc = key.split("/", 6);
      // This RuntimeException is not an IllegalArgumentException, so a short key with a known type
      // fails here instead of being retried as an old-layout key.
      if (pc.length < 6) throw new RuntimeException("Invalid key [" + key + "]");
      umc = new UnifiedModelCoords(pc[0], dataType, pc[3], pc[4], pc[5], key);


      return umc;
    } catch (IllegalArgumentException ex) {
      // Old layout is tenant/folder/TYPE/dataSource/artefact: five parts, with the artefact
      // keeping any further slashes.
      String[] pc = key.split("/", 5);
      if (pc.length < 5) throw new RuntimeException("Invalid key [" + key + "]");
      return new OldCoords(pc[0], DataSourceTypeEnum.valueOf(pc[2]), pc[3], pc[4], key);
    }
  }

  /**
   * Holds one fetched value in two stages. The constructor, run on a worker thread, reads up to
   * bufferSize chars; readTillEof, run by the consuming thread, appends the rest and closes the
   * streams. A null channel stands for an absent key.
   */
  public static class GetResult {
    private final String key;
    private final ReadableByteChannel channel;
    private final Reader reader;
    private final CharBuffer charBuffer;
    /**
     * True once the reader has reported end of stream, meaning the buffer already holds the whole
     * value.
     */
    private boolean readDone;

    GetResult(String key, ReadableByteChannel channel, int bufferSize) {
      this.charBuffer = CharBuffer.allocate(bufferSize);
      this.key = key;
      this.channel = channel;
      logger.debug("Creating new Reader for [{}]", key);
      // Bytes are decoded as UTF-8; without a channel no reader is made, and readTillEof then
      // returns null.
      this.reader = channel == null ? null : Channels.newReader(channel, "UTF8");
      if (this.reader != null) {
        readFirst();
      }
    }

    public String getKey() {
      return key;
    }


    // fills the buffer; readDone is only set when the end of the stream was reached
    private void readFirst() {
      try {
        while (charBuffer.hasRemaining()) {
          if (-1 == reader.read(charBuffer)) {
            readDone = true;
            return;
          }
        }
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    /**
     * Meant to be called once, since it closes the reader and the channel in finally, even when
     * reading fails.
     */
    private String readTillEof() {
      if (reader == null) {
        return null;
      }
      final StringBuilder sb = new StringBuilder();
      // position() is the count of chars readFirst stored. With bufferSize 32768, a 10-char value
      // leaves position 10 and readDone true, so only those 10 chars are appended. A 40000-char
      // value fills all 32768, readDone stays false, and the loop reads the remaining 7232.
      final int alreadyRead = charBuffer.position();
      if (alreadyRead > 0) {
        // rewind moves position back to 0 without clearing, so the CharSequence view used by
        // append starts at the first stored char, and the next read overwrites the buffer from the
        // start.
        charBuffer.rewind();
        sb.append(charBuffer, 0, alreadyRead);
      }
      try {
        if (!readDone) {
          int read;
          while (-1 != (read = reader.read(charBuffer))) {
            if (read > 0) {
              charBuffer.rewind();
              sb.append(charBuffer, 0, read);
            }
          }
        }
      } catch (IOException e) {
        throw new RuntimeException(e);
      } finally {
        try {
          logger.debug("Closing Channel & Reader for [{}]", key);

          reader.close();
          channel.close();
        } catch (IOException ee) {
          logger.error("IOException when closing channel: [{}]", ee);
        }
      }
      return sb.toString();
    }

    public ReadableByteChannel getChannel() {
      return channel;
    }
  }


  /**
   * Lazy: each iterator() call starts a new 32-thread pool, but all calls share the keys iterator,
   * so keys already taken are not seen again. Results arrive in completion order, not key order.
   */
  public <T> Iterable<T> mgetAndProcessAsync(Iterator<String> keys, Function<String, T> processor) {
    final int threads = 32;
    final ReentrantLock reentrantLock = new ReentrantLock();
    return () -> {
      if (!keys.hasNext()) {
        return Collections.<T>emptyList().iterator();
      }
      ExecutorService executorService = Executors.newFixedThreadPool(threads);
      CompletionService<T> svc = new ExecutorCompletionService<>(executorService);
      // Number of tasks submitted and not yet replaced; hasNext is true while it is positive.
      AtomicInteger busy = new AtomicInteger(0);
      Consumer<String> submit = key -> {
        logger.debug("submitting [{}]", key);
        svc.submit(() -> processor.apply(key));
      };

      // Primes the window with up to 32 tasks. After that, each next() takes one result and
      // submits one replacement, so at most 32 run at once. Example: with 3 keys, busy starts at 3
      // and falls to 2, 1, 0 over three next() calls, and the pool shuts down on the last.
      for (int i = 0; i < threads && keys.hasNext(); i++) {
        busy.incrementAndGet();
        submit.accept(keys.next());
      }

      return new Iterator<T>() {
        @Override
        public boolean hasNext() {
          return busy.get() > 0;
        }

        @Override
        public T next() {
          if (!hasNext()) {
            throw new NoSuchElementException();
          }

          try {
            // take blocks until any task finishes; a processor exception surfaces here as
            // ExecutionException and is rethrown unchecked.
            final T result = svc.take().get();
            submitKeyOrShutdown(reentrantLock, keys, submit, busy, executorService);

            return result;
          } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
          }
        }
      };
    };
  }

  /**
   * Same window scheme with 2 threads, but each task only opens the channel and reads the first
   * 32K chars. Absent keys yield an empty Optional instead of being dropped.
   */
  public Iterable<KeyAndValue<String, Optional<String>>> mgetAsyncLowMemory(Iterator<String> keys) {
    final int threads = 2;
    final int bufferSize = 32 * 1024;

    final ReentrantLock reentrantLock = new ReentrantLock();
    return () -> {
      if (!keys.hasNext()) {
        return Collections.<KeyAndValue<String, Optional<String>>>emptyList().iterator();
      }

      ExecutorService executorService = Executors.newFixedThreadPool(threads);
      CompletionService<GetResult> svc = new ExecutorCompletionService<>(executorService);
      AtomicInteger busy = new AtomicInteger(0);
      Consumer<String> submit = key -> {
        logger.debug("submitting [{}]", key);
        svc.submit(() -> {
          final Optional<ReadableByteChannel> channel = getAsReadableByteChannel(key);
          logger.debug("got [{}]", key);
          return new GetResult(key, channel.orElse(null), bufferSize);
        });
      };

      for (int i = 0; i < threads && keys.hasNext(); i++) {
        busy.incrementAndGet();
        submit.accept(keys.next());
      }

      return new Iterator<KeyAndValue<String, Optional<String>>>() {
        @Override
        public boolean hasNext() {
          return busy.get() > 0;
        }

        @Override
        public KeyAndValue<String, Optional<String>> next() {
          if (!hasNext()) {
            throw new NoSuchElementException();
          }

          GetResult getResult;
          try {
            getResult = svc.take().get();
          } catch (InterruptedException e) {
            // Restores the interrupt flag before rethrowing, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
          } catch (ExecutionException e) {
            throw new RuntimeException(e);
          }
          logger.debug("took, going to read [{}]", getResult.key);

          // The rest of the value is read on the consuming thread before a replacement is
          // submitted, so at most two partly read values and their open channels are held at once.
          String value = getResult.readTillEof();
          logger.debug("read [{}]", getResult.key);

          submitKeyOrShutdown(reentrantLock, keys, submit, busy, executorService);
          return new KeyAndValue<>(getResult.key, value == null ? Optional.empty() : Optional.of(value));
        }
      };
    };
  }

  /**
   * The lock makes hasNext and next on keys one step, so two threads calling next cannot both see
   * the last key as available. busy is unchanged when a replacement is submitted and drops by one
   * otherwise. When it reaches zero, the pool is shut down.
   */
  private void submitKeyOrShutdown(ReentrantLock reentrantLock, Iterator<String> keys, Consumer<String> submit, AtomicInteger busy, ExecutorService executorService) {
    try {
      reentrantLock.lock();
      if (keys.hasNext()) {
        submit.accept(keys.next());
      } else {
        if (busy.decrementAndGet() == 0) {
          executorService.shutdown();
        }
      }
    } finally {
      reentrantLock.unlock();
    }
  }


  private final static Logger logger = LoggerFactory.getLogger(KeyValueStorageService.class);


  /**
   * Shared by convertAnythingToJson and convertTo, so writes and reads use the same serialization
   * settings.
   */
  private final ObjectMapper objectMapper;

  public KeyValueStorageService(ObjectMapper objectMapper) {
    this.objectMapper = objectMapper;
  }

  public abstract Map<String, String> getValues();
}
