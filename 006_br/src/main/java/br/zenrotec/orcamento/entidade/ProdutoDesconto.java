/*
 * Serializable record of one discount: int codes and flags, float percentages and values, and a
 * String dsDesconto, bound to XML by field under JAXB. Every field has a setter. Only dsDesconto,
 * maiorPercDesc, percDescFidelMax, percDescLimite, qtdeProd, tpDesconto and the three vlr values
 * have getters. The rest are read only through XML binding, serialization, or code in the package
 * or a subclass. No value is derived from another, so each is stored exactly as set.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoDesconto implements java.io.Serializable {

    protected int campanha;
    protected int cdTblDesc;
    protected java.lang.String dsDesconto;
    /**
     * The flag fields are plain ints, not booleans, so any int is accepted and the class does not
     * limit them to 0 or 1.
     */
    protected int flagAlterarPreco;
    protected int flagDescontoTicketBlq;
    protected int flagRequerReceit;
    protected int flagVerbaDescon;
    /**
     * Percentages and values are float, so a double from the caller must be cast down;
     * 12.345678901 becomes about 12.345679, since float keeps roughly seven significant digits.
     */
    protected float maiorPercDesc;
    protected float percDescFidelMax;
    protected float percDescFix;
    protected float percDescLimite;
    protected float qtdePontoFidel;
    protected int qtdeProd;
    protected int qtdeProdCampanha;
    protected int tpDesconto;
    protected float vlrEconomia;
    protected float vlrOferta;
    protected float vlrTabela;

    public java.lang.String getDsDesconto() {
        return dsDesconto;
    }

    public float getMaiorPercDesc() {
        return maiorPercDesc;
    }

    public float getPercDescFidelMax() {
        return percDescFidelMax;
    }

    public float getPercDescLimite() {
        return percDescLimite;
    }

    public int getQtdeProd() {
        return qtdeProd;
    }

    public int getTpDesconto() {
        return tpDesconto;
    }

    public float getVlrEconomia() {
        return vlrEconomia;
    }

    public float getVlrOferta() {
        return vlrOferta;
    }

    public float getVlrTabela() {
        return vlrTabela;
    }

    public void setCampanha(int p0) {
        this.campanha = p0;
    }

    public void setCdTblDesc(int p0) {
        this.cdTblDesc = p0;
    }

    public void setDsDesconto(java.lang.String p0) {
        this.dsDesconto = p0;
    }

    public void setFlagAlterarPreco(int p0) {
        this.flagAlterarPreco = p0;
    }

    public void setFlagDescontoTicketBlq(int p0) {
        this.flagDescontoTicketBlq = p0;
    }

    public void setFlagRequerReceit(int p0) {
        this.flagRequerReceit = p0;
    }

    public void setFlagVerbaDescon(int p0) {
        this.flagVerbaDescon = p0;
    }

    public void setMaiorPercDesc(float p0) {
        this.maiorPercDesc = p0;
    }

    public void setPercDescFidelMax(float p0) {
        this.percDescFidelMax = p0;
    }

    public void setPercDescFix(float p0) {
        this.percDescFix = p0;
    }

    public void setPercDescLimite(float p0) {
        this.percDescLimite = p0;
    }

    public void setQtdePontoFidel(float p0) {
        this.qtdePontoFidel = p0;
    }

    public void setQtdeProd(int p0) {
        this.qtdeProd = p0;
    }

    public void setQtdeProdCampanha(int p0) {
        this.qtdeProdCampanha = p0;
    }

    public void setTpDesconto(int p0) {
        this.tpDesconto = p0;
    }

    public void setVlrEconomia(float p0) {
        this.vlrEconomia = p0;
    }

    public void setVlrOferta(float p0) {
        this.vlrOferta = p0;
    }

    public void setVlrTabela(float p0) {
        this.vlrTabela = p0;
    }

}
