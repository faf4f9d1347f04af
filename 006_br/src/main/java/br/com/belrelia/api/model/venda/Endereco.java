/*
 * Holds a postal address as eight free-text fields: district, postal code, city, complement,
 * street, number, country and state. Setters store each value as given, without trimming or
 * validation, and getters return the stored reference, so any field not set reads as null.
 */
package br.com.belrelia.api.model.venda;

public class Endereco implements java.io.Serializable {

    protected java.lang.String bairro;
    /**
     * The postal code is text, so any formatting such as a hyphen is kept exactly as passed.
     */
    protected java.lang.String cep;
    protected java.lang.String cidade;
    protected java.lang.String complemento;
    protected java.lang.String logradouro;
    /**
     * The house number is a String, so entries with letters or ranges are kept as typed rather
     * than parsed.
     */
    protected java.lang.String numero;
    protected java.lang.String pais;
    protected java.lang.String uf;

    public java.lang.String getCep() {
        return cep;
    }

    public java.lang.String getCidade() {
        return cidade;
    }

    public java.lang.String getComplemento() {
        return complemento;
    }

    public java.lang.String getLogradouro() {
        return logradouro;
    }

    public java.lang.String getNumero() {
        return numero;
    }

    public java.lang.String getPais() {
        return pais;
    }

    public java.lang.String getUf() {
        return uf;
    }

    public void setBairro(java.lang.String p0) {
        this.bairro = p0;
    }

    public void setCep(java.lang.String p0) {
        this.cep = p0;
    }

    public void setCidade(java.lang.String p0) {
        this.cidade = p0;
    }

    public void setComplemento(java.lang.String p0) {
        this.complemento = p0;
    }

    public void setLogradouro(java.lang.String p0) {
        this.logradouro = p0;
    }

    public void setNumero(java.lang.String p0) {
        this.numero = p0;
    }

    public void setUf(java.lang.String p0) {
        this.uf = p0;
    }

    public void setPais(java.lang.String p0) {
        this.pais = p0;
    }

}
