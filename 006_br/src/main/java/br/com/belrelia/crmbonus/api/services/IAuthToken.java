/*
 * Contract for one call that fetches a fresh auth response; AuthToken may return null.
 */
package br.com.belrelia.crmbonus.api.services;

import br.com.belrelia.crmbonus.api.response.AuthTokenResponse;

public interface IAuthToken {
    
    AuthTokenResponse getToken() throws Exception;
    
}
