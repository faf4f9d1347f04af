/*
 * Groups four strings and a nested Endereco, each set and read directly with no validation or
 * formatting; all fields are null until their setters run.
 */
package br.com.belrelia.transporte.api.model;

public class Destinatario implements java.io.Serializable {

    /**
     * Stored exactly as passed; this class strips no punctuation and checks no length.
     */
    protected java.lang.String cpfCnpj;
    protected java.lang.String email;
    /**
     * Held by reference, so changes made to the Endereco after setEndereco show through
     * getEndereco.
     */
    protected br.com.belrelia.transporte.api.model.Endereco endereco;
    protected java.lang.String nome;
    protected java.lang.String telefone;

    public java.lang.String getCpfCnpj() {
        return cpfCnpj;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public br.com.belrelia.transporte.api.model.Endereco getEndereco() {
        return endereco;
    }

    public java.lang.String getNome() {
        return nome;
    }

    public java.lang.String getTelefone() {
        return telefone;
    }

    public void setCpfCnpj(java.lang.String p0) {
        this.cpfCnpj = p0;
    }

    public void setEmail(java.lang.String p0) {
        this.email = p0;
    }

    public void setEndereco(br.com.belrelia.transporte.api.model.Endereco p0) {
        this.endereco = p0;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

    public void setTelefone(java.lang.String p0) {
        this.telefone = p0;
    }

}
