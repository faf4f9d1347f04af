/*
 * One order on a delivery sheet, with its code, customer, delivery time, note, payments, and the
 * amounts to collect and give as change. JAXB reads and writes the fields directly, and dtEntrega
 * passes through the package's Timestamp adapter. Romaneio keeps these in its pedidos list, and
 * LogisticaSRVService.getRomaneio returns them that way.
 */
package br.zenrotec.orcamento.entidade.televendas.romaneio;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class RPedido implements java.io.Serializable {

    protected int cdPedido;
    protected br.zenrotec.orcamento.entidade.televendas.romaneio.RCliente cliente;
    protected java.sql.Timestamp dtEntrega;
    protected java.lang.String observacao;
    /**
     * Starts empty rather than null and has no setter, so payments are added to the list that
     * getPagamentos returns.
     */
    protected java.util.List<RPagamento> pagamentos = new java.util.ArrayList<>();
    protected boolean pedido;
    protected float totalReceber;
    protected float troco;

    public int getCdPedido() {
        return cdPedido;
    }

    public br.zenrotec.orcamento.entidade.televendas.romaneio.RCliente getCliente() {
        return cliente;
    }

    public java.sql.Timestamp getDtEntrega() {
        return dtEntrega;
    }

    public java.lang.String getObservacao() {
        return observacao;
    }

    /**
     * Hands out the field itself rather than a copy, typed as a raw List, so callers must cast its
     * elements to RPagamento.
     */
    public java.util.List getPagamentos() {
        return pagamentos;
    }

    public float getTotalReceber() {
        return totalReceber;
    }

    public float getTroco() {
        return troco;
    }

    public boolean isPedido() {
        return pedido;
    }

    public void setCdPedido(int p0) {
        this.cdPedido = p0;
    }

    public void setCliente(br.zenrotec.orcamento.entidade.televendas.romaneio.RCliente p0) {
        this.cliente = p0;
    }

    public void setDtEntrega(java.sql.Timestamp p0) {
        this.dtEntrega = p0;
    }

    public void setObservacao(java.lang.String p0) {
        this.observacao = p0;
    }

    public void setPedido(boolean p0) {
        this.pedido = p0;
    }

    public void setTotalReceber(float p0) {
        this.totalReceber = p0;
    }

    public void setTroco(float p0) {
        this.troco = p0;
    }

}
