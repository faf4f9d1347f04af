package br.zenrotec.orcamento.entidade;

import br.zenrotec.entidades.Cidade;
import br.zenrotec.entidades.Entidade;

/**
 * Estrutura da entidade filial.
 */
public class Filial extends Entidade {

  private int cdEmp;
  private static final long serialVersionUID = 1L;
  private int cdFilial;
  private String nomeFantasia;
  private String cnpj;
  private String ie;
  private String rzFilial;
  private String nmUsuFarmaciaPopular;
  private String senhaUsuFarmaciaPopular;
  private String cnpjFarmaciaPopular;
  private boolean flagDescVlr;
  private double vlrVendDesc;
  private double percDescVenda;
  private int blqDescPgtoPrazo;
  private String senhaUsuPharmaLink;
  private String endFililal;
  private String bairroFilial;
  private String cepFilial;
  private Cidade cidade;
  private String uf;
  private String numero = "S/N";
  private String cdRota = "";
  private String dsRota = "";
  private String telefone = "";

  public String getUf() {
    return uf;
  }

  public void setUf(String uf) {
    this.uf = uf;
  }

  public int getCdEmp() {
    return cdEmp;
  }

  public void setCdEmp(int cdEmp) {
    this.cdEmp = cdEmp;
  }

  /**
   * @return the blqDescPgtoPrazo
   */
  public int getBlqDescPgtoPrazo() {
    return blqDescPgtoPrazo;
  }

  /**
   * @param blqDescPgtoPrazo the blqDescPgtoPrazo to set
   */
  public void setBlqDescPgtoPrazo(int blqDescPgtoPrazo) {
    this.blqDescPgtoPrazo = blqDescPgtoPrazo;
  }

  /**
   * @return the cnpj
   */
  public String getCnpj() {
    return cnpj;
  }

  /**
   * @param cnpj the cnpj to set
   */
  public void setCnpj(String cnpj) {
    this.cnpj = cnpj;
  }

  /**
   * @return the ie
   */
  public String getIe() {
    return ie;
  }

  /**
   * @param ie the ie to set
   */
  public void setIe(String ie) {
    this.ie = ie;
  }

  /**
   * @return the cnpjFarmaciaPopular
   */
  public String getCnpjFarmaciaPopular() {
    return cnpjFarmaciaPopular;
  }

  /**
   * @param cnpjFarmaciaPopular the cnpjFarmaciaPopular to set
   */
  public void setCnpjFarmaciaPopular(String cnpjFarmaciaPopular) {
    this.cnpjFarmaciaPopular = cnpjFarmaciaPopular;
  }

  /**
   * @return the endFililal
   */
  public String getEndFililal() {
    return endFililal;
  }

  /**
   * @param endFililal the endFililal to set
   */
  public void setEndFililal(String endFililal) {
    this.endFililal = endFililal;
  }

  /**
   * @return the flagDescVlr
   */
  public boolean isFlagDescVlr() {
    return flagDescVlr;
  }

  /**
   * @param flagDescVlr the flagDescVlr to set
   */
  public void setFlagDescVlr(boolean flagDescVlr) {
    this.flagDescVlr = flagDescVlr;
  }

  /**
   * @return the cdFilial
   */
  public int getCdFilial() {
    return cdFilial;
  }

  /**
   * @param cdFilial the cdFilial to set
   */
  public void setCdFilial(int cdFilial) {
    this.cdFilial = cdFilial;
  }

  /**
   * @return the nmUsuFarmaciaPopular
   */
  public String getNmUsuFarmaciaPopular() {
    return nmUsuFarmaciaPopular;
  }

  /**
   * @param nmUsuFarmaciaPopular the nmUsuFarmaciaPopular to set
   */
  public void setNmUsuFarmaciaPopular(String nmUsuFarmaciaPopular) {
    this.nmUsuFarmaciaPopular = nmUsuFarmaciaPopular;
  }

  /**
   * @return the nomeFantasia
   */
  public String getNomeFantasia() {
    return nomeFantasia;
  }

  /**
   * @param nomeFantasia the nomeFantasia to set
   */
  public void setNomeFantasia(String nomeFantasia) {
    this.nomeFantasia = nomeFantasia;
  }

  /**
   * @return the percDescVenda
   */
  public double getPercDescVenda() {
    return percDescVenda;
  }

  /**
   * @param percDescVenda the percDescVenda to set
   */
  public void setPercDescVenda(double percDescVenda) {
    this.percDescVenda = percDescVenda;
  }

  /**
   * @return the rzFilial
   */
  public String getRzFilial() {
    return rzFilial;
  }

  /**
   * @param rzFilial the rzFilial to set
   */
  public void setRzFilial(String rzFilial) {
    this.rzFilial = rzFilial;
  }

  /**
   * @return the senhaUsuFarmaciaPopular
   */
  public String getSenhaUsuFarmaciaPopular() {
    return senhaUsuFarmaciaPopular;
  }

  /**
   * @param senhaUsuFarmaciaPopular the senhaUsuFarmaciaPopular to set
   */
  public void setSenhaUsuFarmaciaPopular(String senhaUsuFarmaciaPopular) {
    this.senhaUsuFarmaciaPopular = senhaUsuFarmaciaPopular;
  }

  /**
   * @return the senhaUsuPharmaLink
   */
  public String getSenhaUsuPharmaLink() {
    return senhaUsuPharmaLink;
  }

  /**
   * @param senhaUsuPharmaLink the senhaUsuPharmaLink to set
   */
  public void setSenhaUsuPharmaLink(String senhaUsuPharmaLink) {
    this.senhaUsuPharmaLink = senhaUsuPharmaLink;
  }

  /**
   * @return the vlrVendDesc
   */
  public double getVlrVendDesc() {
    return vlrVendDesc;
  }

  /**
   * @param vlrVendDesc the vlrVendDesc to set
   */
  public void setVlrVendDesc(double vlrVendDesc) {
    this.vlrVendDesc = vlrVendDesc;
  }

  /**
   * @return the cidade
   */
  public Cidade getCidade() {
    return cidade;
  }

  /**
   * @param cidade the cidade to set
   */
  public void setCidade(Cidade cidade) {
    this.cidade = cidade;
  }

  /**
   * @return the bairroFilial
   */
  public String getBairroFilial() {
    return bairroFilial;
  }

  /**
   * @param bairroFilial the bairroFilial to set
   */
  public void setBairroFilial(String bairroFilial) {
    this.bairroFilial = bairroFilial;
  }

  /**
   * @return the cepFilial
   */
  public String getCepFilial() {
    return cepFilial;
  }

  /**
   * @param cepFilial the cepFilial to set
   */
  public void setCepFilial(String cepFilial) {
    this.cepFilial = cepFilial;
  }

  /**
   * @return the numero
   */
  public String getNumero() {
    return numero;
  }

  /**
   * @param numero the numero to set
   */
  public void setNumero(String numero) {
    this.numero = numero;
  }

  /**
   * @return the cdRota
   */
  public String getCdRota() {
    return cdRota;
  }

  /**
   * @param cdRota the cdRota to set
   */
  public void setCdRota(String cdRota) {
    this.cdRota = cdRota;
  }

  /**
   * @return the dsRota
   */
  public String getDsRota() {
    return dsRota;
  }

  /**
   * @param dsRota the dsRota to set
   */
  public void setDsRota(String dsRota) {
    this.dsRota = dsRota;
  }

  /**
   * @return the telefone
   */
  public String getTelefone() {
    return telefone;
  }

  /**
   * @param telefone the telefone to set
   */
  public void setTelefone(String telefone) {
    this.telefone = telefone;
  }


  @Override
  public String toString() {
    if (!cdRota.equals("") && !dsRota.equals("")) {
      return cdFilial + " - " + rzFilial + " | " + cdRota + " - " + dsRota;
    } else {
      return cdFilial + " - " + rzFilial + " ";
    }
  }

  @Override
  public int hashCode() {
    int hash = 7;
    hash = 79 * hash + this.cdFilial;
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    boolean retorno = true;
    if (obj == null) {
      retorno = false;
    } else {
      if (getClass() != obj.getClass()) {
        retorno = false;
      } else {
        final Filial other = (Filial) obj;
        if (this.cdFilial != other.cdFilial) {
          retorno = false;
        }
      }
    }
    return retorno;
  }
}
