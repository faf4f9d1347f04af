/*
 * Pairs a query type with its query string as an immutable value. The constructor rejects null for
 * both. Jackson serializes the two accessors under their own names, and equals and hashCode
 * compare exactly those two strings.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jspecify.annotations.Nullable;

final class AutoValue_ElasticsearchQueryString extends ElasticsearchQueryString {

  private final String type;

  private final String queryString;

  AutoValue_ElasticsearchQueryString(
      String type,
      String queryString) {
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    // Both checks run before any use, so equals and hashCode can call methods on the strings
    // without guarding against null.
    if (queryString == null) {
      throw new NullPointerException("Null queryString");
    }
    this.queryString = queryString;
  }

  @JsonProperty
  @Override String type() {
    return type;
  }

  @JsonProperty
  @Override String queryString() {
    return queryString;
  }

  @Override
  public String toString() {
    return "ElasticsearchQueryString{"
        + "type=" + type + ", "
        + "queryString=" + queryString
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ElasticsearchQueryString) {
      ElasticsearchQueryString that = (ElasticsearchQueryString) o;
      return this.type.equals(that.type())
          && this.queryString.equals(that.queryString());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Type is mixed in first and queryString second, and the multiply between the steps makes the
    // result depend on that order.
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= queryString.hashCode();
    return h$;
  }

}
