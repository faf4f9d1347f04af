/*
 * Groups a String array of campos with a list of TipoMotivo entries. Both have setters only, so
 * they are read back through field access such as JAXB's, and both are stored by reference.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TipoMotivoCampos implements java.io.Serializable {

    protected java.lang.String[] campos;
    protected java.util.List<br.zenrotec.orcamento.entidade.televendas.TipoMotivo> tipoMotivo;

    public void setCampos(java.lang.String[] p0) {
        this.campos = p0;
    }

    public void setTipoMotivo(java.util.List<br.zenrotec.orcamento.entidade.televendas.TipoMotivo> p0) {
        this.tipoMotivo = p0;
    }

}
