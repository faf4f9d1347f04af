/*
 * Holds one product line of an order: product, company, branch, family and group codes,
 * descriptions, manufacturer and EAN, flags such as flagRequerReceit, produtoControlado and
 * controleSngpc, discount settings and bounds, tax percentages, stock, limit and loyalty
 * quantities, and cost, offer, PMC and table prices. Prices and discount percentages are floats,
 * while the PIS, COFINS and ICMS percentages are BigDecimal. clone makes a shallow copy, and
 * tpDesconto can be set from an int or from text. JAXB reads and writes every field directly, so a
 * field binds even when it has no getter.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoProduto implements java.io.Serializable, Cloneable {

    protected int apresQtVd;
    protected int campanha;
    protected int cdEmp;
    protected int cdFamilia;
    protected int cdFilial;
    protected int cdGrp;
    protected int cdProd;
    protected int cdReceitaControlado;
    protected int cdTblDesc;
    /**
     * controleSngpc is a boolean and sngpc is separate text. Setting one does not touch the other.
     */
    protected boolean controleSngpc;
    protected int ctrPmc;
    protected java.lang.String dsDesconto;
    protected java.lang.String dsProd;
    protected java.lang.String eanProduto;
    protected int flagAgonistas;
    protected int flagAlterarPreco;
    protected boolean flagDescontoTicketBlq;
    protected boolean flagProdTxEntrega;
    protected int flagRequerReceit;
    protected int flagUsuContinuo;
    protected int flagVerbaDescon;
    protected boolean isPbm;
    protected int liberaVdConv;
    /**
     * Several discount bounds sit side by side as separate floats: limiteDeDesconto, maiorPercDesc
     * and percDescMax. This class neither relates them to each other nor checks percDesc against
     * any of them.
     */
    protected float limiteDeDesconto;
    protected float lmtProdPontoVenda;
    protected float maiorPercDesc;
    protected java.lang.String nmFabricante;
    protected java.lang.String nomeFamilia;
    protected java.lang.String nrNcm;
    /**
     * The tax percentages are BigDecimal and stay null until set, unlike the float fields, which
     * start at 0.
     */
    protected java.math.BigDecimal percCofins;
    protected float percDesc;
    protected float percDescBase;
    protected int percDescFix;
    protected float percDescMax;
    protected float percDescPosPbm;
    protected java.math.BigDecimal percIcms;
    protected java.math.BigDecimal percPis;
    protected java.math.BigDecimal percRedIcms;
    protected boolean produtoAntibiotico;
    protected int produtoControlado;
    protected int promoIndustria;
    protected int qtdPontoVenda;
    protected int qtdeLimiteVendaFamilia;
    protected float qtdePontoFidel;
    protected int qtdeProdCampanha;
    protected int qtdeProdMaxConv;
    protected int quantidadeEstoque;
    /**
     * receita and receitasControlados are object references. A clone copies the references, not
     * the objects, so the copy and the original share one Receita and one list.
     */
    protected br.zenrotec.entidades.Receita receita;
    protected java.util.List<br.zenrotec.entidades.ReceitasControlados> receitasControlados;
    protected java.lang.String sngpc;
    protected int tipoProduto;
    protected int tpDesconto;
    protected int tpNivel;
    protected int tpTblDesc;
    /**
     * The four prices are floats, so decimal amounts are approximate: 19.99 is held as about
     * 19.9899998. Round before showing or comparing them.
     */
    protected float vlrCusto;
    protected float vlrOferta;
    protected float vlrPmc;
    protected float vlrTabela;

    /**
     * super.clone copies each field, so primitives and Strings become independent. receita and
     * receitasControlados stay shared, however, so adding to the list through the clone also
     * changes the original's list.
     */
    @Override
    public OrcamentoProduto clone() {
        try {
            return (OrcamentoProduto) super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that do not implement Cloneable, which
            // this one does. The unchecked wrapper means clone needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public OrcamentoProduto() {
    }

    /**
     * Sets only the product code. All other numbers are 0, flags are false and references are
     * null, including receitasControlados, so getReceitasControlados returns null rather than an
     * empty list.
     */
    public OrcamentoProduto(int p0) {
        this.cdProd = p0;
    }

    public int getCampanha() {
        return campanha;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getCdReceitaControlado() {
        return cdReceitaControlado;
    }

    public int getCdTblDesc() {
        return cdTblDesc;
    }

    public int getCtrPmc() {
        return ctrPmc;
    }

    public java.lang.String getDsDesconto() {
        return dsDesconto;
    }

    public java.lang.String getDsProd() {
        return dsProd;
    }

    public java.lang.String getEanProduto() {
        return eanProduto;
    }

    public int getFlagRequerReceit() {
        return flagRequerReceit;
    }

    public int getLiberaVdConv() {
        return liberaVdConv;
    }

    public float getLimiteDeDesconto() {
        return limiteDeDesconto;
    }

    public float getMaiorPercDesc() {
        return maiorPercDesc;
    }

    public java.lang.String getNmFabricante() {
        return nmFabricante;
    }

    public java.lang.String getNrNcm() {
        return nrNcm;
    }

    public java.math.BigDecimal getPercCofins() {
        return percCofins;
    }

    public float getPercDesc() {
        return percDesc;
    }

    public float getPercDescBase() {
        return percDescBase;
    }

    public int getPercDescFix() {
        return percDescFix;
    }

    public float getPercDescMax() {
        return percDescMax;
    }

    public float getPercDescPosPbm() {
        return percDescPosPbm;
    }

    public java.math.BigDecimal getPercIcms() {
        return percIcms;
    }

    public java.math.BigDecimal getPercPis() {
        return percPis;
    }

    public java.math.BigDecimal getPercRedIcms() {
        return percRedIcms;
    }

    public int getProdutoControlado() {
        return produtoControlado;
    }

    public float getQtdePontoFidel() {
        return qtdePontoFidel;
    }

    public int getQtdeProdMaxConv() {
        return qtdeProdMaxConv;
    }

    public int getQuantidadeEstoque() {
        return quantidadeEstoque;
    }

    public br.zenrotec.entidades.Receita getReceita() {
        return receita;
    }

    public java.util.List<br.zenrotec.entidades.ReceitasControlados> getReceitasControlados() {
        return receitasControlados;
    }

    public java.lang.String getSngpc() {
        return sngpc;
    }

    public int getTpDesconto() {
        return tpDesconto;
    }

    public int getTpTblDesc() {
        return tpTblDesc;
    }

    public float getVlrCusto() {
        return vlrCusto;
    }

    public float getVlrOferta() {
        return vlrOferta;
    }

    public float getVlrPmc() {
        return vlrPmc;
    }

    public float getVlrTabela() {
        return vlrTabela;
    }

    public boolean isControleSngpc() {
        return controleSngpc;
    }

    public boolean isFlagProdTxEntrega() {
        return flagProdTxEntrega;
    }

    public boolean isProdutoAntibiotico() {
        return produtoAntibiotico;
    }

    public void setApresQtVd(int p0) {
        this.apresQtVd = p0;
    }

    public void setCampanha(int p0) {
        this.campanha = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFamilia(int p0) {
        this.cdFamilia = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdGrp(int p0) {
        this.cdGrp = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setCdTblDesc(int p0) {
        this.cdTblDesc = p0;
    }

    public void setControleSngpc(boolean p0) {
        this.controleSngpc = p0;
    }

    public void setCtrPmc(int p0) {
        this.ctrPmc = p0;
    }

    public void setDsDesconto(java.lang.String p0) {
        this.dsDesconto = p0;
    }

    public void setDsProd(java.lang.String p0) {
        this.dsProd = p0;
    }

    public void setEanProduto(java.lang.String p0) {
        this.eanProduto = p0;
    }

    public void setFlagAgonistas(int p0) {
        this.flagAgonistas = p0;
    }

    public void setFlagAlterarPreco(int p0) {
        this.flagAlterarPreco = p0;
    }

    public void setFlagDescontoTicketBlq(boolean p0) {
        this.flagDescontoTicketBlq = p0;
    }

    public void setFlagProdTxEntrega(boolean p0) {
        this.flagProdTxEntrega = p0;
    }

    public void setFlagRequerReceit(int p0) {
        this.flagRequerReceit = p0;
    }

    public void setFlagUsuContinuo(int p0) {
        this.flagUsuContinuo = p0;
    }

    public void setFlagVerbaDescon(int p0) {
        this.flagVerbaDescon = p0;
    }

    public void setIsPbm(boolean p0) {
        this.isPbm = p0;
    }

    public void setLiberaVdConv(int p0) {
        this.liberaVdConv = p0;
    }

    public void setLimiteDeDesconto(float p0) {
        this.limiteDeDesconto = p0;
    }

    public void setLmtProdPontoVenda(float p0) {
        this.lmtProdPontoVenda = p0;
    }

    public void setMaiorPercDesc(float p0) {
        this.maiorPercDesc = p0;
    }

    public void setNmFabricante(java.lang.String p0) {
        this.nmFabricante = p0;
    }

    public void setNomeFamilia(java.lang.String p0) {
        this.nomeFamilia = p0;
    }

    public void setNrNcm(java.lang.String p0) {
        this.nrNcm = p0;
    }

    public void setPercCofins(java.math.BigDecimal p0) {
        this.percCofins = p0;
    }

    public void setPercDesc(float p0) {
        this.percDesc = p0;
    }

    public void setPercDescBase(float p0) {
        this.percDescBase = p0;
    }

    public void setPercDescFix(int p0) {
        this.percDescFix = p0;
    }

    public void setPercDescMax(float p0) {
        this.percDescMax = p0;
    }

    public void setPercDescPosPbm(float p0) {
        this.percDescPosPbm = p0;
    }

    public void setPercIcms(java.math.BigDecimal p0) {
        this.percIcms = p0;
    }

    public void setPercPis(java.math.BigDecimal p0) {
        this.percPis = p0;
    }

    public void setPercRedIcms(java.math.BigDecimal p0) {
        this.percRedIcms = p0;
    }

    public void setProdutoAntibiotico(boolean p0) {
        this.produtoAntibiotico = p0;
    }

    public void setProdutoControlado(int p0) {
        this.produtoControlado = p0;
    }

    public void setPromoIndustria(int p0) {
        this.promoIndustria = p0;
    }

    public void setQtdPontoVenda(int p0) {
        this.qtdPontoVenda = p0;
    }

    public void setQtdeLimiteVendaFamilia(int p0) {
        this.qtdeLimiteVendaFamilia = p0;
    }

    public void setQtdePontoFidel(float p0) {
        this.qtdePontoFidel = p0;
    }

    public void setQtdeProdCampanha(int p0) {
        this.qtdeProdCampanha = p0;
    }

    public void setQtdeProdMaxConv(int p0) {
        this.qtdeProdMaxConv = p0;
    }

    public void setQuantidadeEstoque(int p0) {
        this.quantidadeEstoque = p0;
    }

    public void setReceita(br.zenrotec.entidades.Receita p0) {
        this.receita = p0;
    }

    public void setTipoProduto(int p0) {
        this.tipoProduto = p0;
    }

    /** The setter Jackson uses (DividirPedidoDAO copies orders through JSON). */
    @com.fasterxml.jackson.annotation.JsonSetter
    public void setTpDesconto(int p0) {
        this.tpDesconto = p0;
    }

    /**
     * For text input, null or blank gives 0. Otherwise the trimmed text goes to Integer.parseInt,
     * so " 3 " gives 3, while "3.5" or "A" throws NumberFormatException and leaves the earlier
     * code in place.
     */
    public void setTpDesconto(java.lang.String p0) {
        this.tpDesconto = p0 == null || p0.trim().isEmpty() ? 0 : Integer.parseInt(p0.trim());
    }

    public void setTpNivel(int p0) {
        this.tpNivel = p0;
    }

    public void setTpTblDesc(int p0) {
        this.tpTblDesc = p0;
    }

    public void setVlrCusto(float p0) {
        this.vlrCusto = p0;
    }

    public void setVlrOferta(float p0) {
        this.vlrOferta = p0;
    }

    public void setVlrPmc(float p0) {
        this.vlrPmc = p0;
    }

    public void setVlrTabela(float p0) {
        this.vlrTabela = p0;
    }

}
