/*
 * Holds an extra flag, dado and value as three strings that JAXB binds straight from the fields,
 * and only dado and value have getters.
 */
package br.zenrotec.orcamento.entidade.televendas.romaneio;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class RDadosExtra implements java.io.Serializable {

    protected java.lang.String bandeira;
    protected java.lang.String dado;
    protected java.lang.String value;

    public RDadosExtra() {
    }

    public RDadosExtra(java.lang.String p0, java.lang.String p1) {
        this.bandeira = p1;
    }

    public java.lang.String getDado() {
        return dado;
    }

    public java.lang.String getValue() {
        return value;
    }

}
