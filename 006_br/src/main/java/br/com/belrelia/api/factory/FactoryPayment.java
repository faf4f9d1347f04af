/*
 * Picks the credit-authorization implementation from the configured API client, and only LINX_PAY
 * is mapped.
 */
package br.com.belrelia.api.factory;

import br.com.belrelia.api.interfaces.IAutorizacaoCredito;
import br.com.belrelia.api.model.ConfiguracaoApi;
import br.com.belrelia.linxpay.service.ServiceLinxPayHub;

public class FactoryPayment {

    public static IAutorizacaoCredito getInstance(ConfiguracaoApi api){
        switch (api.getApiClient()) {
            case LINX_PAY: return new ServiceLinxPayHub(api);
            // NENHUMA and E_SITEF both land here and fail with an unchecked exception.
            default: throw new RuntimeException("Nenhuma api configurada");
        }
    }

}
