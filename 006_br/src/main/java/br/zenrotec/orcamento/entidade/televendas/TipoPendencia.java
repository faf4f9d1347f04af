/*
 * Serializable JAXB lookup bean holding a pendencia code, its description and an ativo flag;
 * values pass through unchanged.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TipoPendencia implements java.io.Serializable {

    /**
     * Is false until set, so a new instance is not ativo.
     */
    protected boolean ativo;
    protected int cdPendencia;
    protected java.lang.String dsPendencia;

    public int getCdPendencia() {
        return cdPendencia;
    }

    public java.lang.String getDsPendencia() {
        return dsPendencia;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean p0) {
        this.ativo = p0;
    }

    public void setCdPendencia(int p0) {
        this.cdPendencia = p0;
    }

    public void setDsPendencia(java.lang.String p0) {
        this.dsPendencia = p0;
    }

}
