/*
 * Exposes the bonus operations, each a POST of the given request object to its own path under the
 * base URL, through the shared sendMessage of MessageSenderService. sendMessage adds the bearer
 * token and renews it after a 401; this class only picks the response type and path. Every method
 * logs any exception at SEVERE with this class's logger and then rethrows the same exception, so
 * callers still see the failure. A null result means the server answered with an empty body.
 */
package br.com.belrelia.crmbonus.api.services;

import br.com.belrelia.crmbonus.api.request.BonusAvailableRequest;
import br.com.belrelia.crmbonus.api.request.BonusCampaignRequest;
import br.com.belrelia.crmbonus.api.request.BonusCancelRequest;
import br.com.belrelia.crmbonus.api.request.BonusSubmitRequest;
import br.com.belrelia.crmbonus.api.response.BonusAvailableResponse;
import br.com.belrelia.crmbonus.api.response.BonusCampaignResponse;
import br.com.belrelia.crmbonus.api.response.BonusCancelResponse;
import br.com.belrelia.crmbonus.api.response.BonusSubmitResponse;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BonusService extends MessageSenderService implements IBonusService {
    public BonusService(IJsonDataSerializer jsonDataSerializer, IAuthTokenService authTokenService) {
        super(jsonDataSerializer, authTokenService);
    }
    @Override
    public BonusAvailableResponse getAvailableBonus(BonusAvailableRequest request) throws Exception {
        try{
            // Non-200 replies still return their body from send, so an error payload is
            // deserialized into BonusAvailableResponse; with JsonDataSerializer unknown keys are
            // ignored, which can yield an object with default fields instead of an exception.
            BonusAvailableResponse response = sendMessage(BonusAvailableResponse.class, request, HttpMethod.POST, "/api/Bonus/available");
            return response;
        }catch(Exception e){
            Logger.getLogger(BonusService.class.getName()).log(Level.SEVERE, null, e);
            // Rethrowing the caught Exception keeps its original type and stack trace; the log
            // entry has a null message, so only the stack trace identifies which call failed.
            throw e;
        }
    }

    @Override
    public BonusCampaignResponse getCampaigns(BonusCampaignRequest request) throws Exception {
        try{
            // Same pattern as above, differing only in response type and path.
            BonusCampaignResponse response = sendMessage(BonusCampaignResponse.class, request, HttpMethod.POST, "/api/Bonus/campaigns");
            return response;
        }catch(Exception e){
            Logger.getLogger(BonusService.class.getName()).log(Level.SEVERE, null, e);
            throw e;
        }
    }

    @Override
    public BonusSubmitResponse submitBonus(BonusSubmitRequest request) throws Exception {
        try{
            // Same pattern, posting to the submit path.
            BonusSubmitResponse response = sendMessage(BonusSubmitResponse.class, request, HttpMethod.POST, "/api/Bonus/submit");
            return response;
        }catch(Exception e){
            Logger.getLogger(BonusService.class.getName()).log(Level.SEVERE, null, e);
            throw e;
        }
    }

    @Override
    public BonusCancelResponse cancelBonus(BonusCancelRequest request) throws Exception {
        try{
            // Same pattern, posting to the cancel path.
            BonusCancelResponse response = sendMessage(BonusCancelResponse.class, request, HttpMethod.POST, "/api/Bonus/cancel");
            return response;
        }catch(Exception e){
            Logger.getLogger(BonusService.class.getName()).log(Level.SEVERE, null, e);
            throw e;
        }
    }    
}
