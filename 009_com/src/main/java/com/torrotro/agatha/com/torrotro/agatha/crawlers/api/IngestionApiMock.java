/*
 * In-memory IngestionApi implementation for tests that check results with JUnit assertions. Pushed
 * messages are appended to a list. pullUMMessage hands out a copy of at most one message whose
 * delay has passed, and ackUmMessages removes messages by id. Data pushes follow the first entry
 * at each level of a nested payload map to build a storage key, then write JSON into the
 * KeyValueStorageMock that getKeyValueStorage exposes. Credentials given to setCredentials are
 * attached to messages pushed afterwards.
 */
package com.torrotro.agatha.com.torrotro.agatha.crawlers.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torrotro.agatha.crawlers.api.IngestionApi;
import com.torrotro.agatha.service.keyvaluestorage.KeyValueStorageMock;
import com.torrotro.impact.api.AckUmMessagesVM;
import com.torrotro.impact.api.CheckWhichUMArtefactsAreKnownRequestVM;
import com.torrotro.impact.api.CheckWhichUMArtefactsAreKnownResponseVM;
import com.torrotro.impact.api.CrawlerCredentialsDTO;
import com.torrotro.impact.api.CrawlerMessageWithCredentials;
import com.torrotro.impact.api.CrawlerResourcesMetrics;
import com.torrotro.impact.api.PluginRuntimeConfig;
import com.torrotro.impact.api.PullMessagesWithStreamingResponseVM;
import com.torrotro.impact.api.PushCrawlerUMDataResponseVM;
import com.torrotro.impact.api.PushCrawlerUMMessagesRequestVM;
import com.torrotro.impact.api.PushProbeUMStatusRequestVM;
import com.torrotro.impact.api.ReportCrawlerLogMessageRequestVM;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Assert;

public class IngestionApiMock implements IngestionApi {

  private KeyValueStorageMock keyValueStorage;
  /**
   * Pulled messages stay here until acked; ackUmMessages replaces this list with a filtered copy.
   */
  private List<CrawlerMessageWithCredentials> messageList = new ArrayList<>();
  private ObjectMapper objectMapper = new ObjectMapper();
  private CrawlerCredentialsDTO credentials;

  public IngestionApiMock() {
    this.keyValueStorage = new KeyValueStorageMock(new ObjectMapper());
  }

  public KeyValueStorageMock getKeyValueStorage() {
    return keyValueStorage;
  }

  public static String TENANT_ID = "testTenant";

  @Override
  public PullMessagesWithStreamingResponseVM pullUMMessage(String pluginId, String networkId) {
    // Messages with delayedUntil 0 are always due. limit(1) takes the earliest pushed due message.
    // Because nothing is removed, repeated pulls return the same message until it is acked.
    List<CrawlerMessageWithCredentials> collect = messageList.stream()
      .filter(m -> m.getMessage().getDelayedUntil() <= System.currentTimeMillis())
      .limit(1)
      .map(this::cloneObject).collect(Collectors.toList());
    return new PullMessagesWithStreamingResponseVM().setMessages(collect);
  }

  @Override
  public PluginRuntimeConfig pushCrawlerResourcesMetrics(CrawlerResourcesMetrics resourcesMetrics) {
    return null;
  }

  /**
   * Deep copy by a Jackson JSON round trip, so callers editing the pulled message cannot alter the
   * stored one.
   */
  private CrawlerMessageWithCredentials cloneObject(CrawlerMessageWithCredentials m) {
    try {
      return objectMapper.readValue(objectMapper.writeValueAsString(m), m.getClass());
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void pushUMMessage(PushCrawlerUMMessagesRequestVM messages) {
    messages.getMessages().stream().map(m -> {
      // A zero delay is taken from the metadata: delayedUntil 0 with metadata delayUntil 5000
      // becomes 5000. This mutates the caller's message object.
      m.setDelayedUntil(m.getDelayedUntil() == 0 ? m.getMetadata().getDelayUntil() : m.getDelayedUntil());
      // The random id is what ackUmMessages matches on. Credentials are null if setCredentials was
      // never called.
      return new CrawlerMessageWithCredentials()
        .setDataSourceId(m.getDataSourceDetails().getDataSourceId())
        .setTenantId(m.getTenantId())
        .setMessage(m)
        .setMessageId(UUID.randomUUID().toString())
        .setCredentials(this.credentials);
    })
      .forEach(messageList::add);
  }



  @Override
  public void ackUmMessages(AckUmMessagesVM ackUmMessages) {
    // Unknown ids leave the list unchanged, and a repeated id is harmless.
    for (String id : ackUmMessages.getMessageIds()) {
      this.messageList = this.messageList.stream()
        .filter(m -> !m.getMessageId().equals(id))
        .collect(Collectors.toList());
    }
  }

  /**
   * Descends i levels through the first value of each map and returns the first key at that level.
   * With one entry per level, {a:{b:{...}}} gives a for 0 and b for 1. An empty map throws
   * NoSuchElementException.
   */
  private String getPineTreeMapKey(Map<String, Object> payload, int i) {
    if (i == 0) {
      return payload.keySet().iterator().next();
    }
    return getPineTreeMapKey((Map)payload.values().iterator().next(), i - 1);
  }

  @Override
  public PushCrawlerUMDataResponseVM pushUMData(Map<String, Object> payload) {
    Map<String, Object> pineTreeMapValue = (Map<String, Object>) getPineTreeMapValue(payload, 4);
    // Payloads without a "data" entry at that depth store nothing, but the reply is the same
    // unknown response.
    if (pineTreeMapValue.containsKey("data")) {
      String json;
      try {
        json = objectMapper.writeValueAsString(pineTreeMapValue.get("data"));
      } catch (JsonProcessingException e) {
        throw new IllegalStateException(e);
      }
      pushStringToData(payload, json);
    }
    return new PushCrawlerUMDataResponseVM().setKnown(false);
  }

  private void pushStringToData(Map<String, Object> payload, String json) {
    // Produces keys shaped like a/data/b/c/d/e from the first keys of levels 0 to 4.
    String key = String.format("%s/data/%s/%s/%s/%s",
      getPineTreeMapKey(payload, 0),
      getPineTreeMapKey(payload, 1),
      getPineTreeMapKey(payload, 2),
      getPineTreeMapKey(payload, 3),
      getPineTreeMapKey(payload, 4));

    keyValueStorage.putJson(key, json);
  }

  @SuppressWarnings("unchecked")
  private Object getPineTreeMapValue(Map<String, Object> payload, int i) {
    if (i == 0) {
      return payload.values().iterator().next();
    }
    return getPineTreeMapValue((Map)payload.values().iterator().next(), i - 1);
  }

  @Override
  public PushCrawlerUMDataResponseVM pushUMDataAsSource(Map<String, Object> payload, Reader reader) {
    try {
      // Reads the reader in 8192-character chunks until read returns -1.
      char[] arr = new char[8192];
      StringBuilder buffer = new StringBuilder();
      int numCharsRead;
      while ((numCharsRead = reader.read(arr, 0, arr.length)) != -1) {
        buffer.append(arr, 0, numCharsRead);
      }
      reader.close();
      // quote escapes the text as a JSON string literal, and the substring strips its surrounding
      // quotes. Reader text a"b becomes a\"b, which fits inside the quoted placeholder.
      String json = JSONObject.quote(buffer.toString());
      // Serialises the first value one level deeper than pushUMData looks, then swaps the
      // @~DATA_STREAM~@ placeholder for the escaped stream text.
      pushStringToData(payload, objectMapper.writeValueAsString(getPineTreeMapValue(payload, 5))
        .replace("@~DATA_STREAM~@", json.substring(1, json.length() - 1)));
      return new PushCrawlerUMDataResponseVM().setKnown(false);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void pushProbeUmStatus(PushProbeUMStatusRequestVM pushProbeUMStatusRequestVM) {
    try {
      // The key ends in a fixed /123, so every probe for one tenant, plugin and data source uses
      // the same key.
      keyValueStorage.putJson(
        String.format(
          "%s/dataSourceProbeResult/%s/%s", pushProbeUMStatusRequestVM.getTenantId(),
          pushProbeUMStatusRequestVM.getPluginId(),
          pushProbeUMStatusRequestVM.getDataSourceId()
        ) + "/" + 123,
        objectMapper.writeValueAsString(pushProbeUMStatusRequestVM.getProbeStatus())
      );

    } catch (JsonProcessingException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public CheckWhichUMArtefactsAreKnownResponseVM checkWhichUMArtefactsAreKnown(CheckWhichUMArtefactsAreKnownRequestVM knownRequestVM) {
    return null;
  }

  public void assertNumberOfDelayedMessagesInQueue(int num) {
    // Counts every message with a nonzero delay, whether or not it is already due or has been
    // pulled.
    Assert.assertEquals(num, messageList.stream().filter(m -> m.getMessage().getDelayedUntil() > 0).count());
  }

  /**
   * Returns this for chaining; it affects only messages pushed after the call.
   */
  public IngestionApiMock setCredentials(CrawlerCredentialsDTO credentials) {
    this.credentials = credentials;
    return this;
  }

  public void assertNumberOfMessagesIncludingDelayed(int i) {
    // Counts every stored message, including ones already pulled but not acked.
    Assert.assertEquals(i, messageList.size());
  }

  @Override
  public void reportCrawlerLog(ReportCrawlerLogMessageRequestVM msg) {
  }

  @Override
  public void shutdown() {

  }

}
