/*
 * Holds one bank boleto of a duplicata: barcode, nossoNumero, document number, acquirer, and issue
 * and due dates, bound to XML by JAXB field access.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPagDuplicataBoletoBancario implements java.io.Serializable {

    protected java.lang.String adquirente;
    protected java.lang.String codigoBarras;
    /**
     * The two dates are reached here only through getters, which return the stored java.util.Date
     * itself. Since Date is mutable, a caller calling setTime on it changes this boleto.
     */
    protected java.util.Date dataEmissao;
    protected java.util.Date dataVencimento;
    protected java.lang.String nossoNumero;
    protected java.lang.String numeroDocumento;

    public java.lang.String getAdquirente() {
        return adquirente;
    }

    public java.lang.String getCodigoBarras() {
        return codigoBarras;
    }

    public java.util.Date getDataEmissao() {
        return dataEmissao;
    }

    public java.util.Date getDataVencimento() {
        return dataVencimento;
    }

    public java.lang.String getNossoNumero() {
        return nossoNumero;
    }

    public java.lang.String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setAdquirente(java.lang.String p0) {
        this.adquirente = p0;
    }

    public void setCodigoBarras(java.lang.String p0) {
        this.codigoBarras = p0;
    }

    public void setNossoNumero(java.lang.String p0) {
        this.nossoNumero = p0;
    }

    public void setNumeroDocumento(java.lang.String p0) {
        this.numeroDocumento = p0;
    }

}
