/*
 * Crawler message built on BaseMessage that adds a probe id and credentials, a launch flag, tenant
 * and plugin ids, job metadata, data-source details, context values, dedupe requests and results,
 * and a data key. Its self-referential type parameter lets most setters return this cast to T, so
 * chains keep the concrete subclass type. equals and hashCode start from BaseMessage's result and
 * then fold in all twelve fields declared here, and toString prints those fields before
 * BaseMessage's text.
 */
package com.torrotro.impact.api;

import java.util.List;
import java.util.Map;

/**
 * A subclass must pass itself as T, as in class X extends BaseCrawlerMessage<X>; with any other T,
 * the unchecked (T) this casts fail with ClassCastException where a caller stores the result as
 * that type.
 */
public class BaseCrawlerMessage<T extends BaseCrawlerMessage<T>> extends BaseMessage<T> {

    /**
     * Boxed, so it may be null; equals treats two nulls as a match and hashCode counts a null as
     * 0.
     */
    private Long probeId;
    private CrawlerCredentialsDTO credentialsToProbe;
    private boolean launch;

    public boolean isLaunch() {
        return launch;
    }

    /**
     * Returns BaseCrawlerMessage<T> rather than T, so a chain that continues after this call sees
     * only the base type's methods unless the result is cast.
     */
    public BaseCrawlerMessage<T> setLaunch(boolean launch) {
        this.launch = launch;
        return this;
    }

    private String tenantId;
    private String pluginId;
    private CrawlerJobMetadata metadata;
    private CrawlerDataSourceDetails dataSourceDetails;
    private List<String> requestContext;
    private Map<String, String> context;
    //DEDUPER
    private List<String> requestDedupeMetadata; //KEYS to be fetched
    private Map<String, DedupeMetadataVM> dedupeMetadata; //Map: KEY -> metadata
    //LARGE DATA exchange
    private String dataKey;

    public String getTenantId() {
        return tenantId;
    }

    @SuppressWarnings("unchecked")
    public T setTenantId(String tenantId) {
        this.tenantId = tenantId;
        // Erasure makes this cast unchecked at runtime; the type is checked only where the caller
        // uses the result as T.
        return (T) this;
    }

    public String getPluginId() {
        return pluginId;
    }

    @SuppressWarnings("unchecked")
    public T setPluginId(String pluginId) {
        this.pluginId = pluginId;
        return (T) this;
    }

    public CrawlerJobMetadata getMetadata() {
        return metadata;
    }

    @SuppressWarnings("unchecked")
    public T setMetadata(CrawlerJobMetadata metadata) {
        this.metadata = metadata;
        return (T) this;
    }

    public CrawlerDataSourceDetails getDataSourceDetails() {
        return dataSourceDetails;
    }

    @SuppressWarnings("unchecked")
    public T setDataSourceDetails(CrawlerDataSourceDetails dataSourceDetails) {
        this.dataSourceDetails = dataSourceDetails;
        return (T) this;
    }

    public List<String> getRequestContext() {
        return requestContext;
    }

    @SuppressWarnings("unchecked")
    public T setRequestContext(List<String> requestContext) {
        this.requestContext = requestContext;
        return (T) this;
    }

    public List<String> getRequestDedupeMetadata() {
        return this.requestDedupeMetadata;
    }

    @SuppressWarnings("unchecked")
    public T setRequestDedupeMetadata(List<String> requestDedupeMetadata) {
        this.requestDedupeMetadata = requestDedupeMetadata;
        return (T) this;
    }

    public Map<String, String> getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public T setContext(Map<String, String> context) {
        this.context = context;
        return (T) this;
    }

    public Map<String, DedupeMetadataVM> getDedupeMetadata() {
        return this.dedupeMetadata;
    }

    @SuppressWarnings("unchecked")
    public T setDedupeMetadata(Map<String, DedupeMetadataVM> dedupeMetadata) {
        this.dedupeMetadata = dedupeMetadata;
        return (T) this;
    }

    public Long getProbeId() {
        return probeId;
    }

    @SuppressWarnings("unchecked")
    public T setProbeId(Long probeId) {
        this.probeId = probeId;
        return (T) this;
    }

    public CrawlerCredentialsDTO getCredentialsToProbe() {
        return credentialsToProbe;
    }

    @SuppressWarnings("unchecked")
    public T setCredentialsToProbe(CrawlerCredentialsDTO credentialsToProbe) {
        this.credentialsToProbe = credentialsToProbe;
        return (T) this;
    }

    public String getDataKey() {
        return dataKey;
    }

    /**
     * Like setLaunch, this returns the base type instead of T.
     */
    public BaseCrawlerMessage<T> setDataKey(String dataKey) {
        this.dataKey = dataKey;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // BaseMessage's fields are compared first. The getClass() test means that instances of two
        // different subclasses are never equal, even when their field values are identical.
        if (!super.equals(o)) return false;

        // Wildcard cast, since T is erased and the other object may carry any type argument.
        BaseCrawlerMessage<?> that = (BaseCrawlerMessage<?>) o;

        if (launch != that.launch) return false;
        // Each field test is null-safe: two nulls match, while a null and a non-null value do not.
        if (probeId != null ? !probeId.equals(that.probeId) : that.probeId != null) return false;
        if (credentialsToProbe != null ? !credentialsToProbe.equals(that.credentialsToProbe) : that.credentialsToProbe != null)
            return false;
        if (tenantId != null ? !tenantId.equals(that.tenantId) : that.tenantId != null) return false;
        if (pluginId != null ? !pluginId.equals(that.pluginId) : that.pluginId != null) return false;
        if (metadata != null ? !metadata.equals(that.metadata) : that.metadata != null) return false;
        if (dataSourceDetails != null ? !dataSourceDetails.equals(that.dataSourceDetails) : that.dataSourceDetails != null)
            return false;
        if (requestContext != null ? !requestContext.equals(that.requestContext) : that.requestContext != null)
            return false;
        if (context != null ? !context.equals(that.context) : that.context != null) return false;
        if (requestDedupeMetadata != null ? !requestDedupeMetadata.equals(that.requestDedupeMetadata) : that.requestDedupeMetadata != null)
            return false;
        if (dedupeMetadata != null ? !dedupeMetadata.equals(that.dedupeMetadata) : that.dedupeMetadata != null)
            return false;
        return dataKey != null ? dataKey.equals(that.dataKey) : that.dataKey == null;
    }

    @Override
    public int hashCode() {
        // Folds each field into BaseMessage's hash with the multiply-by-31 step. Nulls add 0 and
        // launch adds 1 or 0, so a running value of 10 followed by launch true gives 31 * 10 + 1 =
        // 311.
        int result = super.hashCode();
        result = 31 * result + (probeId != null ? probeId.hashCode() : 0);
        result = 31 * result + (credentialsToProbe != null ? credentialsToProbe.hashCode() : 0);
        result = 31 * result + (launch ? 1 : 0);
        result = 31 * result + (tenantId != null ? tenantId.hashCode() : 0);
        result = 31 * result + (pluginId != null ? pluginId.hashCode() : 0);
        result = 31 * result + (metadata != null ? metadata.hashCode() : 0);
        result = 31 * result + (dataSourceDetails != null ? dataSourceDetails.hashCode() : 0);
        result = 31 * result + (requestContext != null ? requestContext.hashCode() : 0);
        result = 31 * result + (context != null ? context.hashCode() : 0);
        result = 31 * result + (requestDedupeMetadata != null ? requestDedupeMetadata.hashCode() : 0);
        result = 31 * result + (dedupeMetadata != null ? dedupeMetadata.hashCode() : 0);
        result = 31 * result + (dataKey != null ? dataKey.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Quotes the string fields and appends BaseMessage's toString at the end, inside the same
        // braces.
        return "BaseCrawlerMessage{" +
            "probeId=" + probeId +
            ", credentialsToProbe=" + credentialsToProbe +
            ", launch=" + launch +
            ", tenantId='" + tenantId + '\'' +
            ", pluginId='" + pluginId + '\'' +
            ", metadata=" + metadata +
            ", dataSourceDetails=" + dataSourceDetails +
            ", requestContext=" + requestContext +
            ", context=" + context +
            ", requestDedupeMetadata=" + requestDedupeMetadata +
            ", dedupeMetadata=" + dedupeMetadata +
            ", dataKey='" + dataKey + '\'' +
            ", " + super.toString() +
            '}';
    }
}
