/*
 * Read-only holder that pairs a Pessoa with the strings inscrEstadual and inscrMunicipal. It has
 * getters only and holds Pessoa by composition, as PessoaFisica does.
 */
package br.zenrotec.entidades.selfcheckout;

public class PessoaJuridica implements java.io.Serializable {

    protected java.lang.String inscrEstadual;
    protected java.lang.String inscrMunicipal;
    protected br.zenrotec.entidades.selfcheckout.Pessoa pessoa;

    public java.lang.String getInscrEstadual() {
        return inscrEstadual;
    }

    public java.lang.String getInscrMunicipal() {
        return inscrMunicipal;
    }

    public br.zenrotec.entidades.selfcheckout.Pessoa getPessoa() {
        return pessoa;
    }

}
