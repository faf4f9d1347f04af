/*
 * Serializable JAXB bean with a client code, name, address text and a telefones string. The
 * accessors store and return values unchanged.
 */
package br.zenrotec.orcamento.entidade.televendas.romaneio;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class RCliente implements java.io.Serializable {

    protected int cdCliente;
    protected java.lang.String enderecoCliente;
    protected java.lang.String nmCliente;
    /**
     * Starts as an empty String rather than null, so readers get an empty value until it is set;
     * setTelefones(null) can still make it null.
     */
    protected java.lang.String telefones = "";

    public int getCdCliente() {
        return cdCliente;
    }

    public java.lang.String getEnderecoCliente() {
        return enderecoCliente;
    }

    public java.lang.String getNmCliente() {
        return nmCliente;
    }

    public java.lang.String getTelefones() {
        return telefones;
    }

    public void setCdCliente(int p0) {
        this.cdCliente = p0;
    }

    public void setEnderecoCliente(java.lang.String p0) {
        this.enderecoCliente = p0;
    }

    public void setNmCliente(java.lang.String p0) {
        this.nmCliente = p0;
    }

    public void setTelefones(java.lang.String p0) {
        this.telefones = p0;
    }

}
