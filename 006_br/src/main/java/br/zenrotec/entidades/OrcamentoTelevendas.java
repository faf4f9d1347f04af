/*
 * Holds the televendas side of an order: order date and origin, delivery timestamps and Turno,
 * Rota and Entregador, TipoEntrega and address, the serving FilialTelevendas, OrcEtapa records,
 * EnqueteOrcResposta entries, products missing from the branch's stock, LinxPromo entries,
 * InfoPagamentoOnline and a delivery-fee item. Getters hand back the stored objects and lists
 * themselves, so changes made through them alter this order. The address field starts as a new
 * Logradouro, and getTaxaEntrega never returns null. JAXB binds by field and reads the fields
 * directly, not through these getters.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoTelevendas implements java.io.Serializable {

    protected int cdOs;
    protected int cdUsuLibTaxaEntr;
    protected java.lang.String codigoPedidoIntegracao;
    protected br.zenrotec.orcamento.entidade.televendas.Doacao doacao;
    /**
     * entDthr is a java.sql.Timestamp, while dthrPedido and entDthrPrev are plain Dates.
     * Timestamp.equals returns false for a Date at the same instant, so compare these values with
     * getTime.
     */
    protected java.util.Date dthrPedido;
    /**
     * Collections and lists start null, and their getters return null until something is set. Each
     * setter stores the caller's list itself, so later changes the caller makes to that list show
     * up here.
     */
    protected java.util.Collection<br.zenrotec.orcamento.entidade.televendas.EnqueteOrcResposta> enqueteOrcRespostaCollection;
    protected java.sql.Timestamp entDthr;
    protected java.util.Date entDthrPrev;
    /**
     * These three booleans default to false and use is-prefixed getters. enviaNotaCnpj is separate
     * text, and nothing here ties it to enviaNota.
     */
    protected boolean entregaBalcao;
    protected br.zenrotec.orcamento.entidade.televendas.Entregador entregador;
    protected boolean enviaCartao;
    protected boolean enviaNota;
    protected java.lang.String enviaNotaCnpj;
    protected br.zenrotec.orcamento.entidade.logistica.EtapaValidacao etapaPedido;
    protected java.util.Collection<br.zenrotec.api.entidade.DebitoFatura> faturasAbertas;
    protected br.zenrotec.orcamento.entidade.televendas.FilialTelevendas filialTelevenda;
    /**
     * Two int flags kept as numbers rather than booleans. Both start at 0.
     */
    protected int flagAcumulaPontosDotz;
    protected int flagRespostaServicoDotz;
    protected java.lang.String idPromo;
    protected br.zenrotec.entidades.InfoPagamentoOnline infoPagamentoOnline;
    /**
     * Starts as an empty Logradouro, so getLogradouro returns an object on a new order and callers
     * can fill it in place. After setLogradouro(null) the getter returns null.
     */
    protected br.zenrotec.entidades.Logradouro logradouro = new br.zenrotec.entidades.Logradouro();
    protected br.zenrotec.orcamento.entidade.televendas.OrcEtapa orcEtapa;
    protected java.util.List<br.zenrotec.orcamento.entidade.televendas.OrcEtapa> orcEtapas;
    protected java.util.List<br.zenrotec.orcamento.entidade.televendas.OrcUpt> orcUpts;
    protected int orgPedido;
    protected int prazo;
    protected java.util.List<br.zenrotec.orcamento.entidade.televendas.ProdutoSemEstoqueNaFilial> produtosSemEstoqueNaFilial;
    /**
     * Kept as a long, so values above 2147483647 fit where an int would overflow.
     */
    protected long protAtend;
    protected br.zenrotec.orcamento.entidade.televendas.Rota rota;
    /**
     * Null unless filled by field binding. getTaxaEntrega covers that case for Java callers, while
     * JAXB's field access still sees and writes the real null.
     */
    protected br.zenrotec.entidades.OrcamentoItem taxaEntrega;
    protected java.util.List<br.zenrotec.entidades.OrcamentoLinxPromo> teleOrcLinxPromoList;
    protected java.lang.String tempoSeparacao;
    protected br.zenrotec.orcamento.entidade.TipoEntrega tipoEntrega;
    protected br.zenrotec.orcamento.entidade.televendas.Turno turno;
    /**
     * A float, so the total is approximate for decimal amounts and should be rounded before it is
     * shown.
     */
    protected float valorTotalSubsidioRessarcimento;
    protected java.lang.String xpedNotaFiscal;

    public int getCdOs() {
        return cdOs;
    }

    public int getCdUsuLibTaxaEntr() {
        return cdUsuLibTaxaEntr;
    }

    public java.lang.String getCodigoPedidoIntegracao() {
        return codigoPedidoIntegracao;
    }

    public br.zenrotec.orcamento.entidade.televendas.Doacao getDoacao() {
        return doacao;
    }

    public java.util.Date getDthrPedido() {
        return dthrPedido;
    }

    public java.util.Collection<br.zenrotec.orcamento.entidade.televendas.EnqueteOrcResposta> getEnqueteOrcRespostaCollection() {
        return enqueteOrcRespostaCollection;
    }

    public java.sql.Timestamp getEntDthr() {
        return entDthr;
    }

    public java.util.Date getEntDthrPrev() {
        return entDthrPrev;
    }

    public br.zenrotec.orcamento.entidade.televendas.Entregador getEntregador() {
        return entregador;
    }

    public java.lang.String getEnviaNotaCnpj() {
        return enviaNotaCnpj;
    }

    public br.zenrotec.orcamento.entidade.logistica.EtapaValidacao getEtapaPedido() {
        return etapaPedido;
    }

    public br.zenrotec.orcamento.entidade.televendas.FilialTelevendas getFilialTelevenda() {
        return filialTelevenda;
    }

    public int getFlagAcumulaPontosDotz() {
        return flagAcumulaPontosDotz;
    }

    public int getFlagRespostaServicoDotz() {
        return flagRespostaServicoDotz;
    }

    public java.lang.String getIdPromo() {
        return idPromo;
    }

    public br.zenrotec.entidades.InfoPagamentoOnline getInfoPagamentoOnline() {
        return infoPagamentoOnline;
    }

    public void setInfoPagamentoOnline(br.zenrotec.entidades.InfoPagamentoOnline p0) {
        this.infoPagamentoOnline = p0;
    }

    public br.zenrotec.entidades.Logradouro getLogradouro() {
        return logradouro;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcEtapa getOrcEtapa() {
        return orcEtapa;
    }

    public java.util.List<br.zenrotec.orcamento.entidade.televendas.OrcEtapa> getOrcEtapas() {
        return orcEtapas;
    }

    public java.util.List<br.zenrotec.orcamento.entidade.televendas.OrcUpt> getOrcUpts() {
        return orcUpts;
    }

    public int getOrgPedido() {
        return orgPedido;
    }

    public int getPrazo() {
        return prazo;
    }

    public java.util.List<br.zenrotec.orcamento.entidade.televendas.ProdutoSemEstoqueNaFilial> getProdutosSemEstoqueNaFilial() {
        return produtosSemEstoqueNaFilial;
    }

    public long getProtAtend() {
        return protAtend;
    }

    public br.zenrotec.orcamento.entidade.televendas.Rota getRota() {
        return rota;
    }

    /** The delivery-fee item; without one, an empty item, which is equal to none of the order's items. */
    public br.zenrotec.entidades.OrcamentoItem getTaxaEntrega() {
        // With no fee stored, each call builds a new OrcamentoItem, so two calls return two
        // different objects. Values set on the returned item are lost, because that item is never
        // stored in taxaEntrega.
        return taxaEntrega != null ? taxaEntrega : new br.zenrotec.entidades.OrcamentoItem();
    }

    public java.util.List<br.zenrotec.entidades.OrcamentoLinxPromo> getTeleOrcLinxPromoList() {
        return teleOrcLinxPromoList;
    }

    public java.lang.String getTempoSeparacao() {
        return tempoSeparacao;
    }

    public br.zenrotec.orcamento.entidade.TipoEntrega getTipoEntrega() {
        return tipoEntrega;
    }

    public br.zenrotec.orcamento.entidade.televendas.Turno getTurno() {
        return turno;
    }

    public float getValorTotalSubsidioRessarcimento() {
        return valorTotalSubsidioRessarcimento;
    }

    public java.lang.String getXpedNotaFiscal() {
        return xpedNotaFiscal;
    }

    public boolean isEntregaBalcao() {
        return entregaBalcao;
    }

    public boolean isEnviaCartao() {
        return enviaCartao;
    }

    public boolean isEnviaNota() {
        return enviaNota;
    }

    public void setCdOs(int p0) {
        this.cdOs = p0;
    }

    public void setCdUsuLibTaxaEntr(int p0) {
        this.cdUsuLibTaxaEntr = p0;
    }

    public void setDoacao(br.zenrotec.orcamento.entidade.televendas.Doacao p0) {
        this.doacao = p0;
    }

    public void setDthrPedido(java.util.Date p0) {
        this.dthrPedido = p0;
    }

    public void setEntDthr(java.sql.Timestamp p0) {
        this.entDthr = p0;
    }

    public void setEntDthrPrev(java.util.Date p0) {
        this.entDthrPrev = p0;
    }

    public void setEntregaBalcao(boolean p0) {
        this.entregaBalcao = p0;
    }

    public void setEntregador(br.zenrotec.orcamento.entidade.televendas.Entregador p0) {
        this.entregador = p0;
    }

    public void setEnviaCartao(boolean p0) {
        this.enviaCartao = p0;
    }

    public void setEnviaNota(boolean p0) {
        this.enviaNota = p0;
    }

    public void setEnviaNotaCnpj(java.lang.String p0) {
        this.enviaNotaCnpj = p0;
    }

    public void setEtapaPedido(br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p0) {
        this.etapaPedido = p0;
    }

    public void setFaturasAbertas(java.util.Collection<br.zenrotec.api.entidade.DebitoFatura> p0) {
        this.faturasAbertas = p0;
    }

    public void setFilialTelevenda(br.zenrotec.orcamento.entidade.televendas.FilialTelevendas p0) {
        this.filialTelevenda = p0;
    }

    public void setIdPromo(java.lang.String p0) {
        this.idPromo = p0;
    }

    public void setLogradouro(br.zenrotec.entidades.Logradouro p0) {
        this.logradouro = p0;
    }

    public void setOrcEtapa(br.zenrotec.orcamento.entidade.televendas.OrcEtapa p0) {
        this.orcEtapa = p0;
    }

    public void setOrcEtapas(java.util.List<br.zenrotec.orcamento.entidade.televendas.OrcEtapa> p0) {
        this.orcEtapas = p0;
    }

    public void setOrgPedido(int p0) {
        this.orgPedido = p0;
    }

    public void setPrazo(int p0) {
        this.prazo = p0;
    }

    public void setProdutosSemEstoqueNaFilial(java.util.List<br.zenrotec.orcamento.entidade.televendas.ProdutoSemEstoqueNaFilial> p0) {
        this.produtosSemEstoqueNaFilial = p0;
    }

    public void setProtAtend(long p0) {
        this.protAtend = p0;
    }

    public void setRota(br.zenrotec.orcamento.entidade.televendas.Rota p0) {
        this.rota = p0;
    }

    public void setTeleOrcLinxPromoList(java.util.List<br.zenrotec.entidades.OrcamentoLinxPromo> p0) {
        this.teleOrcLinxPromoList = p0;
    }

    public void setTempoSeparacao(java.lang.String p0) {
        this.tempoSeparacao = p0;
    }

    public void setTipoEntrega(br.zenrotec.orcamento.entidade.TipoEntrega p0) {
        this.tipoEntrega = p0;
    }

    public void setTurno(br.zenrotec.orcamento.entidade.televendas.Turno p0) {
        this.turno = p0;
    }

    public void setValorTotalSubsidioRessarcimento(float p0) {
        this.valorTotalSubsidioRessarcimento = p0;
    }

    public void setXpedNotaFiscal(java.lang.String p0) {
        this.xpedNotaFiscal = p0;
    }

}
