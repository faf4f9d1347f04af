/*
 * Pairs a CredentialModel with a data string; equality and hash use both fields, while toString
 * prints a fixed mask in place of the data, so the data never appears in the string form.
 */
package com.elverel.credentials.interfaces;

import com.google.common.base.Objects;

public class CredentialMessage {
    private final CredentialModel m_model;

    private final String m_data;

    public CredentialMessage(final CredentialModel model, final String data) {
        m_model = model;
        m_data = data;
    }

    public CredentialModel getModel() {
        return m_model;
    }

    public String getData() {
        return m_data;
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Equality uses the raw data, so two messages that differ only in data are unequal even
        // though their strings match.
        final CredentialMessage that = (CredentialMessage) o;
        return Objects.equal(m_model, that.m_model) &&
                Objects.equal(m_data, that.m_data);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(m_model, m_data);
    }

    @Override
    public String toString() {
        return "Credential{" +
                "m_model=" + m_model +
                ", m_secrets=" + "********" +
                '}';
    }
}
