/*
 * Reads settings from process environment variables whose names start with XLINSIGHT_ and serves
 * them through typed static getters with fallback defaults. The first call to
 * getEnvironmentVariables copies the matching variables, with the prefix stripped, into a cached
 * map. Every later call reuses that map, so environment changes after that first call are not
 * seen. Optional getters fall back to a default when a value is missing or empty. Required ones
 * throw AgathaConfigurationException. Numeric getters use Integer.parseInt, so a non-numeric value
 * throws NumberFormatException.
 */
package com.torrotro.agatha;

import java.util.HashMap;
import java.util.Map;

public enum AgathaConfiguration {

  INSTANCE;

  public static final String PREFIX = "XLINSIGHT_";

  public static final String DEFAULT_SPARK_WORKER_MEMORY = "4G";
  public static final String DEFAULT_CRAWL_YEARS_BACK = "2";
  public static final String DEFAULT_INGESTION_HOST = "localhost";
  public static final String DEFAULT_INGESTION_PORT = "7565";
  public static final String DEFAULT_INGESTION_REST_HOST = "localhost";
  public static final String DEFAULT_INGESTION_REST_PORT = "8081";
  public static final String DEFAULT_CRAWLER_SLEEP_MS = "500";
  public static final String DEFAULT_CRAWLER_RETRY_DELAY_MIN = "3";
  public static final String DEFAULT_CRAWLER_MAX_RETRY = "32";
  public static final String DEFAULT_CRAWLER_THREADS = "1";
  public static final String DEFAULT_DATAPROC_THREADS = "32";
  public static final String DEFAULT_TENANT_ID = "TorroTro";
  public static final String DEFAULT_NETWORK_ID = "";
  public static final String DEFAULT_API_USERNAME = "admin";
  public static final String DEFAULT_LOGGING_MODE = "dev";
  public static final String DUMP_QUEUE = "DUMP_QUEUE";
  public static final String MESSAGE_QUEUE_LOCAL_FOLDER = "MESSAGE_QUEUE_LOCAL_FOLDER";

  /**
   * Cache keyed by variable name without the prefix; it stays null until getEnvironmentVariables
   * first runs.
   */
  private HashMap<String, String> environmentVariables;


  /**
   * Synchronized on the class, so concurrent first calls build the cache once. The live HashMap is
   * returned, so a caller that puts into it changes what every getter reads afterwards.
   */
  public static synchronized Map<String, String> getEnvironmentVariables() {
    if (null == INSTANCE.environmentVariables) {
      INSTANCE.environmentVariables = new HashMap<>();
      Map<String, String> env = System.getenv();
      env.forEach((k, v) -> {
                // indexOf returning 0 means the name starts with the prefix: XLINSIGHT_TENANT_ID
                // is stored as TENANT_ID, while a plain TENANT_ID is ignored.
                if (0 == k.indexOf(PREFIX)) {
                  INSTANCE.environmentVariables.put(k.substring(PREFIX.length()), v);
                }
              }
      );
    }
    return INSTANCE.environmentVariables;
  }

  public static String getEnvironmentVariable(String key) {
    // Returns null when the key is absent; the one-argument overload never applies a default.
    return getEnvironmentVariables().getOrDefault(key, null);
  }

  public static String getEnvironmentVariable(String key, String defaultValue) {
    String value = getEnvironmentVariable(key);
    // An empty value counts as unset, so XLINSIGHT_LOGGING_MODE set to an empty value still yields
    // "dev".
    if (null == value || value.isEmpty()) {
      return defaultValue;
    }
    return value;
  }

  /**
   * For settings with no default; the error message names the full prefixed variable, e.g.
   * XLINSIGHT_API_PASSWORD.
   */
  protected static String getEnvironmentVariableValueOrComplain(String key) {
    String value = getEnvironmentVariable(key);
    if (null == value || value.length() == 0) {
      throw new AgathaConfigurationException("Environment variable [" + PREFIX + key + "] is not set or empty");
    }
    return value;
  }

  public static String getLoggingMode() {
    return getEnvironmentVariable("LOGGING_MODE", DEFAULT_LOGGING_MODE);
  }

  public static String getDefaultApiUsername() {
    return getEnvironmentVariable("API_USERNAME", DEFAULT_API_USERNAME);
  }

  /**
   * There is no fallback password, so calling this without XLINSIGHT_API_PASSWORD set throws.
   */
  public static String getDefaultApiPassword() {
    return getEnvironmentVariableValueOrComplain("API_PASSWORD");
  }

  public static String getIngestionRestHost() {
    return getEnvironmentVariable("INGESTION_REST_HOST", DEFAULT_INGESTION_REST_HOST);
  }

  public static int getIngestionRestPort() {
    // With the variable unset this parses the default and returns 8081.
    return Integer.parseInt(getEnvironmentVariable("INGESTION_REST_PORT", DEFAULT_INGESTION_REST_PORT));
  }

  public static String getIngestionHost() {
    return getEnvironmentVariable("INGESTION_HOST", DEFAULT_INGESTION_HOST);
  }

  public static int getIngestionPort() {
    return Integer.parseInt(getEnvironmentVariable("INGESTION_PORT", DEFAULT_INGESTION_PORT));
  }

  public static boolean isSelfSignedCertsTrusted() {
    // Boolean.parseBoolean gives true only for "true" in any letter case; every other value, such
    // as "yes" or "1", gives false.
    return Boolean.parseBoolean(getEnvironmentVariable("SELF_SIGNED_TRUSTED", "false"));
  }

  public static String getDefaultIngestionDevCert() {
    return getEnvironmentVariable("INGESTION_DEV_CERT", "xli-ingestion.pem");
  }

  public static boolean isSelfSignedCertsTrustedWhileCrawling() {
    return Boolean.parseBoolean(getEnvironmentVariable("SELF_SIGNED_TRUSTED_HTTP_CRAWLER", "false"));
  }

  public static int getCrawlMaxYearsBack() {
    return Integer.parseInt(getEnvironmentVariable("CRAWL_YEARS_BACK", DEFAULT_CRAWL_YEARS_BACK));
  }

  public static int getCrawlerSleepMs() {
    //ms
    return Integer.parseInt(getEnvironmentVariable("CRAWLER_SLEEP_MS", DEFAULT_CRAWLER_SLEEP_MS));
  }

  public static int getCrawlerRetryDelayMin() {
    //minutes
    return Integer.parseInt(getEnvironmentVariable("CRAWLER_RETRY_DELAY_MIN", DEFAULT_CRAWLER_RETRY_DELAY_MIN));
  }

  public static int getCrawlerMaxRetry() {
    return Integer.parseInt(getEnvironmentVariable("CRAWLER_MAX_RETRY", DEFAULT_CRAWLER_MAX_RETRY));
  }

  public static String getTenantId() {
    return getEnvironmentVariable("TENANT_ID", DEFAULT_TENANT_ID);
  }

  public static String getNetworkId() {
    return getEnvironmentVariable("NETWORK_ID", DEFAULT_NETWORK_ID);
  }

  public static int getCrawlerThreads() {
    // Missing or empty values already fall back to "1" inside the two-argument getter.
    String threads = getEnvironmentVariable("CRAWLER_THREADS", DEFAULT_CRAWLER_THREADS);
    if (threads.isEmpty()) {
      return Integer.parseInt(DEFAULT_CRAWLER_THREADS);
    }
    return Integer.parseInt(threads);
  }

  public static String pluginScriptsFolder() {
    return getEnvironmentVariable("PLUGIN_SCRIPTS_FOLDER", "");
  }
}
