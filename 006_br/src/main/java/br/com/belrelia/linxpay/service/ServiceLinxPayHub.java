/*
 * Implements IAutorizacaoCredito on top of ApiService: each operation maps the caller's model to a
 * request, calls one endpoint and maps the reply back through a parser. The constructor checks the
 * configuration, builds a Basic credential from client id and key, and creates one client for the
 * base URL that every operation but getToken reuses. Operations returning a transaction or link
 * model also attach the raw request and reply as JSON written by one shared ObjectMapper. A
 * serialization failure is only printed and never stops the result from being returned.
 */
package br.com.belrelia.linxpay.service;

import br.com.belrelia.api.exceptions.ApiServiceException;
import br.com.belrelia.api.interfaces.IAutorizacaoCredito;
import br.com.belrelia.api.model.CodigoMensagem;
import br.com.belrelia.api.model.ConfiguracaoApi;
import br.com.belrelia.api.model.Token;
import br.com.belrelia.api.model.linkpagamento.LinkPagamentoTransacaoResponse;
import br.com.belrelia.api.model.linkpagamento.StatusLinkResponse;
import br.com.belrelia.api.model.transacao.CancelaTransacao;
import br.com.belrelia.api.model.transacao.TransacaoResponse;
import br.com.belrelia.api.model.venda.Pedido;
import br.com.belrelia.linxpay.factories.FeignClientCreator;
import br.com.belrelia.linxpay.model.LinkErroResponse;
import br.com.belrelia.linxpay.model.LinkPagamentoRequest;
import br.com.belrelia.linxpay.model.LinkPagamentoResponse;
import br.com.belrelia.linxpay.model.cancelamento.CancelaTransacaoRequest;
import br.com.belrelia.linxpay.model.cancelamento.CancelamentoResponse;
import br.com.belrelia.linxpay.model.link.LinkResponse;
import br.com.belrelia.linxpay.model.requisao.RequisaoTransacaoResponse;
import br.com.belrelia.linxpay.parse.LinkPagamentoParse;
import br.com.belrelia.linxpay.parse.LinkPagamentoRequestParser;
import br.com.belrelia.linxpay.parse.LinkResponseParse;
import br.com.belrelia.linxpay.parse.TransacaoResponseParse;
import br.com.belrelia.linxpay.util.Util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Objects;

import javax.xml.bind.DatatypeConverter;

public class ServiceLinxPayHub implements IAutorizacaoCredito {
    /**
     * Base64 of clientId:clientKey, the HTTP Basic credential form; id a with key b gives the text
     * a:b, which becomes YTpi.
     */
    private final String tokenAuth;
    private final ConfiguracaoApi configuracaoApi;

    private final ApiService apiService;
    /**
     * Shared by all calls, which Jackson allows for writing; used only to fill the original
     * request and response fields.
     */
    private final ObjectMapper om = new ObjectMapper();


    public ServiceLinxPayHub(ConfiguracaoApi configuracaoApi) {
        // Fails fast with a NullPointerException naming the missing value; the signature key used
        // by cancelarTransacao is not among the values checked here.
        Objects.requireNonNull(configuracaoApi, "Configuração não pode ser null");
        Objects.requireNonNull(configuracaoApi.getClientId(), "Configuração->clienteId não pode ser null");
        Objects.requireNonNull(configuracaoApi.getClientKey(), "Configuração->clienteKey não pode ser null");
        Objects.requireNonNull(configuracaoApi.getUrlServer(), "Configuração->urlServer não pode ser null");
        Objects.requireNonNull(configuracaoApi.getUrlServerNotification(), "Configuração->urlServerNotification não pode ser null");

        this.configuracaoApi = configuracaoApi;
        // getBytes uses the platform default charset, so a non-ASCII id or key can encode
        // differently on another machine.
        tokenAuth = DatatypeConverter.printBase64Binary(
                String.format("%s:%s", configuracaoApi.getClientId(), configuracaoApi.getClientKey()).getBytes());

        apiService = FeignClientCreator.getService(ApiService.class, tokenAuth, configuracaoApi.getUrlServer());
    }

    @Override
    public Token getToken() throws ApiServiceException {
        // A new auth client is built on every call rather than reused like apiService.
        AuthService authService = FeignClientCreator.getService(AuthService.class, tokenAuth, configuracaoApi.getUrlServer());
        br.com.belrelia.linxpay.model.Token token = authService.getToken();

        // The reply and the returned type share the simple name Token, hence the qualified names;
        // fields are copied one by one, so a field added to either type needs its own line here.
        br.com.belrelia.api.model.Token tokenApi = new br.com.belrelia.api.model.Token();
        tokenApi.setAccessToken(token.getAccessToken());
        tokenApi.setExpiresIn(token.getExpiresIn());
        tokenApi.setJti(token.getJti());
        tokenApi.setScope(token.getScope());
        tokenApi.setTokenType(token.getTokenType());

        return tokenApi;
    }

    @Override
    public LinkPagamentoTransacaoResponse criarLinkPagamento(Pedido pedido) throws ApiServiceException {
        LinkPagamentoRequest request = LinkPagamentoRequestParser.parse(pedido, configuracaoApi);

        LinkPagamentoResponse linkPagamento = apiService.getLinkPagamento(request);

        LinkPagamentoTransacaoResponse response = LinkPagamentoParse.parse(linkPagamento);

        // Both originals are written after parsing: if the first write throws, neither is set, and
        // if the second throws, only the request is.
        try {
            response.setOriginalTransactionRequest(om.writeValueAsString(request));
            response.setOriginalTransactionResponse(om.writeValueAsString(linkPagamento));
        } catch (JsonProcessingException e) {
            try {
                // Prints the request with a fresh mapper, ignoring a second failure, and then the
                // error message.
                System.out.println(new ObjectMapper().writeValueAsString(request));
            } catch (JsonProcessingException ignored) { }
            System.out.println(e.getMessage());
        }

        return response;
    }

    @Override
    public TransacaoResponse consultarTransacaoByPedido(String merchantOrderId) throws ApiServiceException {
        RequisaoTransacaoResponse response = apiService.consultarTransacaoByPedido(merchantOrderId);

        TransacaoResponse transacaoResponse = TransacaoResponseParse.parse(response);

        try {
            transacaoResponse.setOriginalTransactionResponse(om.writeValueAsString(response));
        } catch (JsonProcessingException e) {
            System.out.println(e.getMessage());
        }

        return transacaoResponse;
    }

    @Override
    public StatusLinkResponse consultarStatusLink(String merchantOrderId) throws ApiServiceException {
        LinkResponse response = apiService.consultarStatusLink(merchantOrderId);
        StatusLinkResponse statusResponse = LinkResponseParse.parse(response);

        try {
            statusResponse.setOriginalTransactionResponse(om.writeValueAsString(response));
        } catch (JsonProcessingException e) {
            System.out.println(e.getMessage());
        }

        return statusResponse;
    }

    @Override
    public CodigoMensagem inativarLink(String merchantOrderId) throws ApiServiceException {
        LinkErroResponse response = apiService.inativarLink(merchantOrderId);

        // returnCode arrives as text: "0" becomes 0, while null or non-numeric text throws
        // NumberFormatException.
        return new CodigoMensagem(Integer.parseInt(response.getReturnCode()), response.getMessage());
    }

    @Override
    public TransacaoResponse cancelarTransacao(CancelaTransacao transacao) throws ApiServiceException {
        CancelaTransacaoRequest request = new CancelaTransacaoRequest();
        request.setRequestId(transacao.getRequestId());
        // getCodigoPedido must not be null; its toString becomes the merchant order id.
        request.setMerchantOrderId(transacao.getCodigoPedido().toString());
        request.setTransactionType(6);
        // The signature input is merchantOrderId, then 6 to match transactionType, then the
        // signature key: order 123 with key K gives 1236K before hashing, so a change to the type
        // needs the same change in this format string.
        request.setSignature(Util.sha256Encode(String.format("%s6%s",
                request.getMerchantOrderId(), configuracaoApi.getSignatureKey())));

        CancelamentoResponse response = apiService.cancelarTransacao(request);

        // Only the data part of the reply is parsed into the result, while the whole reply is kept
        // as the original response.
        TransacaoResponse transacaoResponse = TransacaoResponseParse.parse(response.getData());

        try {
            transacaoResponse.setOriginalTransactionRequest(om.writeValueAsString(request));
            transacaoResponse.setOriginalTransactionResponse(om.writeValueAsString(response));
        } catch (JsonProcessingException e) {
            System.out.println(e.getMessage());
        }

        return transacaoResponse;
    }
}
