/*
 * Contract for three PIN operations, send, validate and resend, each mapping a request object to
 * its response object and letting any checked Exception escape, in the same shape as
 * IBonusService.
 */
package br.com.belrelia.crmbonus.api.services;

import br.com.belrelia.crmbonus.api.request.PinResendRequest;
import br.com.belrelia.crmbonus.api.request.PinSendRequest;
import br.com.belrelia.crmbonus.api.request.PinValidateRequest;
import br.com.belrelia.crmbonus.api.response.PinResendResponse;
import br.com.belrelia.crmbonus.api.response.PinSendResponse;
import br.com.belrelia.crmbonus.api.response.PinValidateResponse;

public interface IPinService {
    
    PinSendResponse sendPin(final PinSendRequest request) throws Exception;
    PinValidateResponse validatePin(final PinValidateRequest request) throws Exception;
    PinResendResponse resendPin(final PinResendRequest request) throws Exception;
    
}
