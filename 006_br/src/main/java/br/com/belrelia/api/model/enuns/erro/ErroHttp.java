/*
 * A fixed set of constants, each carrying its own mutable message.
 */
package br.com.belrelia.api.model.enuns.erro;

public enum ErroHttp {

    H_000, H_400, H_401, H_404, H_406, H_408, H_409, H_410, H_412, H_417, H_424, H_429, H_430, H_435, H_436, H_437, H_500, H_502, H_503;

    protected java.lang.String mensagem;

    public java.lang.String getMensagem() {
        return mensagem;
    }

    /**
     * Each constant is a single instance for the whole JVM, so setMensagem changes the message
     * that every holder of that constant sees. getMensagem returns null until it is set.
     */
    public void setMensagem(java.lang.String p0) {
        this.mensagem = p0;
    }

}
