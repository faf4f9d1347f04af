/*
 * Groups the destination and invoice fields that ObjetoPostal attaches through its nacional field,
 * and every one of them is a String. Values such as the postal code, the invoice value and the
 * amount to collect are kept as the caller's text with no parsing, so number and decimal
 * formatting is decided wherever the object is filled. Each setter simply overwrites its field,
 * and no method derives one field from another or checks that they agree.
 */
package br.com.belrelia.jt.api.model;

public class Nacional implements java.io.Serializable {

    protected java.lang.String bairroDestinatario;
    protected java.lang.String centroCustoCliente;
    protected java.lang.String cepDestinatario;
    protected java.lang.String cidadeDestinatario;
    protected java.lang.String codigoUsuarioPostal;
    protected java.lang.String descricaoObjeto;
    protected java.lang.String naturezaNotaFiscal;
    protected java.lang.String numeroNotaFiscal;
    /**
     * Series and number of the invoice are separate fields; nothing here joins them or checks them
     * together.
     */
    protected java.lang.String serieNotaFiscal;
    protected java.lang.String ufDestinatario;
    /**
     * This is free text rather than a boolean, so the exact token the caller supplies is what gets
     * read back.
     */
    protected java.lang.String validaCepDestino;
    /**
     * A monetary amount kept as text: a caller passing 10,50 and another passing 10.50 produce
     * different stored strings, since nothing here normalizes the decimal separator.
     */
    protected java.lang.String valorAcobrar;
    protected java.lang.String valorNotaFiscal;

    public java.lang.String getCepDestinatario() {
        return cepDestinatario;
    }

    public void setBairroDestinatario(java.lang.String p0) {
        this.bairroDestinatario = p0;
    }

    public void setCentroCustoCliente(java.lang.String p0) {
        this.centroCustoCliente = p0;
    }

    public void setCepDestinatario(java.lang.String p0) {
        this.cepDestinatario = p0;
    }

    public void setCidadeDestinatario(java.lang.String p0) {
        this.cidadeDestinatario = p0;
    }

    public void setCodigoUsuarioPostal(java.lang.String p0) {
        this.codigoUsuarioPostal = p0;
    }

    public void setDescricaoObjeto(java.lang.String p0) {
        this.descricaoObjeto = p0;
    }

    public void setNaturezaNotaFiscal(java.lang.String p0) {
        this.naturezaNotaFiscal = p0;
    }

    public void setNumeroNotaFiscal(java.lang.String p0) {
        this.numeroNotaFiscal = p0;
    }

    public void setSerieNotaFiscal(java.lang.String p0) {
        this.serieNotaFiscal = p0;
    }

    public void setUfDestinatario(java.lang.String p0) {
        this.ufDestinatario = p0;
    }

    public void setValidaCepDestino(java.lang.String p0) {
        this.validaCepDestino = p0;
    }

    public void setValorAcobrar(java.lang.String p0) {
        this.valorAcobrar = p0;
    }

    public void setValorNotaFiscal(java.lang.String p0) {
        this.valorNotaFiscal = p0;
    }

    public java.lang.String getBairroDestinatario() {
        return bairroDestinatario;
    }

    public java.lang.String getCentroCustoCliente() {
        return centroCustoCliente;
    }

    public java.lang.String getCidadeDestinatario() {
        return cidadeDestinatario;
    }

    public java.lang.String getCodigoUsuarioPostal() {
        return codigoUsuarioPostal;
    }

    public java.lang.String getDescricaoObjeto() {
        return descricaoObjeto;
    }

    public java.lang.String getNaturezaNotaFiscal() {
        return naturezaNotaFiscal;
    }

    public java.lang.String getNumeroNotaFiscal() {
        return numeroNotaFiscal;
    }

    public java.lang.String getSerieNotaFiscal() {
        return serieNotaFiscal;
    }

    public java.lang.String getUfDestinatario() {
        return ufDestinatario;
    }

    public java.lang.String getValidaCepDestino() {
        return validaCepDestino;
    }

    public java.lang.String getValorAcobrar() {
        return valorAcobrar;
    }

    public java.lang.String getValorNotaFiscal() {
        return valorNotaFiscal;
    }

}
