/*
 * Holds eleven string fields, each with a plain setter and getter. Every value, including cep,
 * cnpjCpf and numero, is text, so formatting is kept exactly and nothing is parsed. It has the
 * same fields as Rem in this package except ie, which only Rem declares.
 */
package br.com.belrelia.jadlog.model.request.pedido;

public class Des implements java.io.Serializable {

    protected java.lang.String bairro;
    /**
     * As a String, this keeps a value with a hyphen or leading zeros as given.
     */
    protected java.lang.String cep;
    protected java.lang.String cidade;
    protected java.lang.String cnpjCpf;
    protected java.lang.String compl;
    protected java.lang.String email;
    protected java.lang.String endereco;
    protected java.lang.String fone;
    protected java.lang.String nome;
    /**
     * This is text rather than an int, so non-numeric values are accepted.
     */
    protected java.lang.String numero;
    protected java.lang.String uf;

    /**
     * Each setter replaces the previous value and accepts null, and no setter touches another
     * field.
     */
    public void setBairro(java.lang.String p0) {
        this.bairro = p0;
    }

    public void setCep(java.lang.String p0) {
        this.cep = p0;
    }

    public void setCidade(java.lang.String p0) {
        this.cidade = p0;
    }

    public void setCnpjCpf(java.lang.String p0) {
        this.cnpjCpf = p0;
    }

    public void setCompl(java.lang.String p0) {
        this.compl = p0;
    }

    public void setEmail(java.lang.String p0) {
        this.email = p0;
    }

    public void setEndereco(java.lang.String p0) {
        this.endereco = p0;
    }

    public void setFone(java.lang.String p0) {
        this.fone = p0;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

    public void setNumero(java.lang.String p0) {
        this.numero = p0;
    }

    public void setUf(java.lang.String p0) {
        this.uf = p0;
    }

    public java.lang.String getBairro() {
        return bairro;
    }

    public java.lang.String getCep() {
        return cep;
    }

    public java.lang.String getCidade() {
        return cidade;
    }

    public java.lang.String getCnpjCpf() {
        return cnpjCpf;
    }

    public java.lang.String getCompl() {
        return compl;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public java.lang.String getEndereco() {
        return endereco;
    }

    public java.lang.String getFone() {
        return fone;
    }

    public java.lang.String getNome() {
        return nome;
    }

    public java.lang.String getNumero() {
        return numero;
    }

    public java.lang.String getUf() {
        return uf;
    }

}
