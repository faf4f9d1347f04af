/*
 * Converts the gateway's LinkResponse into the internal StatusLinkResponse, carrying over the
 * access count, mapping the last URL status through EStatusUrlLinxPay and parsing the date-hour
 * with Util.f_dd_MM_yyyy_HH_mm.
 */
package br.com.belrelia.linxpay.parse;

import br.com.belrelia.api.model.ParseErro;
import br.com.belrelia.api.model.enuns.EErroInterno;
import br.com.belrelia.api.model.linkpagamento.StatusLinkResponse;
import br.com.belrelia.linxpay.model.enuns.EStatusUrlLinxPay;
import br.com.belrelia.linxpay.model.link.LinkResponse;
import br.com.belrelia.linxpay.util.Util;

import java.text.ParseException;

public class LinkResponseParse {

    public static StatusLinkResponse parse(LinkResponse resultLinkResponse) {
        StatusLinkResponse statusLinkResponse = new StatusLinkResponse();
        statusLinkResponse.setQtdeAcesso(resultLinkResponse.getCountAccesses());
        statusLinkResponse.setStatusUrl(EStatusUrlLinxPay.fromValue(resultLinkResponse.getLastUrlPaymentStatus()).getStatusUrl());
        try {
            // If the date text does not match the formatter, the date stays unset and a
            // CONVERSAO_DATA entry is added to parseErros. The object is still returned.
            statusLinkResponse.setDataHora(Util.f_dd_MM_yyyy_HH_mm.parse(resultLinkResponse.getDateHour()));
        } catch (ParseException e) {
            statusLinkResponse.getParseErros().add(new ParseErro(EErroInterno.CONVERSAO_DATA, e.getMessage()));
        }
        return statusLinkResponse;
    }

}
