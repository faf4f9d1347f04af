/*
 * Runtime exception carrying an optional CredentialsServiceErrorCode. The two coded constructors
 * prefix the message with the code's name, while the cause-only constructor leaves getErrorCode
 * null.
 */
package com.elverel.credentials.interfaces.exceptions;

import com.elverel.credentials.interfaces.exceptions.errorcodes.CredentialsServiceErrorCode;

/** A credentials service operation failed; the code is null when the failure was not mapped. */
public class CredentialsServiceException extends RuntimeException {

    private final CredentialsServiceErrorCode m_errorCode;

    public CredentialsServiceException(CredentialsServiceErrorCode errorCode, Throwable cause) {
        // The cause must be non-null because its message is read; a cause message m gives a
        // message such as CREDENTIAL_NOT_FOUND: m.
        super(errorCode + ": " + cause.getMessage(), cause);
        m_errorCode = errorCode;
    }

    public CredentialsServiceException(CredentialsServiceErrorCode errorCode, String message) {
        super(errorCode + ": " + message);
        m_errorCode = errorCode;
    }

    public CredentialsServiceException(Throwable cause) {
        super(cause);
        m_errorCode = null;
    }

    public CredentialsServiceErrorCode getErrorCode() {
        return m_errorCode;
    }
}
