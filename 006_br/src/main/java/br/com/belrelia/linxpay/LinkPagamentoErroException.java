/*
 * Checked exception that carries a LinkPagamentoErro payload next to the usual message, cause and
 * stack-trace options. Each constructor passes the standard arguments to Exception, stores the
 * payload, and getErro returns it unchanged.
 */
package br.com.belrelia.linxpay;

import br.com.belrelia.linxpay.model.LinkPagamentoErro;

public class LinkPagamentoErroException extends Exception {

    /**
     * Assigned in every constructor and never changed; it is null if the caller passes null.
     */
    private final LinkPagamentoErro erro;

    public LinkPagamentoErroException(LinkPagamentoErro erro) {
        this.erro = erro;
    }

    public LinkPagamentoErroException(LinkPagamentoErro erro, String message) {
        super(message);
        this.erro = erro;
    }

    public LinkPagamentoErroException(LinkPagamentoErro erro, String message, Throwable cause) {
        super(message, cause);
        this.erro = erro;
    }

    public LinkPagamentoErroException(LinkPagamentoErro erro, Throwable cause) {
        super(cause);
        this.erro = erro;
    }

    public LinkPagamentoErroException(LinkPagamentoErro erro, String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
        this.erro = erro;
    }

    public LinkPagamentoErro getErro() {
        return erro;
    }
}
