/*
 * Discount-table entry for one product, filled through setters. The quantities, the table code and
 * both descriptions can be read back, while codProd, the dates, statusTabDesc and tipoDesconto
 * have setters only. The class enforces no relation among qtdeAcima, qtdeLeve and qtdePague and no
 * order between dtIni and dtFim; it stores what it is given.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoDescLevePague implements java.io.Serializable {

    protected int codProd;
    protected java.lang.String descTabelaDescQtde;
    protected java.lang.String descTipoDesconto;
    /**
     * The java.sql.Date fields are stored by reference as passed, so a caller that later changes
     * its Date object changes this entry too.
     */
    protected java.sql.Date dtFim;
    protected java.sql.Date dtIni;
    protected int qtdeAcima;
    protected int qtdeLeve;
    protected int qtdePague;
    /**
     * Status and type are plain ints; no set of allowed values is defined here.
     */
    protected int statusTabDesc;
    protected int tabelaDescQtde;
    protected int tipoDesconto;

    public java.lang.String getDescTabelaDescQtde() {
        return descTabelaDescQtde;
    }

    public java.lang.String getDescTipoDesconto() {
        return descTipoDesconto;
    }

    public int getQtdeAcima() {
        return qtdeAcima;
    }

    public int getQtdeLeve() {
        return qtdeLeve;
    }

    public int getQtdePague() {
        return qtdePague;
    }

    public int getTabelaDescQtde() {
        return tabelaDescQtde;
    }

    public void setCodProd(int p0) {
        this.codProd = p0;
    }

    public void setDescTabelaDescQtde(java.lang.String p0) {
        this.descTabelaDescQtde = p0;
    }

    public void setDescTipoDesconto(java.lang.String p0) {
        this.descTipoDesconto = p0;
    }

    public void setDtFim(java.sql.Date p0) {
        this.dtFim = p0;
    }

    public void setDtIni(java.sql.Date p0) {
        this.dtIni = p0;
    }

    public void setQtdeAcima(int p0) {
        this.qtdeAcima = p0;
    }

    public void setQtdeLeve(int p0) {
        this.qtdeLeve = p0;
    }

    public void setQtdePague(int p0) {
        this.qtdePague = p0;
    }

    public void setStatusTabDesc(int p0) {
        this.statusTabDesc = p0;
    }

    public void setTabelaDescQtde(int p0) {
        this.tabelaDescQtde = p0;
    }

    public void setTipoDesconto(int p0) {
        this.tipoDesconto = p0;
    }

}
