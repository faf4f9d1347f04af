/*
 * Holds five strings, a nested Endereco and a byte array logo through plain accessors, with no
 * validation; every field is null until set.
 */
package br.com.belrelia.transporte.api.model;

public class Remetente implements java.io.Serializable {

    protected java.lang.String cnpj;
    protected java.lang.String email;
    /**
     * Held by reference; one Endereco instance may also be set on a Destinatario and would then be
     * shared.
     */
    protected br.com.belrelia.transporte.api.model.Endereco endereco;
    protected java.lang.String ie;
    /**
     * The array is stored and returned by reference, so writing into it after setLogo, or into
     * what getLogo returns, changes this object's logo.
     */
    protected byte[] logo;
    protected java.lang.String nome;
    protected java.lang.String telefone;

    public java.lang.String getCnpj() {
        return cnpj;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public br.com.belrelia.transporte.api.model.Endereco getEndereco() {
        return endereco;
    }

    public java.lang.String getIe() {
        return ie;
    }

    public byte[] getLogo() {
        return logo;
    }

    public java.lang.String getNome() {
        return nome;
    }

    public java.lang.String getTelefone() {
        return telefone;
    }

    public void setCnpj(java.lang.String p0) {
        this.cnpj = p0;
    }

    public void setEndereco(br.com.belrelia.transporte.api.model.Endereco p0) {
        this.endereco = p0;
    }

    public void setIe(java.lang.String p0) {
        this.ie = p0;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

    public void setEmail(java.lang.String p0) {
        this.email = p0;
    }

    public void setLogo(byte[] p0) {
        this.logo = p0;
    }

    public void setTelefone(java.lang.String p0) {
        this.telefone = p0;
    }

}
