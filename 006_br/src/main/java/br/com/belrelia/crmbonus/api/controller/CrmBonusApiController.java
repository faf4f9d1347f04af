/*
 * Gives callers one entry point for PIN, bonus and sales operations by handing each request
 * straight to a service and returning its response unchanged. The constructor builds the services
 * once per controller: a single JSON serializer and a store-credentials service feed an auth
 * token, which is wrapped in an auth token service. The PIN, bonus and sales services all receive
 * that same serializer and auth token service. No state is kept between calls apart from these
 * collaborators, and any exception a service throws reaches the caller untouched.
 */
package br.com.belrelia.crmbonus.api.controller;

import br.com.belrelia.crmbonus.api.request.BonusAvailableRequest;
import br.com.belrelia.crmbonus.api.request.BonusCampaignRequest;
import br.com.belrelia.crmbonus.api.request.BonusCancelRequest;
import br.com.belrelia.crmbonus.api.request.BonusSubmitRequest;
import br.com.belrelia.crmbonus.api.request.CancelSalesTotalRequest;
import br.com.belrelia.crmbonus.api.request.PinResendRequest;
import br.com.belrelia.crmbonus.api.request.PinSendRequest;
import br.com.belrelia.crmbonus.api.request.PinValidateRequest;
import br.com.belrelia.crmbonus.api.request.SalesTotalRequest;
import br.com.belrelia.crmbonus.api.response.BonusAvailableResponse;
import br.com.belrelia.crmbonus.api.response.BonusCampaignResponse;
import br.com.belrelia.crmbonus.api.response.BonusCancelResponse;
import br.com.belrelia.crmbonus.api.response.BonusSubmitResponse;
import br.com.belrelia.crmbonus.api.response.CancelSalesTotalResponse;
import br.com.belrelia.crmbonus.api.response.PinResendResponse;
import br.com.belrelia.crmbonus.api.response.PinSendResponse;
import br.com.belrelia.crmbonus.api.response.PinValidateResponse;
import br.com.belrelia.crmbonus.api.response.SalesTotalResponse;
import br.com.belrelia.crmbonus.api.services.AuthToken;
import br.com.belrelia.crmbonus.api.services.AuthTokenService;
import br.com.belrelia.crmbonus.api.services.BonusService;
import br.com.belrelia.crmbonus.api.services.IAuthToken;
import br.com.belrelia.crmbonus.api.services.IAuthTokenService;
import br.com.belrelia.crmbonus.api.services.IBonusService;
import br.com.belrelia.crmbonus.api.services.IJsonDataSerializer;
import br.com.belrelia.crmbonus.api.services.IPinService;
import br.com.belrelia.crmbonus.api.services.ISalesService;
import br.com.belrelia.crmbonus.api.services.IStoreCredentialsService;
import br.com.belrelia.crmbonus.api.services.JsonDataSerializer;
import br.com.belrelia.crmbonus.api.services.PinService;
import br.com.belrelia.crmbonus.api.services.SalesService;
import br.com.belrelia.crmbonus.api.services.StoreCredentialsService;

public class CrmBonusApiController {

    /**
     * Shared by every service built below. It is declared before storeCredentialsService because
     * field initializers run in textual order, so moving it lower would pass null to
     * StoreCredentialsService.
     */
    private final IJsonDataSerializer jsonDataSerializer = new JsonDataSerializer();
    /**
     * Built only to be wrapped by authTokenService, the one auth object the three services see.
     */
    private final IAuthToken authToken;
    private final IAuthTokenService authTokenService;
    private final IPinService pinService;
    private final IBonusService bonusService;
    private final ISalesService salesService;
    private final IStoreCredentialsService storeCredentialsService = new StoreCredentialsService(jsonDataSerializer);

    /**
     * Field initializers have already run when this body starts, so storeCredentialsService is
     * ready for AuthToken. authTokenService must exist before the three services that take it,
     * which fixes the order of these lines.
     */
    public CrmBonusApiController() {
        authToken = new AuthToken(jsonDataSerializer, storeCredentialsService);
        authTokenService = new AuthTokenService(authToken);
 
        pinService = new PinService(jsonDataSerializer, authTokenService);
        bonusService = new BonusService(jsonDataSerializer, authTokenService);
        salesService = new SalesService(jsonDataSerializer, authTokenService);
    }

    /**
     * Each public method below delegates directly and does not check the request, so a null
     * request goes to the service as it is.
     */
    public PinSendResponse sendPin(PinSendRequest request) throws Exception {
        return pinService.sendPin(request);
    }

    public PinValidateResponse validatePin(PinValidateRequest request) throws Exception {
        return pinService.validatePin(request);
    }

    public PinResendResponse resendPin(PinResendRequest request) throws Exception {
        return pinService.resendPin(request);
    }

    public BonusAvailableResponse getAvailableBonus(BonusAvailableRequest request) throws Exception {
        return bonusService.getAvailableBonus(request);
    }

    /**
     * The controller's name differs from the service method it calls, getCampaigns.
     */
    public BonusCampaignResponse getBonusCampaigns(BonusCampaignRequest request) throws Exception {
        return bonusService.getCampaigns(request);
    }

    public BonusSubmitResponse submitBonus(BonusSubmitRequest request) throws Exception {
        return bonusService.submitBonus(request);
    }

    public BonusCancelResponse cancelBonus(BonusCancelRequest request) throws Exception {
        return bonusService.cancelBonus(request);
    }

    /**
     * Sale totals and their cancellation go to salesService, which is separate from bonusService.
     */
    public SalesTotalResponse submitSaleTotal(SalesTotalRequest request) throws Exception {
        return salesService.submitSaleTotal(request);
    }

    public CancelSalesTotalResponse cancelSaleTotal(CancelSalesTotalRequest request) throws Exception {
        return salesService.cancelSaleTotal(request);
    }

}
