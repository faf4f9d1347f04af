/*
 * Carries the details of one cheque payment for JAXB binding and Java serialization: the CMC7
 * record, CPF, cheque and due dates as Timestamps, and year and month-year strings. JAXB field
 * access binds the protected fields directly, so cdOrcPacChq, reached here only through its
 * setter, is still part of the XML.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPagCheque implements java.io.Serializable {

    /**
     * anoCheque and mesAnoConta are free-form Strings; no format or range is checked when they are
     * set.
     */
    protected java.lang.String anoCheque;
    protected int cdOrcPacChq;
    protected br.zenrotec.orcamento.entidade.televendas.ClienteChequeCMC7 chequeCMC7;
    protected java.lang.String cpf;
    /**
     * Both dates are java.sql.Timestamp, which extends java.util.Date and adds nanoseconds;
     * neither setter checks how dataVencimento relates to dtCheque.
     */
    protected java.sql.Timestamp dataVencimento;
    protected java.sql.Timestamp dtCheque;
    protected java.lang.String mesAnoConta;

    public java.lang.String getAnoCheque() {
        return anoCheque;
    }

    public br.zenrotec.orcamento.entidade.televendas.ClienteChequeCMC7 getChequeCMC7() {
        return chequeCMC7;
    }

    public java.lang.String getCpf() {
        return cpf;
    }

    public java.sql.Timestamp getDataVencimento() {
        return dataVencimento;
    }

    public java.sql.Timestamp getDtCheque() {
        return dtCheque;
    }

    public java.lang.String getMesAnoConta() {
        return mesAnoConta;
    }

    public void setAnoCheque(java.lang.String p0) {
        this.anoCheque = p0;
    }

    public void setCdOrcPacChq(int p0) {
        this.cdOrcPacChq = p0;
    }

    public void setChequeCMC7(br.zenrotec.orcamento.entidade.televendas.ClienteChequeCMC7 p0) {
        this.chequeCMC7 = p0;
    }

    public void setCpf(java.lang.String p0) {
        this.cpf = p0;
    }

    public void setDataVencimento(java.sql.Timestamp p0) {
        this.dataVencimento = p0;
    }

    public void setDtCheque(java.sql.Timestamp p0) {
        this.dtCheque = p0;
    }

    public void setMesAnoConta(java.lang.String p0) {
        this.mesAnoConta = p0;
    }

}
