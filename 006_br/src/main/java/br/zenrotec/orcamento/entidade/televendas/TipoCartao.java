/*
 * Serializable JAXB lookup bean for a card type: an int code, a description and an ativo flag.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TipoCartao implements java.io.Serializable {

    /**
     * Starts false, so a new instance is not ativo until setAtivo(true) is called.
     */
    protected boolean ativo;
    protected int cdTipoCartao;
    protected java.lang.String dsTipoCartao;

    public int getCdTipoCartao() {
        return cdTipoCartao;
    }

    public java.lang.String getDsTipoCartao() {
        return dsTipoCartao;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean p0) {
        this.ativo = p0;
    }

    public void setCdTipoCartao(int p0) {
        this.cdTipoCartao = p0;
    }

    public void setDsTipoCartao(java.lang.String p0) {
        this.dsTipoCartao = p0;
    }

}
