/*
 * Sends the three PIN operations (send, validate and resend) as POST requests through the
 * inherited sendMessage. Each goes to its own path under /api/Pin and its reply is read back as
 * the matching response type. The serializer and token service given to the constructor go
 * straight to MessageSenderService, which does the request work. Every method logs any exception
 * at SEVERE and rethrows it, so the caller still sees the failure.
 */
package br.com.belrelia.crmbonus.api.services;

import br.com.belrelia.crmbonus.api.request.PinResendRequest;
import br.com.belrelia.crmbonus.api.request.PinSendRequest;
import br.com.belrelia.crmbonus.api.request.PinValidateRequest;
import br.com.belrelia.crmbonus.api.response.PinResendResponse;
import br.com.belrelia.crmbonus.api.response.PinSendResponse;
import br.com.belrelia.crmbonus.api.response.PinValidateResponse;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PinService extends MessageSenderService implements IPinService {

    public PinService(IJsonDataSerializer jsonDataSerializer, IAuthTokenService authTokenService) {
        super(jsonDataSerializer,authTokenService);
    }

    @Override
    public PinSendResponse sendPin(PinSendRequest pinSendRequest) throws Exception {
        try {
            return this.sendMessage(PinSendResponse.class, pinSendRequest, MessageSenderService.HttpMethod.POST, "/api/Pin/send");
        } catch (Exception e) {
            // The same exception is logged and rethrown, so callers must handle it; SalesService
            // returns null on failure instead.
            Logger.getLogger(PinService.class.getName()).log(Level.SEVERE, null, e);
            throw e;
        }
    }

    @Override
    public PinValidateResponse validatePin(PinValidateRequest pinValidateRequest) throws Exception {
        try {
            return this.sendMessage(PinValidateResponse.class, pinValidateRequest, MessageSenderService.HttpMethod.POST, "/api/Pin/validate");
        } catch (Exception e) {
            Logger.getLogger(PinService.class.getName()).log(Level.SEVERE, null, e);
            throw e;
        }
    }

    @Override
    public PinResendResponse resendPin(PinResendRequest pinResendRequest) throws Exception {
        try {
            return this.sendMessage(PinResendResponse.class, pinResendRequest, MessageSenderService.HttpMethod.POST, "/api/Pin/resend");
        } catch (Exception e) {
            Logger.getLogger(PinService.class.getName()).log(Level.SEVERE, null, e);
            throw e;
        }
    }
}
