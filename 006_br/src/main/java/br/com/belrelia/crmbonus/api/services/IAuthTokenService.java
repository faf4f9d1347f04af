/*
 * Contract for a cached bearer token: authToken reads it, refresh replaces it.
 */
package br.com.belrelia.crmbonus.api.services;

public interface IAuthTokenService {

    void refresh() throws Exception;
    
    String authToken() throws Exception;
    
}
