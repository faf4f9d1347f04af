/*
 * Unchecked exception that carries an Erro value alongside the usual message and cause, so a
 * handler can read the error kind through getErro instead of parsing the message text.
 */
package br.com.belrelia.api.exceptions;

import br.com.belrelia.api.model.enuns.erro.Erro;

public class ApiServiceException extends RuntimeException{

    /**
     * Final and assigned by every constructor, so getErro returns whatever Erro was passed in,
     * null included.
     */
    private final Erro erro;

    public ApiServiceException(Erro erro) {
        this.erro = erro;
    }

    public ApiServiceException(Erro erro, String message) {
        super(message);
        this.erro = erro;
    }

    public ApiServiceException(Erro erro, String message, Throwable cause) {
        super(message, cause);
        this.erro = erro;
    }

    public ApiServiceException(Erro erro, Throwable cause) {
        super(cause);
        this.erro = erro;
    }

    public ApiServiceException(Erro erro, String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
        this.erro = erro;
    }

    public Erro getErro() {
        return erro;
    }

}
