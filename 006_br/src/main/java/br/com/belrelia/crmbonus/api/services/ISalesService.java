/*
 * Contract to submit a sale total and to cancel one, each turning a request object into a response
 * object and declaring a checked Exception.
 */
package br.com.belrelia.crmbonus.api.services;

import br.com.belrelia.crmbonus.api.request.CancelSalesTotalRequest;
import br.com.belrelia.crmbonus.api.request.SalesTotalRequest;
import br.com.belrelia.crmbonus.api.response.CancelSalesTotalResponse;
import br.com.belrelia.crmbonus.api.response.SalesTotalResponse;

public interface ISalesService {
    
    public SalesTotalResponse submitSaleTotal(final SalesTotalRequest request) throws Exception;
    public CancelSalesTotalResponse cancelSaleTotal(CancelSalesTotalRequest request) throws Exception;
    
}
