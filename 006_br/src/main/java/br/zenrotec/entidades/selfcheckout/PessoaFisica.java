/*
 * Read-only holder that pairs a Pessoa with a sexo string. It holds Pessoa by composition instead
 * of extending it, and it has no setters.
 */
package br.zenrotec.entidades.selfcheckout;

public class PessoaFisica implements java.io.Serializable {

    protected br.zenrotec.entidades.selfcheckout.Pessoa pessoa;
    protected java.lang.String sexo;

    public br.zenrotec.entidades.selfcheckout.Pessoa getPessoa() {
        return pessoa;
    }

    public java.lang.String getSexo() {
        return sexo;
    }

}
