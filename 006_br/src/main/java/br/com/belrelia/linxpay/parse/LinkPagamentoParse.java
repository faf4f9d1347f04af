/*
 * Turns the payment-link creation response into the internal LinkPagamentoTransacaoResponse by
 * copying the request id and URL, converting the return code to an int and parsing the expiry and
 * request dates with Util.f_yyyy_MM_dd_HH_mm_ss.
 */
package br.com.belrelia.linxpay.parse;

import br.com.belrelia.api.model.ParseErro;
import br.com.belrelia.api.model.enuns.EErroInterno;
import br.com.belrelia.api.model.linkpagamento.LinkPagamentoTransacaoResponse;
import br.com.belrelia.linxpay.model.LinkPagamentoResponse;
import br.com.belrelia.linxpay.util.Util;

import java.text.ParseException;

public class LinkPagamentoParse {

    public static LinkPagamentoTransacaoResponse parse(LinkPagamentoResponse linkPagamentoResponse){
        LinkPagamentoTransacaoResponse linkPagamentoTransacaoResponse = new LinkPagamentoTransacaoResponse();
        linkPagamentoTransacaoResponse.setRequestId(linkPagamentoResponse.getRequestId());
        linkPagamentoTransacaoResponse.setUrl(linkPagamentoResponse.getAccessUrl());
        // Integer.parseInt throws NumberFormatException on a null or non-numeric return code, and
        // it is not caught here.
        linkPagamentoTransacaoResponse.setReturnCode(Integer.parseInt(linkPagamentoResponse.getReturnCode()));
        // Both dates share one try, so if the expiry date fails the request date is not parsed.
        // The error is recorded in parseErros and the partly filled object is still returned.
        try {
            linkPagamentoTransacaoResponse.setExpiryDate(Util.f_yyyy_MM_dd_HH_mm_ss.parse(linkPagamentoResponse.getExpiryDate()));
            linkPagamentoTransacaoResponse.setRequestDate(Util.f_yyyy_MM_dd_HH_mm_ss.parse(linkPagamentoResponse.getRequestDate()));
        } catch (ParseException e) {
            linkPagamentoTransacaoResponse.getParseErros().add(new ParseErro(EErroInterno.CONVERSAO_DATA, e.getMessage()));
        }
        return linkPagamentoTransacaoResponse;
    }

}
