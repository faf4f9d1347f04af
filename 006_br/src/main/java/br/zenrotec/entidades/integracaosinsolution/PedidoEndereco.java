/*
 * Address block for an order, filled one field at a time through setters. JAXB reads the fields
 * directly, so marshalling works without getters. Each setter stores its string unchanged, so cep,
 * uf and numero keep the caller's formatting. Parts that are never set stay null and, by JAXB
 * default, are left out of the XML.
 */
package br.zenrotec.entidades.integracaosinsolution;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PedidoEndereco implements java.io.Serializable {

    protected java.lang.String bairro;
    protected java.lang.String cep;
    protected java.lang.String complemento;
    protected java.lang.String municipio;
    protected java.lang.String numero;
    protected java.lang.String rua;
    protected java.lang.String uf;

    public void setBairro(java.lang.String p0) {
        this.bairro = p0;
    }

    public void setCep(java.lang.String p0) {
        this.cep = p0;
    }

    public void setComplemento(java.lang.String p0) {
        this.complemento = p0;
    }

    public void setMunicipio(java.lang.String p0) {
        this.municipio = p0;
    }

    public void setNumero(java.lang.String p0) {
        this.numero = p0;
    }

    public void setRua(java.lang.String p0) {
        this.rua = p0;
    }

    public void setUf(java.lang.String p0) {
        this.uf = p0;
    }

}
