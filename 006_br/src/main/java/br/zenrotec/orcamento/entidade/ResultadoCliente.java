/*
 * Serializable record of one client: an int code, three boolean indicators, several Strings and
 * eight double amounts, bound to XML by field under JAXB. It has setters only, so values leave
 * through the XML binding, serialization, or field access from the package or a subclass. Each
 * setter stores its argument unchanged, so no amount is checked against another.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ResultadoCliente implements java.io.Serializable {

    protected int cdCli;
    /**
     * The booleans are primitive, so a field never set reads false, the same as one explicitly set
     * to false.
     */
    protected boolean convenio;
    protected java.lang.String cpfCnpj;
    protected boolean crediario;
    protected java.lang.String dsConv;
    protected java.lang.String endereco;
    protected boolean fidelidade;
    protected java.lang.String matricula;
    protected java.lang.String mdlVenda;
    protected java.lang.String motivoBloqueio;
    protected java.lang.String nmCli;
    protected java.lang.String nrCartao;
    protected java.lang.String telefone;
    /**
     * Nothing here ties the vlrSaldo fields to the vlrCred fields, and each amount is stored
     * exactly as set, so any combination is accepted.
     */
    protected double vlrCredConvenio;
    protected double vlrCredCrediario;
    protected double vlrCredCrediarioFatura;
    protected double vlrCredCrediarioParcela;
    protected double vlrSaldoConvenio;
    /**
     * Under field access the XML element names come from the field names, so renaming any of these
     * fields, such as vlrSaldoCredirario, changes the XML that is produced and expected.
     */
    protected double vlrSaldoCredirario;
    protected double vlrSaldoCredirarioFatura;
    protected double vlrSaldoCredirarioParcela;

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setConvenio(boolean p0) {
        this.convenio = p0;
    }

    public void setCpfCnpj(java.lang.String p0) {
        this.cpfCnpj = p0;
    }

    public void setCrediario(boolean p0) {
        this.crediario = p0;
    }

    public void setDsConv(java.lang.String p0) {
        this.dsConv = p0;
    }

    public void setEndereco(java.lang.String p0) {
        this.endereco = p0;
    }

    public void setFidelidade(boolean p0) {
        this.fidelidade = p0;
    }

    public void setMatricula(java.lang.String p0) {
        this.matricula = p0;
    }

    public void setMdlVenda(java.lang.String p0) {
        this.mdlVenda = p0;
    }

    public void setMotivoBloqueio(java.lang.String p0) {
        this.motivoBloqueio = p0;
    }

    public void setNmCli(java.lang.String p0) {
        this.nmCli = p0;
    }

    public void setNrCartao(java.lang.String p0) {
        this.nrCartao = p0;
    }

    public void setTelefone(java.lang.String p0) {
        this.telefone = p0;
    }

    public void setVlrCredConvenio(double p0) {
        this.vlrCredConvenio = p0;
    }

    public void setVlrCredCrediario(double p0) {
        this.vlrCredCrediario = p0;
    }

    public void setVlrCredCrediarioFatura(double p0) {
        this.vlrCredCrediarioFatura = p0;
    }

    public void setVlrCredCrediarioParcela(double p0) {
        this.vlrCredCrediarioParcela = p0;
    }

    public void setVlrSaldoConvenio(double p0) {
        this.vlrSaldoConvenio = p0;
    }

    public void setVlrSaldoCredirario(double p0) {
        this.vlrSaldoCredirario = p0;
    }

    public void setVlrSaldoCredirarioFatura(double p0) {
        this.vlrSaldoCredirarioFatura = p0;
    }

    public void setVlrSaldoCredirarioParcela(double p0) {
        this.vlrSaldoCredirarioParcela = p0;
    }

}
