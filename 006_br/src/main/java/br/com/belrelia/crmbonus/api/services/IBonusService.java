/*
 * Contract for the bonus operations implemented by BonusService, each taking a request object and
 * returning the matching response type. BonusService may return null when the remote body is
 * empty, and lets every failure escape as a checked Exception.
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

public interface IBonusService {
    public BonusAvailableResponse getAvailableBonus(BonusAvailableRequest request) throws Exception;
    public BonusCampaignResponse getCampaigns(final BonusCampaignRequest request) throws Exception;
    public BonusSubmitResponse submitBonus(final BonusSubmitRequest request) throws Exception;
    public BonusCancelResponse cancelBonus(final BonusCancelRequest request) throws Exception;
}
