/*
 * Aggregates twenty fields: six BigDecimal values, seven strings, two Long identifiers, a Date, a
 * nested Destinatario, a list of ItemPostal, an ETipoPagamento and a nested TransacaoApi. Every
 * field is reached through plain getters and setters, except that numeroNotaFiscal can also be set
 * from a long. Nested objects, the Date and the list are held by reference, so changes made to
 * them after setting show through the getters. Nothing is validated or derived, and since no field
 * is primitive, each one is null until set.
 */
package br.com.belrelia.transporte.api.model;

public class ObjetoPostal implements java.io.Serializable {

    /**
     * The six BigDecimal fields keep the scale they are given, so 2.0 and 2.00 differ under equals
     * but match under compareTo.
     */
    protected java.math.BigDecimal altura;
    protected java.lang.String chaveNotaFiscal;
    /**
     * A boxed Long, so null means unset, unlike a primitive that would read 0.
     */
    protected java.lang.Long codigoPedido;
    protected java.lang.String codigoRastreio;
    protected java.lang.String codigoServico;
    protected java.math.BigDecimal comprimento;
    protected java.lang.String comprovantePostagem;
    /**
     * The Date reference is kept as passed, so mutating that object afterward changes this field.
     */
    protected java.util.Date dataEmissaonota;
    protected br.com.belrelia.transporte.api.model.Destinatario destinatario;
    /**
     * A plain String; this class neither encodes nor decodes its content.
     */
    protected java.lang.String etiquetaBase64;
    protected java.lang.Long idPostagemItem;
    /**
     * Null until setItens runs, unlike Postagem.getObjetoPostals, which creates its list on first
     * read.
     */
    protected java.util.List<br.com.belrelia.transporte.api.model.ItemPostal> itens;
    protected java.math.BigDecimal largura;
    protected java.lang.String numeroNotaFiscal;
    protected java.math.BigDecimal peso;
    protected java.lang.String serieNotaFiscal;
    protected br.com.belrelia.transporte.api.model.ETipoPagamento tipoPagamento;
    /**
     * Nested object held by reference; the getter returns the same instance that was set.
     */
    protected br.com.belrelia.transporte.api.model.TransacaoApi transacaoApi;
    protected java.math.BigDecimal valorCobrado;
    protected java.math.BigDecimal valorNotaFiscal;

    public java.math.BigDecimal getAltura() {
        return altura;
    }

    public java.lang.String getChaveNotaFiscal() {
        return chaveNotaFiscal;
    }

    public java.lang.Long getCodigoPedido() {
        return codigoPedido;
    }

    public java.lang.String getCodigoRastreio() {
        return codigoRastreio;
    }

    public java.lang.String getCodigoServico() {
        return codigoServico;
    }

    public java.math.BigDecimal getComprimento() {
        return comprimento;
    }

    public java.lang.String getComprovantePostagem() {
        return comprovantePostagem;
    }

    public java.util.Date getDataEmissaonota() {
        return dataEmissaonota;
    }

    public br.com.belrelia.transporte.api.model.Destinatario getDestinatario() {
        return destinatario;
    }

    public java.util.List<br.com.belrelia.transporte.api.model.ItemPostal> getItens() {
        return itens;
    }

    public java.math.BigDecimal getLargura() {
        return largura;
    }

    public java.lang.String getNumeroNotaFiscal() {
        return numeroNotaFiscal;
    }

    public java.math.BigDecimal getPeso() {
        return peso;
    }

    public java.lang.String getSerieNotaFiscal() {
        return serieNotaFiscal;
    }

    public br.com.belrelia.transporte.api.model.ETipoPagamento getTipoPagamento() {
        return tipoPagamento;
    }

    public br.com.belrelia.transporte.api.model.TransacaoApi getTransacaoApi() {
        return transacaoApi;
    }

    public java.math.BigDecimal getValorCobrado() {
        return valorCobrado;
    }

    public java.math.BigDecimal getValorNotaFiscal() {
        return valorNotaFiscal;
    }

    public void setAltura(java.math.BigDecimal p0) {
        this.altura = p0;
    }

    public void setChaveNotaFiscal(java.lang.String p0) {
        this.chaveNotaFiscal = p0;
    }

    public void setCodigoPedido(java.lang.Long p0) {
        this.codigoPedido = p0;
    }

    public void setCodigoRastreio(java.lang.String p0) {
        this.codigoRastreio = p0;
    }

    public void setCodigoServico(java.lang.String p0) {
        this.codigoServico = p0;
    }

    public void setComprimento(java.math.BigDecimal p0) {
        this.comprimento = p0;
    }

    public void setComprovantePostagem(java.lang.String p0) {
        this.comprovantePostagem = p0;
    }

    public void setDestinatario(br.com.belrelia.transporte.api.model.Destinatario p0) {
        this.destinatario = p0;
    }

    public void setEtiquetaBase64(java.lang.String p0) {
        this.etiquetaBase64 = p0;
    }

    public void setIdPostagemItem(java.lang.Long p0) {
        this.idPostagemItem = p0;
    }

    public void setLargura(java.math.BigDecimal p0) {
        this.largura = p0;
    }

    /**
     * Takes the text as given, so leading zeros survive here but not through the long overload.
     */
    public void setNumeroNotaFiscal(java.lang.String p0) {
        this.numeroNotaFiscal = p0;
    }

    /**
     * Stores the decimal text of a long, so 12345 becomes the string 12345 and 42 becomes 42 with
     * no padding to a fixed width; a negative value keeps its minus sign.
     */
    public void setNumeroNotaFiscal(long p0) {
        this.numeroNotaFiscal = String.valueOf(p0);
    }

    public void setPeso(java.math.BigDecimal p0) {
        this.peso = p0;
    }

    public void setSerieNotaFiscal(java.lang.String p0) {
        this.serieNotaFiscal = p0;
    }

    public void setTipoPagamento(br.com.belrelia.transporte.api.model.ETipoPagamento p0) {
        this.tipoPagamento = p0;
    }

    public void setTransacaoApi(br.com.belrelia.transporte.api.model.TransacaoApi p0) {
        this.transacaoApi = p0;
    }

    public void setValorCobrado(java.math.BigDecimal p0) {
        this.valorCobrado = p0;
    }

    public void setValorNotaFiscal(java.math.BigDecimal p0) {
        this.valorNotaFiscal = p0;
    }

    public void setDataEmissaonota(java.util.Date p0) {
        this.dataEmissaonota = p0;
    }

    /**
     * Keeps the caller's list itself, so adding to it later changes this object's items.
     */
    public void setItens(java.util.List<br.com.belrelia.transporte.api.model.ItemPostal> p0) {
        this.itens = p0;
    }

    public java.lang.String getEtiquetaBase64() {
        return etiquetaBase64;
    }

    public java.lang.Long getIdPostagemItem() {
        return idPostagemItem;
    }

}
