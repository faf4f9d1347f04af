/*
 * Serializable JAXB lookup bean holding an action type code, its description and an ativo flag;
 * values pass through unchanged.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TipoPendenciaAcao implements java.io.Serializable {

    /**
     * Is false until set, so a new instance is not ativo.
     */
    protected boolean ativo;
    protected int cdTipoAcao;
    protected java.lang.String dsTipoAcao;

    public int getCdTipoAcao() {
        return cdTipoAcao;
    }

    public java.lang.String getDsTipoAcao() {
        return dsTipoAcao;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean p0) {
        this.ativo = p0;
    }

    public void setCdTipoAcao(int p0) {
        this.cdTipoAcao = p0;
    }

    public void setDsTipoAcao(java.lang.String p0) {
        this.dsTipoAcao = p0;
    }

}
