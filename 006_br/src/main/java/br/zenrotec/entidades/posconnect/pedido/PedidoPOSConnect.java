/*
 * Serializable POS order record holding codigoFilial, numeroNota and its issue timestamp,
 * nomeCliente, the TerminalPOS used, a status enum, a list of PagamentoPOSConnect payments and
 * three BigDecimal amounts. It is a plain holder with a getter and setter per field and computes
 * nothing, so whoever fills it keeps the relation between valorNota, valorReceber and
 * valorRecebido. XML binding works on the fields, and the java.sql.Timestamp field goes through
 * the adapter that package-info declares for this package.
 */
package br.zenrotec.entidades.posconnect.pedido;

/**
 * FIELD access makes JAXB read and write the protected fields directly and ignore the accessors,
 * so each element name follows its field name and renaming a field changes the XML.
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PedidoPOSConnect implements java.io.Serializable {

    protected int codigoFilial;
    protected java.util.Date dtAtualizacao;
    /**
     * Unlike the java.util.Date fields, this one is java.sql.Timestamp, so it relies on the
     * package-level TimestampXmlAdapter; changing its type to Date would bypass that adapter.
     */
    protected java.sql.Timestamp dtEmissaoNota;
    protected java.util.Date dtEnvioPedido;
    protected java.lang.String idPedidoPOSConnect;
    /**
     * The getter and setter pass the same list reference and make no copy.
     */
    protected java.util.List<br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect> listaPagamento;
    protected java.lang.String nomeCliente;
    /**
     * Primitive ints such as numeroNota and codigoFilial default to 0 and cannot be null, unlike
     * the boxed teleOrcCdOrc and selecionado.
     */
    protected int numeroNota;
    protected java.lang.String observacao;
    protected java.lang.Boolean selecionado;
    protected br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect statusPedidoPOSConnect;
    protected java.lang.Integer teleOrcCdOrc;
    protected br.zenrotec.entidades.posconnect.terminal.TerminalPOS terminalPOS;
    /**
     * Money amounts are BigDecimal, and any of them may be null because nothing here initializes
     * them.
     */
    protected java.math.BigDecimal valorNota;
    protected java.math.BigDecimal valorReceber;
    protected java.math.BigDecimal valorRecebido;

    public int getCodigoFilial() {
        return codigoFilial;
    }

    public java.util.Date getDtAtualizacao() {
        return dtAtualizacao;
    }

    public java.sql.Timestamp getDtEmissaoNota() {
        return dtEmissaoNota;
    }

    public java.util.Date getDtEnvioPedido() {
        return dtEnvioPedido;
    }

    public java.lang.String getIdPedidoPOSConnect() {
        return idPedidoPOSConnect;
    }

    public java.util.List<br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect> getListaPagamento() {
        return listaPagamento;
    }

    public java.lang.String getNomeCliente() {
        return nomeCliente;
    }

    public int getNumeroNota() {
        return numeroNota;
    }

    public java.lang.String getObservacao() {
        return observacao;
    }

    public br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect getStatusPedidoPOSConnect() {
        return statusPedidoPOSConnect;
    }

    public java.lang.Integer getTeleOrcCdOrc() {
        return teleOrcCdOrc;
    }

    public br.zenrotec.entidades.posconnect.terminal.TerminalPOS getTerminalPOS() {
        return terminalPOS;
    }

    public java.math.BigDecimal getValorNota() {
        return valorNota;
    }

    public java.math.BigDecimal getValorReceber() {
        return valorReceber;
    }

    public java.math.BigDecimal getValorRecebido() {
        return valorRecebido;
    }

    public java.lang.Boolean isSelecionado() {
        return selecionado;
    }

    public void setCodigoFilial(int p0) {
        this.codigoFilial = p0;
    }

    public void setDtAtualizacao(java.util.Date p0) {
        this.dtAtualizacao = p0;
    }

    public void setDtEmissaoNota(java.sql.Timestamp p0) {
        this.dtEmissaoNota = p0;
    }

    public void setDtEnvioPedido(java.util.Date p0) {
        this.dtEnvioPedido = p0;
    }

    public void setIdPedidoPOSConnect(java.lang.String p0) {
        this.idPedidoPOSConnect = p0;
    }

    public void setListaPagamento(java.util.List<br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect> p0) {
        this.listaPagamento = p0;
    }

    public void setNomeCliente(java.lang.String p0) {
        this.nomeCliente = p0;
    }

    public void setNumeroNota(int p0) {
        this.numeroNota = p0;
    }

    public void setObservacao(java.lang.String p0) {
        this.observacao = p0;
    }

    public void setSelecionado(java.lang.Boolean p0) {
        this.selecionado = p0;
    }

    public void setStatusPedidoPOSConnect(br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect p0) {
        this.statusPedidoPOSConnect = p0;
    }

    public void setTeleOrcCdOrc(java.lang.Integer p0) {
        this.teleOrcCdOrc = p0;
    }

    public void setTerminalPOS(br.zenrotec.entidades.posconnect.terminal.TerminalPOS p0) {
        this.terminalPOS = p0;
    }

    public void setValorNota(java.math.BigDecimal p0) {
        this.valorNota = p0;
    }

    public void setValorReceber(java.math.BigDecimal p0) {
        this.valorReceber = p0;
    }

    public void setValorRecebido(java.math.BigDecimal p0) {
        this.valorRecebido = p0;
    }

}
