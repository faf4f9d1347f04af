/*
 * Contract for a credit authorization service built around payment links. It covers obtaining a
 * token, creating a link from a Pedido, looking up the transaction or the link status by merchant
 * order id, deactivating a link, and cancelling a transaction. Every operation declares
 * ApiServiceException.
 */
package br.com.belrelia.api.interfaces;

import br.com.belrelia.api.exceptions.ApiServiceException;
import br.com.belrelia.api.model.CodigoMensagem;
import br.com.belrelia.api.model.Token;
import br.com.belrelia.api.model.linkpagamento.LinkPagamentoTransacaoResponse;
import br.com.belrelia.api.model.linkpagamento.StatusLinkResponse;
import br.com.belrelia.api.model.transacao.CancelaTransacao;
import br.com.belrelia.api.model.transacao.TransacaoResponse;
import br.com.belrelia.api.model.venda.Pedido;

/**
 * Serviço de link de pagamento / autorização de crédito.
 */
public interface IAutorizacaoCredito {

    Token getToken() throws ApiServiceException;

    LinkPagamentoTransacaoResponse criarLinkPagamento(Pedido pedido) throws ApiServiceException;

    TransacaoResponse consultarTransacaoByPedido(String merchantOrderId) throws ApiServiceException;

    StatusLinkResponse consultarStatusLink(String merchantOrderId) throws ApiServiceException;

    CodigoMensagem inativarLink(String merchantOrderId) throws ApiServiceException;

    /**
     * Cancellation answers with the same TransacaoResponse type as the lookup by order.
     */
    TransacaoResponse cancelarTransacao(CancelaTransacao transacao) throws ApiServiceException;
}
