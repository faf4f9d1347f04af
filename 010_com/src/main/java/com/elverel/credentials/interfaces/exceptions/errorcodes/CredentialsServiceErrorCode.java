/*
 * Failure kinds carried by CredentialsServiceException, which callers compare, for example
 * CREDENTIAL_NOT_FOUND after a delete.
 */
package com.elverel.credentials.interfaces.exceptions.errorcodes;

/** Why a credentials service operation failed. */
public enum CredentialsServiceErrorCode {
    CREDENTIAL_NOT_FOUND,
    CREDENTIAL_ALREADY_EXISTS,
    PERMISSION_DENIED,
    INVALID_ARGUMENT,
    CREDENTIALS_SERVICE_INTERNAL_ERROR,
    SECRET_DATA_INCORRECT_FORMAT
}
