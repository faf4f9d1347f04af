/*
 * Mutable holder for two boolean flags and a text message, all set together by the constructor and
 * changeable one at a time through setters.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.cliente;

public class ClientePBM {
    /**
     * The two flags are independent: nothing here stops both from being true or both false, so
     * callers must read each one.
     */
    private boolean clienteJaCadastrado;
    private boolean cadastroEfetuado;
    /**
     * May be null, since the constructor and setter store whatever they receive.
     */
    private String mensagem;

    public ClientePBM(boolean clienteJaCadastrado, boolean cadastroEfetuado, String mensagem) {
        this.clienteJaCadastrado = clienteJaCadastrado;
        this.cadastroEfetuado = cadastroEfetuado;
        this.mensagem = mensagem;
    }

    public boolean isClienteJaCadastrado() {
        return clienteJaCadastrado;
    }

    public void setClienteJaCadastrado(boolean clienteJaCadastrado) {
        this.clienteJaCadastrado = clienteJaCadastrado;
    }

    public boolean isCadastroEfetuado() {
        return cadastroEfetuado;
    }

    public void setCadastroEfetuado(boolean cadastroEfetuado) {
        this.cadastroEfetuado = cadastroEfetuado;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
