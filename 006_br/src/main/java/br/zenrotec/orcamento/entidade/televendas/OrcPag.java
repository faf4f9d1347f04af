/*
 * Describes one payment of an order: code, payment type, amount paid, change and a document that
 * can be any of ten typed classes. Each setDocumento overload writes both the untyped documento
 * field and the matching typed field, so getDocumento and that typed getter return the same
 * object. getDocumento falls back to scanning the typed fields when documento is null. Its
 * JsonIgnore makes Jackson skip the documento property, so JSON carries only the typed fields.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPag implements java.io.Serializable {

    protected int cdOrcPag;
    /**
     * Declared as Object so one field can hold any of the ten document types. Only the
     * setDocumento overloads write it, and they never clear the other typed fields. After
     * setDocumento(cartao) then setDocumento(cheque), documento is the cheque but documentoCartao
     * still holds the cartao.
     */
    protected java.lang.Object documento;
    /**
     * The typed slots are written by their setDocumento overload. Only Convenio and Crediario also
     * have their own typed setters, which leave documento untouched.
     */
    protected br.zenrotec.orcamento.entidade.televendas.OrcPagCartao documentoCartao;
    protected br.zenrotec.orcamento.entidade.televendas.OrcPagCheque documentoCheque;
    protected br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio documentoConvenio;
    protected br.zenrotec.orcamento.entidade.televendas.OrcPagCrediario documentoCrediario;
    protected br.zenrotec.orcamento.entidade.televendas.OrcPagDeposito documentoDeposito;
    protected br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicata documentoDuplicata;
    protected br.zenrotec.orcamento.entidade.televendas.OrcPagNcc documentoNcc;
    protected br.zenrotec.orcamento.entidade.televendas.OrcPagPix documentoPix;
    protected br.zenrotec.orcamento.entidade.televendas.OrcPagTransferencia documentoTransferencia;
    protected br.zenrotec.orcamento.entidade.televendas.OrcPagValeCompra documentoValeCompra;
    protected br.zenrotec.entidades.TipoPagamentoMoeda tipoPag;
    /**
     * vlrPag and vlrTroco are floats, so amounts such as 10.10 are stored approximately. Compare
     * them with a tolerance rather than ==.
     */
    protected float vlrPag;
    protected float vlrTroco;

    public int getCdOrcPag() {
        return cdOrcPag;
    }

    /**
     * The payment's document; after a JSON copy of the order (DividirPedidoDAO), which carries only
     * the typed documents, the typed one.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    public java.lang.Object getDocumento() {
        // The array order decides which document wins when several typed fields are set: Cartao
        // first, ValeCompra last. For example, with documentoCheque and documentoPix set and
        // documento null, the cheque is returned.
        if (documento == null) {
            for (Object d : new Object[]{documentoCartao, documentoCheque, documentoConvenio, documentoCrediario, documentoDeposito,
                    documentoDuplicata, documentoNcc, documentoPix, documentoTransferencia, documentoValeCompra}) {
                if (d != null) {
                    return d;
                }
            }
        }
        // Reached when documento is set, or when every typed field is null as well, in which case
        // the result is null.
        return documento;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagCartao getDocumentoCartao() {
        return documentoCartao;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagCheque getDocumentoCheque() {
        return documentoCheque;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio getDocumentoConvenio() {
        return documentoConvenio;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagCrediario getDocumentoCrediario() {
        return documentoCrediario;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagDeposito getDocumentoDeposito() {
        return documentoDeposito;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicata getDocumentoDuplicata() {
        return documentoDuplicata;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagNcc getDocumentoNcc() {
        return documentoNcc;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagPix getDocumentoPix() {
        return documentoPix;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagTransferencia getDocumentoTransferencia() {
        return documentoTransferencia;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagValeCompra getDocumentoValeCompra() {
        return documentoValeCompra;
    }

    public br.zenrotec.entidades.TipoPagamentoMoeda getTipoPag() {
        return tipoPag;
    }

    public float getVlrPag() {
        return vlrPag;
    }

    public float getVlrTroco() {
        return vlrTroco;
    }

    public void setCdOrcPag(int p0) {
        this.cdOrcPag = p0;
    }

    /**
     * The overload is chosen by the argument's static type. A document held in an Object variable
     * matches none of these and must be cast first, and a bare null argument is ambiguous among
     * the ten and does not compile.
     */
    public void setDocumento(br.zenrotec.orcamento.entidade.televendas.OrcPagCartao p0) {
        this.documento = p0;
        this.documentoCartao = p0;
    }

    public void setDocumento(br.zenrotec.orcamento.entidade.televendas.OrcPagCheque p0) {
        this.documento = p0;
        this.documentoCheque = p0;
    }

    public void setDocumento(br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio p0) {
        this.documento = p0;
        this.documentoConvenio = p0;
    }

    public void setDocumento(br.zenrotec.orcamento.entidade.televendas.OrcPagCrediario p0) {
        this.documento = p0;
        this.documentoCrediario = p0;
    }

    public void setDocumento(br.zenrotec.orcamento.entidade.televendas.OrcPagDeposito p0) {
        this.documento = p0;
        this.documentoDeposito = p0;
    }

    public void setDocumento(br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicata p0) {
        this.documento = p0;
        this.documentoDuplicata = p0;
    }

    public void setDocumento(br.zenrotec.orcamento.entidade.televendas.OrcPagNcc p0) {
        this.documento = p0;
        this.documentoNcc = p0;
    }

    public void setDocumento(br.zenrotec.orcamento.entidade.televendas.OrcPagPix p0) {
        this.documento = p0;
        this.documentoPix = p0;
    }

    public void setDocumento(br.zenrotec.orcamento.entidade.televendas.OrcPagTransferencia p0) {
        this.documento = p0;
        this.documentoTransferencia = p0;
    }

    public void setDocumento(br.zenrotec.orcamento.entidade.televendas.OrcPagValeCompra p0) {
        this.documento = p0;
        this.documentoValeCompra = p0;
    }

    /**
     * Sets only the typed field, so documento keeps its old value. If another overload had set
     * documento, getDocumento still returns that earlier document, not this convenio.
     */
    public void setDocumentoConvenio(br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio p0) {
        this.documentoConvenio = p0;
    }

    /**
     * Like setDocumentoConvenio, this changes the typed field but not documento, so getDocumento
     * returns this crediario only while documento is null and no earlier typed field in the scan
     * order is set.
     */
    public void setDocumentoCrediario(br.zenrotec.orcamento.entidade.televendas.OrcPagCrediario p0) {
        this.documentoCrediario = p0;
    }

    public void setTipoPag(br.zenrotec.entidades.TipoPagamentoMoeda p0) {
        this.tipoPag = p0;
    }

    public void setVlrPag(float p0) {
        this.vlrPag = p0;
    }

    public void setVlrTroco(float p0) {
        this.vlrTroco = p0;
    }

}
