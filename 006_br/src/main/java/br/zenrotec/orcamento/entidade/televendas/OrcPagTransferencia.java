/*
 * Holds a bank transfer payment with account, agency, bank code and acquirer as Strings plus the
 * payment codes. Each field is bound to XML by JAXB field access, with element names taken from
 * these field names.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPagTransferencia implements java.io.Serializable {

    /**
     * Account, agency and bank code are Strings, so leading zeros and check-digit separators stay
     * exactly as supplied; nothing here validates them.
     */
    protected java.lang.String account;
    protected java.lang.String acquirer;
    protected java.lang.String agency;
    protected java.lang.String bankCode;
    protected int cdOrcPag;
    protected int cdOrcPagTransferencia;

    public java.lang.String getAccount() {
        return account;
    }

    public java.lang.String getAcquirer() {
        return acquirer;
    }

    public java.lang.String getAgency() {
        return agency;
    }

    public java.lang.String getBankCode() {
        return bankCode;
    }

    public void setAccount(java.lang.String p0) {
        this.account = p0;
    }

    public void setAcquirer(java.lang.String p0) {
        this.acquirer = p0;
    }

    public void setAgency(java.lang.String p0) {
        this.agency = p0;
    }

    public void setBankCode(java.lang.String p0) {
        this.bankCode = p0;
    }

    public void setCdOrcPag(int p0) {
        this.cdOrcPag = p0;
    }

    public void setCdOrcPagTransferencia(int p0) {
        this.cdOrcPagTransferencia = p0;
    }

}
