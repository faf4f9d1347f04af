/*
 * Serializable JAXB lookup bean holding a TipoSaida code, its description and an ativo flag;
 * toString exposes the description.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TipoSaida implements java.io.Serializable {

    /**
     * Defaults to false until setAtivo(true) is called.
     */
    protected boolean ativo;
    protected int cdTipoSaida;
    protected java.lang.String dsTipoSaida;

    public int getCdTipoSaida() {
        return cdTipoSaida;
    }

    public java.lang.String getDsTipoSaida() {
        return dsTipoSaida;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean p0) {
        this.ativo = p0;
    }

    public void setCdTipoSaida(int p0) {
        this.cdTipoSaida = p0;
    }

    public void setDsTipoSaida(java.lang.String p0) {
        this.dsTipoSaida = p0;
    }

    /** Shown in the exit-type combo (ComboTipoSaida). */
    @Override
    public java.lang.String toString() {
        // Returns null if setDsTipoSaida was never called, since there is no fallback text.
        return dsTipoSaida;
    }

}
