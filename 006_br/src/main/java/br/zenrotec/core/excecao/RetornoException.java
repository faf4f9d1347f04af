package br.zenrotec.core.excecao;

/**
 * Erro de negócio ou de acesso a dados devolvido às telas com uma mensagem para o usuário.
 */
public class RetornoException extends Exception {

    private static final long serialVersionUID = 1L;

    public RetornoException(String message) {
        super(message);
    }

    public RetornoException(String message, Throwable cause) {
        super(message, cause);
    }

    public RetornoException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
