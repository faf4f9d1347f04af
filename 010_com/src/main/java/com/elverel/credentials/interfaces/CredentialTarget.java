/*
 * Describes where a credential connects: class, server, port, database, user, role,
 * authentication, subclass, OAuth config id and instance URL, plus free-form extra info. Instances
 * are made only through CredentialTargetBuilder and have no setters. of() and asStringMap()
 * convert to and from a flat string map with fixed keys; unknown keys go into extra info and are
 * written back as they are. Equality and hash cover all eleven fields.
 */
package com.elverel.credentials.interfaces;

import com.google.common.base.Objects;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public final class CredentialTarget implements ICredentialTarget {

  // Username value that is never taken over as the target username.
  private static final String NULL_VALUE = "NULL_VALUE";

  /**
   * The no-arg builder supplies an empty string here, and of() keeps that value when the map has
   * no "class" key.
   */
  @Nonnull
  private String m_targetClass;

  private String m_targetAuth;

  /**
   * Stored under the key "server" in the string-map form; the database likewise uses "dbname" and
   * the authorization endpoint "instanceurl".
   */
  private String m_targetEndpoint;

  /**
   * Zero means no port, and asStringMap omits the key for it.
   */
  private int m_targetPort;

  private String m_targetUsername;

  private String m_targetDb;

  private String m_targetUserRole;

  /**
   * Held as the builder gave it, not copied, and returned as is by getTargetExtraInfo; in targets
   * made by of() it is a fresh HashMap of the unrecognized keys.
   */
  private Map<String, String> m_targetExtraInfo;

  private String m_targetSubclass;

  private String m_targetOauthConfigId;

  private String m_targetAuthorizationEndpoint;


  /**
   * Reads each builder field once, so later builder changes do not reach this instance, except
   * through the extra-info map, which is shared by reference.
   */
  private CredentialTarget(final CredentialTargetBuilder builder) {
    m_targetClass = builder.getTargetClass();
    m_targetAuth = builder.getTargetAuth();
    m_targetEndpoint = builder.getTargetEndpoint();
    m_targetPort = builder.getTargetPort();
    m_targetUsername = builder.getTargetUsername();
    m_targetDb = builder.getTargetDb();
    m_targetUserRole = builder.getTargetUserRole();
    m_targetExtraInfo = builder.getTargetExtraInfo();
    m_targetSubclass = builder.getTargetSubclass();
    m_targetOauthConfigId = builder.getTargetOauthConfigId();
    m_targetAuthorizationEndpoint = builder.getTargetAuthorizationEndpoint();
  }

  @Override
  public String getTargetClass() {
    return m_targetClass;
  }

  @Override
  public String getTargetAuth() {
    return m_targetAuth;
  }

  @Override
  public String getTargetEndpoint() {
    return m_targetEndpoint;
  }

  @Override
  public int getTargetPort() {
    return m_targetPort;
  }

  @Override
  public String getTargetUsername() {
    return m_targetUsername;
  }

  @Override
  public String getTargetDb() {
    return m_targetDb;
  }

  @Override
  public String getTargetUserRole() {
    return m_targetUserRole;
  }

  @Override
  public Map<String, String> getTargetExtraInfo() {
    return m_targetExtraInfo;
  }

  @Override
  public String getTargetSubclass() { return m_targetSubclass; }

  @Override
  public String getTargetOauthConfigId() { return m_targetOauthConfigId; }

  @Override
  public String getTargetAuthorizationEndpoint() { return m_targetAuthorizationEndpoint; }

  @Override
  public String toString() {
    return "CredentialTarget{" +
        "m_targetClass='" + m_targetClass + '\'' +
        ", m_targetAuth='" + m_targetAuth + '\'' +
        ", m_targetEndpoint='" + m_targetEndpoint + '\'' +
        ", m_targetPort=" + m_targetPort +
        ", m_targetUsername='" + m_targetUsername + '\'' +
        ", m_targetDb='" + m_targetDb + '\'' +
        ", m_targetUserRole='" + m_targetUserRole + '\'' +
        ", m_targetExtraInfo=" + m_targetExtraInfo + '\'' +
        ", m_targetSubclass='" + m_targetSubclass + '\'' +
        ", m_targetOauthConfigId='" + m_targetOauthConfigId + '\'' +
        ", m_targetAuthorizationEndpoint='" + m_targetAuthorizationEndpoint + '\'' +
        '}';
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final CredentialTarget that = (CredentialTarget) o;
    // Port is compared as an int; the other fields use null-safe Guava equality, and extra info
    // uses map equality.
    return m_targetPort == that.m_targetPort &&
        Objects.equal(m_targetClass, that.m_targetClass) &&
        Objects.equal(m_targetAuth, that.m_targetAuth) &&
        Objects.equal(m_targetEndpoint, that.m_targetEndpoint) &&
        Objects.equal(m_targetUsername, that.m_targetUsername) &&
        Objects.equal(m_targetDb, that.m_targetDb) &&
        Objects.equal(m_targetUserRole, that.m_targetUserRole) &&
        Objects.equal(m_targetExtraInfo, that.m_targetExtraInfo) &&
        Objects.equal(m_targetSubclass, that.m_targetSubclass) &&
        Objects.equal(m_targetOauthConfigId, that.m_targetOauthConfigId) &&
        Objects.equal(m_targetAuthorizationEndpoint, that.m_targetAuthorizationEndpoint);
  }

  @Override
  public int hashCode() {
    // Covers the same eleven fields as equals, so equal targets have equal hashes.
    return Objects.hashCode(m_targetClass, m_targetAuth, m_targetEndpoint, m_targetPort, m_targetUsername, m_targetDb,
        m_targetUserRole, m_targetExtraInfo, m_targetSubclass, m_targetOauthConfigId, m_targetAuthorizationEndpoint);
  }

  /**
   * Creates a <code>CredentialTarget</code> from a map of strings.
   * See <code>asStringMap</code> for the layout of the map; keys that are not
   * recognized end up in the extra info.
   *
   * @param attrs the attribute keys and values of a <code>CredentialTarget</code>
   * @return the <code>CredentialTarget</code> restored from the
   * <code>attrs</code> map
   */
  public static CredentialTarget of(final Map<String, String> attrs) {
    // Starts from a copy of all attributes and removes each one that is taken into a typed field,
    // so what remains becomes extra info; attrs itself is not changed, and a null attrs throws
    // here. Example: {class=c1, server=h, port=5432, sslmode=require} gives class c1, endpoint h,
    // port 5432 and extra info {sslmode=require}.
    final Map<String, String> extraInfo = Maps.newHashMap(attrs);
    final CredentialTargetBuilder builder = new CredentialTargetBuilder();
    if (attrs.containsKey("class")) {
      builder.setTargetClass(attrs.get("class"));
      extraInfo.remove("class");
    }
    if (attrs.containsKey("server")) {
      builder.setTargetEndpoint(attrs.get("server"));
      extraInfo.remove("server");
    }
    if (attrs.containsKey("port")) {
      // A non-numeric or null port value throws NumberFormatException.
      builder.setTargetPort(Integer.valueOf(attrs.get("port")));
      extraInfo.remove("port");
    }
    if (attrs.containsKey("dbname")) {
      builder.setTargetDb(attrs.get("dbname"));
      extraInfo.remove("dbname");
    }
    // Unlike the other keys, this one tests the value: a missing, null or NULL_VALUE username
    // leaves the target username null, and when the key exists the entry stays in extra info, so
    // asStringMap writes username=NULL_VALUE back through the extra info.
    final String username = attrs.get("username");
    if (username != null && !username.equals(NULL_VALUE)) {
      builder.setTargetUsername(attrs.get("username"));
      extraInfo.remove("username");
    }
    if (attrs.containsKey("authentication")) {
      builder.setTargetAuth(attrs.get("authentication"));
      extraInfo.remove("authentication");
    }
    if (attrs.containsKey("role")) {
      builder.setTargetUserRole(attrs.get("role"));
      extraInfo.remove("role");
    }
    if (attrs.containsKey("data-subclass")) {
      builder.setTargetSubclass(attrs.get("data-subclass"));
      extraInfo.remove("data-subclass");
    }
    if (attrs.containsKey("oauth-config-id")) {
      builder.setTargetOauthConfigId(attrs.get("oauth-config-id"));
      extraInfo.remove("oauth-config-id");
    }
    if (attrs.containsKey("instanceurl")) {
      builder.setTargetAuthorizationEndpoint(attrs.get("instanceurl"));
      extraInfo.remove("instanceurl");
    }
    // Set even when empty, so a target from of() has a non-null extra-info map.
    builder.setTargetExtraInfo(extraInfo);
    return builder.build();
  }

  /**
   * Writes this CredentialTarget to a map of strings.
   *
   * @return the <code>HashMap</code> containing the <code>CredentialTarget</code>
   * data
   */
  @Override
  public Map<String, String> asStringMap() {

    // Null and empty strings are both skipped, so of(asStringMap()) turns empty-string fields into
    // null, while an empty class comes back as the builder's default empty string.
    final Map<String, String> attr = new HashMap<>();
    if (isNotNullish(m_targetClass)) {
      attr.put("class", m_targetClass);
    }
    if (isNotNullish(m_targetEndpoint)) {
      attr.put("server", m_targetEndpoint);
    }
    if (m_targetPort != 0) {
      attr.put("port", Integer.toString(m_targetPort));
    }
    if (isNotNullish(m_targetDb)) {
      attr.put("dbname", m_targetDb);
    }
    // The username field never writes NULL_VALUE, though extra info below may still carry it.
    if (isNotNullish(m_targetUsername) && !m_targetUsername.equals(NULL_VALUE)) {
      attr.put("username", m_targetUsername);
    }
    if (isNotNullish(m_targetAuth)) {
      attr.put("authentication", m_targetAuth);
    }
    if (isNotNullish(m_targetUserRole)) {
      attr.put("role", m_targetUserRole);
    }
    if (isNotNullish(m_targetSubclass)) {
      attr.put("data-subclass", m_targetSubclass);
    }
    if (isNotNullish(m_targetOauthConfigId)) {
      attr.put("oauth-config-id", m_targetOauthConfigId);
    }
    if (isNotNullish(m_targetAuthorizationEndpoint)) {
      attr.put("instanceurl", m_targetAuthorizationEndpoint);
    }
    // Extra info goes in last, so an extra key that repeats a fixed key such as "server"
    // overwrites the typed value in the result.
    if (m_targetExtraInfo != null && !m_targetExtraInfo.isEmpty()) {
      attr.putAll(m_targetExtraInfo);
    }
    return attr;
  }

  /**
   * Treats null and the empty string alike as absent.
   */
  private boolean isNotNullish(final String fieldValue) {
    return (fieldValue != null && !fieldValue.isEmpty());
  }

  /**
   * Mutable builder with chained setters; build() passes the builder to the private
   * CredentialTarget constructor, which reads its fields through the getters.
   */
  public static class CredentialTargetBuilder {
    @Nonnull
    private String m_targetClass;
    private String m_targetAuth;
    private String m_targetEndpoint;
    private int m_targetPort;
    private String m_targetUsername;
    private String m_targetDb;
    private String m_targetUserRole;
    private Map<String, String> m_targetExtraInfo;
    private String m_targetSubclass;
    private String m_targetOauthConfigId;
    private String m_targetAuthorizationEndpoint;

    public CredentialTargetBuilder() {
      // Defaults are an empty class, port zero and null for every other field.
      this("", null, null, 0, null, null, null, null, null, null, null);
    }

    /**
     * Sets all eleven fields at once; the extra-info map is kept by reference and ends up in the
     * built target.
     */
    public CredentialTargetBuilder(@Nonnull final String targetClass, final String targetAuth, final String targetEndpoint,
                                   final int targetPort, final String targetUsername, final String targetDb, final String targetUserRole,
                                   final Map<String, String> targetExtraInfo, final String targetSubclass, final String targetOauthConfigId,
                                   final String targetAuthorizationEndpoint) {
      m_targetClass = targetClass;
      m_targetAuth = targetAuth;
      m_targetEndpoint = targetEndpoint;
      m_targetPort = targetPort;
      m_targetUsername = targetUsername;
      m_targetDb = targetDb;
      m_targetUserRole = targetUserRole;
      m_targetExtraInfo = targetExtraInfo;
      m_targetSubclass = targetSubclass;
      m_targetOauthConfigId = targetOauthConfigId;
      m_targetAuthorizationEndpoint = targetAuthorizationEndpoint;
    }

    private String getTargetAuth() {
      return m_targetAuth;
    }

    public CredentialTargetBuilder setTargetAuth(final String targetAuth) {
      m_targetAuth = targetAuth;
      return this;
    }

    private String getTargetEndpoint() {
      return m_targetEndpoint;
    }

    public CredentialTargetBuilder setTargetEndpoint(final String targetEndpoint) {
      m_targetEndpoint = targetEndpoint;
      return this;
    }

    private int getTargetPort() {
      return m_targetPort;
    }

    public CredentialTargetBuilder setTargetPort(final int targetPort) {
      m_targetPort = targetPort;
      return this;
    }

    public String getTargetUsername() {
      return m_targetUsername;
    }

    public CredentialTargetBuilder setTargetUsername(final String targetUsername) {
      m_targetUsername = targetUsername;
      return this;
    }

    private String getTargetDb() {
      return m_targetDb;
    }

    public CredentialTargetBuilder setTargetDb(final String targetDb) {
      m_targetDb = targetDb;
      return this;
    }

    private String getTargetUserRole() {
      return m_targetUserRole;
    }

    public CredentialTargetBuilder setTargetUserRole(final String targetUserRole) {
      m_targetUserRole = targetUserRole;
      return this;
    }

    private Map<String, String> getTargetExtraInfo() {
      return m_targetExtraInfo;
    }

    public CredentialTargetBuilder setTargetExtraInfo(final Map<String, String> targetExtraInfo) {
      m_targetExtraInfo = targetExtraInfo;
      return this;
    }

    public CredentialTargetBuilder setTargetClass(final String targetClass) {
      m_targetClass = targetClass;
      return this;
    }

    private String getTargetClass() {
      return m_targetClass;
    }

    /**
     * Each call makes a new target from the current state, so one builder can produce several
     * targets, and they all share the same extra-info map reference.
     */
    public CredentialTarget build() {
      return new CredentialTarget(this);
    }

    public CredentialTargetBuilder setTargetSubclass(final String targetSubclass) {
      m_targetSubclass = targetSubclass;
      return this;
    }

    private String getTargetSubclass() { return m_targetSubclass; }

    public CredentialTargetBuilder setTargetOauthConfigId(final String targetOauthConfigId) {
      m_targetOauthConfigId = targetOauthConfigId;
      return this;
    }

    private String getTargetOauthConfigId() { return m_targetOauthConfigId; }

    public CredentialTargetBuilder setTargetAuthorizationEndpoint(final String targetAuthorizationEndpoint) {
        m_targetAuthorizationEndpoint = targetAuthorizationEndpoint;
        return this;
    }

    private String getTargetAuthorizationEndpoint() { return m_targetAuthorizationEndpoint; }
  }
}
