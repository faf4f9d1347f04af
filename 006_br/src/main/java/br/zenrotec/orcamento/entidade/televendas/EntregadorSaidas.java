/*
 * Collects a code, a description, an int count and a tipo string as write-only fields. Only
 * setters are declared, so the values are read back through JAXB field binding or direct field
 * access from the package or subclasses.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class EntregadorSaidas implements java.io.Serializable {

    protected int cdEntregador;
    protected java.lang.String dsEntregador;
    protected int qtdSaida;
    protected java.lang.String tipo;

    public void setCdEntregador(int p0) {
        this.cdEntregador = p0;
    }

    public void setDsEntregador(java.lang.String p0) {
        this.dsEntregador = p0;
    }

    public void setQtdSaida(int p0) {
        this.qtdSaida = p0;
    }

    public void setTipo(java.lang.String p0) {
        this.tipo = p0;
    }

}
