/*
 * Serializable person record shared by PessoaFisica and PessoaJuridica, each of which holds one
 * Pessoa rather than extending it. It carries identifiers, names, a store number, a type and an
 * external-system status, all readable through getters. Only idPessoa has a setter, so the other
 * fields keep their defaults of 0 or null unless filled another way, such as deserialization.
 */
package br.zenrotec.entidades.selfcheckout;

public class Pessoa implements java.io.Serializable {

    protected java.lang.String cnpjCpf;
    protected int codPesExt;
    protected int empresa;
    protected int idPessoa;
    protected java.lang.String nomeFantApelido;
    protected java.lang.String nomePessoa;
    protected java.lang.String numeroLoja;
    protected int statusPessoaSistemaTerceiro;
    protected java.lang.String tipoPessoa;

    public java.lang.String getCnpjCpf() {
        return cnpjCpf;
    }

    public int getCodPesExt() {
        return codPesExt;
    }

    public int getEmpresa() {
        return empresa;
    }

    public int getIdPessoa() {
        return idPessoa;
    }

    public java.lang.String getNomeFantApelido() {
        return nomeFantApelido;
    }

    public java.lang.String getNomePessoa() {
        return nomePessoa;
    }

    public java.lang.String getNumeroLoja() {
        return numeroLoja;
    }

    public int getStatusPessoaSistemaTerceiro() {
        return statusPessoaSistemaTerceiro;
    }

    public java.lang.String getTipoPessoa() {
        return tipoPessoa;
    }

    public void setIdPessoa(int p0) {
        this.idPessoa = p0;
    }

}
