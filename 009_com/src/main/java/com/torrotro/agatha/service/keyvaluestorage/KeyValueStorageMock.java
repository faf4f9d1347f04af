/*
 * Keeps string values in a public in-memory HashMap and implements the storage operations on top
 * of it. putJson and the channel from getWriter both write to the map, and get, list and getValues
 * read from it. Reads through a channel always return empty.
 */
package com.torrotro.agatha.service.keyvaluestorage;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class KeyValueStorageMock extends KeyValueStorageService {

  public final Map<String, String> storage = new HashMap<>();

  public KeyValueStorageMock(final ObjectMapper objectMapper) {
    super(objectMapper);
  }

  @Override
  public Optional<String> get(String key) {
    // A key stored with a null value makes Optional.of throw here.
    if (storage.containsKey(key)) {
      return Optional.of(storage.get(key));
    }
    return Optional.empty();
  }

  @Override
  public Optional<ReadableByteChannel> getAsReadableByteChannel(String key) {
    return Optional.empty();
  }

  @Override
  public void putJson(String key, String json) {
    storage.put(key, json);
  }

  @Override
  public Optional<WritableByteChannel> getWriter(String key) {
    // Each write decodes the buffer's whole backing array as UTF-8, regardless of position and
    // limit. If the key already exists and the text does not parse as a JSON object, it is
    // appended. For example, a stored "{\"a\":" followed by a written "1}" gives "{\"a\":1}". A
    // full object such as "{\"b\":2}" replaces the stored value. The return value is the combined
    // string's character count.
    WritableByteChannel channel = new WritableByteChannel() {
      @Override
      public int write(ByteBuffer src) throws UnsupportedEncodingException {
        StringBuilder strBuilder = new StringBuilder();
        String data = new String(src.array(), "UTF-8");
        if (storage.containsKey(key) && isPartialData(data)) {
          strBuilder.append(storage.get(key));
        }
        strBuilder.append(data);
        putJson(key, strBuilder.toString());
        return strBuilder.length();
      }

      private boolean isPartialData(String data) {
        try {
          new ObjectMapper().readValue(data, new TypeReference<Map<Object, Object>>() {
          });
          return false;
        } catch (IOException e) {
          return true;
        }
      }

      @Override
      public boolean isOpen() {
        // The channel always reports itself closed, and close does nothing.
        return false;
      }

      @Override
      public void close() throws IOException {

      }
    };

    return Optional.of(channel);
  }

  /**
   * The prefix is ignored, so every stored value is returned. The limit overload below ignores its
   * limit as well.
   */
  @Override
  public Iterable<String> list(String prefix) {
    return storage.values();
  }

  @Override
  public Iterable<String> list(String prefix, long limit) {
    return list(prefix);
  }

  @Override
  public void delete(String key) {
    storage.remove(key);
  }

  @Override
  public Map<String, String> getValues() {
    // Returns the live map, so changes made by callers show up in storage.
    return storage;
  }

  @VisibleForTesting
  public boolean isKnown(String key) {
    return storage.containsKey(key);
  }

  @VisibleForTesting
  public void wipe() {
    storage.clear();
  }

}
