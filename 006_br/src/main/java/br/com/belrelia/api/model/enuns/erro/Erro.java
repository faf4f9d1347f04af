/*
 * Serializable error record of an int code, a message and an ETipoErro category. Only the message
 * has a getter, and the code and category are read through the protected fields.
 */
package br.com.belrelia.api.model.enuns.erro;

public class Erro implements java.io.Serializable {

    protected int codigo;
    protected java.lang.String mensagem;
    protected br.com.belrelia.api.model.enuns.erro.ETipoErro tipoErro;

    public java.lang.String getMensagem() {
        return mensagem;
    }

    public void setCodigo(int p0) {
        this.codigo = p0;
    }

    public void setMensagem(java.lang.String p0) {
        this.mensagem = p0;
    }

    public void setTipoErro(br.com.belrelia.api.model.enuns.erro.ETipoErro p0) {
        this.tipoErro = p0;
    }

}
