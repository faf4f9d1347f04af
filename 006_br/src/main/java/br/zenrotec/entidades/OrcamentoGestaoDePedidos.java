/*
 * Holds one row of an order-management list: company, branch, order and invoice numbers, the
 * Cliente, order codes from other channels, registration and delivery timestamps, error texts from
 * invoice and pre-invoice checks, an EStatusPedidoTelaGestaoPedidos status, an item count and
 * gross, discount and net totals. Each getter returns the stored reference as it is, with no copy,
 * so the Timestamps, the Cliente and the BigDecimals are shared with whoever set them. The boolean
 * selecionado sits beside this data and starts false. JAXB binds the row by field, and
 * Serializable lets it travel through Java serialization.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoGestaoDePedidos implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdNf;
    protected int cdPed;
    /**
     * Null until setCliente runs. The same object the caller passed in is kept, so later changes
     * to it show through getCliente.
     */
    protected br.zenrotec.entidades.Cliente cliente;
    protected java.lang.String codigoPedidoLinxIO;
    protected java.lang.String codigoPedidoMarketPlace;
    protected int codigoPedidoTelevendas;
    /**
     * Both timestamps are mutable java.sql.Timestamp objects held by reference. Calling setTime on
     * one after it was set changes this row's value as well, and either timestamp may be null.
     */
    protected java.sql.Timestamp dtHrEntrega;
    protected java.sql.Timestamp dtHrRegistro;
    /**
     * Each of the three error texts stays null until its setter runs, so readers must handle null
     * as well as empty or filled text.
     */
    protected java.lang.String erroNFeLoteSai;
    protected java.lang.String erroValidacaoNFe;
    protected java.lang.String erroValidacaoPreFatura;
    /**
     * Typed as Object, so a value of any class is accepted and returned unchanged. A reader has to
     * cast to the type it expects, and a wrong cast fails only at the read, with
     * ClassCastException.
     */
    protected java.lang.Object numeroNFe;
    protected java.lang.String origemDaVenda;
    protected int qtdTotalItensDoPedido;
    protected boolean selecionado;
    /**
     * Uses the same Object typing as numeroNFe: the two print-status fields take any value and
     * give it back without checking it.
     */
    protected java.lang.Object statusDaImpressaoDaDanfe;
    protected java.lang.Object statusEtiquetaTransporteImpressao;
    /**
     * Null until set. A reader switching on it must check for null first, or the switch throws
     * NullPointerException.
     */
    protected br.zenrotec.core.enums.EStatusPedidoTelaGestaoPedidos statusPedidoTelaGestaoPedidos;
    protected java.lang.String tipoEntrega;
    /**
     * The three totals are BigDecimal and start null. Equality should use compareTo when scales
     * can differ: 10.0 and 10.00 compare as 0, but equals returns false. Nothing here derives the
     * net total from the gross total and the discount; each one is set on its own.
     */
    protected java.math.BigDecimal valorBrutoDoPedido;
    protected java.math.BigDecimal valorDescontoDoPedido;
    protected java.math.BigDecimal valorLiquidoDoPedido;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdNf() {
        return cdNf;
    }

    public int getCodigoPedidoTelevendas() {
        return codigoPedidoTelevendas;
    }

    public java.lang.String getErroNFeLoteSai() {
        return erroNFeLoteSai;
    }

    public java.lang.String getErroValidacaoNFe() {
        return erroValidacaoNFe;
    }

    public java.lang.String getErroValidacaoPreFatura() {
        return erroValidacaoPreFatura;
    }

    public java.lang.Object getStatusEtiquetaTransporteImpressao() {
        return statusEtiquetaTransporteImpressao;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdNf(int p0) {
        this.cdNf = p0;
    }

    public void setCdPed(int p0) {
        this.cdPed = p0;
    }

    public void setCliente(br.zenrotec.entidades.Cliente p0) {
        this.cliente = p0;
    }

    public void setCodigoPedidoLinxIO(java.lang.String p0) {
        this.codigoPedidoLinxIO = p0;
    }

    public void setCodigoPedidoMarketPlace(java.lang.String p0) {
        this.codigoPedidoMarketPlace = p0;
    }

    public void setCodigoPedidoTelevendas(int p0) {
        this.codigoPedidoTelevendas = p0;
    }

    public void setDtHrEntrega(java.sql.Timestamp p0) {
        this.dtHrEntrega = p0;
    }

    public void setDtHrRegistro(java.sql.Timestamp p0) {
        this.dtHrRegistro = p0;
    }

    public void setErroNFeLoteSai(java.lang.String p0) {
        this.erroNFeLoteSai = p0;
    }

    public void setErroValidacaoNFe(java.lang.String p0) {
        this.erroValidacaoNFe = p0;
    }

    public void setErroValidacaoPreFatura(java.lang.String p0) {
        this.erroValidacaoPreFatura = p0;
    }

    public void setNumeroNFe(java.lang.Object p0) {
        this.numeroNFe = p0;
    }

    public void setOrigemDaVenda(java.lang.String p0) {
        this.origemDaVenda = p0;
    }

    /**
     * A plain int count starting at 0. Nothing here checks it against any list of items.
     */
    public void setQtdTotalItensDoPedido(int p0) {
        this.qtdTotalItensDoPedido = p0;
    }

    /**
     * Defaults to false for a new row, and isSelecionado reads it.
     */
    public void setSelecionado(boolean p0) {
        this.selecionado = p0;
    }

    public void setStatusDaImpressaoDaDanfe(java.lang.Object p0) {
        this.statusDaImpressaoDaDanfe = p0;
    }

    public void setStatusEtiquetaTransporteImpressao(java.lang.Object p0) {
        this.statusEtiquetaTransporteImpressao = p0;
    }

    public void setStatusPedidoTelaGestaoPedidos(br.zenrotec.core.enums.EStatusPedidoTelaGestaoPedidos p0) {
        this.statusPedidoTelaGestaoPedidos = p0;
    }

    public void setTipoEntrega(java.lang.String p0) {
        this.tipoEntrega = p0;
    }

    public void setValorBrutoDoPedido(java.math.BigDecimal p0) {
        this.valorBrutoDoPedido = p0;
    }

    public void setValorDescontoDoPedido(java.math.BigDecimal p0) {
        this.valorDescontoDoPedido = p0;
    }

    public void setValorLiquidoDoPedido(java.math.BigDecimal p0) {
        this.valorLiquidoDoPedido = p0;
    }

    public int getCdPed() {
        return cdPed;
    }

    public br.zenrotec.entidades.Cliente getCliente() {
        return cliente;
    }

    public java.lang.String getCodigoPedidoLinxIO() {
        return codigoPedidoLinxIO;
    }

    public java.lang.String getCodigoPedidoMarketPlace() {
        return codigoPedidoMarketPlace;
    }

    public java.sql.Timestamp getDtHrEntrega() {
        return dtHrEntrega;
    }

    public java.sql.Timestamp getDtHrRegistro() {
        return dtHrRegistro;
    }

    public java.lang.Object getNumeroNFe() {
        return numeroNFe;
    }

    public java.lang.String getOrigemDaVenda() {
        return origemDaVenda;
    }

    public int getQtdTotalItensDoPedido() {
        return qtdTotalItensDoPedido;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public java.lang.Object getStatusDaImpressaoDaDanfe() {
        return statusDaImpressaoDaDanfe;
    }

    public br.zenrotec.core.enums.EStatusPedidoTelaGestaoPedidos getStatusPedidoTelaGestaoPedidos() {
        return statusPedidoTelaGestaoPedidos;
    }

    public java.lang.String getTipoEntrega() {
        return tipoEntrega;
    }

    public java.math.BigDecimal getValorBrutoDoPedido() {
        return valorBrutoDoPedido;
    }

    public java.math.BigDecimal getValorDescontoDoPedido() {
        return valorDescontoDoPedido;
    }

    public java.math.BigDecimal getValorLiquidoDoPedido() {
        return valorLiquidoDoPedido;
    }

}
