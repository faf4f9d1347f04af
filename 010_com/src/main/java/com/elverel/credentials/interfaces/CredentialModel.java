/*
 * Holds the mutable metadata of a stored credential: id, target, creation and update dates, owner
 * and an optional session id. The target getters forward to the held ICredentialTarget and
 * getPrincipalType forwards to the owner, so those calls need both to be set to non-null values
 * first. Equality, hash and string form cover all six fields.
 */
package com.elverel.credentials.interfaces;

import com.google.common.base.Objects;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

public class CredentialModel implements ICredentialModel {
  private String m_luid;
  private ICredentialTarget m_credentialTarget;
  private Date m_createdAt;
  private Date m_updatedAt;
  private IPrincipal m_owner;
  private String m_sessionId;

  /**
   * Leaves the session id null; use the six-argument form or setSessionId to set it.
   */
  public CredentialModel(
      final String luid,
      final ICredentialTarget domainTarget,
      final Date createdAt,
      final Date updatedAt,
      final IPrincipal owner) {
    super();
    m_luid = luid;
    m_credentialTarget = domainTarget;
    m_createdAt = createdAt;
    m_updatedAt = updatedAt;
    m_owner = owner;
  }

  /**
   * Same as the five-argument form, plus the session id.
   */
  public CredentialModel(
      final String luid,
      final ICredentialTarget domainTarget,
      final Date createdAt,
      final Date updatedAt,
      final IPrincipal owner,
      final String sessionId) {
    super();
    m_luid = luid;
    m_credentialTarget = domainTarget;
    m_createdAt = createdAt;
    m_updatedAt = updatedAt;
    m_owner = owner;
    m_sessionId = sessionId;
  }


  @Override
  public String getLuid() {
    return m_luid;
  }

  @Override
  public void setLuid(final String luid) {
    m_luid = luid;
  }

  @Override
  public ICredentialTarget getTarget() {
    return m_credentialTarget;
  }

  @Override
  public void setTarget(final ICredentialTarget credentialTarget) {
    m_credentialTarget = credentialTarget;
  }

  /**
   * This and each following getter up to getTargetAuthorizationEndpoint delegates to
   * m_credentialTarget and throws NullPointerException when it is null.
   */
  @Override
  public String getTargetAuth() {
    return m_credentialTarget.getTargetAuth();
  }

  @Override
  public String getTargetEndpoint() {
    return m_credentialTarget.getTargetEndpoint();
  }

  @Override
  public String getTargetClass() {
    return m_credentialTarget.getTargetClass();
  }

  @Override
  public String getTargetDb() {
    return m_credentialTarget.getTargetDb();
  }

  @Override
  public String getTargetUsername() {
    return m_credentialTarget.getTargetUsername();
  }

  @Override
  public String getTargetUserRole() {
    return m_credentialTarget.getTargetUserRole();
  }

  @Override
  public Map<String, String> getTargetExtraInfo() {
    return m_credentialTarget.getTargetExtraInfo();
  }

  @Override
  public int getTargetPort() {
    return m_credentialTarget.getTargetPort();
  }

  @Override
  public String getTargetSubclass() {
    return m_credentialTarget.getTargetSubclass();
  }

  @Override
  public String getTargetOauthConfigId() {
    return m_credentialTarget.getTargetOauthConfigId();
  }

  @Override
  public String getTargetAuthorizationEndpoint() {
    return  m_credentialTarget.getTargetAuthorizationEndpoint();
  }

  @Override
  public Date getCreatedAt() {
    return m_createdAt;
  }

  @Override
  public void setCreatedAt(final Date createdAt) {
    m_createdAt = createdAt;
  }

  @Override
  public Date getUpdatedAt() {
    return m_updatedAt;
  }

  @Override
  public void setUpdatedAt(final Date updatedAt) {
    m_updatedAt = updatedAt;
  }

  @Override
  public IPrincipal getOwner() {
    return m_owner;
  }

  /**
   * Reads the type through getOwner(), so a null owner throws NullPointerException here.
   */
  @Override
  public IPrincipal.PrincipalType getPrincipalType() {
    return getOwner().getPrincipalType();
  }

  @Override
  public void setOwner(final IPrincipal owner) {
    m_owner = owner;
  }

  @Override
  public String getSessionId() {
    return m_sessionId;
  }

  @Override
  public void setSessionId(final String sessionId) {
    m_sessionId = sessionId;
  }

  @Override
  public String toString() {
    // Formats both dates in the default locale's date-time style, so the text depends on the JVM
    // locale.
    final DateFormat dateFormat = DateFormat.getDateTimeInstance();
    return "CredentialModel{" +
        "m_luid='" + m_luid + '\'' +
        ", m_credentialTarget=" + m_credentialTarget +
        ", m_createdAt=" + dateFormat.format(m_createdAt) +
        ", m_updatedAt=" + dateFormat.format(m_updatedAt) +
        ", m_owner=" + m_owner +
        ", m_sessionId=" + m_sessionId +
        '}';
  }

  /**
   * Requires the exact same class; Guava Objects.equal below treats two nulls as equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final CredentialModel that = (CredentialModel) o;
    // Session id takes part, so two models that differ only in session id are unequal.
    return Objects.equal(m_luid, that.m_luid) &&
        Objects.equal(m_credentialTarget, that.m_credentialTarget) &&
        Objects.equal(m_createdAt, that.m_createdAt) &&
        Objects.equal(m_updatedAt, that.m_updatedAt) &&
        Objects.equal(m_owner, that.m_owner) &&
        Objects.equal(m_sessionId, that.m_sessionId);
  }

  @Override
  public int hashCode() {
    // The hash uses every field that has a setter, so calling a setter on a model already held in
    // a hash set or used as a map key changes its hash, and it can no longer be found there.
    return Objects.hashCode(m_luid, m_credentialTarget, m_createdAt, m_updatedAt, m_owner, m_sessionId);
  }
}
