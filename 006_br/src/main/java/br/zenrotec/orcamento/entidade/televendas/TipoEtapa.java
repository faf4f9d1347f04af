/*
 * Serializable JAXB bean pairing an int cdEtapas code with its dsEtapas description. The accessors
 * only store and return values.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TipoEtapa implements java.io.Serializable {

    /**
     * Reads 0 when never set.
     */
    protected int cdEtapas;
    protected java.lang.String dsEtapas;

    public int getCdEtapas() {
        return cdEtapas;
    }

    public java.lang.String getDsEtapas() {
        return dsEtapas;
    }

    public void setCdEtapas(int p0) {
        this.cdEtapas = p0;
    }

    public void setDsEtapas(java.lang.String p0) {
        this.dsEtapas = p0;
    }

}
