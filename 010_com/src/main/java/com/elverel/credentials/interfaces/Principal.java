/*
 * Pairs an owner id with a principal type; both fields can be changed through setters, and
 * equality, hash and string form use both.
 */
package com.elverel.credentials.interfaces;

import com.google.common.base.Objects;

public class Principal implements IPrincipal {
  private String m_ownerLuid;
  private PrincipalType m_principalType;

  public Principal(
      final String luid,
      final PrincipalType userType) {
    super();
    m_ownerLuid = luid;
    m_principalType = userType;
  }

  @Override
  public String getOwnerLuid() {
    return m_ownerLuid;
  }

  @Override
  public void setOwnerLuid(final String ownerLuid) {
    m_ownerLuid = ownerLuid;
  }

  @Override
  public PrincipalType getPrincipalType() {
    return m_principalType;
  }

  @Override
  public void setPrincipalType(final PrincipalType principalType) {
    m_principalType = principalType;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final Principal principal = (Principal) o;
    // Type is compared with ==, so it matches only the identical constant; the id uses null-safe
    // Guava equality, so two principals with null ids and the same type are equal.
    return Objects.equal(m_ownerLuid, principal.m_ownerLuid) &&
        m_principalType == principal.m_principalType;
  }

  @Override
  public int hashCode() {
    // The hash covers both fields, so changing either with a setter while the principal sits in a
    // hash-based collection changes its hash, and lookups for it there stop working.
    return Objects.hashCode(m_ownerLuid, m_principalType);
  }

  @Override
  public String toString() {
    return "Principal{" +
        "m_ownerLuid='" + m_ownerLuid + '\'' +
        ", m_principalType=" + m_principalType +
        '}';
  }
}
