/*
 * Holds one sale's header and totals together with two lists, one of ClienteCompraCartao and one
 * of ClienteCompraCheque entries. Values arrive through setters. Only the branch, the sale code
 * and the card and cheque totals have getters. The other fields are reached by JAXB through field
 * access, by Java serialization, or by code in this package, since protected fields are visible
 * package-wide.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteCompras implements java.io.Serializable {

    protected int cdCx;
    protected int cdFilial;
    protected int cdVd;
    /**
     * Both lists keep the reference passed to their setter, so changes the caller makes to its
     * list later show here too. They stay null, not empty, until they are set.
     */
    protected java.util.List<br.zenrotec.orcamento.entidade.ClienteCompraCartao> clienteCompraCartao;
    protected java.util.List<br.zenrotec.orcamento.entidade.ClienteCompraCheque> clienteCompraCheque;
    protected int codUsuOperador;
    /**
     * dtConsolidador and dthrVd are java.sql.Timestamp values, so they keep both the date and the
     * time.
     */
    protected java.sql.Timestamp dtConsolidador;
    protected java.sql.Timestamp dthrVd;
    protected java.lang.String nmFantasiaFilial;
    protected java.lang.String nomeUsuOperador;
    protected int nrEcf;
    protected int nrOrcamento;
    protected int origemOrcamento;
    protected int statusVenda;
    protected java.lang.String versaoPdv;
    protected float vlrConvenio;
    protected float vlrDescItens;
    protected float vlrDesconto;
    protected float vlrDinheiro;
    protected float vlrDuplicata;
    protected float vlrLiqVd;
    protected float vlrNcc;
    protected float vlrSaqueCartao;
    /**
     * vlrTotalCartao and vlrTotalCheque are stored apart from the lists. Nothing here sums
     * valorCartao over clienteCompraCartao or valorCheque over clienteCompraCheque, so a caller
     * that edits a list must also set the matching total.
     */
    protected float vlrTotalCartao;
    protected float vlrTotalCheque;
    protected float vlrTrocoCheque;
    /**
     * Each amount field is an independent float, and no setter derives one from another. For
     * example, setting vlrVd 100 and vlrDesconto 5 leaves vlrLiqVd as it was, 0 on a new object.
     */
    protected float vlrVd;

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdVd() {
        return cdVd;
    }

    /**
     * Returns the stored card total, not a sum over the card list.
     */
    public float getVlrTotalCartao() {
        return vlrTotalCartao;
    }

    public float getVlrTotalCheque() {
        return vlrTotalCheque;
    }

    public void setCdCx(int p0) {
        this.cdCx = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdVd(int p0) {
        this.cdVd = p0;
    }

    /**
     * Accepts a filled list, an empty list or null alike, and leaves vlrTotalCartao untouched.
     */
    public void setClienteCompraCartao(java.util.List<br.zenrotec.orcamento.entidade.ClienteCompraCartao> p0) {
        this.clienteCompraCartao = p0;
    }

    /**
     * Like setClienteCompraCartao, it stores the reference without updating vlrTotalCheque.
     */
    public void setClienteCompraCheque(java.util.List<br.zenrotec.orcamento.entidade.ClienteCompraCheque> p0) {
        this.clienteCompraCheque = p0;
    }

    public void setCodUsuOperador(int p0) {
        this.codUsuOperador = p0;
    }

    public void setDtConsolidador(java.sql.Timestamp p0) {
        this.dtConsolidador = p0;
    }

    public void setDthrVd(java.sql.Timestamp p0) {
        this.dthrVd = p0;
    }

    public void setNmFantasiaFilial(java.lang.String p0) {
        this.nmFantasiaFilial = p0;
    }

    public void setNomeUsuOperador(java.lang.String p0) {
        this.nomeUsuOperador = p0;
    }

    public void setNrEcf(int p0) {
        this.nrEcf = p0;
    }

    public void setNrOrcamento(int p0) {
        this.nrOrcamento = p0;
    }

    public void setOrigemOrcamento(int p0) {
        this.origemOrcamento = p0;
    }

    public void setStatusVenda(int p0) {
        this.statusVenda = p0;
    }

    public void setVersaoPdv(java.lang.String p0) {
        this.versaoPdv = p0;
    }

    public void setVlrConvenio(float p0) {
        this.vlrConvenio = p0;
    }

    public void setVlrDescItens(float p0) {
        this.vlrDescItens = p0;
    }

    public void setVlrDesconto(float p0) {
        this.vlrDesconto = p0;
    }

    public void setVlrDinheiro(float p0) {
        this.vlrDinheiro = p0;
    }

    public void setVlrDuplicata(float p0) {
        this.vlrDuplicata = p0;
    }

    public void setVlrLiqVd(float p0) {
        this.vlrLiqVd = p0;
    }

    public void setVlrNcc(float p0) {
        this.vlrNcc = p0;
    }

    public void setVlrSaqueCartao(float p0) {
        this.vlrSaqueCartao = p0;
    }

    public void setVlrTotalCartao(float p0) {
        this.vlrTotalCartao = p0;
    }

    public void setVlrTotalCheque(float p0) {
        this.vlrTotalCheque = p0;
    }

    public void setVlrTrocoCheque(float p0) {
        this.vlrTrocoCheque = p0;
    }

    public void setVlrVd(float p0) {
        this.vlrVd = p0;
    }

}
