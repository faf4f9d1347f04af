/*
 * Holds a sale's customer: code, document, e-mail, name, two phone numbers and separate billing
 * and delivery addresses as Endereco objects. Every field is set and read through plain accessors
 * with no checks, so any value, including null, is stored as given. The code is kept as a String,
 * and an int overload of setCodigo converts numbers into that same field.
 */
package br.com.belrelia.api.model.venda;

public class Cliente implements java.io.Serializable {

    protected java.lang.String codigo;
    protected java.lang.String doc;
    protected java.lang.String email;
    protected br.com.belrelia.api.model.venda.Endereco enderecoCobranca;
    protected br.com.belrelia.api.model.venda.Endereco enderecoEntrega;
    protected java.lang.String nome;
    protected java.lang.String telefone;
    protected java.lang.String telefoneCelular;

    public java.lang.String getCodigo() {
        return codigo;
    }

    public java.lang.String getDoc() {
        return doc;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public br.com.belrelia.api.model.venda.Endereco getEnderecoCobranca() {
        return enderecoCobranca;
    }

    public br.com.belrelia.api.model.venda.Endereco getEnderecoEntrega() {
        return enderecoEntrega;
    }

    public java.lang.String getNome() {
        return nome;
    }

    public java.lang.String getTelefone() {
        return telefone;
    }

    public java.lang.String getTelefoneCelular() {
        return telefoneCelular;
    }

    /**
     * Reports whether a billing address has been set; it tests only for null, so an Endereco whose
     * fields are all empty still counts as present.
     */
    public boolean isEnderecoCobranca() {
        return enderecoCobranca != null;
    }

    /**
     * Stores the number as decimal text, so setCodigo(42) leaves getCodigo() returning "42"; a
     * negative value keeps its minus sign.
     */
    public void setCodigo(int p0) {
        this.codigo = String.valueOf(p0);
    }

    public void setCodigo(java.lang.String p0) {
        this.codigo = p0;
    }

    public void setDoc(java.lang.String p0) {
        this.doc = p0;
    }

    public void setEmail(java.lang.String p0) {
        this.email = p0;
    }

    public void setEnderecoCobranca(br.com.belrelia.api.model.venda.Endereco p0) {
        this.enderecoCobranca = p0;
    }

    public void setEnderecoEntrega(br.com.belrelia.api.model.venda.Endereco p0) {
        this.enderecoEntrega = p0;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

    public void setTelefone(java.lang.String p0) {
        this.telefone = p0;
    }

    public void setTelefoneCelular(java.lang.String p0) {
        this.telefoneCelular = p0;
    }

}
