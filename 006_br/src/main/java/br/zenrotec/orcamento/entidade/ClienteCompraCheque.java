/*
 * Holds one entry of the clienteCompraCheque list kept by ClienteCompras: bank, agency, number,
 * series and account values, issuer data, two dates and an amount. All of these are set through
 * setters only, and JAXB binds them through the fields.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteCompraCheque implements java.io.Serializable {

    protected int agencia;
    protected int anoCheque;
    protected int cdBanco;
    /**
     * cpfEmissor and nomeEmissor are stored as given, with no validation on set.
     */
    protected java.lang.String cpfEmissor;
    protected java.sql.Time dataEmissao;
    protected java.sql.Time dataVencimento;
    protected java.lang.String nomeEmissor;
    protected int nrCheque;
    protected int nrCntCheque;
    protected int nrOrdem;
    protected int srCheque;
    /**
     * valorCheque is a double, unlike the float amounts in ClienteCompraCartao and ClienteCompras.
     * Mixing them in arithmetic widens the float to double.
     */
    protected double valorCheque;

    public void setAgencia(int p0) {
        this.agencia = p0;
    }

    public void setAnoCheque(int p0) {
        this.anoCheque = p0;
    }

    public void setCdBanco(int p0) {
        this.cdBanco = p0;
    }

    public void setCpfEmissor(java.lang.String p0) {
        this.cpfEmissor = p0;
    }

    public void setDataEmissao(java.sql.Time p0) {
        this.dataEmissao = p0;
    }

    public void setDataVencimento(java.sql.Time p0) {
        this.dataVencimento = p0;
    }

    public void setNomeEmissor(java.lang.String p0) {
        this.nomeEmissor = p0;
    }

    public void setNrCheque(int p0) {
        this.nrCheque = p0;
    }

    public void setNrCntCheque(int p0) {
        this.nrCntCheque = p0;
    }

    public void setNrOrdem(int p0) {
        this.nrOrdem = p0;
    }

    public void setSrCheque(int p0) {
        this.srCheque = p0;
    }

    public void setValorCheque(double p0) {
        this.valorCheque = p0;
    }

}
