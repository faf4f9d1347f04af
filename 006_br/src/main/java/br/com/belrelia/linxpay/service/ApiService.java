/*
 * Declares the Feign HTTP contract for the payment endpoints, which FeignClientCreator turns into
 * a client for a given base URL. Each method is one call whose verb, path and body come from its
 * annotations, and the class-level headers apply to every method. An unannotated argument is sent
 * as the body by the client's encoder, and each @Param value fills the matching {name} in the path
 * or body template.
 */
package br.com.belrelia.linxpay.service;

import br.com.belrelia.linxpay.model.LinkErroResponse;
import br.com.belrelia.linxpay.model.LinkPagamentoRequest;
import br.com.belrelia.linxpay.model.LinkPagamentoResponse;
import br.com.belrelia.linxpay.model.cancelamento.CancelaTransacaoRequest;
import br.com.belrelia.linxpay.model.cancelamento.CancelamentoResponse;
import br.com.belrelia.linxpay.model.link.LinkResponse;
import br.com.belrelia.linxpay.model.requisao.RequisaoTransacaoResponse;

import feign.Body;
import feign.Headers;
import feign.Param;
import feign.RequestLine;

@Headers({"Accept: application/json; charset=utf-8", "Content-Type: application/json"})
public interface ApiService {

    @RequestLine("POST /v3/checkout/pre-checkout")
    LinkPagamentoResponse getLinkPagamento(LinkPagamentoRequest linkPagamentoRequest);

    @RequestLine("GET /v3/orders/checkout/{merchantOrderId}")
    RequisaoTransacaoResponse consultarTransacaoByPedido(@Param("merchantOrderId") String merchantOrderId);

    @RequestLine("GET /v3/checkout/consulta/urlStatus/{merchantOrderId}")
    LinkResponse consultarStatusLink(@Param("merchantOrderId") String merchantOrderId);

    @RequestLine("POST /v3/checkout/disableUrl")
    @Body("%7B\"merchantOrderId\":\"{merchantOrderId}\"%7D")
    LinkErroResponse inativarLink(@Param("merchantOrderId") String merchantOrderId);

    @RequestLine("POST /v3/sales/cancel")
    CancelamentoResponse cancelarTransacao(CancelaTransacaoRequest cancelamentoTransacao);
}
