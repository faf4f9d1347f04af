package br.zenrotec.core.exececao;

/**
 * Erro de regra da aplicação, com mensagem para o usuário.
 */
public class AplicacaoException extends Exception {

    private static final long serialVersionUID = 1L;

    public AplicacaoException(String message) {
        super(message);
    }

    public AplicacaoException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getMensagem() {
        return getMessage();
    }
}
