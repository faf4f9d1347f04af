/*
 * Submits a sale total or cancels one by POSTing the request through the inherited sendMessage to
 * /api/Sales/total or /api/Sales/cancel, and reads back the matching response type. Both methods
 * log any exception at SEVERE and return null instead of throwing, even though their signatures
 * still declare Exception. For callers, a null result is how a failure shows up.
 */
package br.com.belrelia.crmbonus.api.services;

import br.com.belrelia.crmbonus.api.request.CancelSalesTotalRequest;
import br.com.belrelia.crmbonus.api.request.SalesTotalRequest;
import br.com.belrelia.crmbonus.api.response.CancelSalesTotalResponse;
import br.com.belrelia.crmbonus.api.response.SalesTotalResponse;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SalesService extends MessageSenderService implements ISalesService{

    public SalesService(IJsonDataSerializer jsonDataSerializer, IAuthTokenService authTokenService) {
        super(jsonDataSerializer, authTokenService);
    }

    @Override
    public CancelSalesTotalResponse cancelSaleTotal(CancelSalesTotalRequest cancelSalesTotalRequest) throws Exception {
        try {
            return this.sendMessage(CancelSalesTotalResponse.class, cancelSalesTotalRequest, MessageSenderService.HttpMethod.POST, "/api/Sales/cancel");
        }
        catch(Exception e) {
            // The null here stands for any exception raised inside sendMessage, whatever its
            // cause.
            Logger.getLogger(SalesService.class.getName()).log(Level.SEVERE,null,e);
            return null;

        }
    }

    @Override
    public SalesTotalResponse submitSaleTotal(SalesTotalRequest salesTotalRequest) throws Exception {
        try {
            return this.sendMessage(SalesTotalResponse.class, salesTotalRequest, MessageSenderService.HttpMethod.POST, "/api/Sales/total");
        }
        catch(Exception e) {
            Logger.getLogger(SalesService.class.getName()).log(Level.SEVERE,null,e);
            return null;
        }
    }
}
