/*
 * Mutable holder of an int codigoPedido, an EModoFaturamento, a message String and an
 * EStatusFaturamentoAutomatico. Getters and setters do not pair up: modoFaturamento can be set but
 * not read here, and msgFaturamentoAutomatico can be read but not set, so only deserialization or
 * code in the package fills it.
 */
package br.zenrotec.orcamento.entidade.fatura;

public class PedidoFaturamentoAutomatico implements java.io.Serializable {

    protected int codigoPedido;
    /**
     * Holds MANUAL, whose getCodigo is 0, or AUTOMATICO, whose getCodigo is 1, or null before
     * setModoFaturamento runs.
     */
    protected br.zenrotec.orcamento.entidade.fatura.enums.EModoFaturamento modoFaturamento;
    protected java.lang.String msgFaturamentoAutomatico;
    protected br.zenrotec.orcamento.entidade.fatura.enums.EStatusFaturamentoAutomatico statusFaturamentoAutomatico;

    public int getCodigoPedido() {
        return codigoPedido;
    }

    public java.lang.String getMsgFaturamentoAutomatico() {
        return msgFaturamentoAutomatico;
    }

    public br.zenrotec.orcamento.entidade.fatura.enums.EStatusFaturamentoAutomatico getStatusFaturamentoAutomatico() {
        return statusFaturamentoAutomatico;
    }

    public void setCodigoPedido(int p0) {
        this.codigoPedido = p0;
    }

    public void setModoFaturamento(br.zenrotec.orcamento.entidade.fatura.enums.EModoFaturamento p0) {
        this.modoFaturamento = p0;
    }

    public void setStatusFaturamentoAutomatico(br.zenrotec.orcamento.entidade.fatura.enums.EStatusFaturamentoAutomatico p0) {
        this.statusFaturamentoAutomatico = p0;
    }

}
