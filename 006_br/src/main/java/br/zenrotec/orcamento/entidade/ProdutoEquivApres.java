package br.zenrotec.orcamento.entidade;

import br.zenrotec.entidades.Entidade;

import java.math.BigDecimal;

public class ProdutoEquivApres extends Entidade {

  private int cdProd;
  private String dsProd;
  private float vlrTabela;
  private String dsApres;
  private String dsArvMercEqui;
  private int qtEst;
  private String nmFabric;
  private String dsSiglaLinha;
  private float vlrCusto;
  private float vlrLiquido;
  private BigDecimal percPis;
  private BigDecimal percCofins;
  private BigDecimal percIcms;
  private BigDecimal PercRedIcms;

  /**
   * @return the cdProd
   */
  public int getCdProd() {
    return cdProd;
  }

  /**
   * @param cdProd the cdProd to set
   */
  public void setCdProd(int cdProd) {
    this.cdProd = cdProd;
  }

  /**
   * @return the dsProd
   */
  public String getDsProd() {
    return dsProd;
  }

  /**
   * @param dsProd the dsProd to set
   */
  public void setDsProd(String dsProd) {
    this.dsProd = dsProd;
  }

  /**
   * @return the vlrTabela
   */
  public float getVlrTabela() {
    return vlrTabela;
  }

  /**
   * @param vlrTabela the vlrTabela to set
   */
  public void setVlrTabela(float vlrTabela) {
    this.vlrTabela = vlrTabela;
  }

  /**
   * @return the dsApres
   */
  public String getDsApres() {
    return dsApres;
  }

  /**
   * @param dsApres the dsApres to set
   */
  public void setDsApres(String dsApres) {
    this.dsApres = dsApres;
  }

  /**
   * @return the dsArvMercEqui
   */
  public String getDsArvMercEqui() {
    return dsArvMercEqui;
  }

  /**
   * @param dsArvMercEqui the dsArvMercEqui to set
   */
  public void setDsArvMercEqui(String dsArvMercEqui) {
    this.dsArvMercEqui = dsArvMercEqui;
  }

  /**
   * @return the qtEst
   */
  public int getQtEst() {
    return qtEst;
  }

  /**
   * @param qtEst the qtEst to set
   */
  public void setQtEst(int qtEst) {
    this.qtEst = qtEst;
  }

  /**
   * @return the nmFabric
   */
  public String getNmFabric() {
    return nmFabric;
  }

  /**
   * @param nmFabric the nmFabric to set
   */
  public void setNmFabric(String nmFabric) {
    this.nmFabric = nmFabric;
  }

  /**
   * @return the dsSiglaLinha
   */
  public String getDsSiglaLinha() {
    return dsSiglaLinha;
  }

  /**
   * @param dsSiglaLinha the dsSiglaLinha to set
   */
  public void setDsSiglaLinha(String dsSiglaLinha) {
    this.dsSiglaLinha = dsSiglaLinha;
  }


  /**
   * @return the vlrCusto
   */
  public float getVlrCusto() {
    return vlrCusto;
  }

  /**
   * @param vlrCusto the vlrCusto to set
   */
  public void setVlrCusto(float vlrCusto) {
    this.vlrCusto = vlrCusto;
  }

  @Override
  public String toString() {
    String str = this.cdProd + "-" + this.dsProd;
    return str;
  }

  /**
   * @param vlrLiquido the vlrLiquido to set
   */
  public void setVlrLiquido(float vlrLiquido) {
    this.vlrLiquido = vlrLiquido;
  }

  /**
   * @return the vlrLiquido
   */
  public float getVlrLiquido() {
    return vlrLiquido;
  }

  /**
   * @return the percPis
   */
  public BigDecimal getPercPis() {
    return percPis;
  }

  /**
   * @param percPis the percPis to set
   */
  public void setPercPis(BigDecimal percPis) {
    this.percPis = percPis;
  }

  /**
   * @return the percCofins
   */
  public BigDecimal getPercCofins() {
    return percCofins;
  }

  /**
   * @param percCofins the percCofins to set
   */
  public void setPercCofins(BigDecimal percCofins) {
    this.percCofins = percCofins;
  }

  /**
   * @return the percIcms
   */
  public BigDecimal getPercIcms() {
    return percIcms;
  }

  /**
   * @param percIcms the percIcms to set
   */
  public void setPercIcms(BigDecimal percIcms) {
    this.percIcms = percIcms;
  }

  /**
   * @return the PercRedIcms
   */
  public BigDecimal getPercRedIcms() {
    return PercRedIcms;
  }

  /**
   * @param PercRedIcms the PercRedIcms to set
   */
  public void setPercRedIcms(BigDecimal PercRedIcms) {
    this.PercRedIcms = PercRedIcms;
  }
}
