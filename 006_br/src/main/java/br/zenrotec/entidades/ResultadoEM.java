/*
 * The constructors decide how much is filled. The no-argument form leaves sucesso false and both
 * strings null. The (mensagem, code) form also leaves sucesso false, so a result built that way
 * reports failure unless setSucesso(true) follows.
 */
package br.zenrotec.entidades;

import java.io.Serializable;

/**
 * Resultado de uma operação de negócio: sucesso, mensagem para o usuário e um código (chave gerada
 * ou código do erro).
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ResultadoEM implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized results readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    protected boolean sucesso;
    protected String mensagem;
    protected String code;

    public ResultadoEM() {
    }

    public ResultadoEM(boolean sucesso) {
        this.sucesso = sucesso;
    }

    public ResultadoEM(String mensagem, String code) {
        this.mensagem = mensagem;
        this.code = code;
    }

    public ResultadoEM(boolean sucesso, String mensagem, String code) {
        this.sucesso = sucesso;
        this.mensagem = mensagem;
        this.code = code;
    }

    /**
     * getSucesso and isSucesso return the same field, so either name reads the flag.
     */
    public boolean getSucesso() {
        return sucesso;
    }

    public boolean isSucesso() {
        return sucesso;
    }

    public void setSucesso(boolean sucesso) {
        this.sucesso = sucesso;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
