/*
 * Serializable, JSON-bindable connection settings for a crawler: endpoint and UI URLs, a network
 * id, a list of username/password pairs, a throttle factor, a CrawlerConfig and named filter
 * lists. The URLs are stored as URL but read back as strings, and the FromString setters parse
 * text into them. Filters are kept as one CrawlerFilters per name; setFilters accepts the loosely
 * typed shapes JSON produces, and getFilterValues reads them back without returning null. Setters
 * return this so calls can be chained.
 */
package com.torrotro.impact.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Unknown JSON properties are dropped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CrawlerCredentialsDTO implements Serializable {
    /**
     * Key that setFilters looks up inside a map-shaped filter.
     */
    public static final String FILTER = "filter";
    private URL endpoint;
    private URL baseUiUrl;
    /**
     * Defaults to an empty string rather than null, though setNetworkId can still store null.
     */
    private String networkId = "";
    private List<CredentialsWrapper> credentials = new ArrayList<>();
    /**
     * Starts at 1.0. equals compares it with Double.compare, so NaN equals NaN and 0.0 differs
     * from -0.0.
     */
    private double throttleFactor = 1.0;
    private CrawlerConfig crawlerConfig;

    private Map<String, CrawlerFilters> filters = new HashMap<>();

    public double getThrottleFactor() {
        return throttleFactor;
    }

    public CrawlerCredentialsDTO setThrottleFactor(double throttleFactor) {
        this.throttleFactor = throttleFactor;
        return this;
    }

    /**
     * Returns the URL's text, or null when unset. Jackson writes this String getter, while
     * getEndpointAsUrl is kept out of JSON.
     */
    public String getEndpoint() {
        return endpoint != null ? endpoint.toString() : null;
    }

    @JsonIgnore
    public URL getEndpointAsUrl() {
        return endpoint;
    }

    public CrawlerCredentialsDTO setEndpoint(URL endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    @JsonIgnore
    public CrawlerCredentialsDTO setEndpointFromString(String endpoint)  {
        try {
            this.endpoint = endpoint == null ? null : new URL(endpoint);
            return this;
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getBaseUiUrl() {
        return baseUiUrl != null ? baseUiUrl.toString() : null;
    }

    public CrawlerCredentialsDTO setBaseUiUrl(URL baseUiUrl) {
        this.baseUiUrl = baseUiUrl;
        return this;
    }

    @JsonIgnore
    public CrawlerCredentialsDTO setBaseUiUrlFromString(String baseUiUrl)  {
        try {
            this.baseUiUrl = baseUiUrl == null ? null : new URL(baseUiUrl);
            return this;
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public List<CredentialsWrapper> getCredentials() {
        return credentials;
    }

    /**
     * Appends to the current list, so that list must be non-null and mutable; the initial
     * ArrayList is both.
     */
    public CrawlerCredentialsDTO addCredential(CredentialsWrapper credential) {
        this.credentials.add(credential);
        return this;
    }

    public CrawlerCredentialsDTO setCredentials(List<CredentialsWrapper> credentials) {
        this.credentials = credentials;
        return this;
    }

    public CrawlerConfig getCrawlerConfig() {
        return crawlerConfig;
    }

    public CrawlerCredentialsDTO setCrawlerConfig(CrawlerConfig crawlerConfig) {
        this.crawlerConfig = crawlerConfig;
        return this;
    }

    public String getNetworkId() {
        return networkId;
    }

    public CrawlerCredentialsDTO setNetworkId(String networkId) {
        this.networkId = networkId;
        return this;
    }

    /**
     * Replaces any existing filter under the same key, and stores the values list as given.
     */
    public CrawlerCredentialsDTO addFilter(String key, List<String> values) {
        this.filters.put(key, new CrawlerFilters().setFilter(values));
        return this;
    }

    public List<String> getFilterValues(String filterKey) {
        // Falls back to an immutable empty list when the key is missing or its CrawlerFilters
        // holds a null list; for example, getFilterValues("region") on a fresh object returns [].
        return Optional.ofNullable(filters.get(filterKey)).flatMap(v -> Optional.ofNullable(v.filter)).orElse(Collections.emptyList());
    }

    /**
     * Username/password pair whose equals and hashCode include the password, even though toString
     * hides it.
     */
    public static class CredentialsWrapper implements Serializable {
        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public CredentialsWrapper setUsername(String username) {
            this.username = username;
            return this;
        }

        public String getPassword() {
            return password;
        }

        public CredentialsWrapper setPassword(String password) {
            this.password = password;
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CredentialsWrapper that = (CredentialsWrapper) o;
            return Objects.equals(username, that.username) &&
                Objects.equals(password, that.password);
        }

        @Override
        public int hashCode() {
            return Objects.hash(username, password);
        }

        /**
         * Masks the password so printing this object never shows it.
         */
        @Override
        public String toString() {
            return "CredentialsWrapper{" +
                "username='" + username + '\'' +
                ", password='****'" +
                '}';
        }
    }

    public static class CrawlerFilters implements Serializable {
        private List<String> filter;

        public List<String> getFilter() {
            return filter;
        }

        public CrawlerFilters setFilter(List<String> filter) {
            this.filter = filter;
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CrawlerFilters that = (CrawlerFilters) o;
            return Objects.equals(filter, that.filter);
        }

        @Override
        public int hashCode() {
            return Objects.hash(filter);
        }

        @Override
        public String toString() {
            return "CrawlerFilters{" +
                "filter=" + filter +
                '}';
        }
    }

    public Map<String, CrawlerFilters> getFilters() {
        return filters;
    }

    // each filter may be a plain list, a map holding a 'filter' list, or a CrawlerFilters; anything else is skipped
    public CrawlerCredentialsDTO setFilters(Map<String, Object> filters) {
        // Builds a new map, so earlier filters that are not in the argument are dropped; a null
        // argument throws NullPointerException at forEach.
        this.filters = new HashMap<>();
        filters.forEach((filterName, filter) -> {
            if (filter instanceof List) {
                // The raw cast does not check element types, so the list is stored as given.
                this.filters.put(filterName, new CrawlerFilters().setFilter((List)  filter));
            }
            else if (filter instanceof Map && ((Map) filter).containsKey(FILTER) && ((Map) filter).get(FILTER) instanceof List) {
                this.filters.put(filterName, new CrawlerFilters().setFilter((List) ((Map) filter).get(FILTER)));
            }
            else if (filter instanceof CrawlerFilters) {
                this.filters.put(filterName, (CrawlerFilters) filter);
            }
        });
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CrawlerCredentialsDTO that = (CrawlerCredentialsDTO) o;
        return Double.compare(that.throttleFactor, throttleFactor) == 0 &&
            Objects.equals(endpoint, that.endpoint) &&
            Objects.equals(baseUiUrl, that.baseUiUrl) &&
            Objects.equals(networkId, that.networkId) &&
            Objects.equals(credentials, that.credentials) &&
            Objects.equals(crawlerConfig, that.crawlerConfig) &&
            Objects.equals(filters, that.filters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(endpoint, baseUiUrl, networkId, credentials, throttleFactor, crawlerConfig, filters);
    }

    /**
     * Prints credentials through CredentialsWrapper.toString, so passwords appear masked.
     */
    @Override
    public String toString() {
        return "CrawlerCredentialsDTO{" +
            "endpoint=" + endpoint +
            ", baseUiUrl=" + baseUiUrl +
            ", networkId='" + networkId + '\'' +
            ", credentials=" + credentials +
            ", throttleFactor=" + throttleFactor +
            ", crawlerConfig=" + crawlerConfig +
            ", filters=" + filters +
            '}';
    }
}
