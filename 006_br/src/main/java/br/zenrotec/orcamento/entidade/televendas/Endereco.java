/*
 * Holds one address as six string fields with getters only. No setters are declared, so values are
 * written straight into the protected fields, which JAXB's FIELD access type binds for XML.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Endereco implements java.io.Serializable {

    /**
     * Each field is null until filled, so any getter here can return null.
     */
    protected java.lang.String bairro;
    protected java.lang.String cep;
    protected java.lang.String cidade;
    protected java.lang.String endereco;
    protected java.lang.String tipo;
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

    public java.lang.String getEndereco() {
        return endereco;
    }

    public java.lang.String getTipo() {
        return tipo;
    }

    public java.lang.String getUf() {
        return uf;
    }

}
