/*
 * Party data for a fiscal document as a JAXB bean, with a getter and setter for each field:
 * razaoSocial, cnpj, inscEstadual, address parts, email and codigo. Every setter stores its value
 * unchanged, so the formatting of cnpj, cep and inscEstadual is whatever the caller supplied and
 * is marshalled as is. No check digits or lengths are validated.
 */
package br.zenrotec.entidades.notasfiscais;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Pessoa implements java.io.Serializable {

    protected java.lang.String bairro;
    protected java.lang.String cep;
    protected java.lang.String cidade;
    protected java.lang.String cnpj;
    /**
     * codigo is a primitive int, so an unset Pessoa reads 0, which cannot be told apart from an
     * explicit 0.
     */
    protected int codigo;
    protected java.lang.String email;
    protected java.lang.String endereco;
    protected java.lang.String inscEstadual;
    protected java.lang.String razaoSocial;
    /**
     * uf is free text here and is not tied to TipoEstados, so its case and length are not checked.
     */
    protected java.lang.String uf;

    public java.lang.String getBairro() {
        return bairro;
    }

    public java.lang.String getCep() {
        return cep;
    }

    public java.lang.String getCidade() {
        return cidade;
    }

    public java.lang.String getCnpj() {
        return cnpj;
    }

    public int getCodigo() {
        return codigo;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public java.lang.String getEndereco() {
        return endereco;
    }

    public java.lang.String getInscEstadual() {
        return inscEstadual;
    }

    public java.lang.String getRazaoSocial() {
        return razaoSocial;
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

    public void setCnpj(java.lang.String p0) {
        this.cnpj = p0;
    }

    public void setCodigo(int p0) {
        this.codigo = p0;
    }

    public void setEmail(java.lang.String p0) {
        this.email = p0;
    }

    public void setEndereco(java.lang.String p0) {
        this.endereco = p0;
    }

    public void setInscEstadual(java.lang.String p0) {
        this.inscEstadual = p0;
    }

    public void setRazaoSocial(java.lang.String p0) {
        this.razaoSocial = p0;
    }

    public void setUf(java.lang.String p0) {
        this.uf = p0;
    }

}
