/*
 * Supplies store user and password; AuthToken treats a null result as missing credentials and
 * throws.
 */
package br.com.belrelia.crmbonus.api.services;

import br.com.belrelia.crmbonus.api.response.StoreCredentialsResponse;

public interface IStoreCredentialsService {
    StoreCredentialsResponse getStoreCredentials() throws Exception;
}
