/*
 * Partner record moved through JAXB field access. Code and description have both getters and
 * setters, while endpoint, exigeCadastro and identificador can only be written from Java and reach
 * outside code only as marshalled or serialized fields.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Parceiro implements java.io.Serializable {

    protected int codigoParceiro;
    protected java.lang.String descricaoParceiro;
    protected java.lang.String endpointParceiro;
    /**
     * Held as an int rather than a boolean, so any value can be stored; nothing here checks it.
     */
    protected int exigeCadastro;
    protected int identificadorParceiro;

    public int getCodigoParceiro() {
        return codigoParceiro;
    }

    public java.lang.String getDescricaoParceiro() {
        return descricaoParceiro;
    }

    public void setCodigoParceiro(int p0) {
        this.codigoParceiro = p0;
    }

    public void setDescricaoParceiro(java.lang.String p0) {
        this.descricaoParceiro = p0;
    }

    public void setEndpointParceiro(java.lang.String p0) {
        this.endpointParceiro = p0;
    }

    public void setExigeCadastro(int p0) {
        this.exigeCadastro = p0;
    }

    public void setIdentificadorParceiro(int p0) {
        this.identificadorParceiro = p0;
    }

}
