/*
 * Serializable JAXB lookup bean holding an int code, a description and an ativo flag.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TipoOS implements java.io.Serializable {

    protected boolean ativo;
    protected int cdTipoOs;
    protected java.lang.String dsTipoOs;

    public int getCdTipoOs() {
        return cdTipoOs;
    }

    public java.lang.String getDsTipoOs() {
        return dsTipoOs;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean p0) {
        this.ativo = p0;
    }

    public void setCdTipoOs(int p0) {
        this.cdTipoOs = p0;
    }

    /**
     * Lets a Long code be set: null becomes 0, and other values are narrowed to int. So 5L gives
     * 5, but 4,294,967,297L keeps only its low 32 bits and gives 1.
     */
    public void setCdTipoOs(java.lang.Long p0) {
        this.cdTipoOs = p0 == null ? 0 : (int) p0.longValue();
    }

    public void setDsTipoOs(java.lang.String p0) {
        this.dsTipoOs = p0;
    }

    /** Shown in the service-order type combo (ComboTipoOrdemServico). */
    @Override
    public java.lang.String toString() {
        // Returns null when no description was set.
        return dsTipoOs;
    }

}
