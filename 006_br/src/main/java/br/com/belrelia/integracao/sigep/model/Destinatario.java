/*
 * Holds eight string fields, each with a setter and a getter that store and return the value
 * unchanged. Every field is a String, including the cpfCnpj and number fields, so any text, empty
 * value or null is accepted. An ObjetoPostal in this package keeps one of these by reference
 * through setDestinatario.
 */
package br.com.belrelia.integracao.sigep.model;

public class Destinatario implements java.io.Serializable {

    protected java.lang.String bairroDestinatario;
    protected java.lang.String celularDestinatario;
    protected java.lang.String complementoDestinatario;
    /**
     * As a String, this keeps punctuation and leading zeros exactly as the caller passes them.
     */
    protected java.lang.String cpfCnpjDestinatario;
    protected java.lang.String logradouroDestinatario;
    protected java.lang.String nomeDestinatario;
    /**
     * Stored as text rather than a number, so a value that is not purely numeric is accepted
     * unchanged.
     */
    protected java.lang.String numeroEndDestinatario;
    protected java.lang.String telefoneDestinatario;

    /**
     * Like every setter here, this overwrites the previous value, and null is allowed.
     */
    public void setBairroDestinatario(java.lang.String p0) {
        this.bairroDestinatario = p0;
    }

    public void setCelularDestinatario(java.lang.String p0) {
        this.celularDestinatario = p0;
    }

    public void setComplementoDestinatario(java.lang.String p0) {
        this.complementoDestinatario = p0;
    }

    public void setCpfCnpjDestinatario(java.lang.String p0) {
        this.cpfCnpjDestinatario = p0;
    }

    public void setLogradouroDestinatario(java.lang.String p0) {
        this.logradouroDestinatario = p0;
    }

    public void setNomeDestinatario(java.lang.String p0) {
        this.nomeDestinatario = p0;
    }

    public void setNumeroEndDestinatario(java.lang.String p0) {
        this.numeroEndDestinatario = p0;
    }

    public void setTelefoneDestinatario(java.lang.String p0) {
        this.telefoneDestinatario = p0;
    }

    public java.lang.String getBairroDestinatario() {
        return bairroDestinatario;
    }

    public java.lang.String getCelularDestinatario() {
        return celularDestinatario;
    }

    public java.lang.String getComplementoDestinatario() {
        return complementoDestinatario;
    }

    public java.lang.String getCpfCnpjDestinatario() {
        return cpfCnpjDestinatario;
    }

    public java.lang.String getLogradouroDestinatario() {
        return logradouroDestinatario;
    }

    public java.lang.String getNomeDestinatario() {
        return nomeDestinatario;
    }

    public java.lang.String getNumeroEndDestinatario() {
        return numeroEndDestinatario;
    }

    public java.lang.String getTelefoneDestinatario() {
        return telefoneDestinatario;
    }

}
