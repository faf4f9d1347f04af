/*
 * Pairs a credential model with its secrets in final fields, and equality, hash and string form
 * cover both parts.
 */
package com.elverel.credentials.interfaces;

import com.google.common.base.Objects;

public class Credential {
  private final ICredentialModel m_model;

  private final ISecrets m_secrets;

  public Credential(final ICredentialModel model, final ISecrets secrets) {
    m_model = model;
    m_secrets = secrets;
  }

  public ICredentialModel getModel() {
    return m_model;
  }

  public ISecrets getSecrets() {
    return m_secrets;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same class, so an instance never equals a subclass instance; Guava
    // Objects.equal below treats two nulls as equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final Credential that = (Credential) o;
    return Objects.equal(m_model, that.m_model) &&
        Objects.equal(m_secrets, that.m_secrets);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(m_model, m_secrets);
  }

  @Override
  public String toString() {
    // The secrets appear here through their own toString.
    return "Credential{" +
        "m_model=" + m_model +
        ", m_secrets=" + m_secrets +
        '}';
  }
}
