/*
 * Carries order-query criteria in one bean. They cover branch, external and internal order codes,
 * a date range with its type, invoice, client name, origin and delivery type. A quantity and three
 * print or order-status enums complete the set. No field is required, validated or combined here.
 * The primitives cdFilial and tpConsulta default to 0, while codigoPedidoTelevendas and qtde are
 * boxed and default to null, so only those two let a reader tell unset from zero.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class FiltroConsulta implements java.io.Serializable {

    protected int cdFilial;
    /**
     * Order codes are strings, except codigoPedidoTelevendas, which is an Integer and may
     * therefore be null.
     */
    protected java.lang.String codigoPedidoExterno;
    protected java.lang.String codigoPedidoLinxIO;
    protected java.lang.Integer codigoPedidoTelevendas;
    /**
     * Dates are plain strings. Nothing parses them or checks that dataInicial comes before
     * dataFinal.
     */
    protected java.lang.String dataFinal;
    protected java.lang.String dataInicial;
    protected java.lang.String nfe;
    protected java.lang.String nomeDoCliente;
    protected java.lang.String origemDoPedido;
    protected java.lang.Integer qtde;
    /**
     * Each enum criterion stays null until it is set. By default, JAXB writes an enum constant
     * under its name.
     */
    protected br.zenrotec.core.enums.EStatusDanfeImpressao statusDANFeImpressao;
    protected br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao statusEtiquetaTransporteImpressao;
    protected br.zenrotec.core.enums.EStatusPedidoTelaGestaoPedidos statusPedidoTelaGestaoPedidos;
    /**
     * Stored beside the date strings, but this class never links the two.
     */
    protected br.zenrotec.entidades.filtro.enums.ETipoDataFiltro tipoDataFiltro;
    protected java.lang.String tipoEntrega;
    /**
     * tpConsulta has a getter but no setter. Unless field access such as JAXB unmarshalling fills
     * it, it reads as 0.
     */
    protected int tpConsulta;

    public int getCdFilial() {
        return cdFilial;
    }

    public java.lang.String getCodigoPedidoExterno() {
        return codigoPedidoExterno;
    }

    public java.lang.String getCodigoPedidoLinxIO() {
        return codigoPedidoLinxIO;
    }

    public java.lang.Integer getCodigoPedidoTelevendas() {
        return codigoPedidoTelevendas;
    }

    public java.lang.String getDataFinal() {
        return dataFinal;
    }

    public java.lang.String getDataInicial() {
        return dataInicial;
    }

    public java.lang.String getNfe() {
        return nfe;
    }

    public java.lang.String getNomeDoCliente() {
        return nomeDoCliente;
    }

    public java.lang.String getOrigemDoPedido() {
        return origemDoPedido;
    }

    public java.lang.Integer getQtde() {
        return qtde;
    }

    public br.zenrotec.core.enums.EStatusDanfeImpressao getStatusDANFeImpressao() {
        return statusDANFeImpressao;
    }

    public br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao getStatusEtiquetaTransporteImpressao() {
        return statusEtiquetaTransporteImpressao;
    }

    public br.zenrotec.core.enums.EStatusPedidoTelaGestaoPedidos getStatusPedidoTelaGestaoPedidos() {
        return statusPedidoTelaGestaoPedidos;
    }

    public br.zenrotec.entidades.filtro.enums.ETipoDataFiltro getTipoDataFiltro() {
        return tipoDataFiltro;
    }

    public java.lang.String getTipoEntrega() {
        return tipoEntrega;
    }

    public int getTpConsulta() {
        return tpConsulta;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCodigoPedidoExterno(java.lang.String p0) {
        this.codigoPedidoExterno = p0;
    }

    public void setCodigoPedidoLinxIO(java.lang.String p0) {
        this.codigoPedidoLinxIO = p0;
    }

    public void setCodigoPedidoTelevendas(java.lang.Integer p0) {
        this.codigoPedidoTelevendas = p0;
    }

    public void setDataFinal(java.lang.String p0) {
        this.dataFinal = p0;
    }

    public void setDataInicial(java.lang.String p0) {
        this.dataInicial = p0;
    }

    public void setNfe(java.lang.String p0) {
        this.nfe = p0;
    }

    public void setNomeDoCliente(java.lang.String p0) {
        this.nomeDoCliente = p0;
    }

    public void setOrigemDoPedido(java.lang.String p0) {
        this.origemDoPedido = p0;
    }

    public void setQtde(java.lang.Integer p0) {
        this.qtde = p0;
    }

    public void setStatusDANFeImpressao(br.zenrotec.core.enums.EStatusDanfeImpressao p0) {
        this.statusDANFeImpressao = p0;
    }

    public void setStatusEtiquetaTransporteImpressao(br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao p0) {
        this.statusEtiquetaTransporteImpressao = p0;
    }

    public void setStatusPedidoTelaGestaoPedidos(br.zenrotec.core.enums.EStatusPedidoTelaGestaoPedidos p0) {
        this.statusPedidoTelaGestaoPedidos = p0;
    }

    public void setTipoDataFiltro(br.zenrotec.entidades.filtro.enums.ETipoDataFiltro p0) {
        this.tipoDataFiltro = p0;
    }

    public void setTipoEntrega(java.lang.String p0) {
        this.tipoEntrega = p0;
    }

}
