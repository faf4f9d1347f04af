/*
 * Wraps a secret value as a byte array plus a flag that records whether it was built from text,
 * encoded as UTF-8, or from raw bytes. The string factory sets the flag and the byte factory
 * clears it. getString decodes only flagged data and rejects binary, while getBytes hands back a
 * copy. toString prints a fixed mask, and equality and hashing cover both the bytes and the flag.
 */
package com.elverel.credentials.interfaces;

import com.google.common.base.Objects;
import com.elverel.credentials.interfaces.exceptions.CredentialsServiceException;
import com.elverel.credentials.interfaces.exceptions.errorcodes.CredentialsServiceErrorCode;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Secret implements ISecret {

    /**
     * A null string still produces a text secret, with no data behind it.
     */
    public static Secret newSecret(final String data) {
        if (data != null) {
            return new Secret(data.getBytes(StandardCharsets.UTF_8), true);
        } else {
            return new Secret(null, true);
        }
    }

    /**
     * The caller's array is copied, so changing it afterwards leaves the secret unchanged.
     */
    public static Secret newSecret(final byte[] data) {
        if (data != null) {
            return new Secret(Arrays.copyOf(data, data.length), false);
        } else {
            return new Secret(null, false);
        }
    }

    private final byte[] m_data;
    private final boolean m_isUtf8;

    private Secret(final byte[] data, final boolean isUtf8) {
        m_data = data;
        m_isUtf8 = isUtf8;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Secret secret = (Secret) o;
        // The flag takes part, so newSecret("a") and newSecret(new byte[]{97}) hold the same bytes
        // yet are unequal.
        return m_isUtf8 == secret.m_isUtf8 &&
                Arrays.equals(m_data, secret.m_data);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                Arrays.hashCode(m_data),
                Objects.hashCode(m_isUtf8));
    }

    @Override
    public String toString() {
        return "********";
    }

    @Override
    public String getString() {
        // Null data returns the empty string before the flag is checked, so even a binary secret
        // made from null reads as empty.
        if (m_data == null) {
            return "";
        }
        if (m_isUtf8) {
            return new String(m_data, StandardCharsets.UTF_8);
        } else {
            throw new CredentialsServiceException(CredentialsServiceErrorCode.SECRET_DATA_INCORRECT_FORMAT, "Secret was binary, expected text.");
        }
    }

    @Override
    public byte[] getBytes() {
        return m_data != null ? Arrays.copyOf(m_data, m_data.length) : null;
    }

    @Override
    public boolean isBinary() {
        return !m_isUtf8;
    }

    @Override
    public boolean isString() {
        return m_isUtf8;
    }

}
